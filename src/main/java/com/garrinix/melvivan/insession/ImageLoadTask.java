/*
 * doInBackground looks up the URL in SessionCache and, on a miss, downloads and decodes it,
 * caching any decoded picture under the same URL. onPostExecute then sets the picture on the image
 * view on the UI thread. Any failure yields null and leaves the view's current image as it is.
 */
package com.garrinix.melvivan.insession;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import meeting.SessionCache;

/** Fetches a picture (an agenda item's thumbnail) and shows it in the image view; kept for the meeting. */
final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView target;

    ImageLoadTask(ImageView target) {
        this.target = target;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used, and calling execute with no URL throws.
        Bitmap picture = SessionCache.get(urls[0]);
        if (picture != null) {
            return picture;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives null and caches nothing, so a later load of the same
            // URL tries the network again.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                picture = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode, and such a result is not
            // cached.
            if (picture != null) {
                SessionCache.put(urls[0], picture);
            }
            return picture;
        } catch (IOException e) {
            androidx.activity.result.Transport.debug("ImageLoadTask", "no picture from " + urls[0] + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap picture) {
        if (picture != null) {
            target.setImageBitmap(picture);
        }
    }
}
