/*
 * Closes one of the home page's two dialogs when a dialog button is clicked; the mode given at
 * construction picks which dialog closes and whether the session is reset afterwards.
 */
package com.garrinix.melvivan.outsession;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    final HomeHandler activity;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        HomeHandler activity = this.activity;
        switch (mode) {
            case 0:
                HomePageActivity.getErrorDialog(activity.activity).dismiss();
                break;

            // Any mode other than 0 closes the session dialog and then resets the session, which
            // clears stored data and runs the restore flow again.
            default:
                HomePageActivity.getSessionDialog(activity.activity).dismiss();
                activity.activity.resetSession();
                break;
        }
    }

    public DialogClickListener(HomeHandler activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
