package com.garrinix.melvivan.insession;

import playback.PlaybackController;
import playback.PlaybackManager;

/** Mode 1 resumes the playback, then keeps its bar up to date each second while it plays. */
final class PlaybackRunnable implements Runnable {
    private final MelviVanActivity activity;
    private final int mode;

    PlaybackRunnable(MelviVanActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        PlaybackController controller = PlaybackManager.getInstance().getController();
        if (mode == 1) {
            controller.setState(PlaybackController.PLAYING);
        }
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
