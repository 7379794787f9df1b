/*
 * Holds the invite search state: the contacts found, their list adapter, and the home page
 * renderer that receives the chosen invitees. Server replies go through the activity's
 * session-expiry check and are then posted to the UI thread as MessageTask type 1.
 */
package com.melvivan.renderer;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import adapter.ContactListAdapter;

import com.garrinix.melvivan.R;

import java.util.ArrayList;

public final class InviteRenderer extends BaseRenderer {
	public InviteRenderer(HomePageRenderer eventListener) {
		// contacts holds Attendee objects whose selected flag is toggled by ItemClickListener type
		// 0 and read on submit.
		contacts = new ArrayList();
		parent = eventListener;
		contactListAdapter = null;
	}

	ContactListAdapter contactListAdapter;
	ArrayList contacts;
	HomePageRenderer parent;

	@Override
	public final boolean handleMessage(Message msg) {
		if(activity.handleSessionExpiry(msg))
			return true;
		activity.runOnUiThread(new MessageTask(this, msg, 1));
		return true;
	}

	@Override
	public final void render(String username) {
		
	}
	
	/**
	 * Shows the selection list and hides the search layout. It runs after a submit and after the
	 * keyboard is dismissed.
	 */
	static void showInviteList(InviteRenderer renderer) {
		LinearLayout selectLayout = (LinearLayout) renderer.activity.findViewById(R.id.invite_selectlist_layout);
		selectLayout.setVisibility(View.VISIBLE);
		LinearLayout searchContainer = (LinearLayout) renderer.activity.findViewById(R.id.search_layout_layout);
		searchContainer.setVisibility(View.GONE);
	}

}
