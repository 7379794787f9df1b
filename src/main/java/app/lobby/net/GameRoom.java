/*
 * Tracks one room's membership and properties for a Session and passes room traffic on to it.
 * Membership is a ClientInfo array indexed by client id. applyRoomState replaces it, and
 * handleClientEntered and handleClientLeft then keep it current and call the subclass hooks
 * onClientJoined and onClientLeft. The add and remove methods queue property changes in
 * outgoingProps and wake the session's dispatcher. flushRoomProps sends those changes as one
 * message, swaps the two property lists and notifies subscribers through applyRoomProperties.
 * Property reads return null until applyRoomState sets the registry, and the sender methods need
 * setSender to have been called.
 */
package app.lobby.net;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import data.ClientInfo;
import data.PropertyEntry;
import data.PropertyList;
import data.PropertyRegistry;
import data.Recipient;
import data.RoomState;
import logging.Log2;
import messaging.Subscriber;
import messaging.SubscriptionManager;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.PropertyValue;
import properties.StringHolder;
import protocol.Message2;
import protocol.MessageTypes;

public abstract class GameRoom implements RoomCallbacks, Subscriber {
    /**
     * Stays -1 until applyRoomState copies in the state id; isRoomOpen is true only for 0.
     */
    private int roomState = -1;
    /**
     * Maps each Subscriber to a HashSet of the message ids it asked for, kept beside the
     * registrations in eventSubscriptions.
     */
    private HashMap subscriptions = new HashMap();
    private Session client;
    private Sender sender;
    private ClientInfo[] clients;
    private SubscriptionManager eventSubscriptions;
    private PropertyList outgoingProps;
    private PropertyList sentProps;
    private PropertyRegistry propertyRegistry;
    private PropertyRegistry localProperties;

    public GameRoom(Session client) {
        this.client = client;
        // Before applyRoomState the table has a single slot, so only client id 0 can be stored.
        clients = new ClientInfo[1];
        eventSubscriptions = new SubscriptionManager();
        outgoingProps = new PropertyList();
        sentProps = new PropertyList();
    }

    public abstract void onClientJoined(short clientId);

    public abstract void onClientLeft(short clientId, int role);


