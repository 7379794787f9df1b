/*
 * Starts a user search by email as the invite search text changes. Replies reach
 * InviteRenderer.handleMessage through a ServerCallTask of type 0.
 */
package com.melvivan.renderer;

import android.text.Editable;
import android.text.TextWatcher;

import app.meeting.api.GetUsersByEmailRequest;
import meeting.ServerCallTask;

final class SearchTextWatcher implements TextWatcher {
	final InviteRenderer renderer;

	@Override
	public final void afterTextChanged(Editable editable) {

	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int before, int count) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
		// Only text longer than three characters is sent, in lowercase: "ann" sends nothing,
		// "Anna" sends "anna", and each later change sends another request.
		if(charsequence.length() > 3){
			String searchText = charsequence.toString().toLowerCase();
			InviteRenderer renderer = this.renderer;
			new GetUsersByEmailRequest(new ServerCallTask(renderer, 0), searchText);
		}
	}

	SearchTextWatcher(InviteRenderer renderer) {
		this.renderer = renderer;
	}

}
