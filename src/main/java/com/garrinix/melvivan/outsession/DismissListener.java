package com.garrinix.melvivan.outsession;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Closes one of the launcher's dialogs; mode 2 is the "more info" dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;
    final int mode;
    final AlertDialog dialog;

    DismissListener(HomePageActivity activity, int mode, AlertDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
