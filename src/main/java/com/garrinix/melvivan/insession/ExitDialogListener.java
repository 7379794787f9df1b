/*
 * Any button dismisses the dialog, and only the positive one goes on. It clears a checked
 * stepped-out toggle and tells the control panel before calling exitSession.
 */
package com.garrinix.melvivan.insession;

import android.content.DialogInterface;
import android.widget.ToggleButton;

/** The exit question: yes leaves the meeting, first coming back from "stepped out" if the user was. */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    private final MelviVanActivity activity;
    private final ToggleButton steppedOut;

    ExitDialogListener(MelviVanActivity activity, ToggleButton steppedOut) {
        this.activity = activity;
        this.steppedOut = steppedOut;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // A null toggle skips this step. setChecked(false) comes first, so the toggle already
        // reads unchecked when the message is sent.
        if (steppedOut != null && steppedOut.isChecked()) {
            steppedOut.setChecked(false);
            activity.sendActionMessage("controlpanel", (short) -1, "isSteppedOut");
        }
        activity.exitSession();
    }
}
