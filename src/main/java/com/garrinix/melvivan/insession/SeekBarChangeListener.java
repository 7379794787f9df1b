/*
 * Only changes made by the user move the playback, and each one asks the screen to redraw its bar.
 */
package com.garrinix.melvivan.insession;

import android.widget.SeekBar;

import playback.PlaybackManager;

/** The playback's seek bar: moving it moves the playback there. */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MelviVanActivity activity;

    SeekBarChangeListener(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check means that setting the bar's progress from code never seeks the
        // playback again.
        if (fromUser && MelviVanActivity.isPlaybackActive(activity) && PlaybackManager.getInstance() != null) {
            PlaybackManager.getInstance().getController().setCurrentIndex(progress);
            activity.sendMessageCode((short) 6);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
