package applications.centraApplet;

import app.lobby.net.Session;
import logging.Log2;
import properties.IntHolder;
import protocol.Message2;

/**
 * The meeting session the app runs: its room is an AppletRoom, and what happens to the session is
 * passed on to the room's listeners (the tools).
 */
public class CentraSession extends Session implements ApplicationHost {

    /**
     * Login and backbone messages (categories 0 and 2) are handled by the session and then also
     * given to the tools subscribed to them.
     */
    @Override
    public void processMessage(Object message) {
        super.processMessage(message);
        int category = ((Message2) message).getCategory();
        if (category == 0 || category == 2) {
            try {
                handleSubscriptionMessage((Message2) message);
            } catch (RuntimeException e) {
                Log2.warn(this, "processMessage: exception thrown by a subscriber of " + message);
                Log2.logException(e);
            }
        }
    }

    @Override
    public AppletRoom createHandler() {
        return new AppletRoom(this);
    }

    @Override
    public void onClientJoined(short clientId, String info) {
        Log2.info("Client " + clientId + " entered the session: " + info);
    }

    @Override
    public void onClientLeft(short clientId, int role) {
        getHandler().onClientLeftSession(clientId, role);
    }

    /**
     * 1 session ended, 2 ended with re-attend or server unavailable, 3 failover, 4 relogin
     * failed, 5 ejected.
     */
    @Override
    public void onDisconnect(int code) {
        Log2.info("Disconnected from the session, code " + code);
        getHandler().onConnectionDropped();
    }

    @Override
    public void onUnexpectedExit() {
        getHandler().onConnectionDropped();
    }

    /** Tells the tools through a local LVConnectionRatingChanged (300). */
    @Override
    public void onConnectionRatingChanged(int rating) {
        sendToSelfHandler(new Message2(300, new IntHolder(rating)));
    }

    @Override
    public void onReloginSucceeded() {
        getHandler().onRelogin();
    }
}
