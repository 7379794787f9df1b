/*
 * Maps integer sub ids to values of any tagged type under type tag 12. It is written as a count
 * followed by key and value pairs, and Message2 writes and reads each value with its own type tag.
 * Key order on the wire follows the hashtable's order, not the order of insertion.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import protocol.Message2;

/**
 * The values of one property kept per sub id (a client id, a question id, an agenda item ...).
 */
public class PropertyMap implements PropertyValue {

    /**
     * Hashtable rejects null keys and values, which is why put turns a null value into a removal.
     */
    private final Hashtable<Integer, PropertyValue> values = new Hashtable<>();

    public Enumeration<Integer> keys() {
        return values.keys();
    }

    public PropertyValue get(int key) {
        return values.get(key);
    }

    /** A null value removes the key. */
    public void put(int key, PropertyValue value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public int getSerializableType() {
        return 12;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        // Reading replaces the whole map, so entries that are not in the stream are dropped.
        values.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            put(key, Message2.readValue(in));
        }
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        // The count and the entries come from one copy, so they still agree if the map changes
        // while it is being written.
        Hashtable<Integer, PropertyValue> copy = new Hashtable<>(values);
        out.writeInt(copy.size());
        for (Integer key : copy.keySet()) {
            out.writeInt(key);
            Message2.writeValue(out, copy.get(key));
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
