/*
 * Click listener that sets the given layout to GONE; MeetingListRenderer attaches it to the left
 * panel's close button to hide the left panel overlay.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.RelativeLayout;

final class HideOverlayClickListener implements View.OnClickListener {

    final RelativeLayout layout;

    HideOverlayClickListener(RelativeLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
