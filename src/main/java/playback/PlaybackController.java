package playback;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.lobby.net.Session;
import properties.BooleanHolder;
import properties.IntHolder;
import protocol.Message2;

/**
 * Where a playback stands: its position (in seconds) within its length, and whether it plays
 * (state 1) or is paused (state 2). While it plays, the position moves on each second. The session
 * it plays into is given what was recorded up to the position, as the server once sent it; going
 * back plays the recording again from its start up to there (the shared screen's viewers wait
 * meanwhile: PlaybackRewindStopped, 554). Playing or pausing sets the play mode of the meeting's
 * voice (PlaybackSetPlayMode, 324: 1 plays, 0 stops).
 */
public final class PlaybackController {
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    private int currentIndex;
    private int count;
    private int state = PAUSED;
    private Session session;
    /** The messages recorded in each second; the last second of the recording is the count's. */
    private final ArrayList<ArrayList<Message2>> seconds = new ArrayList<ArrayList<Message2>>();
    /** The seconds whose messages the session has been given (-1: none). */
    private int played = -1;

    /**
     * Reads a recording (message frames, a RecorderTimer, 330, ending each second) for the session,
     * which is given its start.
     */
    public synchronized void load(Session session, InputStream recording) throws IOException {
        DataInputStream in = new DataInputStream(recording);
        ArrayList<Message2> second = new ArrayList<Message2>();
        seconds.add(second);
        while (true) {
            Message2 message;
            try {
                message = Message2.read(in);
            } catch (EOFException end) {
                break;
            }
            if (message.getOpcode() == 330) {
                second = new ArrayList<Message2>();
                seconds.add(second);
            } else {
                second.add(message);
            }
        }
        count = seconds.size() - 1;
        this.session = session;
        play();
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Moves to the position, kept within the length. */
    public synchronized void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, count));
        play();
    }

    public synchronized int getCount() {
        return count;
    }

    /** Playing at the end starts again from the beginning. */
    public synchronized void setState(int state) {
        this.state = state;
        if (state == PLAYING) {
            if (currentIndex >= count) {
                setCurrentIndex(0);
            }
            PlaybackTimer.start(this);
        } else {
            PlaybackTimer.stop();
        }
        if (session != null) {
            session.sendToSelfHandler(new Message2(324, new IntHolder(state == PLAYING ? 1 : 0)));
        }
    }

    /** One second on; false at the end. */
    synchronized boolean advance() {
        if (state != PLAYING || currentIndex >= count) {
            return false;
        }
        currentIndex++;
        play();
        return true;
    }

    /** The session gets what was recorded up to the position. */
    private void play() {
        if (session == null) {
            return;
        }
        boolean rewind = currentIndex < played;
        if (rewind) {
            session.sendToSelfHandler(new Message2(554, new BooleanHolder(true)));
            played = -1;
        }
        while (played < currentIndex) {
            for (Message2 message : seconds.get(++played)) {
                session.sendToSelfHandler(message);
            }
        }
        if (rewind) {
            session.sendToSelfHandler(new Message2(554, new BooleanHolder(false)));
        }
    }
}
