package com.garrinix.melvivan.outsession;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinix.melvivan.R;

/**
 * Sets up the launcher's sign-on panel: its page runs scripts, and the sign-on server's redirect
 * to a link carrying "certificate::TOKEN" ends the step with that certificate; a page that fails
 * to load ends it without one.
 */
final class ActivityHelper extends WebViewClient {
    final HomePageActivity activity;

    ActivityHelper(HomePageActivity activity) {
        this.activity = activity;
        WebView samlView = (WebView) activity.findViewById(R.id.saml_panel);
        samlView.getSettings().setJavaScriptEnabled(true);
        samlView.setWebViewClient(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int at = url.indexOf("certificate::");
        if (at < 0) {
            return false;
        }
        view.setVisibility(android.view.View.GONE);
        activity.handleSamlResult(1, url.substring(at + "certificate::".length()));
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            view.setVisibility(android.view.View.GONE);
            activity.handleSamlResult(0, null);
        }
    }
}
