/*
 * Keeps at most one Timer running. start cancels any earlier timer, then calls advance every
 * second, starting one second later. The task cancels itself as soon as advance reports a pause or
 * the end of the recording.
 */
package playback;

import java.util.Timer;
import java.util.TimerTask;

/** Moves the playing position on once a second. */
public final class PlaybackTimer {
    private static Timer timer;

    private PlaybackTimer() {
    }

    static synchronized void start(final PlaybackController controller) {
        stop();
        // The daemon thread does not keep the process alive on its own.
        timer = new Timer("playback", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!controller.advance()) {
                    cancel();
                }
            }
        }, 1000L, 1000L);
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
