package events;

/** Told of what happens to the room and to the clients in it. */
public interface RoomEventListener {

    /** The room state arrived (after login, relogin or a change of room). */
    void onRoomInitialized();

    void onClientEnteredRoom(short clientId);

    void onClientLeftRoom(short clientId, int role);

    void onClientLeftSession(short clientId, int role);

    void clientBecameAssistant(short clientId);

    void clientBecameParticipant(short clientId);

    /** The connection to the server is gone. */
    void onConnectionDropped();

    /** The session logged in again after a dropped connection. */
    void onRelogin();
}
