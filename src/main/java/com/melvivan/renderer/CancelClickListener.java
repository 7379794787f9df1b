/*
 * Cancel sets both range toggles back to the first option before closing. closeForm hides the
 * meeting form on both the cancel path and the save path.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.ToggleButton;

import com.garrinix.melvivan.R;

/**
 * Leaves the form without saving; the dial-in choice goes back to its first option.
 */
final class CancelClickListener implements View.OnClickListener {
    final HomePageRenderer owner;
    final ToggleButton rangeToggleA;

    CancelClickListener(HomePageRenderer owner, ToggleButton rangeToggleA) {
        this.owner = owner;
        this.rangeToggleA = rangeToggleA;
    }

    @Override
    public void onClick(View v) {
        // selectedRangeToggle must point at the checked toggle, because saving reads its id.
        rangeToggleA.setChecked(true);
        owner.rangeToggleB.setChecked(false);
        owner.selectedRangeToggle = rangeToggleA;
        closeForm(owner);
    }

    /** Hides the meeting form. */
    static void closeForm(HomePageRenderer owner) {
        // The header listener is called with a null view, so it must not depend on its argument.
        new HeaderClickListener(owner).onClick(null);
        owner.activity.detailsPanelOpen = false;
        owner.activity.findViewById(R.id.details_panel).setVisibility(View.GONE);
        owner.activity.findViewById(R.id.details_panel_full).setVisibility(View.GONE);
    }
}
