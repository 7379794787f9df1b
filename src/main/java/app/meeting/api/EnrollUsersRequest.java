/*
 * POSTs an enrollment payload to an event's enrollments endpoint and reports the outcome to the
 * home page. Callers choose refresh: CreateMeetingRequest passes false and UpdateMeetingRequest
 * passes true. On success the renderer, when present, gets onMeetingCreated(refresh, false). On
 * failure progress is hidden and the first server error message, or see_error, is shown.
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

public final class EnrollUsersRequest extends ApiRequest {
    /**
     * Passed unchanged as the first flag of onMeetingCreated, and set once in the constructor.
     */
    private final boolean refresh;

    public EnrollUsersRequest(CallbackTask callbackTask, String eventGUID, String enrollments, boolean refresh) {
        super("/api/events/" + eventGUID + "/enrollments", "POST", enrollments, true, callbackTask);
        this.refresh = refresh;
    }

	@Override
	protected final void onFailure(String strResponse) {
		HomePageActivity activity = AppSession.getInstance().getHomePageActivity();
		activity.hideProgress();
		Transport.debug("EnrollUsersRequest", "errorMessage= " + strResponse);
        // This fallback is kept when parsing fails or the response carries no usable message.
        String errorString = activity.getString(R.string.see_error);
        try {
            JSONObject responseObj = new JSONObject(strResponse);
            if (!responseObj.isNull("error")) {
                JSONArray errorArray = responseObj.getJSONArray("error");
                JSONObject errorObj = errorArray.getJSONObject(0);
                if (!errorObj.isNull("message")) {
                    errorString = errorObj.getString("message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sendFailureMessage(errorString);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        Transport.debug("EnrollUsersRequest", "processResponse= " + strResponse);
		HomePageRenderer renderer = AppSession.getInstance().getHomePageRenderer();
		if (renderer != null) {
            // Both branches amount to onMeetingCreated(refresh, false): true yields (true, false)
            // and false yields (false, false).
            if (refresh) {
				renderer.onMeetingCreated(refresh, false);
            } else {
				renderer.onMeetingCreated(false, false);
            }
        }
    }
}
