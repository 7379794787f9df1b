package framework.server;

import properties.ClientPropertyEvent;
import protocol.Message2;

/**
 * The base of a server-side tool model of a session: it names the messages and properties it
 * wants and is given them.
 */
public abstract class SessionModelBase {

    protected abstract int[] messagesOfInterest();

    protected abstract int[] propertiesOfInterest();

    public abstract void onMessage(Message2 message);

    /** A session property of interest changed; nothing to do unless a model overrides it. */
    public void onSessionPropertyChanged(int type) {
    }

    /** A client session property of interest changed for the clients in the set. */
    public void onClientSessionPropertyChanged(int type, ClientPropertyEvent context) {
    }
}
