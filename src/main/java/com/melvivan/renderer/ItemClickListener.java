/*
 * Handles row taps for the two lists, chosen by type. In meeting mode, a tap can build a host
 * details form and fetch that meeting's data.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.meeting.api.GetEnrollmentsRequest;
import app.meeting.api.GetMeetingRequest;
import meeting.ServerCallTask;
import model.Attendee;
import model.Meeting;

import com.garrinix.melvivan.R;

/**
 * With type 0, a tap toggles a contact's selection in an InviteRenderer. Any other type opens a
 * meeting from a MeetingListRenderer.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final BaseRenderer target;
	public int type;

	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		MeetingListRenderer fragment = null;
		switch(type){
		case 0:
			InviteRenderer ir = (InviteRenderer) target;
			// position indexes renderer.contacts directly, so the adapter's rows must follow the
			// order of that list. Notifying the adapter redraws the flipped flag.
			Attendee contact = (Attendee)ir.contacts.get(position);
			if(contact.isSelected()){
				contact.setSelected(false);
			}else{
				contact.setSelected(true);
			}
			ir.contacts.set(position, contact);
			ir.contactListAdapter.notifyDataSetChanged();
			break;
		default:
			fragment = (MeetingListRenderer)target;
			Meeting meeting = (Meeting)MeetingListRenderer.getMeetings(fragment).get(position);
			// Only upcoming or ongoing meetings open, and only when bit 4 of the flags is set.
			// Flags 5 gives 5 & 4 = 4 and opens the meeting; flags 3 gives 0 and the tap does
			// nothing.
			if(MeetingListRenderer.getMeetingType(fragment).equals("upcoming") || MeetingListRenderer.getMeetingType(fragment).equals("ongoing")){
				short hostRole = Short.parseShort("4");
				if((hostRole & meeting.getFlags()) != 0){
					LinearLayout meetingDetailContainer = (LinearLayout)fragment.activity.findViewById(R.id.details_layout);
					RelativeLayout header = (RelativeLayout)fragment.activity.findViewById(R.id.relHeader);
					header.setVisibility(0);
					meetingDetailContainer.setVisibility(0);
					// The form is rendered as host before the requests are made. The meeting
					// request (task type 2) and the enrollments request (task type 0) both use
					// this form as callback, and the activity shows progress.
					HomePageRenderer page = new HomePageRenderer(true);
					page.render();
					String id = meeting.getId();
					new GetMeetingRequest(new ServerCallTask(page, 2), id);
					new GetEnrollmentsRequest(new ServerCallTask(page, 0), id);
					fragment.activity.showProgress();
				}
			}
			break;
		}
	}

	public ItemClickListener(BaseRenderer target, int type) {
		this.type = type;
		this.target = target;
	}

	/**
	 * Always list mode (type 1); the target must be a MeetingListRenderer.
	 */
	public ItemClickListener(MeetingListRenderer fragment) {
		this(fragment, 1);
		type = 1;
	}
}
