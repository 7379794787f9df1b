package com.garrinix.melvivan.insession;

import playback.PlaybackController;
import playback.PlaybackManager;

/**
 * Mode 1 resumes the playback at once, on the caller's thread (a bar update already queued must not
 * find it still at the end), then keeps its bar up to date each second while it plays.
 */
final class PlaybackRunnable implements Runnable {
    private final MelviVanActivity activity;

    PlaybackRunnable(MelviVanActivity activity, int mode) {
        this.activity = activity;
        if (mode == 1) {
            PlaybackManager.getInstance().getController().setState(PlaybackController.PLAYING);
        }
    }

    @Override
    public void run() {
        PlaybackController controller = PlaybackManager.getInstance().getController();
        while (MelviVanActivity.isPlaying(activity) && !activity.isFinishing()) {
            activity.sendMessageCode((short) 6);
            if (controller.getCurrentIndex() >= controller.getCount()) {
                return;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
