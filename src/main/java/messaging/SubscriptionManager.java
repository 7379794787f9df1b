/*
 * Routes each message to the subscribers registered under its opcode. subscribe and unsubscribe
 * change the id-to-list map while holding the object's lock. dispatch copies the matching list
 * under that lock and calls the subscribers outside it, so a subscriber may subscribe or
 * unsubscribe inside its own onMessage without disturbing the loop.
 */
package messaging;

import java.util.ArrayList;
import java.util.HashMap;

import protocol.Message2;

/** Message id to the subscribers that get messages of that id. */
public class SubscriptionManager {

    private final HashMap<Integer, ArrayList<Subscriber>> subscribers = new HashMap<>();

    public synchronized void subscribe(int[] ids, Subscriber subscriber) {
        for (int id : ids) {
            ArrayList<Subscriber> list = subscribers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(id, list);
            }
            // A subscriber is kept at most once per id, so subscribing twice still delivers each
            // message once.
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    public synchronized void unsubscribe(int[] ids, Subscriber subscriber) {
        for (int id : ids) {
            ArrayList<Subscriber> list = subscribers.get(id);
            if (list != null) {
                list.remove(subscriber);
            }
        }
    }

    /** Hands the message to every subscriber of its id. */
    public void dispatch(Message2 message) {
        ArrayList<Subscriber> list;
        synchronized (this) {
            list = subscribers.get(message.getOpcode());
            list = list == null ? null : new ArrayList<>(list);
        }
        if (list != null) {
            for (Subscriber subscriber : list) {
                subscriber.onMessage(message);
            }
        }
    }
}
