/*
 * Runs one HTTP call off the main thread and hands a string back on it. A null result stands for
 * every kind of failure. The params must hold three entries: URL, method and payload. A null
 * payload sends no body.
 */
package com.garrinix.melvivan.outsession;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import network.ApiRequest;

/**
 * One request of the sign-in steps, {url, method, payload}: a 2xx body goes to handleResponse on
 * the main thread, anything else (other status, no answer) to showLoginError.
 */
final class RequestTask extends AsyncTask<String, Void, String> {
    final HomePageActivity activity;

    RequestTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestMethod(params[1]);
            // The call waits 15 seconds to connect and 30 to read. A timeout is an IOException, so
            // it ends as a sign-in error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (params[2] != null) {
                connection.setDoOutput(true);
                // The body is written as UTF-8 JSON before getResponseCode, which is the call that
                // sends the request.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params[2].getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // Error bodies are never read; a 401 and a 500 both give null.
                return null;
            }
            return ApiRequest.readAll(connection.getInputStream());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including failures after it was
                // opened.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // Runs on the main thread, so both activity calls may change views.
        if (body == null) {
            HomePageActivity.showLoginError(activity);
        } else {
            HomePageActivity.handleResponse(activity, body);
        }
    }
}
