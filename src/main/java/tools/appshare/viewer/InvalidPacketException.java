package tools.appshare.viewer;

/**
 An exception that is thrown when a packet is invalid.
 */
public final class InvalidPacketException extends RuntimeException {
    public InvalidPacketException() {
        super();
    }
    public InvalidPacketException(final String message) {
        super(message);
    }
}
