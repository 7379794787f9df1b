package properties;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;

/**
 * A set of ids in the order they were added: the property ids or sub ids (clients, questions ...)
 * a property change is about.
 */
public class ClientPropertyEvent {

    private final LinkedHashSet<Integer> ids = new LinkedHashSet<>();

    public void add(int id) {
        ids.add(id);
    }

    public void addAll(ClientPropertyEvent other) {
        ids.addAll(other.ids);
    }

    public Enumeration<Integer> getClientIds() {
        return Collections.enumeration(new java.util.ArrayList<>(ids));
    }

    /** The first id added, or -1 for an empty set. */
    public int first() {
        return ids.isEmpty() ? -1 : ids.iterator().next();
    }

    public boolean isChanged(short id) {
        return ids.contains((int) id);
    }

    public int size() {
        return ids.size();
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
