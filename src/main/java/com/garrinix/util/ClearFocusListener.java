/*
 * Re-evaluates the owning widget's clear button whenever its inner text field gains or loses
 * focus.
 */
package com.garrinix.util;

import android.view.View;

final class ClearFocusListener implements View.OnFocusChangeListener {
    final EditTextWithClear owner;
    ClearFocusListener(final EditTextWithClear owner) { this.owner = owner; }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditTextWithClear.refreshClearButton(owner);
    }
}
