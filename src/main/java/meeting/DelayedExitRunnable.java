package meeting;

import com.garrinix.melvivan.insession.MelviVanActivity;

/**
 * Work the meeting screen does a moment later: mode 0 closes the screen once the session has been
 * left, mode 1 routes the audio again after the audio focus came back.
 */
public final class DelayedExitRunnable implements Runnable {
    private final MelviVanActivity activity;
    private final int mode;

    public DelayedExitRunnable(MelviVanActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.finish();
        } else {
            MelviVanActivity.routeAudioToHeadset(activity);
        }
    }
}
