package meeting;

import android.graphics.Bitmap;

import java.util.HashMap;

/** Pictures fetched during a meeting (the agenda's thumbnails), by their URL, until the meeting screen closes. */
public final class SessionCache {
    private static final HashMap<String, Bitmap> PICTURES = new HashMap<String, Bitmap>();

    private SessionCache() {
    }

    public static synchronized Bitmap get(String url) {
        return PICTURES.get(url);
    }

    public static synchronized void put(String url, Bitmap picture) {
        PICTURES.put(url, picture);
    }

    public static synchronized void clear() {
        PICTURES.clear();
    }
}
