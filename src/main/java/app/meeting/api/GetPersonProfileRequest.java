/*
 * GETs the profile at a caller-supplied URL and keeps the result in the session. On success the
 * user's login is saved as the "username" preference and written into the session's credentials
 * object, and the whole response is stored as "personProfileJson". Failures are only logged.
 */
package app.meeting.api;

import androidx.activity.result.Transport;

import org.json.JSONObject;

import callback.CallbackTask;
import network.ApiRequest;
import session.AppSession;

public final class GetPersonProfileRequest extends ApiRequest {
    public GetPersonProfileRequest(String meUrl) {
        super(null, meUrl, "GET", false);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        Transport.debug("GetPersonProfileRequest", "jsonResponse=" + strResponse);
        try {
            JSONObject onPremisesObj = new JSONObject(
					strResponse);
            JSONObject userObj = onPremisesObj.getJSONObject("user");
            String loginId = userObj.getString("login");
            AppSession.getInstance().getPreferences()
                    .putString("username", loginId);
            JSONObject credentialJSONObj = AppSession.getInstance().getSessionData()
                    .getJSONObject("credentials");
            credentialJSONObj.put("username", loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppSession.getInstance().getPreferences()
                .putString("personProfileJson", strResponse);
    }

	@Override
	protected final void onFailure(String strResponse) {
		Transport.debug("GetPersonProfileRequest", "errorMessage=" + strResponse);
	}
}
