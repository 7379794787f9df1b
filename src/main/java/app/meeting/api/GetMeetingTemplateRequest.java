/*
 * Sends a GET to the fixed emeeting template path and passes the raw response straight to the
 * callback after logging it. A failure is only logged, so the callback gets nothing.
 */
package app.meeting.api;

import androidx.activity.result.Transport;

import callback.CallbackTask;
import network.ApiRequest;
import meeting.ServerCallTask;

/** Fetches the e-meeting event template. */
public final class GetMeetingTemplateRequest extends ApiRequest {
    public GetMeetingTemplateRequest(ServerCallTask callbackTask) {
        super(callbackTask, "/api/events/template/emeeting", "GET", false);
    }

    @Override
	protected final void onSuccess(CallbackTask callbackTask, String strResponse) {
        Transport.debug("GetMeetingTemplateReq", "processResponse:" + strResponse);
        callbackTask.onResponse(strResponse);
    }

	@Override
	protected final void onFailure(String strResponse) {
		Transport.debug("GetMeetingTemplateReq", "errorMessage:" + strResponse);
	}
}
