/*
 * Sends a POST to /api/events with the caller's request body and, once the server answers, enrolls
 * the session's invitees in the new event. onSuccess reads the event guid from the response, turns
 * AppSession's invitee list into an enrollment payload and hands it to an EnrollUsersRequest with
 * refresh false, so the follow-up shares this request's callback. onFailure hides the home page
 * progress and shows the server's first error message, or the see_error string when none can be
 * read.
 */
package app.meeting.api;

import androidx.activity.result.Transport;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.CallbackTask;
import network.ApiRequest;
import session.AppSession;
import model.Attendee;

public final class CreateMeetingRequest extends ApiRequest {
    public CreateMeetingRequest(CallbackTask serverCallTask, String reqString) {
        super("/api/events", "POST", reqString, true, serverCallTask);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        try {
            Transport.debug("CreateMeetingRequest",
					"processResponse = " + strResponse);
            JSONObject responseObj = new JSONObject(strResponse);
            // Both "meeting" and "event" must be present, because getJSONObject throws if either
            // is missing, and then the enrollment step is skipped entirely.
            JSONObject meetingObj = responseObj.getJSONObject("meeting");
            JSONObject eventObj = responseObj.getJSONObject("event");
            String eventGUID = eventObj.getString("guid");
            List<Attendee> attendeeList = AppSession.getInstance().getInviteeList();
            JSONArray inviteeObjArray = new JSONArray();
            // Each invitee becomes one enrollment entry, with playbackOnly always false and guid
            // empty. An empty invitee list still sends {"enrollment":[]}.
            for (Attendee user : attendeeList) {
                JSONObject obj = new JSONObject();
                obj.put("userGuid", user.getUserGuid());
                obj.put("login", user.getLogin());
                obj.put("email", user.getEmail());
                obj.put("firstName",user.getFirstName());
                obj.put("lastName",user.getLastName());
                obj.put("role",user.getRole());
                obj.put("playbackOnly", false);
                obj.put("guid", "");
                inviteeObjArray.put(obj);
            }
            JSONObject enrollments = new JSONObject();
            enrollments.put("enrollment", inviteeObjArray);
            Transport.debug("CreateMeetingRequest", "inviteeObjArray = " + inviteeObjArray.toString());
            new EnrollUsersRequest(callbackTask, eventGUID, enrollments.toString(), false);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onFailure(String strResponse) {
        Transport.debug("CreateMeetingRequest", "errorMessage : " + strResponse);
        HomePageActivity activity = AppSession.getInstance().getHomePageActivity();
		activity.hideProgress();
        // This default is shown when the body is not JSON, has no error array, or its first entry
        // lacks a message. For example, {"error":[{"message":"Denied"}]} shows "Denied".
        String errorMsg = activity.getString(R.string.see_error);
        try {
            JSONObject responseObj = new JSONObject(strResponse);
            if (!responseObj.isNull("error")) {
                JSONArray errorArray = responseObj.getJSONArray("error");
                JSONObject errorObj = errorArray.getJSONObject(0);
                if (!errorObj.isNull("message")) {
                    errorMsg = errorObj.getString("message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sendFailureMessage(errorMsg);
    }
}
