package com.garrinix.melvivan.insession;

import android.media.MediaPlayer;

/** A shared video starts playing as soon as it is ready. */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MelviVanActivity activity;

    VideoPreparedListener(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        MelviVanActivity.getVideoView(activity).start();
    }
}
