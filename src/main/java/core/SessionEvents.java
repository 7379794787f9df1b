package core;

import protocol.Message2;

/** What the connection and the timers tell the session. */
public interface SessionEvents {

    /** A message arrived from the server (or was raised locally by the connection). */
    void onMessage(Message2 message);

    /** A local message for the session's own queue. */
    void sendToSelfHandler(Message2 message);

    void addBytesReceived(int count);

    void addBytesSent(int count);
}
