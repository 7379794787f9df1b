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
