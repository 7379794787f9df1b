package androidx.core.app;

import java.util.Properties;

import app.icons.PropertyKey;

/**
 * The settings of the meeting being attended, keyed by PropertyKey (filled from the meeting's
 * settings before the session starts).
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();
    private final Properties properties = new Properties();

    /** The settings. */
    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public Properties getProperties() {
        return properties;
    }

    /** The value, or null. */
    public String getString(PropertyKey key) {
        return properties.getProperty(key.toString());
    }

    /** The value as a number; a missing or malformed value throws NumberFormatException. */
    public int getInt(PropertyKey key) {
        return Integer.parseInt(getString(key));
    }

    /** The value, or the default when it is not set. */
    public String getString(PropertyKey key, String defaultValue) {
        return properties.getProperty(key.toString(), defaultValue);
    }

    /** True when the value is "true", in any case. */
    public boolean getBoolean(PropertyKey key) {
        return Boolean.parseBoolean(getString(key));
    }
}
