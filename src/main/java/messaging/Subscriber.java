package messaging;

import protocol.Message2;

/** Receives the messages whose ids it subscribed to. */
public interface Subscriber {

    void onMessage(Message2 message);
}
