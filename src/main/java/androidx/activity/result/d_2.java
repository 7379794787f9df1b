package androidx.activity.result;

/** The app's own class under a shrunk name: small string and null helpers. */
public final class d_2 {
    private d_2() {
    }

    /** The text followed by the number. */
    public static String e(String text, int number) {
        return text + number;
    }

    /** Throws a NullPointerException when value is null. */
    public static void k(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
