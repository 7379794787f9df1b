/*
 * Fans room and session events out to every registered RoomEventListener. The session-facing
 * callbacks are mapped onto the matching listener methods, and each listener method loops over a
 * snapshot of the listener list. Room messages go to sendAll, and outgoing traffic uses whatever
 * connection was installed as the sender.
 */
package applications.centraApplet;

import java.util.ArrayList;

import app.lobby.net.Connection;
import app.lobby.net.GameRoom;
import app.lobby.net.Session;
import events.RoomEventListener;
import protocol.Message2;

/**
 * The room the tools see: it passes the room's events on to every listener that was added, and
 * sends through the session's connection.
 */
public class AppletRoom extends GameRoom implements RoomEventListener {

    private final ArrayList<RoomEventListener> listeners = new ArrayList<>();

    public AppletRoom(Session session) {
        super(session);
    }

    /**
     * The given connection becomes the Sender that this room's outgoing messages go through.
     */
    public void setConnection(Connection connection) {
        setSender(connection);
    }

    public synchronized void addRoomListener(RoomEventListener listener) {
        // A listener added twice is kept once, so it receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Dispatch iterates a copy taken under the lock, so listeners can be added while an event is
     * being delivered, and the lock is not held during listener calls.
     */
    private synchronized ArrayList<RoomEventListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /** The session has the room state. */
    public void onSessionReady() {
        onRoomInitialized();
    }

    /** Role bits: 0x2 assistant, 0x1 participant. */
    public void onRoleChanged(short clientId, int role) {
        // The assistant bit is tested first: role 3 counts as assistant only, and a role with
        // neither bit set (0) reports nothing.
        if ((role & 2) != 0) {
            clientBecameAssistant(clientId);
        } else if ((role & 1) != 0) {
            clientBecameParticipant(clientId);
        }
    }

    @Override
    public void onClientJoined(short clientId) {
        onClientEnteredRoom(clientId);
    }

    @Override
    public void onClientLeft(short clientId, int role) {
        onClientLeftRoom(clientId, role);
    }

    /** A message for the room's subscribers, delivered on the session's thread. */
    @Override
    public void onMessage(Message2 message) {
        // The message is handed to the room's sendAll, not to the listeners.
        sendAll(message);
    }

    @Override
    public void onRoomInitialized() {
        // Each forwarding method follows this pattern: it takes a fresh snapshot, then makes the
        // same call on every listener in the order they were added.
        for (RoomEventListener listener : listeners()) {
            listener.onRoomInitialized();
        }
    }

    @Override
    public void onClientEnteredRoom(short clientId) {
        for (RoomEventListener listener : listeners()) {
            listener.onClientEnteredRoom(clientId);
        }
    }

    @Override
    public void onClientLeftRoom(short clientId, int role) {
        for (RoomEventListener listener : listeners()) {
            listener.onClientLeftRoom(clientId, role);
        }
    }

    @Override
    public void onClientLeftSession(short clientId, int role) {
        for (RoomEventListener listener : listeners()) {
            listener.onClientLeftSession(clientId, role);
        }
    }

    @Override
    public void clientBecameAssistant(short clientId) {
        for (RoomEventListener listener : listeners()) {
            listener.clientBecameAssistant(clientId);
        }
    }

    @Override
    public void clientBecameParticipant(short clientId) {
        for (RoomEventListener listener : listeners()) {
            listener.clientBecameParticipant(clientId);
        }
    }

    @Override
    public void onConnectionDropped() {
        for (RoomEventListener listener : listeners()) {
            listener.onConnectionDropped();
        }
    }

    @Override
    public void onRelogin() {
        for (RoomEventListener listener : listeners()) {
            listener.onRelogin();
        }
    }
}
