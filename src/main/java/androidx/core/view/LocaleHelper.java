package androidx.core.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps an activity in the app's chosen locale: the device's own unless one was set.
 */
public final class LocaleHelper {
    private final Activity activity;
    private Locale locale;

    public LocaleHelper(Activity activity) {
        this.activity = activity;
    }

    /** Applies the chosen locale, at first the one the device has. */
    public void applyLocale() {
        if (locale == null) {
            locale = activity.getResources().getConfiguration().getLocales().get(0);
        }
        apply();
    }

    /** Chooses {language, country} when given, and applies the chosen locale again. */
    public void setLocale(String[] languageAndCountry) {
        if (languageAndCountry != null) {
            locale = new Locale(languageAndCountry[0], languageAndCountry.length > 1 ? languageAndCountry[1] : "");
        }
        applyLocale();
    }

    public Locale getLocale() {
        if (locale == null) {
            applyLocale();
        }
        return locale;
    }

    private void apply() {
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (!locale.equals(configuration.getLocales().get(0))) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
