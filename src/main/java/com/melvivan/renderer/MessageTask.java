package com.melvivan.renderer;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import common.TimezoneSettings;
import model.Attendee;

import com.garrinix.melvivan.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a server answer on screen, on the main thread. Kind 0 fills the meeting form (what 1
 * enrollments, 2 the event, 3 chosen invitees), kind 1 shows invite search results, kind 2 shows
 * a meeting list.
 */
final class MessageTask implements Runnable {
    final BaseRenderer renderer;
    final Message msg;
    final int kind;

    MessageTask(BaseRenderer renderer, Message msg, int kind) {
        this.renderer = renderer;
        this.msg = msg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            MeetingListRenderer list = (MeetingListRenderer) renderer;
            ArrayList meetings = MeetingListRenderer.getMeetings(list);
            meetings.clear();
            meetings.addAll((List) msg.obj);
            MeetingListRenderer.getAdapter(list).notifyDataSetChanged();
            MeetingListRenderer.setRefreshing(list, false);
            MeetingListRenderer.getRefreshLayout(list).setRefreshing(false);
            list.activity.hideProgress();
        } else if (kind == 1) {
            InviteRenderer invite = (InviteRenderer) renderer;
            invite.contacts.clear();
            invite.contacts.addAll((List) msg.obj);
            invite.contactListAdapter.notifyDataSetChanged();
        } else if (msg.what == 2) {
            fillForm((HomePageRenderer) renderer, (String) msg.obj);
        } else {
            HomePageRenderer form = (HomePageRenderer) renderer;
            for (Object o : (List) msg.obj) {
                addContact(form.contacts, (Attendee) o);
            }
            HomePageRenderer.getContactAdapter(form).notifyDataSetChanged();
        }
    }

    /** Adds a person unless one with the same e-mail is on the list. */
    private static void addContact(List contacts, Attendee attendee) {
        for (Object o : contacts) {
            String email = ((Attendee) o).getEmail();
            if (email != null && email.equalsIgnoreCase(attendee.getEmail())) {
                return;
            }
        }
        contacts.add(attendee);
    }

    /** Shows an opened meeting's title, start and end (in the form's time zone) and audio in the form. */
    private static void fillForm(HomePageRenderer form, String eventJson) {
        try {
            JSONObject details = new JSONObject(eventJson);
            JSONObject meeting = details.getJSONObject("meeting");
            form.title = details.getJSONObject("event").getString("name");
            ((EditText) form.contentView.findViewById(R.id.txtTitle)).setText(form.title);
            HomePageRenderer.getDateFormat(form).setTimeZone(TimezoneSettings.getTimeZone(TimezoneSettings.getSelectedIndex()));
            form.startTimeView.setText(HomePageRenderer.getDateFormat(form).format(new Date(meeting.getLong("startTime"))));
            form.endTimeView.setText(meeting.isNull("stopTime") ? form.activity.getString(R.string.allday)
                    : HomePageRenderer.getDateFormat(form).format(new Date(meeting.getLong("stopTime"))));
            // The audio toggles as Done reads them: VoIP, phone, or both; phone with the built-in
            // dial-in when the meeting has it.
            JSONObject confExt = details.getJSONObject("confExt");
            boolean voip = confExt.optBoolean("voIPEnabled"), teleConf = confExt.optBoolean("centraTeleConfEnabled");
            form.contentView.findViewById(!voip ? R.id.btnToggle2 : teleConf ? R.id.btnToggle3 : R.id.btnToggle1).performClick();
            form.contentView.findViewById(voip || teleConf ? R.id.btnRangeToggle1 : R.id.btnRangeToggle2).performClick();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        form.activity.detailsPanelOpen = true;
        form.activity.findViewById(R.id.details_panel_full).setVisibility(View.VISIBLE);
        form.activity.findViewById(R.id.details_panel).setVisibility(View.VISIBLE);
        form.activity.hideProgress();
    }
}
