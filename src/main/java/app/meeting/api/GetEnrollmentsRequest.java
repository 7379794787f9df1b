/*
 * GETs the enrollment list for one event and passes the raw response body to the callback.
 * Failures are dropped, so the callback is not called then.
 */
package app.meeting.api;

import callback.CallbackTask;
import network.ApiRequest;
import meeting.ServerCallTask;

public final class GetEnrollmentsRequest extends ApiRequest {
    public GetEnrollmentsRequest(ServerCallTask callbackTask, String eventGUID) {
        super(callbackTask, "/api/events/" + eventGUID + "/enrollments", "GET", false);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        callbackTask.onResponse(strResponse);
    }

	@Override
	protected final void onFailure(String errorMessage) {
	}
}
