package app.lobby.net;

/** What a room tells its owner about clients entering and leaving it. */
public interface RoomCallbacks {

    void onClientJoined(short clientId);

    void onClientLeft(short clientId, int role);
}
