package androidx.core.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps an activity in the app's chosen locale: the device's own unless one was set.
 */
public final class u_2 {
    private final Activity activity;
    private Locale locale;

    public u_2(Activity activity) {
        this.activity = activity;
    }

    /** Applies the chosen locale, at first the one the device has. */
    public void a() {
        if (locale == null) {
            locale = activity.getResources().getConfiguration().getLocales().get(0);
        }
        apply();
    }

    /** Chooses {language, country} when given, and applies the chosen locale again. */
    public void g(String[] languageAndCountry) {
        if (languageAndCountry != null) {
            locale = new Locale(languageAndCountry[0], languageAndCountry.length > 1 ? languageAndCountry[1] : "");
        }
        a();
    }

    public Locale b() {
        if (locale == null) {
            a();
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
