package device;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
    /** Bit 0 is set once the device was found to be a tablet. */
    public static int deviceFlags;
    private static DeviceUtils instance;

    private DeviceUtils() {
    }

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** A tablet is a screen at least 600dp wide however it is held (the sw600dp resources). */
    public static boolean isTablet(Context context) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        deviceFlags = tablet ? deviceFlags | 1 : deviceFlags & ~1;
        return tablet;
    }
}
