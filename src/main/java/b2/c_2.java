package b2;

/** The app's own class under a shrunk name: null checks with the checked expression in the message. */
public final class c_2 {
    private c_2() {
    }

    /** Throws a NullPointerException naming the expression when value is null. */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
