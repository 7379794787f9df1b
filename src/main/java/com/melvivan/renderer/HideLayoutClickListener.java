/*
 * Click listener that hides the given layout with GONE, so it no longer takes space;
 * MeetingListRenderer uses it to close the popup overlay.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.RelativeLayout;

final class HideLayoutClickListener implements View.OnClickListener {

    final RelativeLayout layout;

    HideLayoutClickListener(RelativeLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
