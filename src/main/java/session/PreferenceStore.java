package session;

import android.content.SharedPreferences;

/**
 * The app's saved settings: named strings and flags kept in one SharedPreferences file.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore forPreferences(SharedPreferences preferences) {
        return new PreferenceStore(preferences);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The saved text, or null when none was saved. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
