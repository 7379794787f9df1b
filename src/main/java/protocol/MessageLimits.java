package protocol;

/** The largest message body the codec accepts. */
public final class MessageLimits {

    static int maxPayloadLength = 16 * 1024 * 1024;

    public static void setMaxPayloadLength(int length) {
        maxPayloadLength = length;
    }
}
