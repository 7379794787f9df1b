/*
 * Holds one session client and reads or writes it as serializable type 21: a short id, an int of
 * role bits, and the user id as UTF text.
 */
package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;
import user.UserId;

/**
 * One client of a session: its id, its role bits (0x1 participant, 0x2 assistant, 0x4 leader,
 * 0x10000 breakout leader) and its user.
 */
public class ClientInfo implements PropertyValue {

    private short id;
    private int role;
    private UserId userId;

    /**
     * Makes an empty client for serializeIn to fill, as LoginResponse does for each client it
     * reads.
     */
    public ClientInfo() {
    }

    public ClientInfo(short id, int role, UserId userId) {
        this.id = id;
        this.role = role;
        this.userId = userId;
    }

    public short getId() {
        return id;
    }

    public int getRole() {
        return role;
    }

    /**
     * Only the role can change after construction, apart from serializeIn.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public UserId getUserId() {
        return userId;
    }

    @Override
    public int getSerializableType() {
        return 21;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        // Fields are read in the order serializeOut writes them, so changing one side needs the
        // same change on the other.
        id = in.readShort();
        role = in.readInt();
        userId = UserId.fromString(in.readUTF());
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeShort(id);
        out.writeInt(role);
        out.writeUTF(userId.toString());
    }

    @Override
    public String toString() {
        return "client " + id + " role " + role + " user " + userId;
    }
}
