package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import properties.PropertyMap;
import properties.PropertyValue;
import protocol.Message2;

/**
 * A batch of property changes, in the order they were made. Each entry holds property ids and a
 * value; for a client property the value is a nested list whose entries hold sub ids (clients,
 * questions ...) and their values. A later change of the same property (or sub id) replaces the
 * earlier one.
 */
public class PropertyList implements PropertyValue {

    public PropertyEntry head;

    public final void addGlobalProperty(int id, PropertyValue value, short setter) {
        PropertyEntry entry = entryFor(id);
        entry.value = value;
        entry.setter = setter;
    }

    public final void addRoleProperty(int id, short client, PropertyValue value, short setter) {
        nested(id, setter).addGlobalProperty(client, value, setter);
    }

    /** The list of values kept under the id, made if the id holds none yet. */
    private PropertyList nested(int id, short setter) {
        PropertyEntry entry = entryFor(id);
        if (!(entry.value instanceof PropertyList)) {
            entry.value = new PropertyList();
        }
        entry.setter = setter;
        return (PropertyList) entry.value;
    }

    /** Applies the changes to the registry. */
    public final void merge(PropertyRegistry registry) {
        for (PropertyEntry entry = head; entry != null; entry = entry.next) {
            Enumeration<Integer> ids = entry.holders.getClientIds();
            while (ids.hasMoreElements()) {
                int id = ids.nextElement();
                if (entry.value instanceof PropertyList) {
                    for (PropertyEntry sub = ((PropertyList) entry.value).head; sub != null; sub = sub.next) {
                        Enumeration<Integer> clients = sub.holders.getClientIds();
                        while (clients.hasMoreElements()) {
                            short client = clients.nextElement().shortValue();
                            PropertyValue value = sub.value;
                            if (value instanceof PropertyList) {
                                // per sub id and client: merged into the values kept for the sub id
                                PropertyValue kept = registry.getForClient(id, client);
                                PropertyMap values = kept instanceof PropertyMap ? (PropertyMap) kept : new PropertyMap();
                                for (PropertyEntry each = ((PropertyList) value).head; each != null; each = each.next) {
                                    Enumeration<Integer> keys = each.holders.getClientIds();
                                    while (keys.hasMoreElements()) {
                                        values.put(keys.nextElement(), each.value);
                                    }
                                }
                                value = values;
                            }
                            registry.setClientProperty(id, client, value, sub.setter);
                        }
                    }
                } else {
                    registry.set(id, entry.value, entry.setter);
                }
            }
        }
    }

    /** The entry that holds only this id, appended when there is none. */
    private PropertyEntry entryFor(int id) {
        PropertyEntry last = null;
        for (PropertyEntry entry = head; entry != null; entry = entry.next) {
            if (entry.holders.size() == 1 && entry.holders.first() == id) {
                return entry;
            }
            last = entry;
        }
        PropertyEntry entry = new PropertyEntry();
        entry.holders.add(id);
        if (last == null) {
            head = entry;
        } else {
            last.next = entry;
        }
        return entry;
    }

    @Override
    public int getSerializableType() {
        return 20;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        head = null;
        PropertyEntry last = null;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            PropertyEntry entry = new PropertyEntry();
            int ids = in.readShort();
            for (int j = 0; j < ids; j++) {
                entry.holders.add(in.readInt());
            }
            entry.setter = in.readShort();
            entry.value = Message2.readValue(in);
            if (last == null) {
                head = entry;
            } else {
                last.next = entry;
            }
            last = entry;
        }
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        int count = 0;
        for (PropertyEntry entry = head; entry != null; entry = entry.next) {
            count++;
        }
        out.writeInt(count);
        for (PropertyEntry entry = head; entry != null; entry = entry.next) {
            out.writeShort(entry.holders.size());
            Enumeration<Integer> ids = entry.holders.getClientIds();
            while (ids.hasMoreElements()) {
                out.writeInt(ids.nextElement());
            }
            out.writeShort(entry.setter);
            Message2.writeValue(out, entry.value);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (PropertyEntry entry = head; entry != null; entry = entry.next) {
            text.append(entry.holders).append('=').append(entry.value).append(entry.next == null ? "" : ", ");
        }
        return text.append('}').toString();
    }

    /** A client's value of a property kept per sub id (such as a question) and client. */
    public final void addSubProperty(int id, short sub, short client, PropertyValue value, short setter) {
        nested(id, setter).addRoleProperty(sub, client, value, setter);
    }
}
