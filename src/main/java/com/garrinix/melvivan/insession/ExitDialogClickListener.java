/*
 * Every button dismisses the dialog. Only the positive button of a mode 1 dialog calls
 * exitSession, so any other mode or button just closes the dialog.
 */
package com.garrinix.melvivan.insession;

import android.content.DialogInterface;

/** Mode 1: the leave question (yes leaves the meeting); mode 0: an information's OK. */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private final MelviVanActivity activity;
    private final int mode;

    ExitDialogClickListener(MelviVanActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mode == 1 && which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitSession();
        }
    }
}
