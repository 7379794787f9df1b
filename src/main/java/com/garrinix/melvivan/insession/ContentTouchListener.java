package com.garrinix.melvivan.insession;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

/** Gives the touches on a content view to the meeting screen's gestures; the view still gets them. */
final class ContentTouchListener implements View.OnTouchListener {
    private final MelviVanActivity activity;

    ContentTouchListener(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        GestureDetectorCompat detector = MelviVanActivity.getGestureDetector(activity);
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        return false;
    }
}
