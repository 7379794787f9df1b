package logging;

import android.util.Log;

/**
 * The app's log. A source object gives the tag (its class name); a debug category is shown with
 * the message.
 */
public final class Log2 {

    private static final String TAG = "MelviVan";

    private Log2() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(Object source, String msg) {
        Log.w(tag(source), String.valueOf(msg));
    }

    public static void error(Object source, String msg) {
        Log.e(tag(source), String.valueOf(msg));
    }

    public static void debug(String msg, int category, Object source) {
        Log.println(category == selectedCategory ? Log.INFO : Log.DEBUG, tag(source), "[" + category + "] " + msg);
    }

    public static void debug(String msg, Object source) {
        Log.d(tag(source), String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    private static String tag(Object source) {
        return source == null ? TAG : source.getClass().getSimpleName();
    }

    private static int selectedCategory = -1;

    /** Debug messages of this category are written at info level, so they show in a plain log. */
    public static void setLogCategory(int category) {
        selectedCategory = category;
    }
}
