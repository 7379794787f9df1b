/*
 * Hiding at the end of a fade-out and showing at the start of a fade-in keeps both bars visible
 * for the whole fade. Setting them to GONE also frees their layout space once they are hidden.
 */
package com.garrinix.melvivan.insession;

import android.animation.Animator;
import android.view.View;

/** The top and bottom bars' fade: mode 0 (fade-out) hides them at its end, mode 1 (fade-in) shows them at its start. */
final class AnimationListener implements Animator.AnimatorListener {
    private final View topBar;
    private final View bottomBar;
    private final int mode;

    AnimationListener(View topBar, View bottomBar, int mode) {
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (mode == 1) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mode == 0) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is done here because Android also calls onAnimationEnd for a cancelled animation, so
     * a cancelled fade-out still hides the bars.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
