/*
 * Both modes hide progress first and then change views or show a dialog, so this must run on the
 * main thread. Any mode other than 0 takes the sign-on path. That path ends as a failed sign-on
 * when there is no vanity link.
 */
package com.garrinix.melvivan.outsession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.garrinix.melvivan.R;

/**
 * Mode 0 shows the session-expired dialog; mode 1 shows the site's single sign-on page in the
 * sign-on panel, whose answer comes back through handleSamlResult.
 */
final class UiRunnable implements Runnable {
    final HomePageActivity activity;
    final int mode;

    UiRunnable(HomePageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.hideProgress();
        if (mode == 0) {
            AlertDialog dialog = HomePageActivity.getSessionDialog(activity);
            // A second expiry while the dialog is already up changes nothing, so dialogs never
            // stack.
            if (dialog.isShowing()) {
                return;
            }
            // The dialog cannot be cancelled, so only its button closes it; that button's listener
            // gets mode 1.
            dialog.setCancelable(false);
            dialog.setMessage(activity.getString(R.string.session_expired));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dismiss),
                    new DialogClickListener((HomeHandler) HomePageActivity.getHandler(activity), 1));
            dialog.show();
            return;
        }
        String url = HomePageActivity.getVanityUrl(activity);
        // With no link to load, the step fails at once through the same callback that a failed
        // page load uses.
        if (url == null) {
            activity.handleSamlResult(0, null);
            return;
        }
        // The three sign-in panels are hidden so that the web page is the only form shown, while
        // settings stays reachable.
        activity.findViewById(R.id.signin_panel).setVisibility(View.GONE);
        activity.findViewById(R.id.login_panel).setVisibility(View.GONE);
        activity.findViewById(R.id.error_panel).setVisibility(View.GONE);
        activity.findViewById(R.id.settings_btn).setVisibility(View.VISIBLE);
        WebView samlView = (WebView) activity.findViewById(R.id.saml_panel);
        samlView.setVisibility(View.VISIBLE);
        samlView.loadUrl(url);
    }
}
