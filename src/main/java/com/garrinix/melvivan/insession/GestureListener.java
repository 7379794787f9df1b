package com.garrinix.melvivan.insession;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures on the meeting screen: a tap shows or hides the bars; a swipe, while the content fits
 * the screen, goes to the agenda's previous or next item as those buttons do (only when they show).
 */
final class GestureListener implements GestureDetector.OnGestureListener {
    private static final int SWIPE_DISTANCE = 120;
    private static final int SWIPE_VELOCITY = 200;
    private final MelviVanActivity activity;

    GestureListener(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        activity.toggleYoutubePanel();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent first, MotionEvent last, float velocityX, float velocityY) {
        if (first == null || !MelviVanActivity.controlsVisible) {
            return false;
        }
        float dx = last.getX() - first.getX();
        if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY || Math.abs(dx) < Math.abs(last.getY() - first.getY())) {
            return false;
        }
        if (dx > 0 && activity.getPreviousButtonVisibility() == View.VISIBLE) {
            activity.onLeftAgendaClick(null);
            return true;
        }
        if (dx < 0 && activity.getNextButtonVisibility() == View.VISIBLE) {
            activity.onRightAgendaClick(null);
            return true;
        }
        return false;
    }
}
