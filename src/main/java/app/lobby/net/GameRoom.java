package app.lobby.net;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import logging.Log;
import messaging.MessageListener;
import messaging.Subscriber;
import messaging.SubscriptionManager;
import model.ClientInfo;
import model.ClientProperty;
import model.IdGroup;
import model.IntBag;
import model.NumberProperty;
import model.ObjectProperty;
import model.PropertyNode;
import model.PropertyRegistry;
import model.RoomProperties;
import model.RoomState;
import packets.RawMessage;
import protocol.Message2;
import protocol.MessageTypes;

/**
 * Room view for one session. Client slots are indexed by client id, and role bits are ORed into
 * one int. Property changes are collected in outgoingProps until flushRoomProps sends them.
 */
public abstract class GameRoom implements RoomCallbacks, MessageListener {
    /**
     * -1 means no room state has been applied yet. isRoomOpen is true only for state 0.
     */
    private int roomState = -1;
    private HashMap subscriptions = new HashMap();
    private Session client;
    private Sender sender;
    private ClientInfo[] clients;
    private SubscriptionManager eventSubscriptions;
    private RoomProperties outgoingProps;
    private RoomProperties sentProps;
    private PropertyRegistry propertyRegistry;
    private PropertyRegistry localProperties;

    public GameRoom(Session client) {
        this.client = client;
        // Until applyRoomState resizes it, only client id 0 fits. addClient logs and drops any
        // other id.
        clients = new ClientInfo[1];
        eventSubscriptions = new SubscriptionManager();
        outgoingProps = new RoomProperties();
        sentProps = new RoomProperties();
    }

    public abstract void onClientJoined(short clientId);

    public abstract void onClientLeft(short clientId, int role);


