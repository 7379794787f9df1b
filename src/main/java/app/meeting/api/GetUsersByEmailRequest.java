/*
 * Looks up users by email through a GET with the address in the query string and passes the raw
 * response to the callback. Failures are dropped without notice.
 */
package app.meeting.api;

import callback.CallbackTask;
import network.ApiRequest;
import meeting.ServerCallTask;

public final class GetUsersByEmailRequest extends ApiRequest {
    public GetUsersByEmailRequest(ServerCallTask callTask, String emailId) {
        super(callTask, "/api/users?email=" + emailId, "GET", false);
    }

    @Override
    protected final void onFailure(String errorMessage) {
    }

    @Override
    protected final void onSuccess(CallbackTask callbackTask, String response) {
        callbackTask.onResponse(response);
    }
}
