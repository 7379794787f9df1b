/*
 * Ends the meeting whose details the session stored. It reads the event guid from that JSON, then
 * closes the form, shows progress and makes a delete request for the guid. A JSONException or
 * NullPointerException shows the see-error message instead.
 */
package com.melvivan.renderer;

import android.view.View;

import app.meeting.api.DeleteMeetingRequest;
import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends (deletes) the opened meeting; the renderer then gives notice and reloads the list.
 */
final class EndMeetingClickListener implements View.OnClickListener {
    final HomePageRenderer owner;

    EndMeetingClickListener(HomePageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            String details = AppSession.getInstance().getPreferences().getString("meetingDetailJson");
            // The guid is read before any screen change, so a bad or missing detail leaves the
            // form open.
            String guid = new JSONObject(details).getJSONObject("event").getString("guid");
            AppSession.getInstance().setHomePageRenderer(owner);
            CancelClickListener.closeForm(owner);
            owner.activity.showProgress();
            new DeleteMeetingRequest(guid);
        } catch (JSONException | NullPointerException e) {
            owner.activity.sendFailureMessage(owner.activity.getString(com.garrinix.melvivan.R.string.see_error));
        }
    }
}
