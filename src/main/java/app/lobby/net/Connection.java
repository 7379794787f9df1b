package app.lobby.net;

import java.io.IOException;

import protocol.Message2;

/** The session's link to the meeting server over one transport. */
public interface Connection extends Sender {

    /** Writes the message now; false if it could not be written. */
    boolean trySend(Message2 message);

    /** Drops the socket; the connection can be opened again with reconnect(). */
    void disconnect();

    /** Closes for good. */
    void closeConnection();

    /** Opens the same transport again. */
    boolean reconnect();

    /** The server's IPv4 address as an int, high byte first. */
    int getAddress();

    int getPort();

    void prepareLogin();

    void markLoggedIn();

    void completeRelogin();

    boolean isConnected();

    void setMulticastLimit(int limit);

    void switchToMulticast() throws IOException;

    void enableMulticast();
}
