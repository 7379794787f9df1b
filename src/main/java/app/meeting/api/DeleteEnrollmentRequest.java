/*
 * Issues a DELETE for one user's enrollment in an event, with the path built from the meeting and
 * user guids. Both success and failure are ignored.
 */
package app.meeting.api;

import callback.CallbackTask;
import network.ApiRequest;

public final class DeleteEnrollmentRequest extends ApiRequest {
    public DeleteEnrollmentRequest(String meetingGuid, String userGuid) {
        super(null, "/api/events/" + meetingGuid + "/enrollments/" + userGuid, "DELETE", true);
    }

	@Override
	protected final void onSuccess(CallbackTask callbackTask, String jsonResponse) {
	}

	@Override
	protected final void onFailure(String errorMessage) {
	}
}
