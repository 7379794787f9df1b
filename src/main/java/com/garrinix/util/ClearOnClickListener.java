/*
 * Empties the owning widget's inner text field when its clear button is tapped, which then fires
 * the text watcher.
 */
package com.garrinix.util;

import android.view.View;

final class ClearOnClickListener implements View.OnClickListener {
    final EditTextWithClear owner;
    ClearOnClickListener(final EditTextWithClear owner) { this.owner = owner; }
    @Override
    public void onClick(View v) { EditTextWithClear.getEditText(owner).setText(""); }
}
