/*
 * doInBackground opens the connection, sends any body, and stores the response code in status
 * alongside the text it returns. onPostExecute then picks the branch from that status. An
 * IOException at any step becomes status -1 with an empty body, which ends in onFailure.
 */
package network;

import android.os.AsyncTask;
import android.os.Message;

import com.garrinix.melvivan.outsession.HomePageActivity;

import callback.CallbackTask;
import session.AppSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One call of the server's REST API, started as it is made: the path goes after the session's
 * server url, the sign-in token goes along, a body is sent as JSON. The answer comes back on the
 * main thread: 2xx to onSuccess, 401 to the callback (or the launcher) as a message with arg1 401,
 * any other answer to onFailure.
 */
public abstract class ApiRequest extends AsyncTask<Void, Void, String> {
    private final String path;
    private final String method;
    private final String body;
    protected final CallbackTask callbackTask;
    private int status;

    public ApiRequest(String path, String method, String body, boolean flag, CallbackTask callbackTask) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.callbackTask = callbackTask;
        // Calling execute here means creating the object starts the request, so callers never call
        // execute themselves; AsyncTask throws if a task is executed a second time.
        execute();
    }

    public ApiRequest(CallbackTask callbackTask, String path, String method, boolean flag) {
        this(path, method, null, flag, callbackTask);
    }

    protected abstract void onSuccess(CallbackTask callbackTask, String body);

    protected abstract void onFailure(String body);

    @Override
    protected final String doInBackground(Void... params) {
        AppSession session = AppSession.getInstance();
        HttpURLConnection connection = null;
        try {
            // The path is appended with no separator added, so the server url and the path must
            // join correctly as written.
            connection = (HttpURLConnection) new URL(session.getServerName(true) + path).openConnection();
            connection.setRequestMethod(method);
            // Waits 15 seconds to connect and 30 to read; a timeout is an IOException and so ends
            // as status -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            String token = session.getAuthToken();
            // Without a token, the request goes out with no Authorization header at all.
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, and only requests that carry a
                // body open an output stream.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            // For 4xx and 5xx answers getInputStream would throw, so the error stream is read
            // instead; it can be null when the answer has no body, which gives "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : readAll(in);
        } catch (IOException e) {
            // -1 is neither 401 nor 2xx, so a network failure reaches onFailure with an empty
            // body.
            status = -1;
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onPostExecute(String response) {
        // A 401 reaches neither onSuccess nor onFailure. If the callback has a handler, it gets
        // the message; otherwise the home page activity handles the expiry. If neither exists, the
        // answer is dropped.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Message msg = new Message();
            msg.arg1 = status;
            if (callbackTask != null && callbackTask.callback != null) {
                callbackTask.callback.handleMessage(msg);
            } else {
                HomePageActivity activity = AppSession.getInstance().getHomePageActivity();
                if (activity != null) {
                    activity.handleSessionExpiry(msg);
                }
            }
        } else if (status >= 200 && status < 300) {
            onSuccess(callbackTask, response);
        } else {
            onFailure(response);
        }
    }

    public static String readAll(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded at once, so a multi-byte UTF-8 character split across two
            // buffer reads stays intact.
            return out.toString("UTF-8");
        }
    }
}
