package data;

import java.util.ArrayList;
import java.util.HashMap;

import properties.ClientPropertyEvent;

/**
 * Property id to the recipients registered for it. A change is announced to the recipients
 * prepared for that id (prepareProperty), or to those registered at the time of the call.
 */
public class SubscriptionTable {

    private final HashMap<Integer, ArrayList<Recipient>> recipients = new HashMap<>();
    private final HashMap<Integer, ArrayList<Recipient>> prepared = new HashMap<>();

    public synchronized void addRecipient(Integer id, Recipient recipient) {
        ArrayList<Recipient> list = recipients.get(id);
        if (list == null) {
            list = new ArrayList<>();
            recipients.put(id, list);
        }
        if (!list.contains(recipient)) {
            list.add(recipient);
        }
    }

    public synchronized void removeRecipient(Integer id, Recipient recipient) {
        ArrayList<Recipient> list = recipients.get(id);
        if (list != null) {
            list.remove(recipient);
        }
    }

    /** Fixes who is told of the next change of this id, whatever registers or leaves meanwhile. */
    public synchronized void prepareProperty(int id) {
        prepared.put(id, copy(id));
    }

    /** A room property changed. */
    public void notifyClient(int id) {
        for (Recipient recipient : take(id)) {
            recipient.onRoomPropertyChanged(id);
        }
    }

    /** Values of a client room property changed for the ids in the set. */
    public void notifyGroup(int id, ClientPropertyEvent changed) {
        for (Recipient recipient : take(id)) {
            recipient.onClientRoomPropertyChanged(id, changed);
        }
    }

    /** A session property changed. */
    public void removeClient(int id) {
        for (Recipient recipient : take(id)) {
            recipient.onSessionPropertyChanged(id);
        }
    }

    /** Values of a client session property changed for the ids in the set. */
    public void setSessionRoleIds(int id, ClientPropertyEvent changed) {
        for (Recipient recipient : take(id)) {
            recipient.onClientSessionPropertyChanged(id, changed);
        }
    }

    private synchronized ArrayList<Recipient> take(int id) {
        ArrayList<Recipient> list = prepared.remove(id);
        return list != null ? list : copy(id);
    }

    private ArrayList<Recipient> copy(int id) {
        ArrayList<Recipient> list = recipients.get(id);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
