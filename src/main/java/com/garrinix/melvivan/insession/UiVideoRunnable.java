package com.garrinix.melvivan.insession;

import tools.video.clientNext.RawVideoSample;

/**
 * A change of a video channel, applied on the screen's thread: a feed that starts is shown in its
 * slot; one that stops is hidden (the strip closes with the last feed unless the user's own camera
 * still sends).
 */
final class UiVideoRunnable implements Runnable {
    private final MelviVanActivity activity;
    private final RawVideoSample sample;

    UiVideoRunnable(MelviVanActivity activity, RawVideoSample sample) {
        this.activity = activity;
        this.sample = sample;
    }

    @Override
    public void run() {
        if (sample.isShowPanel()) {
            MelviVanActivity.showVideoIfNeeded(activity, sample);
        } else {
            MelviVanActivity.onVideoStopped(activity, sample, !sample.isVideoTransmitting());
        }
    }
}
