/*
 * Part of the replacement meeting server (see MeetingServer): the state of one meeting.
 */
package meetingserver;

import java.util.ArrayList;
import java.util.HashSet;

import data.ClientInfo;
import data.LoginResponse;
import data.PropertyList;
import data.PropertyRegistry;
import data.RoomState;
import properties.ClientPropertyEvent;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;
import user.UserId;

/**
 * One meeting: the ticket its clients log in with, its host (who is its leader), the client slots,
 * and the session and room property registries. The meeting has one room (id 0) that every client
 * is in.
 */
public final class Meeting {

    /** Role bits. */
    public static final int PARTICIPANT = 0x1;
    public static final int ASSISTANT = 0x2;
    public static final int LEADER = 0x4;

    /** Size of the client id space. */
    static final int CAPACITY = 64;

    final String ticket;
    final String host;
    final int sessionId;
    final Client[] clients = new Client[CAPACITY];
    final PropertyRegistry sessionProperties = new PropertyRegistry();
    final PropertyRegistry roomProperties = new PropertyRegistry();
    final HashSet<String> ejected = new HashSet<>();

    Meeting(String ticket, String host, int sessionId) {
        this.ticket = ticket;
        this.host = host;
        this.sessionId = sessionId;
    }

    /** The new client, or null when the meeting is full. */
    synchronized Client join(String userName) {
        for (short id = 0; id < CAPACITY; id++) {
            if (clients[id] == null) {
                clients[id] = new Client(this, id, userName, userName.equals(host) ? LEADER : PARTICIPANT);
                return clients[id];
            }
        }
        return null;
    }

    synchronized Client get(short id) {
        return id >= 0 && id < CAPACITY ? clients[id] : null;
    }

    /** Clients currently connected. */
    public synchronized ArrayList<Client> present() {
        ArrayList<Client> list = new ArrayList<>();
        for (Client client : clients) {
            if (client != null && client.isPresent()) {
                list.add(client);
            }
        }
        return list;
    }

    /** Merges a change into the room's (482) or the session's (483) properties and sends it to every client. */
    void publish(PropertyList change, boolean room) {
        synchronized (this) {
            change.merge(room ? roomProperties : sessionProperties);
        }
        sendToOthers(null, new Message2(room ? 482 : 483, change));
    }

    /** Sends to every connected client but one (null for all). */
    public void sendToOthers(Client except, Message2 message) {
        for (Client client : present()) {
            if (client != except) {
                client.send(message);
            }
        }
    }

    /** The session as the client sees it when it logs in. */
    synchronized LoginResponse loginResponse(Client client) {
        ArrayList<ClientInfo> infos = new ArrayList<>();
        for (Client other : present()) {
            infos.add(other.info());
        }
        if (!client.isPresent()) {
            infos.add(client.info());
        }
        return new LoginResponse(sessionId, UserId.fromString(client.userName), CAPACITY,
                infos.toArray(new ClientInfo[0]), sessionProperties);
    }

    synchronized RoomState roomState(Client client) {
        ArrayList<Client> inRoom = present();
        if (!inRoom.contains(client)) {
            inRoom.add(client);
        }
        short[] ids = new short[inRoom.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = inRoom.get(i).id;
        }
        return new RoomState(0, ids, roomProperties);
    }

    /** The client is (back) in: the others are told. */
    void entered(Client client) {
        sendToOthers(client, new Message2(22, client.info(), new StringHolder(client.userName)));
        sendToOthers(client, new Message2(24, new ShortHolder(client.id)));
    }

    /**
     * The client is gone (its socket lost, logged out or ejected): the others are told it left the
     * room and the session, and its client property values are dropped. With keepSlot it may relog
     * in under its id.
     */
    void left(Client client, boolean keepSlot) {
        client.detach();
        synchronized (this) {
            sessionProperties.removeClient(client.id);
            roomProperties.removeClient(client.id);
            if (!keepSlot) {
                clients[client.id] = null;
            }
        }
        sendToOthers(client, new Message2(25, new ShortHolder(client.id)));
        sendToOthers(client, new Message2(23, new ShortHolder(client.id)));
    }

    /** The clients whose role has a toRole bit and no excludeRole bit. */
    synchronized ClientPropertyEvent withRole(int toRole, int excludeRole) {
        ClientPropertyEvent ids = new ClientPropertyEvent();
        for (Client client : clients) {
            if (client != null && (client.role & toRole) != 0 && (client.role & excludeRole) == 0) {
                ids.add(client.id);
            }
        }
        return ids;
    }
}
