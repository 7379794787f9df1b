package app.icons;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Looks texts up in the tools' resource bundles. */
public final class BundleUtil {
    private BundleUtil() {
    }

    /** The text under key in the named bundle for the default locale; the key itself when missing. */
    public static String getString(String bundleBaseName, String key) {
        try {
            return ResourceBundle.getBundle(bundleBaseName).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
