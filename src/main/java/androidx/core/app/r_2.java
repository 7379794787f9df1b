package androidx.core.app;

import java.util.Properties;

import app.icons.PropertyKey;

/**
 * The app's own class under a shrunk name: the settings of the meeting being attended, keyed by
 * PropertyKey (filled from the meeting's settings before the session starts).
 */
public class r_2 {

    private static final r_2 INSTANCE = new r_2();
    private final Properties properties = new Properties();

    /** The settings. */
    public static r_2 t() {
        return INSTANCE;
    }

    public Properties getProperties() {
        return properties;
    }

    /** The value, or null. */
    public String v(PropertyKey key) {
        return properties.getProperty(key.toString());
    }

    /** The value as a number; a missing or malformed value throws NumberFormatException. */
    public int u(PropertyKey key) {
        return Integer.parseInt(v(key));
    }

    /** The value, or the default when it is not set. */
    public String w(PropertyKey key, String defaultValue) {
        return properties.getProperty(key.toString(), defaultValue);
    }

    /** True when the value is "true", in any case. */
    public boolean r(PropertyKey key) {
        return Boolean.parseBoolean(v(key));
    }
}
