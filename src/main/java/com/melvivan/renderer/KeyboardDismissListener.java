/*
 * Click handler that hides the soft keyboard for the search field and then shows the invite
 * selection list again in place of the search layout.
 */
package com.melvivan.renderer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class KeyboardDismissListener implements View.OnClickListener {
	final InviteRenderer renderer;
	final EditText searchField;

	@Override
	public void onClick(View v) {
		((InputMethodManager)renderer.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		InviteRenderer.showInviteList(renderer);
	}

	KeyboardDismissListener(InviteRenderer renderer, EditText searchField) {
		this.renderer = renderer;
		this.searchField = searchField;
	}

}
