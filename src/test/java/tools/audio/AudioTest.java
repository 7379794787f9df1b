/*
 * Drives the meeting screen's microphone, speaker and incoming voice against a running meeting
 * server, with a second attendee joined through MeetingClient. That attendee's handler records
 * each opcode 245 and 247 message into one shared list. granted() and voiceFrom() read that list,
 * so each wait passes on what the other attendee actually received. Robolectric shadows supply the
 * permission prompt, the audio track, audio focus and the speakerphone switch.
 */
package tools.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import devices.PermissionPrompt;
import properties.BooleanHolder;
import properties.BufferProperty;
import properties.ByteProperty;
import properties.ShortArrayProperty;
import properties.ShortHolder;
import protocol.Message2;

/** The microphone and the speaker of the meeting screen, and the voice of the others. */
public class AudioTest extends MeetingTestBase {

    /**
     * The client's handler thread adds to this list while the test thread streams over it; the
     * copy-on-write list lets those reads iterate a snapshot without locking.
     */
    private final CopyOnWriteArrayList<Message2> heard = new CopyOnWriteArrayList<>();

    /** The other attendee, writing down the voice channel grants and the voice that reach it. */
    private MeetingClient attendee(String user) throws Exception {
        MeetingClient client = MeetingClient.join(web.serverName(), "Design review", user, user + "-pw");
        // Only opcodes 245 and 247 are kept, and every attendee() call adds to the same list.
        client.session.getHandler().subscribe(new int[] {245, 247}, heard::add);
        return client;
    }

    /** A grant came whose first channels have these owners. */
    private boolean granted(short... owners) {
        // Arrays.copyOf cuts or zero-pads the grant's owner array to owners.length, so
        // granted(alice, (short) -1) matches any array that starts with alice, -1, whatever
        // follows; these tests use -1 for a channel nobody holds.
        return heard.stream().anyMatch(m -> m.getOpcode() == 245 && Arrays.equals(owners,
                Arrays.copyOf(((ShortArrayProperty) m.getObject(0)).value, owners.length)));
    }

    private boolean voiceFrom(short client) {
        return heard.stream().anyMatch(m -> m.getOpcode() == 247 && m.getSenderId() == client);
    }

    /** One 20 ms frame of voice in the voice payload form (4-byte header, RTP header, mu-law). */
    private static Message2 voice() {
        // 176 bytes: the 4-byte header, a 12-byte RTP header and 160 payload bytes, which is 20 ms
        // at one byte per sample and 8000 samples a second.
        byte[] frame = new byte[4 + 12 + 160];
        frame[2] = (byte) (12 + 160);
        // 0x80 is the first RTP header byte for version 2 with no padding, no extension and no
        // contributing sources.
        frame[4] = (byte) 0x80;
        return new Message2(241, new ByteProperty((byte) 1), new BufferProperty(frame));
    }

    @Test
    public void micSendsVoiceOverItsChannelTheOthersIsPlayedAndAudioFollowsSpeakerAndFocus() throws Exception {
        final int[] played = new int[1];
        // Adds up the bytes every audio track writes; the later wait for 320 expects exactly
        // carol's one frame, two bytes for each of its 160 payload bytes.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
        MeetingClient carol = attendee("carol");
        short carolId = carol.session.getLocalClientId();
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen) && screen.findViewById(R.id.mic_button).isEnabled(), "the microphone button");
        screen.findViewById(R.id.mic_button).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        PermissionPrompt.allow(screen);
        short alice = service.get().getSession().getLocalClientId();
        // Alice must hold the first channel with the second still free, and her voice must already
        // have reached carol.
        waitFor(() -> granted(alice, (short) -1) && voiceFrom(alice), "alice's voice at carol");

        carol.session.getHandler().sendMessage(new Message2(236));
        waitFor(() -> granted(alice, carolId), "carol's channel");
        carol.session.getHandler().sendMessage(voice());
        waitFor(() -> played[0] == 320, "carol's voice played");

        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        screen.findViewById(R.id.speaker_icon).performClick();
        assertTrue(audio.isSpeakerphoneOn());

        // Calling the focus listener directly acts as another app taking the sound for a while;
        // alice's channel is then expected to go free while carol keeps hers.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(() -> granted((short) -1, carolId), "the microphone off while another app has the sound");
        // Cleared so that voiceFrom(alice) below counts only voice sent after focus returns; older
        // entries would satisfy it at once.
        heard.clear();
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(() -> granted(alice, carolId) && voiceFrom(alice), "the microphone back");
    }

    @Test
    public void busyChannelIsRefusedAndGivenToTheWaitingAttendeeWhenItsHigherRoleOwnerFreesIt() throws Exception {
        MeetingClient alice = attendee("alice");
        short aliceId = alice.session.getLocalClientId();
        // The wait below treats room property 49 being present as the room having one voice
        // channel, which alice then takes, so carol's request finds it busy.
        alice.session.getHandler().removeRoomProperty(49, new ShortHolder((short) 1));
        waitFor(() -> alice.session.getHandler().getRoomProperty(49) != null, "one voice channel in the room");
        alice.session.getHandler().sendMessage(new Message2(236));
        waitFor(() -> granted(aliceId), "alice's channel");
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen), "joined");
        short carol = service.get().getSession().getLocalClientId();
        alice.session.getHandler().addRoomPropertyObject(5, new BooleanHolder(true), carol);
        waitFor(() -> screen.findViewById(R.id.mic_button).isEnabled(), "the microphone given");
        // With RECORD_AUDIO granted up front, the tap goes straight to asking for a channel, with
        // no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.mic_button).performClick();
        waitFor(() -> dialogMessage() != null, "the refusal");
        assertEquals(screen.getString(R.string.audio_channels_busy), dialogMessage());
        assertTrue(!voiceFrom(carol));

        // By the test's name, alice's higher role frees the channel with opcode 238, and it then
        // passes to carol, who was refused earlier.
        alice.session.getHandler().sendMessage(new Message2(238));
        waitFor(() -> granted(carol) && voiceFrom(carol), "carol's voice on the freed channel");
    }

    @Test
    public void micAskedForAgainExplainsWhyOnTheNoticeBarFirst() throws Exception {
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen) && screen.findViewById(R.id.mic_button).isEnabled(), "the microphone button");
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        screen.findViewById(R.id.mic_button).performClick();
        idle();
        TextView why = (TextView) screen.findViewById(R.id.snackbar_text);
        assertEquals(screen.getText(R.string.microphone_permission_reason), why.getText());
        assertEquals(null, shadowOf(screen).getLastRequestedPermission());
        ViewGroup bar = (ViewGroup) why.getParent();
        // The snackbar's last child is tapped as its action, and only then is RECORD_AUDIO
        // requested.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