    public final void subscribe(int[] ids, Subscriber subscriber) {
        // The subscriber's set is created on first use; adding an id twice leaves one entry.
        if (subscriptions.containsKey(subscriber) == false) {
            HashSet set = new HashSet();
            subscriptions.put(subscriber, set);
        }

        HashSet set = (HashSet) subscriptions.get(subscriber);
        for (int i = 0; i < ids.length; i++) {
            set.add(ids[i]);
        }

        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            int type = MessageTypes.types[id].category;
            int[] tempIds = new int[1];
            tempIds[0] = id;
            // Each id is registered with eventSubscriptions on its own, as a one-element array.
            eventSubscriptions.subscribe(tempIds, subscriber);
        }
    }

    public final synchronized void addRoomPropertyObject(int propId, PropertyValue value, short subId) {
        outgoingProps.addRoleProperty(propId, subId, value, getLocalClientId());
        // A no-op is queued only if the dispatcher has nothing pending, so repeated calls add at
        // most one while the queue stays non-empty.
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }

    /**
     * Numbered room properties (such as the answers to poll question propId) are kept in room
     * property 120, per number and client.
     */
    public final synchronized void addRoomPropertyNumber(int propId, IntHolder value, short subId) {
        // For example, addRoomPropertyNumber(7, v, 3) queues v under property 120, number 7, sub
        // id 3, tagged with the local client id.
        outgoingProps.addSubProperty(120, (short) propId, subId, value, getLocalClientId());
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }


    public final void sendRoomProperty(int key, PropertyValue value) {
        // Queued changes are flushed first, so they go out before this direct property message.
        flushRoomProps();
        sendMessage(new Message2(481, new IntHolder(key), value, new IntHolder(-1), new IntHolder(0)));
    }

    public final synchronized void flushRoomProps() {
        // Session-level properties are sent before the room's.
        client.sendPendingSessionProperties();
        PropertyEntry current = outgoingProps.head;
        boolean flush = false;

        // Send only when at least one pending property has a non-negative target
        while (current != null) {
            // Example: if every pending entry has first() equal to -1, nothing is sent, and the
            // entries stay in outgoingProps for the next flush.
            if (current.holders.first() >= 0) {
                flush = true;
                break;
            }
            current = current.next;
        }

        if (flush) {
            sendMessage(new Message2(479, outgoingProps));
            Log2.debug("send Room Props: " + outgoingProps, 57, this);

            // Two PropertyList objects take turns: the previously sent list is emptied and reused
            // as the new outgoing list, and the list just sent becomes sentProps.
            PropertyList previous = sentProps;
            previous.head = null;
            sentProps = outgoingProps;
            outgoingProps = previous;

            // Subscribers are notified from the sent list before the local registry is merged into
            // it.
            applyRoomProperties(sentProps);
            if (localProperties != null) {
                sentProps.merge(localProperties);
            }
        }
    }

    public final synchronized void removeRoomProperty(int id, PropertyValue value) {
        // Queues the change like the other add methods, through addGlobalProperty.
        outgoingProps.addGlobalProperty(id, value, getLocalClientId());
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }

    public final void setRoomPropertyAndNotify(int id, PropertyValue value) {
        // The registry is updated before the notice, so subscribers read the new value.
        setRoomProperty(id, value);
        client.subscriptions.notifyClient(id);
    }



    public final void setClientRoomProperty(int id, PropertyValue val, short ida, short idb) {
        try {
            // Before applyRoomState the registry is null; the call then only logs and changes
            // nothing.
            propertyRegistry.setClientProperty(id, idb, val, ida);
        } catch (NullPointerException e) {
            if (propertyRegistry == null) {
                Log2.warn(this, "setClientRoomProperty: invalid call, property registry has not been set");
            } else {
                Log2.warn(this, "setClientRoomProperty: null pointer encountered");
            }
            Log2.logException(e);
        }
    }

    public final void setRoomProperty(int key, PropertyValue value) {
        short subId = getLocalClientId();
        try {
            // The value is stored under the local client's id.
            propertyRegistry.set(key, value, subId);
        } catch (NullPointerException e) {
            if (propertyRegistry == null) {
                Log2.warn(this, "setRoomProperty: invalid call, property registry has not been set");
            } else {
                Log2.warn(this, "setRoomProperty: null pointer encountered");
            }
            Log2.logException(e);
        }
    }

    final void applyRoomState(RoomState state) {
        // A null state is ignored, and the previous table and registry are kept.
        if (state == null) {
            return;
        }

        roomState = state.getId();
        // The table is rebuilt with one slot per session client, so valid ids run from 0 to
        // getClientCount() - 1.
        clients = new ClientInfo[client.getClientCount()];
        short clientIds[] = state.getClientIds();

        for (int i = 0; i < clientIds.length; i++) {
            ClientInfo clientInfo = client.getClient(clientIds[i]);

            if (clientInfo != null) {
                // Ids the session does not know are logged and skipped.
                addClient(clientInfo);
            } else {
                Log2.warn(this, "setRoomState(debug only): room state specifies unknown client: " + clientIds[i]);
            }
        }

        propertyRegistry = state.getProperties();
        // Each new room state starts with an empty local registry.
        localProperties = new PropertyRegistry();
    }

    public final void unsubscribe(int[] ids, Subscriber subscriber) {
        if (subscriptions.containsKey(subscriber) == false) {
            // The subscriber's set is created even here, so getSubscriptions returns an empty set
            // afterwards rather than null.
            HashSet set = new HashSet();
            subscriptions.put(subscriber, set);
        }

        HashSet set = (HashSet) subscriptions.get(subscriber);
        for (int i = 0; i < ids.length; i++) {
            set.remove(ids[i]);
        }

        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            int type = MessageTypes.types[id].category;
            int[] tempIds = new int[1];
            tempIds[0] = id;
            eventSubscriptions.unsubscribe(tempIds, subscriber);
        }
    }

    /**
     * Stores the client in the slot of its id and replaces any earlier entry there. Ids outside
     * the table are logged and ignored.
     */
    final void addClient(ClientInfo client) {
        try {
            clients[client.getId()] = client;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "addClient: invalid client id: " + client.getId());
        }
    }

    /**
     * For a grouped value, the targets of its nested nodes are gathered into one ClientPropertyEvent, and each
     * client in the group is notified with it. For any other value, each target client is notified
     * on its own.
     */
    final void applyRoomProperties(PropertyList props) {
        // props is merged with the room registry before the walk.
        props.merge(propertyRegistry);
        PropertyEntry curNode = props.head;

        while (curNode != null) {
            if (curNode.value instanceof PropertyList) {
                PropertyList tuple = (PropertyList) curNode.value;
                ClientPropertyEvent bag = new ClientPropertyEvent();
                PropertyEntry aprop = tuple.head;

                while (aprop != null) {
                    bag.addAll(aprop.holders);
                    aprop = aprop.next;
                }

                Enumeration clientIds = curNode.holders.getClientIds();

                while (clientIds.hasMoreElements()) {
                    int clientId = (Integer) clientIds.nextElement();
                    // prepareProperty runs before each notice for the same client.
                    client.subscriptions.prepareProperty(clientId);
                    client.subscriptions.notifyGroup(clientId, bag);
                }
            } else {
                Enumeration clientIds = curNode.holders.getClientIds();

                while (clientIds.hasMoreElements()) {
                    int clientId = (Integer) clientIds.nextElement();
                    client.subscriptions.prepareProperty(clientId);
                    client.subscriptions.notifyClient(clientId);
                }
            }
            curNode = curNode.next;
        }
    }

    public final int createTimer(Message2 msg, int i) {
        // Only local messages can be put on a timer. Others get -1; otherwise the id comes from
        // the session's timer schedule.
        if (msg.isLocal() == false) {
            Log2.warn(this, "createTimer: not a local message: " + msg.toString());
            return -1;
        } else {
            return client.timers.schedule(msg, i);
        }
    }

    public final int countClientsWithRole(int role) {
        int count = 0;

        for (int i = 0; i < clients.length; i++) {
            // role is a bit mask, and any shared bit counts: with role 3, a client whose role has
            // bit 1 or bit 2 set is counted.
            if ((clients[i] != null) && ((clients[i].getRole() & role) != 0)) {
                count++;
            }
        }

        return count;
    }


    public final short[] getClientIds() {
        int clientCount = 0;
        int i = 0;

        // Two passes: first count the filled slots, then copy their indexes. Slots [null, A, null,
        // B] give {1, 3}, in ascending order because the index is the id.
        for (i = 0; i < clients.length; i++) {
            if (clients[i] != null)
                clientCount++;
        }

        short clientIdsArray[] = new short[clientCount];
        int arrayIndex = 0;

        for (i = 0; i < clients.length; i++) {
            if (clients[i] != null) {
                clientIdsArray[arrayIndex] = (short) i;
                arrayIndex++;
            }
        }

        return clientIdsArray;
    }

    public final short[] getClientIdsWithRole(int role) {
        // The count uses the same test as the loop below, so the array is filled exactly.
        short clientIdsArray[] = new short[countClientsWithRole(role)];
        int arrayIndex = 0;

        for (int i = 0; i < clients.length; i++)
            if ((clients[i] != null) && ((clients[i].getRole() & role) != 0)) {
                clientIdsArray[arrayIndex] = (short) i;
                arrayIndex++;
            }

        return clientIdsArray;
    }


    public final int getClientRole2(short ida) {
        try {
            // An empty slot or an out-of-range id, negative ones included, yields role 0.
            return clients[ida].getRole();
        } catch (NullPointerException e) {
            Log2.warn(this, "getClientRole(debug only): unknown client: " + ida);
            Log2.logException(e);
            return 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "getClientRole: invalid client id: " + ida);
            Log2.logException(e);
            return 0;
        }
    }

    public final PropertyValue getClientProperty(short id1, int id) {
        if (propertyRegistry == null) {
            return null;
        } else {
            return propertyRegistry.getForClient(id, id1);
        }
    }

    public final PropertyValue getRoomProperty(int id) {
        if (propertyRegistry == null) {
            return null;
        } else {
            return propertyRegistry.getById(id);
        }
    }

    public final boolean isClientAssistant2(short ida) {
        try {
            ClientInfo clientInfo = clients[ida];
            if (clientInfo != null) {
                // Bit 2 of the role marks an assistant; an empty slot or a bad id gives false.
                return (clientInfo.getRole() & 2) != 0;
            }
            Log2.warn(this, "isClientAssistant(debug only): unknown client: " + ida);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "isClientAssistant: invalid client id: " + ida);
            Log2.logException(e);
            return false;
        }
    }

    public final boolean isClientPrivileged(short ida) {
        // Id -1 is never privileged; any other id is privileged if it has the assistant bit or the
        // session reports it as leader.
        if (ida == -1) {
            return false;
        }
        return (isClientAssistant2(ida) || client.isLeader(ida));
    }

    public final boolean isClientBreakoutLeader2(short ida) {
        try {
            ClientInfo clientInfo = clients[ida];
            if (clientInfo != null) {
                // Role bit 0x10000 marks a breakout leader.
                return (clientInfo.getRole() & 0x10000) != 0;
            }
            Log2.warn(this, "isClientBreakoutLeader(debug only): unknown client: " + ida);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "isClientBreakoutLeader: invalid client id: " + ida);
            Log2.logException(e);
            return false;
        }
    }

    public final boolean isClientInRoom(short ida) {
        try {
            // Empty slots and out-of-range ids both give false.
            if (clients[ida] != null) {
                return true;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "isClientInRoom: invalid client id specified: " + ida);
            Log2.logException(e);
        }
        return false;
    }

    final void handleClientEntered(Message2 msg) {
        short clientId = msg.getShort(0);

        ClientInfo client = this.client.getClient(clientId);

        if (client != null) {
            addClient(client);

            // addClient only logs an out-of-range id, so the hook runs only if the client really
            // landed in its slot.
            if (clientId >= 0 && clientId < clients.length && clients[clientId] == client) {
                onClientJoined(clientId);
            }
        } else {
            Log2.warn(this, "processClientEnteredMessage(debug only): unknown client: " + clientId);
        }
    }

    final void handleClientLeft(Message2 msg) {
        short clientId = msg.getShort(0);

        ClientInfo client = null;

        try {
            // An out-of-range id returns here without calling the hook.
            client = clients[clientId];
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "processClientLeftRoomMessage: invalid client id: " + clientId);
            return;
        }

        if (client != null) {
            // The slot and the client's properties are cleared before the hook runs, so the hook
            // sees the client gone; its role is passed in because it can no longer be looked up.
            clients[clientId] = null;
            if (propertyRegistry != null) {
                propertyRegistry.removeClient(clientId);
            }

            onClientLeft(clientId, client.getRole());
        } else {
            Log2.warn(this, "processClientLeftRoomMessage(debug only): unknown client: " + clientId);
        }
    }

    final void handleSubscriptionMessage(Message2 msg) {
        eventSubscriptions.dispatch(msg);

        // Flushing after dispatch sends at once any changes that subscribers queued while handling
        // the message.
        flushRoomProps();
    }

    public final void sendToGroups(int[] ids, Recipient group) {
        client.registerIds(ids, group);
    }

    public final void sendMessage(Message2 msg) {
        // Needs setSender to have run first; sender starts out null.
        sender.send(msg);
    }

    public final void sendToClient(int id, PropertyValue prop) {
        client.setGlobalProperty(id, prop);
    }

    public final void sendTo(StringHolder prop, short subId) {
        client.setClientSessionProperty(prop, subId);
    }

    public final void setSender(Sender sender1) {
        sender = sender1;
    }

    public final void sendMessageRaw(PropertyValue msg) {
        client.setSessionProperty(msg);
    }

    public final HashSet getSubscriptions(Subscriber aSubscriber) {
        // Returns null for a subscriber never passed to subscribe or unsubscribe. Otherwise it
        // returns the stored set itself, so changes to the result change the record.
        return (HashSet) subscriptions.get(aSubscriber);
    }

    public final int getSenderStatus() {
        return sender.getStatus();
    }

    public final short getLocalClientId() {
        return client.getLocalClientId();
    }

    public final int getRoomState() {
        return roomState;
    }

    public final void sendToGroup(int i, int[] ids) {
        sender.sendToGroup(i, ids);
    }

    public final PropertyValue getGlobalProperty(int id) {
        return client.getPropertyById(id);
    }

    public final boolean isRoomOpen() {
        // False before any room state, while roomState is still -1.
        return roomState == 0;
    }

    public final void sendAll(Message2 m) {
        client.dispatcher.enqueue(m);
    }

    /** Low-priority messages (video data) not yet written to the server. */
    public final int getLowPriorityQueueSize() {
        return sender.getLowPriorityQueueSize();
    }

    /**
     * Drops the unsent low-priority messages whose ids are in opcodes, before a message of id
     * opcode that makes them useless (a new key frame) is sent.
     */
    public final void cancelUnsentLowPriorityMessages(int opcode, int[] opcodes) {
        sender.cancelUnsentLowPriority(opcodes);
    }
}
