/*
 * Loads a built recording into a playback controller whose session stub logs each message it is
 * given as opcode:value, then checks that log as the position moves and the play state changes.
 */
package playback;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import applications.centraApplet.CentraSession;
import properties.BooleanHolder;
import properties.IntHolder;
import protocol.Message2;

/**
 * The playback's rules: what the session is given of a recording (messages 1, 2 and 3 at seconds 0,
 * 1 and 3 of 4) as the position moves, the rewind notices, the play mode, and the position kept
 * inside the recording.
 */
public class PlaybackRulesTest {
    private final ArrayList<String> given = new ArrayList<>();
    private PlaybackController controller;

    @Before
    public void loaded() throws Exception {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frames);
        // Each 0 becomes a bare 330 frame, so 1,0,2,0,0,3,0 puts message 1 in second 0, message 2
        // in second 1 and message 3 in second 3, and the four 330 frames match the count of 4.
        for (int n : new int[] {1, 0, 2, 0, 0, 3, 0}) {
            (n == 0 ? new Message2(330) : new Message2(28, new IntHolder(n))).write(out);
        }
        controller = PlaybackManager.create().getController();
        controller.load(new CentraSession() {
            @Override
            public void sendToSelfHandler(Message2 message) {
                // 330 frames carry no value and are logged as "330:".
                Object arg = message.getOpcode() == 330 ? "" : message.getObject(0);
                // Holders are unwrapped so entries read like "28:1" or "554:true".
                given.add(message.getOpcode() + ":" + (arg instanceof IntHolder ? ((IntHolder) arg).value
                        : arg instanceof BooleanHolder ? ((BooleanHolder) arg).value : arg));
            }
        }, new ByteArrayInputStream(frames.toByteArray()));
    }

    @After
    public void stopped() {
        // The timer is reached statically, so it is stopped after each test.
        PlaybackTimer.stop();
    }

    @Test
    public void forwardGivesTheNewSecondsAndBackPlaysFromTheStartBetweenRewindNotices() {
        assertEquals(4, controller.getCount());
        // Loading alone gives the message of second 0.
        assertEquals("[28:1]", given.toString());
        controller.setCurrentIndex(3);
        // Moving forward to 3 gives only the new messages, those of seconds 1 and 3.
        assertEquals("[28:1, 28:2, 28:3]", given.toString());
        given.clear();
        controller.setCurrentIndex(1);
        // Moving back to 1 replays seconds 0 and 1 from the start, between a 554 true and a 554
        // false notice.
        assertEquals("[554:true, 28:1, 28:2, 554:false]", given.toString());
        given.clear();
        controller.setCurrentIndex(1);
        // Setting the same position again gives nothing.
        assertEquals("[]", given.toString());
    }

    @Test
    public void positionStaysInTheRecordingAndPlayAndPauseSetThePlayMode() {
        controller.setCurrentIndex(9);
        // 9 is held at the count, 4, and -2 at 0.
        assertEquals(4, controller.getCurrentIndex());
        controller.setCurrentIndex(-2);
        assertEquals(0, controller.getCurrentIndex());
        controller.setState(PlaybackController.PLAYING);
        // The play mode goes out as opcode 324: 1 for PLAYING, 0 for PAUSED.
        assertEquals("324:1", given.get(given.size() - 1));
        controller.setState(PlaybackController.PAUSED);
        assertEquals("324:0", given.get(given.size() - 1));
    }
}
