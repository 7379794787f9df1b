package callback;

import android.os.Handler;

/**
 * Receives a server response and hands what it makes of it to the callback.
 */
public abstract class CallbackTask {
    public final Handler.Callback callback;

    public CallbackTask(Handler.Callback callback) {
        this.callback = callback;
    }

    public abstract void update(Object request);

    public void onResponse(String response) {
        update(response);
    }
}
