/*
 * Sends a PUT with new event details and, on success, brings the event's enrollments in line with
 * the session. It posts every current invitee through an EnrollUsersRequest with refresh true. It
 * then sends one DeleteEnrollmentRequest per invitee in AppSession's removed list and empties that
 * list. onFailure hides the progress and shows the server's first error message or the see_error
 * fallback.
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

public final class UpdateMeetingRequest extends ApiRequest {
    /**
     * Kept because the success path needs the guid to build the enroll and delete follow-up
     * requests.
     */
    private final String meetingGuid;

    public UpdateMeetingRequest(String meetingGuid, String requestJson) {
        super("/api/events/" + meetingGuid, "PUT", requestJson, false, null);
        this.meetingGuid = meetingGuid;
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        Transport.debug("UpdateMeetingRequest", "processResponse = " + strResponse);
        List<Attendee> inviteeList = AppSession.getInstance().getInviteeList();
        JSONArray inviteeJson = new JSONArray();
        try {
            // Uses the same entry shape as CreateMeetingRequest, with playbackOnly false and guid
            // empty.
            for (Attendee attendee : inviteeList) {
                JSONObject obj = new JSONObject();
                obj.put("userGuid", attendee.getUserGuid());
                obj.put("login", attendee.getLogin());
                obj.put("email", attendee.getEmail());
                obj.put("firstName", attendee.getFirstName());
                obj.put("lastName", attendee.getLastName());
                obj.put("role", attendee.getRole());
                obj.put("playbackOnly", false);
                obj.put("guid", "");
                inviteeJson.put(obj);
            }
            JSONObject enrollJson = new JSONObject();
            enrollJson.put("enrollment", inviteeJson);
            Transport.debug("UpdateMeetingRequest", "inviteeObjArray = " + inviteeJson.toString());
            // The enroll request is created before the deletes and reuses this request's callback.
            new EnrollUsersRequest(callbackTask, meetingGuid, enrollJson.toString(), true);
            List<Attendee> removedInviteeList = AppSession.getInstance().getRemovedInviteeList();
            // For example, two removed invitees produce two DELETE calls to
            // /api/events/{meetingGuid}/enrollments/{userGuid}, and then the list is cleared in
            // place.
            if (removedInviteeList != null && removedInviteeList.size() > 0) {
                for (Attendee attendee : removedInviteeList) {
                    new DeleteEnrollmentRequest(meetingGuid, attendee.getUserGuid());
                }
                removedInviteeList.clear();
            }
            // Stores the same list object back, now empty, or null when the session had none. A
            // JSONException above skips both the deletes and this step.
            AppSession.getInstance().setRemovedInviteeList(removedInviteeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected final void onFailure(String strResponse) {
		HomePageActivity activity = AppSession.getInstance().getHomePageActivity();
		activity.hideProgress();
		Transport.debug("UpdateMeetingRequest", "errorMessage= "
                + strResponse);
		// This fallback is used unless the body holds error[0].message.
		String errorMessage = activity.getString(R.string.see_error);
		try {
			JSONObject responseObj = new JSONObject(strResponse);
			if (!responseObj.isNull("error")) {
				JSONArray errorArray = responseObj.getJSONArray("error");
				JSONObject errorObj = errorArray.getJSONObject(0);
				if (!errorObj.isNull("message")) {
					errorMessage = errorObj.getString("message");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.sendFailureMessage(errorMessage);
	}
}
