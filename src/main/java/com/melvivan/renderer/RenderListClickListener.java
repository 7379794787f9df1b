/*
 * On click, renders a new MeetingScreen first and then makes the scroll view and the given layout
 * visible. The owner renderer is used only to reach the activity that holds the scroll view.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garrinix.melvivan.R;

final class RenderListClickListener implements View.OnClickListener {

    final MeetingListRenderer owner;
    final RelativeLayout layout;

    RenderListClickListener(MeetingListRenderer owner, RelativeLayout layout)
    {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        MeetingScreen mr = new MeetingScreen();
        mr.render();
        ((ScrollView)((BaseRenderer)owner).activity.findViewById(R.id.scrollview)).setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
    }

}
