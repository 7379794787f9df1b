package tools.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import applications.centraApplet.ServiceLocator;
import devices.PermissionPrompt;
import properties.BufferProperty;
import properties.ByteProperty;
import properties.ShortArrayProperty;
import properties.ShortHolder;
import protocol.Message2;
import standin.H264StandIn;
import tools.video.clientNext.VideoRoomModel;

/** The camera of the meeting screen (also started when the leader asks), and the others' pictures in the video strip. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest extends MeetingTestBase {

    private final CopyOnWriteArrayList<Message2> seen = new CopyOnWriteArrayList<>();

    /** Another client of the meeting (carol, or alice), writing down the pictures that reach it (ids 444..467). */
    private MeetingClient other(String user) throws Exception {
        MeetingClient other = MeetingClient.join(web.serverName(), "Design review", user, user + "-pw");
        int[] ids = new int[24];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 444 + i;
        }
        other.session.getHandler().subscribe(ids, seen::add);
        return other;
    }

    private static void requestChannel(MeetingClient client, int id) {
        client.session.getHandler().sendMessage(new Message2(id, new ShortHolder(client.session.getLocalClientId())));
    }

    /** A green key frame (frame header and picture) sent on channel 0 in chunks of at most 7960 bytes. */
    private static void sendPicture(MeetingClient client) throws Exception {
        byte[] picture = new byte[160 * 120 * 3 / 2];
        Arrays.fill(picture, 0, 160 * 120, (byte) 150);
        Arrays.fill(picture, 160 * 120, picture.length, (byte) 50);
        byte[] slice = H264StandIn.slice(picture, 160, 120, true);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.write(new byte[] {0, 9, 0, 0, 0, 1, 0, 1});
        out.writeShort(160);
        out.writeShort(120);
        out.writeInt(0x34363248);
        out.writeInt(slice.length);
        out.write(slice);
        byte[] data = frame.toByteArray();
        for (int at = 0; at < data.length; at += 7960) {
            int size = Math.min(7960, data.length - at);
            int flags = (at == 0 ? 2 : 0) | (at + size == data.length ? 4 : 0);
            client.session.getHandler().sendMessage(new Message2(at == 0 ? 416 : 417, new ByteProperty((byte) flags),
                    new BufferProperty(Arrays.copyOfRange(data, at, at + size))));
        }
    }

    private static boolean showsGreen(View slot) {
        Bitmap shot = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(shot));
        int color = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 3);
        return Color.green(color) > 200 && Color.red(color) < 100 && Color.blue(color) < 100;
    }

    /** Alice in the meeting, with carol's feed in the strip's first slot. */
    private View carolsFeedShown(MeetingClient carol) throws Exception {
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen), "joined");
        requestChannel(carol, 413);
        View slot = screen.findViewById(R.id.video_slot_0);
        waitFor(() -> slot.getVisibility() == View.VISIBLE, "carol's feed in the strip");
        return slot;
    }

    @Test
    public void cameraSendsItsPicturesInChunksOverItsChannelAndTheOthersFeedIsShown() throws Exception {
        MeetingClient carol = other("carol");
        View slot = carolsFeedShown(carol);
        sendPicture(carol);
        waitFor(() -> showsGreen(slot), "carol's picture");

        View camera = screen.findViewById(R.id.camera_button);
        waitFor(() -> camera.isShown() && camera.isEnabled(), "the camera button enabled");
        camera.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        PermissionPrompt.allow(screen);
        waitFor(() -> seen.stream().filter(m -> m.getOpcode() == 449).count() > 2, "alice's pictures on channel 1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_preview).getVisibility());
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<Integer> flags = new ArrayList<>();
        int length = 0;
        for (Message2 chunk : seen.subList(0, 4)) {
            ids.add(chunk.getOpcode());
            flags.add((int) chunk.getByte(0));
            length += ((BufferProperty) chunk.getObject(1)).getLength();
        }
        assertEquals(Arrays.asList(447, 448, 448, 448), ids);
        assertEquals(Arrays.asList(0x12, 0x10, 0x10, 0x14), flags);
        byte[] first = ((BufferProperty) seen.get(0).getObject(1)).getBytes();
        assertEquals(20 + ((first[16] & 0xFF) << 24 | (first[17] & 0xFF) << 16 | (first[18] & 0xFF) << 8 | (first[19] & 0xFF)), length);

        camera.performClick();
        waitFor(() -> screen.findViewById(R.id.camera_preview).getVisibility() == View.GONE, "the camera off");
        waitFor(() -> ((ShortArrayProperty) carol.session.getHandler().getRoomProperty(64)).value[1] == -1, "alice's channel given back");
    }

    @Test
    public void grantAheadOfItsChannelLeavesTheStripFollowingTheOthers() throws Exception {
        MeetingClient carol = other("carol");
        View slot = carolsFeedShown(carol);

        VideoRoomModel video = (VideoRoomModel) ServiceLocator.getInstance().getService(VideoRoomModel.class.getName());
        video.onMessage(new Message2(441, new ShortHolder((short) 1)));
        carol.session.getHandler().sendMessage(new Message2(414, new ShortHolder(carol.session.getLocalClientId())));
        waitFor(() -> slot.getVisibility() == View.GONE, "carol's feed gone");
    }

    @Test
    public void anAttendeeAskedByTheLeaderStartsTheCameraAndTheLeaderGetsThePictures() throws Exception {
        MeetingClient alice = other("alice");
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen), "joined");

        alice.session.getHandler().sendMessage(new Message2(588, new ShortHolder(service.get().getSession().getLocalClientId())));
        waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null, "the camera's permission asked");
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        PermissionPrompt.allow(screen);
        waitFor(() -> seen.stream().filter(m -> m.getOpcode() == 446).count() > 2, "carol's pictures at alice");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_preview).getVisibility());
    }
}
