package com.garrinix.melvivan.insession;

import android.content.DialogInterface;
import android.content.Intent;

import com.garrinix.melvivan.outsession.HomePageActivity;

/**
 * Buttons of the meeting handler's dialogs: 0 OK of the removal notice and 1 its Exit (close the
 * meeting screen), 2 its Home (back to the launcher), 3 yes to "start the session?".
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {
    private final MeetingMessageHandler handler;
    private final MelviVanActivity activity;
    private final int mode;

    DialogButtonListener(MeetingMessageHandler handler, MelviVanActivity activity, int mode) {
        this.handler = handler;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (mode) {
            case 2:
                activity.startActivity(new Intent(activity, HomePageActivity.class));
                activity.finish();
                break;
            case 3:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.onClick(MelviVanActivity.getSessionButton(activity));
                }
                break;
            default:
                handler.removeCallbacksAndMessages(null);
                activity.finish();
                break;
        }
    }
}
