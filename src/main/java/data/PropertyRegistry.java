package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import properties.PropertyMap;
import properties.PropertyValue;

/**
 * The current properties of a session or a room: property id to value. A client property keeps
 * its values per sub id in a PropertyMap, which is the value read for the property id itself.
 */
public class PropertyRegistry {

    private final PropertyMap properties = new PropertyMap();

    public PropertyValue getById(int id) {
        return properties.get(id);
    }

    public PropertyValue getForClient(int id, short client) {
        PropertyValue values = properties.get(id);
        return values instanceof PropertyMap ? ((PropertyMap) values).get(client) : null;
    }

    /** A null value removes the property. */
    public void set(int id, PropertyValue value, short setter) {
        properties.put(id, value);
    }

    /** A null value removes the client's value. */
    public void setClientProperty(int id, short client, PropertyValue value, short setter) {
        PropertyValue values = properties.get(id);
        if (!(values instanceof PropertyMap)) {
            values = new PropertyMap();
            properties.put(id, values);
        }
        ((PropertyMap) values).put(client, value);
    }

    /** Drops every client property value kept for this client. */
    public void removeClient(short client) {
        Enumeration<Integer> ids = properties.keys();
        while (ids.hasMoreElements()) {
            PropertyValue values = properties.get(ids.nextElement());
            if (values instanceof PropertyMap) {
                ((PropertyMap) values).put(client, null);
            }
        }
    }

    public void serializeIn(DataInputStream in) throws IOException {
        properties.serializeIn(in);
    }

    public void serializeOut(DataOutputStream out) throws IOException {
        properties.serializeOut(out);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
