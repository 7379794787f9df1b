package sidesheet;

import android.view.View;

import androidx.core.view.accessibility.z_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetActionListener implements z_2 {

    public final SideSheetBehavior sheet;
    public final int action;

    public SideSheetActionListener(SideSheetBehavior behavior, int action) {
        this.sheet = behavior;
        this.action = action;
    }

    /**
     * Always returns true, so the action is reported as handled. The action code is fixed at
     * construction.
     */
    @Override
    public final boolean a(View view) {
        sheet.setState(action);
        return true;
    }
}
