package com.garrinix.melvivan.insession;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links in the meeting's web content open in the same view, not in a browser. */
final class MeetingWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
