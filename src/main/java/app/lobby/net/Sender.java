package app.lobby.net;

import protocol.Message2;

/** Where a room sends its messages. */
public interface Sender {

    /** Sends the message; while a relogin is under way it is held until the relogin completes. */
    void send(Message2 message);

    /** 1 while connected, 0 otherwise. */
    int getStatus();

    /** Sends a message of the given id that carries the client ids. */
    void sendToGroup(int messageId, int[] clientIds);

    /** Low-priority messages held and not yet sent. */
    int getLowPriorityQueueSize();

    /** Drops the held low-priority messages whose ids are in opcodes. */
    void cancelUnsentLowPriority(int[] opcodes);
}