    /**
     * The HashSet ignores duplicate ids. Each id is registered with eventSubscriptions on its own,
     * one single-element array per id.
     */
    public final void subscribe(int[] ids, Subscriber subscriber) {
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
            eventSubscriptions.subscribe(tempIds, subscriber);
        }
    }

    public final void addRoomPropertyObject(int propId, ObjectProperty value, short subId) {
        outgoingProps.addObject(propId, subId, value, getLocalClientId());
        // The change is only queued here. A no-op is enqueued only when the dispatcher has nothing
        // pending, so idle calls add at most one.
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }

    public final void addRoomPropertyNumber(int propId, NumberProperty value, short subId) {
        outgoingProps.addNumber(propId, subId, value, getLocalClientId());
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }


    /**
     * Pending property changes are flushed first, so they go out ahead of this message.
     */
    public final void sendRoomProperty(int key, ObjectProperty value) {
        flushRoomProps();
        sendMessage(new Message2(new NumberProperty(key), value, new NumberProperty(-1), new NumberProperty(0)));
    }

    /**
     * Nothing is sent, and the pending list is kept, when every pending node has a negative
     * target.
     */
    public final void flushRoomProps() {
        client.sendPendingSessionProperties();
        PropertyNode current = outgoingProps.head;
        boolean flush = false;

        // Send only when at least one pending property has a non-negative target
        while (current != null) {
            if (current.target.getValue() >= 0) {
                flush = true;
                break;
            }
            current = current.next;
        }

        if (flush) {
            sendMessage(new Message2(479, outgoingProps));
            Log.debug("send Room Props: " + outgoingProps, 57, this);

            // The two property lists are swapped rather than reallocated. The old sent list is
            // emptied and becomes the new outgoing list, so later adds start empty.
            RoomProperties previous = sentProps;
            previous.head = null;
            sentProps = outgoingProps;
            outgoingProps = previous;

            // The sent batch is resolved against the room registry before the local one.
            applyRoomProperties(sentProps);
            if (localProperties != null) {
                sentProps.resolve(localProperties);
            }
        }
    }

    public final void removeRoomProperty(int id, ObjectProperty value) {
        outgoingProps.remove(id, value, getLocalClientId());
        if (!client.dispatcher.hasPending())
            client.dispatcher.enqueue(Session.NOOP_MESSAGE);
    }

    public final void setRoomPropertyAndNotify(int id, ObjectProperty value) {
        setRoomProperty(id, value);
        client.subscriptions.notifyClient(id);
    }



    /**
     * Before applyRoomState, propertyRegistry is null. The resulting NullPointerException is
     * logged, and the call does nothing.
     */
    public final void setClientRoomProperty(int id, ObjectProperty val, short ida, short idb) {
        try {
            propertyRegistry.setClient(id, idb, val, ida);
        } catch (NullPointerException e) {
            if (propertyRegistry == null) {
                Log.warn(this, "setClientRoomProperty: invalid call, property registry has not been set");
            } else {
                Log.warn(this, "setClientRoomProperty: null pointer encountered");
            }
            Log.logException(e);
        }
    }

    public final void setRoomProperty(int key, ObjectProperty value) {
        short subId = getLocalClientId();
        try {
            propertyRegistry.set(key, value, subId);
        } catch (NullPointerException e) {
            if (propertyRegistry == null) {
                Log.warn(this, "setRoomProperty: invalid call, property registry has not been set");
            } else {
                Log.warn(this, "setRoomProperty: null pointer encountered");
            }
            Log.logException(e);
        }
    }

    /**
     * A null state is ignored. Otherwise the client slots are rebuilt from scratch, so clients not
     * listed in the state are dropped, and local properties are reset.
     */
    final void applyRoomState(RoomState state) {
        if (state == null) {
            return;
        }

        roomState = state.getId();
        // The array length is the session's client count, so client ids must be below that count
        // to be stored.
        clients = new ClientInfo[client.getClientCount()];
        short clientIds[] = state.getClientIds();

        for (int i = 0; i < clientIds.length; i++) {
            ClientInfo clientInfo = client.getClient(clientIds[i]);

            if (clientInfo != null) {
                addClient(clientInfo);
            } else {
                Log.warn(this, "setRoomState(debug only): room state specifies unknown client: " + clientIds[i]);
            }
        }

        propertyRegistry = state.getProperties();
        localProperties = new PropertyRegistry();
    }

    /**
     * An unknown subscriber gets an empty set. After this, getSubscriptions returns an empty set
     * rather than null.
     */
    public final void unsubscribe(int[] ids, Subscriber subscriber) {
        if (subscriptions.containsKey(subscriber) == false) {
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

    final void addClient(ClientInfo client) {
        try {
            clients[client.getId()] = client;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "addClient: invalid client id: " + client.getId());
        }
    }

    /**
     * For a grouped value, the targets of its nested nodes are gathered into one IntBag, and each
     * client in the group is notified with it. For any other value, each target client is notified
     * on its own.
     */
    final void applyRoomProperties(RoomProperties props) {
        props.resolve(propertyRegistry);
        PropertyNode curNode = props.head;

        while (curNode != null) {
            if (curNode.value instanceof RoomProperties) {
                RoomProperties tuple = (RoomProperties) curNode.value;
                IntBag bag = new IntBag();
                PropertyNode aprop = tuple.head;

                while (aprop != null) {
                    bag.addProperty(aprop.target);
                    aprop = aprop.next;
                }

                Enumeration clientIds = curNode.target.getClientIds();

                while (clientIds.hasMoreElements()) {
                    int clientId = (Integer) clientIds.nextElement();
                    client.subscriptions.prepareProperty(clientId);
                    client.subscriptions.notifyGroup(clientId, bag);
                }
            } else {
                Enumeration clientIds = curNode.target.getClientIds();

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
        if (msg.isLocal() == false) {
            Log.warn(this, "createTimer: not a local message: " + msg.toString());
            return -1;
        } else {
            short theClientId = client.getSessionId();
            return client.timers.start(msg, 5000);
        }
    }

    /**
     * A client matches if it shares any bit with role, so a role of 0 never matches.
     */
    public final int countClientsWithRole(int role) {
        int count = 0;

        for (int i = 0; i < clients.length; i++) {
            if ((clients[i] != null) && ((clients[i].getRole() & role) != 0)) {
                count++;
            }
        }

        return count;
    }


    /**
     * Ids are returned in ascending order. Example: slots 0 and 3 filled gives {0, 3}.
     */
    public final short[] getClientIds() {
        int clientCount = 0;
        int i = 0;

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
        // The array is sized by the same test as the loop below, so the two must stay in step.
        short clientIdsArray[] = new short[countClientsWithRole(role)];
        int arrayIndex = 0;

        for (int i = 0; i < clients.length; i++)
            if ((clients[i] != null) && ((clients[i].getRole() & role) != 0)) {
                clientIdsArray[arrayIndex] = (short) i;
                arrayIndex++;
            }

        return clientIdsArray;
    }


    /**
     * An empty slot surfaces as a NullPointerException. Both it and an out-of-range id yield 0.
     */
    public final int getClientRole2(short ida) {
        try {
            return clients[ida].getRole();
        } catch (NullPointerException e) {
            Log.warn(this, "getClientRole(debug only): unknown client: " + ida);
            Log.logException(e);
            return 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "getClientRole: invalid client id: " + ida);
            Log.logException(e);
            return 0;
        }
    }

    /**
     * Returns null until a room state has supplied the registry.
     */
    public final ObjectProperty getClientProperty(short id1, int id) {
        if (propertyRegistry == null) {
            return null;
        } else {
            return propertyRegistry.getClient(id, id1);
        }
    }

    public final ObjectProperty getRoomProperty(int id) {
        if (propertyRegistry == null) {
            return null;
        } else {
            return propertyRegistry.get(id);
        }
    }

    /**
     * Only role bit 0x2 is tested. An empty slot logs and returns false.
     */
    public final boolean isClientAssistant2(short ida) {
        try {
            ClientInfo clientInfo = clients[ida];
            if (clientInfo != null) {
                return (clientInfo.getRole() & 2) != 0;
            }
            Log.warn(this, "isClientAssistant(debug only): unknown client: " + ida);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "isClientAssistant: invalid client id: " + ida);
            Log.logException(e);
            return false;
        }
    }

    public final boolean isClientPrivileged(short ida) {
        // -1 returns false before the array lookup, so no invalid-id warning is logged for it.
        if (ida == -1) {
            return false;
        }
        return (isClientAssistant2(ida) || client.isLeader(ida));
    }

    /**
     * Only role bit 0x10000 is tested.
     */
    public final boolean isClientBreakoutLeader2(short ida) {
        try {
            ClientInfo clientInfo = clients[ida];
            if (clientInfo != null) {
                return (clientInfo.getRole() & 0x10000) != 0;
            }
            Log.warn(this, "isClientBreakoutLeader(debug only): unknown client: " + ida);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "isClientBreakoutLeader: invalid client id: " + ida);
            Log.logException(e);
            return false;
        }
    }

    public final boolean isClientInRoom(short ida) {
        try {
            if (clients[ida] != null) {
                return true;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "isClientInRoom: invalid client id specified: " + ida);
            Log.logException(e);
        }
        return false;
    }

    /**
     * A client the session does not know is not added, and onClientJoined is not called.
     */
    final void handleClientEntered(Message2 msg) {
        short clientId = msg.getShort(0);

        ClientInfo client = this.client.getClient(clientId);

        if (client != null) {
            addClient(client);

            onClientJoined(clientId);
        } else {
            Log.warn(this, "processClientEnteredMessage(debug only): unknown client: " + clientId);
        }
    }

    /**
     * The slot is cleared, and the client's room properties are removed, before onClientLeft is
     * called. onClientLeft still receives the departed client's role.
     */
    final void handleClientLeft(Message2 msg) {
        short clientId = msg.getShort(0);

        ClientInfo client = null;

        try {
            client = clients[clientId];
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.warn(this, "processClientLeftRoomMessage: invalid client id: " + clientId);
            return;
        }

        if (client != null) {
            clients[clientId] = null;
            propertyRegistry.removeClient(clientId);

            onClientLeft(clientId, client.getRole());
        } else {
            Log.warn(this, "processClientLeftRoomMessage(debug only): unknown client: " + clientId);
        }
    }

    /**
     * Properties queued by subscribers during dispatch go out in the same pass.
     */
    final void handleSubscriptionMessage(Message2 msg) {
        eventSubscriptions.dispatch(msg);

        flushRoomProps();
    }

    public final void sendToGroups(int[] ids, IdGroup group) {
        client.registerIds(ids, group);
    }

    /**
     * Requires setSender to have been called first, since sender starts null.
     */
    public final void sendMessage(Message2 msg) {
        sender.send(msg);
    }

    public final void sendToClient(int id, ObjectProperty prop) {
        client.setGlobalProperty(id, prop);
    }

    public final void sendTo(ClientProperty prop, short subId) {
        client.setClientSessionProperty(prop, subId);
    }

    public final void setSender(Sender sender1) {
        sender = sender1;
    }

    public final void sendMessageRaw(RawMessage msg) {
        client.setSessionProperty(msg);
    }

    /**
     * Returns the stored set itself, not a copy. Returns null for a subscriber that has never
     * subscribed or unsubscribed.
     */
    public final HashSet getSubscriptions(Subscriber aSubscriber) {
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

    public final ObjectProperty getGlobalProperty(int id) {
        return client.getPropertyById(id);
    }

    public final boolean isRoomOpen() {
        return roomState == 0;
    }

    public final void sendAll(Message2 m) {
        client.dispatcher.broadcast(m);
    }
}
