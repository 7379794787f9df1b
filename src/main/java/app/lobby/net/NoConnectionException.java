package app.lobby.net;

/** No server could be reached. */
public class NoConnectionException extends Exception {

    public NoConnectionException(String message) {
        super(message);
    }
}
