/*
 * Issues a DELETE for one event by guid. On success it tells the home page renderer, if one is
 * registered, through onMeetingCreated with the second flag true. On failure it hides progress and
 * shows the first server error message or the see_error fallback.
 */
package app.meeting.api;

import androidx.activity.result.Transport;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvivan.renderer.HomePageRenderer;
import callback.CallbackTask;
import network.ApiRequest;
import session.AppSession;

public final class DeleteMeetingRequest extends ApiRequest {
    public DeleteMeetingRequest(String eventGuid) {
        super(null, "/api/events/" + eventGuid, "DELETE", false);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
		Transport.debug("DeleteMeetingReq", "processResponse = " + strResponse);
		HomePageRenderer renderer = AppSession.getInstance().getHomePageRenderer();
		// The renderer may be absent from the session, so the update is skipped rather than
		// failing.
		if (renderer != null) {
			renderer.onMeetingCreated(false, true);
        }
    }

	@Override
	protected final void onFailure(String strResponse) {
		Transport.debug("DeleteMeetingReq", "errorMessage = "
                + strResponse);
		HomePageActivity activity = AppSession.getInstance().getHomePageActivity();
		activity.hideProgress();
		String errorMsg = activity.getString(R.string.see_error);
		try {
			JSONObject responseObj = new JSONObject(strResponse);
			if (!responseObj.isNull("error")) {
				JSONArray errorArray = responseObj.getJSONArray("error");
				// Only the first error entry is read. An empty array throws JSONException, and the
				// fallback text is kept.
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
