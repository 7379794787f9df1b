package framework.server;

import protocol.Message2;

/**
 * The base of a server-side tool model of a room: it names the messages and properties it wants
 * and is given them.
 */
public abstract class RoomModelBase {

    protected abstract int[] messagesOfInterest();

    protected abstract int[] propertiesOfInterest();

    public abstract void onMessage(Message2 message);

    /** A session property of interest changed; nothing to do unless a model overrides it. */
    public void onSessionPropertyChanged(int type) {
    }
}
