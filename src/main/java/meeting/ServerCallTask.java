/*
 * Turns a server response string into results for a Handler.Callback, choosing how to parse it by
 * the command type fixed at construction. Type 0 builds Attendee objects from a "result" array,
 * and type 1 builds Meeting objects the same way; each list is delivered in a Message. Type 2
 * stores the raw meeting detail JSON in the session preferences and forwards it. Every other type
 * merges the session's MeetingInfo into a meeting template and hands the resulting body to a
 * CreateMeetingRequest. Parse failures are printed, and for the list types the partly filled list
 * is still delivered.
 */
package meeting;

import android.os.Handler;
import android.os.Message;

import androidx.activity.result.Transport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Attendee;
import model.Meeting;
import model.MeetingInfo;
import app.meeting.api.CreateMeetingRequest;
import session.AppSession;
import callback.CallbackTask;

/**
 * Handles a server response according to the command type and passes the result to the callback.
 */
public final class ServerCallTask extends CallbackTask {

    /**
     * Selects the branch in update: 0, 1 and 2 have their own handling, and any other value takes
     * the template branch.
     */
    public final int commandType;

    public ServerCallTask(Handler.Callback callbackHandler, int commandType) {
        super(callbackHandler);
        this.commandType = commandType;
    }

    /**
     * Called with the response; each branch casts it to String, so any other object type throws
     * ClassCastException.
     */
    @Override
    public final void update(Object request) {


        switch (commandType) {
            case 0:
                String jsonResponse = (String) request;
                Transport.debug("InvitePeopleCommand", "update() jsonResponse = " + jsonResponse);
                // Attendees parsed before a JSONException stay in this list, which is still sent
                // below with what 1; a missing "result" array yields an empty list.
                ArrayList attendeeList = new ArrayList();
                try {
                    JSONObject result = new JSONObject(jsonResponse);
                    JSONArray attendeeArray = result.getJSONArray("result");
                    String personProfileJson = AppSession.getInstance().getPreferences().getString("personProfileJson");
                    JSONObject profileJsonObj = new JSONObject(personProfileJson);
                    JSONObject userObj = profileJsonObj.getJSONObject("user");
                    String userGuid = (String) userObj.get("guid");

                    for (int i = 0; i < attendeeArray.length(); i++) {
                        JSONObject attendeeObj = attendeeArray.getJSONObject(i);
                        String trainingCenterGuid = "";

                        // A non-empty "userGuid" wins over a non-empty "guid": with guid "a" and
                        // userGuid "b" the attendee gets "b", and with neither it keeps the empty
                        // string.
                        if (attendeeObj.has("guid") && !"".equals(attendeeObj.getString("guid"))) {
                            trainingCenterGuid = attendeeObj.getString("guid");
                        }
                        if (attendeeObj.has("userGuid") && !"".equals(attendeeObj.getString("userGuid"))) {
                            trainingCenterGuid = attendeeObj.getString("userGuid");
                        }

                        Attendee attendee = new Attendee();
                        // getString throws when a key is absent, so an attendee without firstName,
                        // lastName, email or login ends parsing at that entry.
                        attendee.setFirstName(attendeeObj.getString("firstName"));
                        attendee.setLastName(attendeeObj.getString("lastName"));
                        attendee.setEmail(attendeeObj.getString("email"));
                        attendee.setGuid(trainingCenterGuid);
                        attendee.setLogin(attendeeObj.getString("login"));
                        // Role defaults to "1" unless the entry carries its own "role".
                        attendee.setRole("1");
                        if (attendeeObj.has("role")) {
                            attendee.setRole(attendeeObj.getString("role"));
                        }
                        attendeeList.add(attendee);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = attendeeList;
                this.callback.handleMessage(msg);
                break;
            case 1:
                String meetingListJson = (String) request;
                Transport.debug("MeetingCommand", "update() meetingListJson = " + meetingListJson);
                //set the meeting list to the receiver
                ArrayList meetingList = new ArrayList();
                // A null response skips parsing and delivers an empty list.
                if (meetingListJson != null) {
                    try {
                        JSONObject result = new JSONObject(meetingListJson);
                        JSONArray trainingCenterMeetingArray = result.getJSONArray("result");
                        for (int i = 0; i < trainingCenterMeetingArray.length(); i++) {
                            JSONObject obj = trainingCenterMeetingArray.getJSONObject(i);
                            Meeting meeting = new Meeting();
                            String guestAttendUrl = obj.getString("guestAttendURL");
                            String guestPlaybackUrl = obj.getString("guestPlaybackURL");

                            meeting.setGuid(obj.getString("guid"));
                            meeting.setAttendUrl(guestAttendUrl);
                            meeting.setPlaybackUrl(guestPlaybackUrl);
                            meeting.setName(obj.getString("name"));
                            // Several fields below are read only into locals, yet each read still
                            // requires its key; a missing one throws and ends the loop with the
                            // meetings parsed so far.
                            int eventType = obj.getInt("eventType");
                            int alternateeventType = obj.getInt("alternateEventType");

                            meeting.setStartDate(obj.getLong("startDate"));
                            // endDate is optional: an absent key or a JSON null leaves the
                            // Meeting's end date unset.
                            if (obj.has("endDate") && !obj.isNull("endDate")) {
                                meeting.setEndDate(obj.getLong("endDate"));
                            }
                            String timeZoneId = obj.getString("timeZoneID");
                            String leaderName = obj.getString("leaderName");
                            String serverName = obj.getString("serverName");
                            String domainName = obj.getString("domainName");
                            String costCenterName = obj.getString("costCenterName");

                            meeting.setUserRoles(obj.getInt("userRoles"));
                            int enrollmentCount = obj.getInt("enrollmentCount");
                            int enrollmentLimit = obj.getInt("enrollmentLimit");
                            int enrollmentTypeStr = obj.getInt("enrollmentType");
                            int statusMask = obj.getInt("status");
                            boolean autoSelectionEnabled = obj.getBoolean("autoSelectionEnabled");
                            if (!obj.isNull("alternateEventId")) {
                                meeting.setAlternateEventId(obj.getString("alternateEventId"));
                            }
                            // When both are non-null, "alternativeEventId" replaces the value
                            // taken from "alternateEventId".
                            if (!obj.isNull("alternativeEventId")) {
                                meeting.setAlternateEventId(obj.getString("alternativeEventId"));
                            }
                            boolean uninvitedAttendEnabled = obj.getBoolean("uninvitedAttendEnabled");
                            String meetingDescription = obj.getString("description");

                            meetingList.add(meeting);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new Message has what 0, so this list arrives with what 0, unlike the attendee
                // list (1) and the meeting detail (2).
                Message msg2 = new Message();
                msg2.obj = meetingList;
                this.callback.handleMessage(msg2);
                break;
            case 2:

                String meetingJson = (String) request;
                // The detail is saved before the callback runs, so the handler can already read it
                // from the preferences.
                AppSession.getInstance().getPreferences().putString("meetingDetailJson", meetingJson);
                Message msg3 = new Message();
                msg3.what = 2;
                msg3.obj = meetingJson;

                this.callback.handleMessage(msg3);
                break;
            default:
                // Any command type other than 0, 1 or 2 lands here; the response must hold event,
                // meeting and confExt objects, and a missing one throws before any request is
                // built.
                String currentMeetingInfoJson = (String) request;

                try {
                    JSONObject confInfo = new JSONObject(currentMeetingInfoJson);
                    JSONObject event = confInfo.getJSONObject("event");
                    JSONObject confExt = confInfo.getJSONObject("confExt");

                    // Values from the session's MeetingInfo overwrite the template's fields in
                    // place.
                    MeetingInfo mi = AppSession.getInstance().getMeetingInfo();
                    event.put("name", mi.getName());

                    if (mi.isUninvitedAttendEnabled()) {
                        event.put("uninvitedAttendEnabled", true);
                    } else {
                        event.put("uninvitedAttendEnabled", false);
                    }

                    JSONObject meeting = confInfo.getJSONObject("meeting");
                    meeting.put("startTime", mi.getStartTime());
                    long stopTime = mi.getStopTime();
                    // A stop time of 0 is sent as JSON null rather than as the number 0.
                    if (stopTime != 0) {
                        meeting.put("stopTime", stopTime);
                    } else {
                        meeting.put("stopTime", JSONObject.NULL);
                    }

                    confExt.put("confCallNum", mi.getConfCallNum());
                    confExt.put("confCallAltNum", mi.getConfCallAltNum());
                    confExt.put("confCallHostCode", mi.getConfCallHostCode());
                    confExt.put("confCallKey", mi.getConfCallKey());
                    confExt.put("voIPEnabled", mi.isVoipEnabled());
                    confExt.put("centraTeleConfEnabled", mi.isCentraTeleConfEnabled());

                    // the post body holds the host code and call key, so it is not logged
                    Transport.debug("MeetingTemplateCommand", "CreateMeetingRequest postbody created");
                    // The request receives this task and the merged template as its body; this
                    // branch sends nothing to the callback.
                    CreateMeetingRequest create = new CreateMeetingRequest(this, confInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
