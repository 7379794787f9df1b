/*
 * Offers 17 fixed zones and remembers one chosen index in a lazily made singleton. Both label
 * arrays and getTimeZone follow the order of ZONE_IDS, so an index picked from either label list
 * maps to the same zone.
 */
package common;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones the meeting form offers, as daylight-time and standard-time labels in the same
 * order, and the one chosen (-1 until one is).
 */
public final class TimezoneSettings {
    private static final String[] ZONE_IDS = {
        "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles", "America/Denver",
        "America/Chicago", "America/New_York", "America/Sao_Paulo", "Europe/London", "Europe/Paris",
        "Europe/Athens", "Europe/Moscow", "Asia/Dubai", "Asia/Kolkata", "Asia/Shanghai", "Asia/Tokyo",
        "Australia/Sydney", "Pacific/Auckland"
    };
    private static TimezoneSettings instance;
    private int selectedIndex;

    private TimezoneSettings() {
        // The choice starts at the device zone's place in the list, or at -1 when that zone is not
        // listed.
        selectedIndex = indexOf(TimeZone.getDefault().getID());
    }

    public static synchronized TimezoneSettings getInstance() {
        if (instance == null) {
            instance = new TimezoneSettings();
        }
        return instance;
    }

    public static int getSelectedIndex() {
        return getInstance().selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public static String[] getDaylightTimezones() {
        return labels(true);
    }

    public static String[] getStandardTimezones() {
        return labels(false);
    }

    /** The zone at a label's index; the device's zone for an index outside the list. */
    public static TimeZone getTimeZone(int index) {
        // Any index outside 0..16, including the -1 start value, falls back to the device's zone.
        return index >= 0 && index < ZONE_IDS.length ? TimeZone.getTimeZone(ZONE_IDS[index]) : TimeZone.getDefault();
    }

    private static int indexOf(String id) {
        for (int i = 0; i < ZONE_IDS.length; i++) {
            if (ZONE_IDS[i].equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static String[] labels(boolean daylight) {
        String[] labels = new String[ZONE_IDS.length];
        for (int i = 0; i < ZONE_IDS.length; i++) {
            TimeZone zone = TimeZone.getTimeZone(ZONE_IDS[i]);
            // Zones with no daylight time keep their standard offset and name, even in the
            // daylight list.
            boolean inDaylight = daylight && zone.useDaylightTime();
            // The offset is in whole minutes: New York in daylight is -18000000 + 3600000 ms =
            // -240 minutes, shown as GMT-04:00, and Kolkata gives 330 minutes, shown as GMT+05:30.
            int minutes = (zone.getRawOffset() + (inDaylight ? zone.getDSTSavings() : 0)) / 60000;
            labels[i] = String.format(Locale.US, "(GMT%s%02d:%02d) %s", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60, zone.getDisplayName(inDaylight, TimeZone.LONG, Locale.US));
        }
        return labels;
    }
}
