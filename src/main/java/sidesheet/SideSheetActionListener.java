/*
 * Accessibility command that moves a side sheet to a fixed state: perform passes the stored action
 * value to setState and returns true, ignoring the view and the arguments.
 */
package sidesheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetActionListener implements AccessibilityViewCommand {

    public final SideSheetBehavior sheet;
    public final int action;

    public SideSheetActionListener(SideSheetBehavior behavior, int action) {
        this.sheet = behavior;
        this.action = action;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        sheet.setState(action);
        return true;
    }
}
