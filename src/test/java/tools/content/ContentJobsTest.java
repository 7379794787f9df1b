/*
 * Checks how alice's meeting screen shows each kind of agenda content: slides, a web page, video,
 * an evaluation form, a link page, a file handed to a browser, an embedded player, the whiteboard
 * and a shared screen, including one decoded through H264StandIn. Each test starts with meeting(),
 * which joins alice and carol to the same meeting and opens the agenda chooser. The tests then act
 * through the screen's views or carol's session and wait until both sessions agree. Native
 * graphics at an 800x480 mdpi configuration make each dp one pixel, so the drawn bitmaps'
 * coordinates match the layout's.
 */
package tools.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;
import com.melvivan.renderer.YoutubeRenderer;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import applications.centraApplet.CentraSession;
import applications.centraApplet.ServiceLocator;
import properties.BooleanHolder;
import properties.BufferProperty;
import properties.IntHolder;
import properties.PropertyMap;
import properties.VideoChannelState;
import protocol.Message2;
import standin.H264StandIn;
import tools.whiteboard.QtShapeData;
import tools.whiteboard.clientNext.WhiteboardModel;

/**
 * The meeting screen of alice, who leads "Design review" (its agenda comes from
 * the web server through the meeting server), with carol in the meeting as a second attendee.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ContentJobsTest extends MeetingTestBase {
    /**
     * Set by meeting() and null before it, so each test calls meeting() first.
     */
    private MeetingClient carol;

    private void meeting() throws Exception {
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        carol = MeetingClient.join(web.serverName(), "Design review", "carol", "carol-pw");
        // The chooser is opened only after session property 15, which the wait labels the agenda,
        // has arrived.
        waitFor(() -> joined(screen) && session().getPropertyById(15) != null, "the agenda");
        screen.displayAgendaChoices(null);
        idle();
    }

    private static CentraSession session() {
        return service.get().getSession();
    }

    private ArrayList<String> names(int container) {
        ArrayList<String> names = new ArrayList<>();
        ViewGroup rows = (ViewGroup) screen.findViewById(container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.content_row_name)).getText().toString());
        }
        return names;
    }

    /** The leader picks the item in the agenda chooser's contents. */
    private void open(String item) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.agenda_contents);
        // indexOf gives -1 for a name that is not listed, and getChildAt(-1) returns null, so a
        // missing item fails here with a NullPointerException.
        rows.getChildAt(names(R.id.agenda_contents).indexOf(item)).performClick();
        idle();
    }

    private ShadowWebView web(int id) {
        return shadowOf((WebView) screen.findViewById(id));
    }

    private Bitmap drawn(int id) {
        View view = screen.findViewById(id);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw; that is why each wait checks shown() before reading a pixel.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** What the view draws at (x, y). */
    private int pixel(int id, int x, int y) {
        return drawn(id).getPixel(x, y);
    }

    /** How many of the view's pixels are drawn dark. */
    private int inked(int id) {
        Bitmap drawn = drawn(id);
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            // Counts pixels whose red channel is below 0x60: black (red 0) counts and white (red
            // 0xFF) does not. A transparent pixel also has red 0, so the empty board's count of 0
            // shows that its background is drawn opaque and light.
            count += (pixel >> 16 & 0xFF) < 0x60 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void agendaItemsAreShownByTheirTypeWithThePlayerKeptInStep() throws Exception {
        meeting();
        assertTrue(names(R.id.agenda_contents).containsAll(java.util.Arrays.asList("Project page", "Sketches", "Live demo")));
        screen.onRightAgendaClick(null);
        // The first right arrow shows the first slide, whose pixel at (200, 150) must be
        // 0xFF1E88E5.
        waitFor(() -> shown(R.id.whiteboard_view) && pixel(R.id.whiteboard_view, 200, 150) == 0xFF1E88E5, "the first slide");
        screen.onRightAgendaClick(null);
        // item() is checked on both sessions, so the move must have reached carol as well as
        // alice.
        waitFor(() -> item(carol.session) == 3 && item(session()) == 3, "the next slide");
        screen.onLeftAgendaClick(null);
        waitFor(() -> item(carol.session) == 2, "the previous slide");

        open("Project page");
        waitFor(() -> shown(R.id.meeting_web) && String.valueOf(web(R.id.meeting_web).getLastLoadedUrl()).endsWith("/page.html"), "the web page");
        open("Demo video");
        waitFor(() -> String.valueOf(shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString()).endsWith("/demo.mp4"), "the video");
        open("Feedback");
        waitFor(() -> String.valueOf(web(R.id.evaluation_web).getLastLoadedUrl()).endsWith("evaluation.html?role=giver&form=feedback&jit=false"), "the evaluation");
        open("Archive");
        // The link page is loaded as data with a base URL rather than from a URL, and its HTML
        // must contain the ftp address.
        waitFor(() -> web(R.id.meeting_web).getLastLoadDataWithBaseURL() != null
                && web(R.id.meeting_web).getLastLoadDataWithBaseURL().data.contains("ftp://files.example.com/archive.zip"), "the link page");
        open("Handout");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, "the browser");
        // The started activity carries the browse intent under EXTRA_INTENT, as a chooser intent
        // does.
        Intent browse = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(browse.getDataString(), browse.getDataString().endsWith("/handout.txt"));

        open("Product tour");
        ViewGroup holder = (ViewGroup) screen.findViewById(R.id.player_holder);
        waitFor(() -> holder.getChildCount() == 1, "the player");
        ShadowWebView player = shadowOf((WebView) holder.getChildAt(0));
        assertTrue(player.getLastLoadedUrl(), player.getLastLoadedUrl().endsWith("/youtube.html?id=tour"));
        // Robolectric's WebView loads no page, so onPageFinished is called by hand before the room
        // state is sent.
        player.getWebViewClient().onPageFinished((WebView) holder.getChildAt(0), player.getLastLoadedUrl());
        // Room property 201 from carol says play from 42 seconds, and alice's player must then
        // evaluate play(42).
        carol.session.getHandler().removeRoomProperty(201, new VideoChannelState(new int[] {1, 42, carol.session.getLocalClientId()}));
        waitFor(() -> "play(42)".equals(player.getLastEvaluatedJavascript()), "the player in step");

        // alice's own Play and Pause on the page go to the others' players
        YoutubeRenderer.PageEvents page = (YoutubeRenderer.PageEvents) player.getJavascriptInterface("app");
        // played and paused are what the page calls through its app interface; carol must then see
        // property 201 with alice's id, and the pause keeps the 50 seconds.
        page.played("50");
        waitFor(() -> java.util.Arrays.equals(new int[] {1, 50, session().getLocalClientId()}, playerState(carol.session)), "play(50) at carol");
        page.paused();
        waitFor(() -> java.util.Arrays.equals(new int[] {2, 50, session().getLocalClientId()}, playerState(carol.session)), "pause() at carol");

        // on to the next item and back: the player is put in again
        screen.onRightAgendaClick(null);
        waitFor(() -> item(session()) == 8, "the next item");
        screen.onLeftAgendaClick(null);
        // Coming back to item 7 must put exactly one player in the holder again.
        waitFor(() -> item(session()) == 7 && holder.getChildCount() == 1, "the player again");
    }

    /** The embedded player's state in the room (property 201: play 1 or pause 2, seconds, client). */
    private static int[] playerState(CentraSession session) {
        // Null while the room has no property 201; Arrays.equals returns false for null, so the
        // waits above keep polling.
        VideoChannelState state = (VideoChannelState) session.getHandler().getRoomProperty(201);
        return state == null ? null : state.value;
    }

    @Test
    public void aFolderTappedInTheAgendaTreeListsItsItemsAndOneTappedIsShown() throws Exception {
        meeting();
        // find walks the tree for the TextView that reads Slides.
        View slides = find(screen.findViewById(R.id.agenda_tree), v -> v instanceof TextView && "Slides".contentEquals(((TextView) v).getText()));
        slides.performClick();
        idle();
        assertEquals(java.util.Arrays.asList("Roadmap", "Timeline"), names(R.id.agenda_contents));
        open("Timeline");
        waitFor(() -> item(carol.session) == 3, "the slide");
    }

    @Test
    public void whiteboardButtonSendsAShapeThatBothClientsHaveAndTheScreenDraws() throws Exception {
        meeting();
        open("Sketches");
        waitFor(() -> shown(R.id.whiteboard_view), "the whiteboard");
        assertEquals(0, inked(R.id.whiteboard_view));
        screen.findViewById(R.id.whiteboard_button).performClick();
        waitFor(() -> inked(R.id.whiteboard_view) > 300, "the sample ellipse drawn");
        // On carol's side, room property 40 is a map whose entry 11 is the board, and the board's
        // entry 1 is the shape, which the test expects to have RTTI 1003.
        PropertyMap board = (PropertyMap) ((PropertyMap) carol.session.getHandler().getRoomProperty(40)).get(11);
        QtShapeData ellipse = (QtShapeData) board.get(1);
        assertEquals(1003, ellipse.getRTTI());

        WhiteboardModel model = (WhiteboardModel) ServiceLocator.getInstance().getService(WhiteboardModel.class.getName());
        // A message 559 with four ints goes straight to the model found through ServiceLocator,
        // and the board must still show more than 300 dark pixels afterwards.
        model.onMessage(new Message2(559, new IntHolder(1), new IntHolder(2), new IntHolder(3), new IntHolder(4)));
        idle();
        assertTrue(inked(R.id.whiteboard_view) > 300);
    }

    @Test
    public void sharedScreenIsDecodedAndShownWithThePointer() throws Exception {
        meeting();
        open("Live demo");
        // Carol starts sharing with opcode 102, and room property 12 appearing counts as the share
        // having begun.
        carol.session.sendMessage(new Message2(102, new BooleanHolder(true)));
        waitFor(() -> carol.session.getHandler().getRoomProperty(12) != null, "carol sharing");
        byte[] shape = new byte[8 + 16 * 16 * 4];
        System.arraycopy(new byte[] {12, 2, 0, 1, 0, 0, 16, 16}, 0, shape, 0, 8);
        for (int i = 8; i < shape.length; i += 4) {
            // Only the alpha byte of each four-byte pointer pixel is set, so the 16x16 pointer is
            // opaque black.
            shape[i + 3] = (byte) 0xFF;
        }
        // a 32x16 desktop of 24-bit tiles, the left one blue, the right one green, the pointer black at (20, 4)
        for (byte[] packet : new byte[][] {{1, 0, 0, 32, 0, 16, (byte) 0x91},
                {(byte) 0x91, 0, 2, 0, 0, 1, 0, (byte) 0xFF, 0, 0, 0, 1, 1, 0, 0, (byte) 0xFF, 0}, shape, {11, 0, 20, 0, 4}}) {
            carol.session.getHandler().sendMessage(new Message2(103, new BufferProperty(packet)));
        }
        // The 32-pixel-wide desktop holds two 16-pixel tiles, so (2, 2) falls in the blue left
        // tile and (18, 2) in the green right one; the pointer at (20, 4) covers x 20 to 35 and y
        // 4 to 19, so (22, 6) is black.
        waitFor(() -> shown(R.id.appshare_view) && pixel(R.id.appshare_view, 2, 2) == 0xFF0000FF
                && pixel(R.id.appshare_view, 18, 2) == 0xFF00FF00 && pixel(R.id.appshare_view, 22, 6) == 0xFF000000, "the shared screen");
    }

    @Test
    public void switchedToHighQualityTheShareIsReassembledAndDecodedThroughTheStandInCodec() throws Exception {
        meeting();
        carol.session.setGlobalProperty(106, new IntHolder(264));
        // The share starts only after alice's session sees carol's 264 in global property 106,
        // which the wait labels the high quality share.
        waitFor(() -> ((IntHolder) session().getPropertyById(106)).value == 264, "the high quality share asked for");
        carol.session.sendMessage(new Message2(102, new BooleanHolder(true)));
        waitFor(() -> carol.session.getHandler().getRoomProperty(12) != null, "carol sharing");
        // an 8x8 picture (NV21), red on its left half and blue on its right, encoded as the stand-in codec does, after the sample header
        byte[] picture = new byte[8 * 8 * 3 / 2];
        // The first 64 bytes form the luma plane and the last 32 the interleaved chroma. Both use
        // 8 bytes per row, so i % 8 < 4 picks the left four pixels in each plane, since one chroma
        // pair covers two pixels across.
        for (int i = 0; i < picture.length; i++) {
            boolean left = i % 8 < 4;
            picture[i] = (byte) (i < 64 ? (left ? 82 : 41) : i % 2 == 0 ? (left ? 240 : 110) : (left ? 90 : 240));
        }
        byte[] slice = H264StandIn.slice(picture, 8, 8, true);
        java.nio.ByteBuffer sample = java.nio.ByteBuffer.allocate(20 + slice.length);
        // The 20-byte header is 8 bytes, two shorts of 8, an int 0 and the slice length as an int:
        // 8 + 2 + 2 + 4 + 4 = 20.
        sample.put(new byte[] {0, 8, 0, 0, 0, 0, 0, 0}).putShort((short) 8).putShort((short) 8).putInt(0).putInt(slice.length).put(slice);
        byte[] bytes = sample.array();
        // The sample is split at its middle into two opcode 609 messages whose first two ints are
        // 1, 0 and then 2, 1; the picture can appear only after the viewer has joined both halves.
        int half = bytes.length / 2;
        carol.session.getHandler().sendMessage(new Message2(609, new IntHolder(1), new IntHolder(0), new IntHolder(7),
                new IntHolder(0), new BufferProperty(java.util.Arrays.copyOf(bytes, half))));
        carol.session.getHandler().sendMessage(new Message2(609, new IntHolder(2), new IntHolder(1), new IntHolder(7),
                new IntHolder(0), new BufferProperty(java.util.Arrays.copyOfRange(bytes, half, bytes.length))));
        // (2, 2) lies in the red left half of the 8x8 picture and (6, 2) in the blue right half.
        waitFor(() -> shown(R.id.appshare_view) && pixel(R.id.appshare_view, 2, 2) == 0xFFEF0F0F
                && pixel(R.id.appshare_view, 6, 2) == 0xFF100FEF, "the decoded picture, red and blue");
    }
}
