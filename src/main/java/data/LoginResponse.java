/*
 * Carries the login result as serializable type 23: session id, user id text, client count, a
 * counted list of ClientInfo records and the property registry, written and read in that order.
 */
package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import properties.PropertyValue;
import user.UserId;

/**
 * The session as a client logs in: its id, the user, the size of the client id space, the clients
 * and the session properties.
 */
public class LoginResponse implements PropertyValue {

    private int sessionId;
    private UserId userId;
    /**
     * Kept apart from the number of clients sent: it is written as given, while the list length is
     * written from clients.length.
     */
    private int clientCount;
    /**
     * The array and registry start empty, so their getters return non-null values before anything
     * is read.
     */
    private ClientInfo[] clients = new ClientInfo[0];
    private PropertyRegistry registry = new PropertyRegistry();

    public LoginResponse() {
    }

    public LoginResponse(int sessionId, UserId userId, int clientCount, ClientInfo[] clients, PropertyRegistry registry) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.clientCount = clientCount;
        this.clients = clients;
        this.registry = registry;
    }

    public int getSessionId() {
        return sessionId;
    }

    public UserId getUserId() {
        return userId;
    }

    public int getClientCount() {
        return clientCount;
    }

    public ClientInfo[] getClients() {
        return clients;
    }

    public PropertyRegistry getPropertyRegistry() {
        return registry;
    }

    @Override
    public int getSerializableType() {
        return 23;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        sessionId = in.readInt();
        userId = UserId.fromString(in.readUTF());
        clientCount = in.readInt();
        int count = in.readInt();
        Vector<ClientInfo> read = new Vector<>();
        for (int i = 0; i < count; i++) {
            ClientInfo client = new ClientInfo();
            client.serializeIn(in);
            read.addElement(client);
        }
        // Clients are read one record at a time with ClientInfo.serializeIn, and a count of 0
        // gives an empty array.
        clients = read.toArray(new ClientInfo[0]);
        // A fresh registry replaces any earlier one, so a second read keeps nothing from the
        // first.
        registry = new PropertyRegistry();
        registry.serializeIn(in);
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(sessionId);
        out.writeUTF(userId.toString());
        out.writeInt(clientCount);
        out.writeInt(clients.length);
        for (ClientInfo client : clients) {
            client.serializeOut(out);
        }
        registry.serializeOut(out);
    }
}
