/*
 * Holds a room's id, the ids of the clients in it and its property registry, and writes them in
 * the order serializeIn reads them back. The layout is the id as an int, then the client count as
 * an int followed by each id as a short, then the registry.
 */
package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;
import properties.ShortArrayProperty;

/** A room as a client enters it: its id, the clients in it and its properties. */
public class RoomState implements PropertyValue {

    private int id;
    /**
     * Starts empty so that serializeOut on a room made with the no-argument constructor writes a
     * zero count instead of failing on null.
     */
    private short[] clientIds = new short[0];
    private PropertyRegistry properties = new PropertyRegistry();

    public RoomState() {
    }

    public RoomState(int id, short[] clientIds, PropertyRegistry properties) {
        this.id = id;
        this.clientIds = clientIds;
        this.properties = properties;
    }

    public int getId() {
        return id;
    }

    public short[] getClientIds() {
        return clientIds;
    }

    public PropertyRegistry getProperties() {
        return properties;
    }

    @Override
    public int getSerializableType() {
        return 22;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        id = in.readInt();
        ShortArrayProperty ids = new ShortArrayProperty();
        ids.serializeIn(in);
        clientIds = ids.value;
        // A fresh registry replaces the current one, so properties from an earlier read are not
        // kept.
        properties = new PropertyRegistry();
        properties.serializeIn(in);
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(id);
        // The count goes first so a reader knows how many shorts follow; an empty room writes 0
        // and no ids.
        out.writeInt(clientIds.length);
        for (short clientId : clientIds) {
            out.writeShort(clientId);
        }
        properties.serializeOut(out);
    }
}
