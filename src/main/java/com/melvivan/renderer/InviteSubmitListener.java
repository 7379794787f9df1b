/*
 * Handles the submit button of the invite search. It hides the keyboard, collects the contacts
 * ticked in the renderer, and passes them to the parent HomePageRenderer as message what 3. If
 * nothing is ticked, the typed text is added as a new invitee when it looks like an email address,
 * and a warning is shown otherwise.
 */
package com.melvivan.renderer;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import session.AppSession;
import model.Attendee;

import com.garrinix.melvivan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

final class InviteSubmitListener implements View.OnClickListener {
	final InviteRenderer renderer;
	final EditText searchField;

	@Override
	public void onClick(View v) {
		((InputMethodManager)renderer.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		String searchText = searchField.getText().toString();
		ArrayList selectedContacts = new ArrayList();
		List attendees = AppSession.getInstance().getInviteeList();
		Iterator contactIterator = renderer.contacts.iterator();
		while (contactIterator.hasNext()) {
			Attendee attendee = (Attendee)contactIterator.next();
			if(attendee.isSelected()){
				selectedContacts.add(attendee);
			}
		}
		
		contactIterator = selectedContacts.iterator();
		while (contactIterator.hasNext()) {
			Attendee attendee = (Attendee)contactIterator.next();
			// Every session invitee whose email equals a ticked contact's email is removed, so a
			// resubmitted contact is not listed twice. The trimmed list is saved before the
			// message is sent.
			Iterator existingAttendeesIterator1 = attendees.iterator();
			for (; existingAttendeesIterator1.hasNext();)
			{
				Attendee existingAttendee1 = (Attendee)existingAttendeesIterator1.next();
				if(attendee.getEmail().equals(existingAttendee1.getEmail())){
					existingAttendeesIterator1.remove();
				} 
			}
		}
		
		AppSession.getInstance().saveAttendees(attendees);	
		Message message = new Message();
		Attendee alreadySelectedAttede = new Attendee();
		if(selectedContacts.size() == 0){
			// Flag 2 is Pattern.CASE_INSENSITIVE. The text after the @ needs at least one dot and
			// must end in a label of two to four letters, so text with no dot after the @ fails.
			boolean isEmail = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", 2).matcher(searchText).matches();
			if(isEmail){
				alreadySelectedAttede.setEmail(searchText);
				alreadySelectedAttede.setFirstName(searchText);
				alreadySelectedAttede.setLastName("");
				alreadySelectedAttede.setGuid(null);
				// A typed address becomes role "1" with no guid or login, and the address is also
				// used as the first name.
				alreadySelectedAttede.setRole("1");
				alreadySelectedAttede.setLogin(null);
				selectedContacts.add(alreadySelectedAttede);
				message.what = 3;
				message.obj = selectedContacts;
				// The parent's handleMessage checks for session expiry and then posts a
				// MessageTask of type 0 on the UI thread.
				renderer.parent.handleMessage(message);
				InviteRenderer.showInviteList(renderer);
			}else{
				renderer.activity.sendFailureMessage(searchText + " " + renderer.activity.getString(R.string.email_warning));
			}
		}else{
			message.what = 3;
			message.obj = selectedContacts;
			renderer.parent.handleMessage(message);
			InviteRenderer.showInviteList(renderer);
		}
	}

	InviteSubmitListener(InviteRenderer renderer, EditText searchField) {
		this.renderer = renderer;
		this.searchField = searchField;
	}

}
