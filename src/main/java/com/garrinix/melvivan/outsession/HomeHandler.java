/*
 * Each message code becomes one change of the launcher's views. The message's obj carries the text
 * for codes 1 and 2. Codes 1 and 2 reuse the same error dialog. Code 6 swaps the sign-in views for
 * the signed-in panels and then fills the list.
 */
package com.garrinix.melvivan.outsession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.garrinix.melvivan.R;

/**
 * Carries out the launcher's screen changes on the main thread: 1 and 2 show a message in the
 * message dialog, 3 shows progress, 4 the settings, 5 the sign-in form, 6 the signed-in screen.
 */
final class HomeHandler extends Handler {
    final HomePageActivity activity;

    HomeHandler(HomePageActivity activity, Looper looper) {
        // Views may only be touched on the main thread, so the looper passed here must be the main
        // one.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
                activity.hideProgress();
                AlertDialog dialog = HomePageActivity.getErrorDialog(activity);
                // For codes 1 and 2, obj must be a String, or this cast throws.
                dialog.setMessage((String) msg.obj);
                // The dialog is reused, so setting the button on each message replaces the earlier
                // listener; DialogClickListener gets mode 0.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.dismiss), new DialogClickListener(this, 0));
                dialog.show();
                break;
            case 3:
                HomePageActivity.prepareProgressDialog(activity);
                break;
            case 4:
                activity.showLoginPanel();
                break;
            case 5:
                HomePageActivity.showLoginForm(activity);
                break;
            case 6:
                activity.hideProgress();
                activity.findViewById(R.id.splash).setVisibility(View.GONE);
                activity.findViewById(R.id.login_bar).setVisibility(View.GONE);
                activity.findViewById(R.id.upcoming_panel).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.list_panel).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.options_panel).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.left_panel_overlay).setVisibility(View.GONE);
                activity.findViewById(R.id.details_panel_full).setVisibility(View.GONE);
                // The list is filled with the upcoming meetings only after the signed-in panels
                // are made visible.
                HomePageActivity.getListRenderer(activity).render("upcoming");
                break;
            // Codes outside 1 to 6 change nothing.
            default:
                break;
        }
    }
}
