package com.garrinix.melvivan.insession;

import android.content.DialogInterface;

/** OK of a message; when the message ends the meeting, it also closes the meeting screen. */
final class AlertOkListener implements DialogInterface.OnClickListener {
    private final MelviVanActivity activity;
    private final boolean terminate;

    AlertOkListener(MelviVanActivity activity, boolean terminate) {
        this.activity = activity;
        this.terminate = terminate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (terminate) {
            activity.finish();
        }
    }
}
