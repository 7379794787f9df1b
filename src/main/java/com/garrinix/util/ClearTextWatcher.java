/*
 * Re-evaluates the owning widget's clear button on every edit to its inner text field, once the
 * new text is in place.
 */
package com.garrinix.util;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearTextWatcher implements TextWatcher {
    final EditTextWithClear owner;
    ClearTextWatcher(final EditTextWithClear owner) { this.owner = owner; }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EditTextWithClear.refreshClearButton(owner);
    }

    /**
     * Only the change notification matters, so the before and after hooks stay empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
