/*
 * On click, asks the screen's activity to reset the session; the screen is cast to BaseRenderer so
 * its activity field can be reached.
 */
package com.melvivan.renderer;

import android.view.View;

final class NavigateBackClickListener implements View.OnClickListener {

    final MeetingScreen screen;

    NavigateBackClickListener(MeetingScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        ((BaseRenderer) screen).activity.resetSession();
    }
}
