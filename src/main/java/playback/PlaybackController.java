package playback;

/**
 * Where a playback stands: its position (in seconds) within its length, and whether it plays
 * (state 1) or is paused (state 2). While it plays, the position moves on each second.
 */
public final class PlaybackController {
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    private int currentIndex;
    private int count;
    private int state = PAUSED;

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Moves to the position, kept within the length. */
    public synchronized void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, count));
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void setState(int state) {
        this.state = state;
        if (state == PLAYING) {
            PlaybackTimer.start(this);
        } else {
            PlaybackTimer.stop();
        }
    }

    /** One second on; false at the end. */
    synchronized boolean advance() {
        if (state != PLAYING || currentIndex >= count) {
            return false;
        }
        currentIndex++;
        return true;
    }
}
