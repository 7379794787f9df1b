/*
 * Reads the form and keeps as invitees everyone whose role is not 4. It also derives three audio
 * flags from the toggles. When the renderer is marked as host, the saved meeting details JSON is
 * edited and sent as an update. Otherwise a MeetingInfo is stored in the session and the template
 * request is started. Both paths close the form and show progress before their request.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.EditText;

import app.meeting.api.GetMeetingTemplateRequest;
import app.meeting.api.UpdateMeetingRequest;
import common.TimezoneSettings;
import meeting.ServerCallTask;
import model.Attendee;
import model.MeetingInfo;
import session.AppSession;

import com.garrinix.melvivan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the form: an opened meeting is updated with its title, start, end and audio; a new one is made
 * from the server's template with the form's choices. The people on the form other than its
 * creator become the invitees.
 */
final class DoneClickListener implements View.OnClickListener {
    final HomePageRenderer owner;

    DoneClickListener(HomePageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppSession session = AppSession.getInstance();
        String name = ((EditText) owner.contentView.findViewById(R.id.txtTitle)).getText().toString().trim();
        // The times are parsed in the zone chosen in settings, so the same text gives a different
        // instant in another zone.
        TimeZone zone = TimezoneSettings.getTimeZone(TimezoneSettings.getSelectedIndex());
        long start = HomePageRenderer.parseTime(owner, owner.startTimeView.getText().toString(), zone);
        String end = owner.endTimeView.getText().toString();
        // All-day is stored as a stop of 0; the host update turns that into JSON null.
        long stop = end.equals(owner.activity.getString(R.string.allday)) ? 0 : HomePageRenderer.parseTime(owner, end, zone);
        List<Attendee> invitees = new ArrayList<Attendee>();
        for (Object o : owner.contacts) {
            // The role is compared as a string, so any other role, null included, keeps the
            // attendee.
            if (!"4".equals(((Attendee) o).getRole())) {
                invitees.add((Attendee) o);
            }
        }
        session.saveAttendees(invitees);
        session.setHomePageRenderer(owner);
        // VoIP is on unless the second toggle group is chosen. Phone is on unless button 1 is
        // chosen, and teleconference also needs range toggle 1. For example, toggleGroupB chosen,
        // its id not btnToggle1, and range toggle 1 give voip false and teleConf true.
        boolean voip = owner.selectedToggle != owner.toggleGroupB;
        boolean phone = owner.selectedToggle.getId() != R.id.btnToggle1;
        boolean teleConf = phone && owner.selectedRangeToggle.getId() == R.id.btnRangeToggle1;
        if (owner.host) {
            try {
                // The details saved under meetingDetailJson must contain event, meeting and
                // confExt objects. A missing key or missing string ends in the failure message
                // instead of a save.
                JSONObject details = new JSONObject(session.getPreferences().getString("meetingDetailJson"));
                JSONObject event = details.getJSONObject("event");
                JSONObject meeting = details.getJSONObject("meeting");
                event.put("name", name);
                meeting.put("startTime", start);
                meeting.put("stopTime", stop != 0 ? (Object) stop : JSONObject.NULL);
                details.getJSONObject("confExt").put("voIPEnabled", voip).put("centraTeleConfEnabled", teleConf);
                // The form closes and progress shows only after every JSON edit above has
                // succeeded, so bad JSON leaves the form open.
                CancelClickListener.closeForm(owner);
                owner.activity.showProgress();
                new UpdateMeetingRequest(event.getString("guid"), details.toString());
            } catch (JSONException | NullPointerException e) {
                owner.activity.sendFailureMessage(owner.activity.getString(R.string.see_error));
            }
            return;
        }
        // The non-host path stores the form's values in the session; only the template request is
        // started here.
        session.setMeetingInfo(new MeetingInfo(name, false, start, stop, voip, teleConf));
        CancelClickListener.closeForm(owner);
        owner.activity.showProgress();
        new GetMeetingTemplateRequest(new ServerCallTask(owner, 3));
    }
}
