package com.melvivan.renderer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the form's header ends typing: the keyboard closes and the field lets go of focus.
 */
final class HeaderClickListener implements View.OnClickListener {
    final HomePageRenderer owner;

    HeaderClickListener(HomePageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        View focused = owner.activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }
}
