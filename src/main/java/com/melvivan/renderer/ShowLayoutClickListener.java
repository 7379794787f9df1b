/*
 * Click listener that makes the given layout visible; on tablets it is paired with
 * HideLayoutClickListener on the same popup overlay.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowLayoutClickListener implements View.OnClickListener {

    final RelativeLayout layout;

    ShowLayoutClickListener(RelativeLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.VISIBLE);
    }
}
