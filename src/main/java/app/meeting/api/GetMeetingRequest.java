/*
 * GETs one event by guid and forwards the raw response body to the callback. On failure only the
 * home page progress is hidden, and the callback is not called.
 */
package app.meeting.api;

import callback.CallbackTask;
import network.ApiRequest;
import meeting.ServerCallTask;

public final class GetMeetingRequest extends ApiRequest {
    public GetMeetingRequest(ServerCallTask callbackTask, String eventGUID) {
        super(callbackTask, "/api/events/" + eventGUID, "GET", false);
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        callbackTask.onResponse(strResponse);
    }

	@Override
	protected final void onFailure(String errorMessage) {
		session.AppSession.getInstance().getHomePageActivity().hideProgress();
	}
}
