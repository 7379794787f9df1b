/*
 * GETs one event with pageNo=1 and pageSize=50 in the query and passes the raw body to the
 * callback. On failure the callback receives null instead.
 */
package app.meeting.api;

import callback.CallbackTask;
import network.ApiRequest;
import meeting.ServerCallTask;

public final class GetMeetingDetailsRequest extends ApiRequest {
    public GetMeetingDetailsRequest(ServerCallTask callbackTask, String string) {
        super(callbackTask, "/api/events/" + string + "?pageNo=1&pageSize=50", "GET", false);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String jsonResponse) {
        callbackTask.onResponse(jsonResponse);
    }

	@Override
	protected final void onFailure(String errorMessage) {
		// an empty list ends the refresh and the progress
		callbackTask.onResponse(null);
	}
}
