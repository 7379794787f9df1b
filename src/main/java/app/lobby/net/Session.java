/*
 * Keeps one client's membership in a server-hosted session: it logs in, relogs in after a dropped
 * connection, tracks the other clients and applies the property and role messages that arrive.
 * login blocks the caller on the shared lock object until a login response, a dropped connection
 * or the multicast monitor thread sets loginStatus and calls notify. onMessage counts optional
 * runtime statistics and queues each incoming message on the dispatcher. processMessage sends a
 * message to backbone, login or subscription handling according to its category. The clients
 * array, indexed by client id, and the property registry are rebuilt from every login or relogin
 * response. Subclasses supply the handler and the on* callbacks.
 */
package app.lobby.net;

import core.Dispatcher;
import core.SessionCallbacks;
import core.SessionConfig;
import core.SessionEvents;
import core.TimerService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import androidx.core.app.AppSettings;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.ApplicationHost;
import com.garrinix.melvivan.R;
import data.ClientInfo;
import data.LoginListener;
import data.LoginResponse;
import data.PropertyEntry;
import data.PropertyList;
import data.PropertyRegistry;
import data.Recipient;
import data.RoomState;
import data.SubscriptionTable;
import device.AppDeviceManager;
import logging.Log2;
import messaging.Subscriber;
import properties.ByteProperty;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.PropertyValue;
import properties.ShortHolder;
import properties.StringHolder;
import properties.VideoChannelState;
import protocol.Message2;
import protocol.MessageLimits;
import protocol.MessageTypes;
import user.UserId;

/**
 * Implements Runnable so that login can start this object on its own thread as the multicast
 * monitor (see run).
 */
public abstract class Session implements Runnable, SessionEvents, SessionConfig, SessionCallbacks
{
    /**
     * Built in the constructor with this session as host; onMessage, the property setters and
     * processLoginMessage add messages to its queue.
     */
    public Dispatcher dispatcher;
    /**
     * Updated by processSessionProperties, by opcodes 484 and 485, and by registerIds and
     * unregisterIds.
     */
    SubscriptionTable subscriptions;

    /**
     * Stays -1 until a login outcome is known. Case 225 and case 230 set 0 for success, case 226
     * or case 231 set the server's failure byte, case 30 sets 1 and run sets 12. login returns
     * this value.
     */
    private byte          loginStatus                      = -1;
    private LoginListener listener                         = null;
    /**
     * Copied from boolean 1 of a 225 login response. Case 30 starts a relogin only when it is
     * true.
     */
    private boolean       reconnectAllowed                 = false;
    /**
     * relogging is true from the moment case 30 starts a relogin until a 230 or 231 response
     * arrives or reloginTimedOut gives up. reloginStartTime identifies the attempt, so a timer
     * left over from an earlier attempt does nothing.
     */
    private boolean       relogging                        = false;
    private long          reloginStartTime;
    private UserId        userId;
    private String        userName;
    /**
     * Saved by login and sent again unchanged in every relogin request.
     */
    private int[]         clientIds;
    private int           sessionId;
    /**
     * Both are replaced by each applyLoginResponse. They stay null before the first response, and
     * the getters below check for that.
     */
    private PropertyRegistry propertyRegistry;
    private PropertyRegistry pendingProperties;

    protected      AppletRoom handler;
    /**
     * Slot i holds the client whose id is i. It has a single empty slot until a login response
     * resizes it to that response's client count.
     */
    private ClientInfo[] clients;
    /**
     * -1 means no leader is known. addClient sets it for a role with bit 4 set, and removeClient
     * clears it.
     */
    short           leaderId         = -1;
    /**
     * -1 until a 225 or 230 response supplies this client's id. It is stamped on every property
     * this session sets.
     */
    private   short    clientId = -1;

    protected Connection connection;
    /**
     * Starts at 10, which is one more than the highest rating processClientHeartbeat can compute
     * (9). The first heartbeat therefore always counts as a change.
     */
    protected int        connectionRating = 10;
    /**
     * Round-trip limits in milliseconds, in descending order. A rating of i means the round trip
     * was below ratingThresholds[i] but not below the next smaller limit.
     */
    protected int[]      ratingThresholds = {
        3500, 3000, 2500, 2000, 1500, 1000, 500, 200, 100, 50
    };

    /**
     * establishConnection clears these to "" and 0. login sends the address, TTL and QoS, and the
     * beacon requests use the port and TTL.
     */
    private String multicastAddress;
    private int multicastPort;
    private int multicastTtl;
    private int multicastQos;

    /**
     * establishConnection sets this false, and resetConnectionState and login's beacon timeout
     * also turn it off. When it is true, login starts the monitor thread and builds the request
     * with connection mode 1.
     */
    private boolean multicast;
    /**
     * Built by login as 1 for multicast or 0 otherwise, and reused by the relogin request.
     */
    private IntHolder connectionMode;
    /**
     * The number of seconds run sleeps. login sets it to 0.
     */
    private int monitorTimeout;

    /**
     * Double buffer. The setters add to sessionProperties. sendPendingSessionProperties sends it,
     * moves it to nextSessionProperties, and reuses the old next list, after emptying it, as the
     * new sessionProperties.
     */
    private PropertyList sessionProperties;
    private PropertyList nextSessionProperties;

    /**
     * The counters below describe one statistics window. onMessage sets all of them back to zero
     * after each report.
     */
    private boolean statsEnabled = false;
    private long startTime, bytesReceived = 0, bytesSent = 0;
    private int highMessageCount = 0, mediumMessageCount = 0, lowMessageCount = 0;
    private int highLargestBackup = 0, mediumLargestBackup = 0, lowLargestBackup = 0;
    private int highBackupTotal = 0, mediumBackupTotal = 0, lowBackupTotal = 0;

    protected TimerService timers;

    /**
     * Maps each Recipient to the HashSet of ids it registered through registerIds and
     * unregisterIds.
     */
    private HashMap clientSets = new HashMap();
    /**
     * True while a multicast beacon is awaited. The login and relogin paths wait up to 20000 ms on
     * lock and treat a value still true after the wait as a missing beacon.
     */
    private boolean movePending = false;

    /**
     * A single shared instance. The property setters queue it only when the dispatcher has nothing
     * pending.
     */
    final static Message2 NOOP_MESSAGE = new Message2(486);
    /**
     * The monitor used for every wait and notify between the login caller and the threads that
     * deliver login outcomes.
     */
    private Object lock;

    /**
     * Reads two optional settings, then builds the helpers in a fixed order. createHandler is
     * called during this base constructor, so a subclass's own field initializers have not yet run
     * when it executes.
     */
    public Session()
    {
        AppSettings                          config     = AppSettings.getInstance();

        // With no settings object, the default payload limit stays in force and statistics stay
        // off.
        if (config != null) {
            String temp = config.getProperties().getProperty(SessionConfig.MAX_PAYLOAD_PROPERTY);

            if (temp != null) {
                try {
                    // A value that is not an integer only logs a warning, and the previous limit
                    // remains.
                    int len = Integer.parseInt(temp);
                    MessageLimits.setMaxPayloadLength(len);
                    Log2.info("Session: maximum message payload length set to: " + len);
                } catch (NumberFormatException e) {
                    Log2.warn(this, "Session: invalid maximum message payload length specified: " + temp);
                }
            }

            temp = config.getProperties().getProperty(SessionConfig.STATS_PROPERTY);

           if (temp != null) {
               // Only the first character is checked: "true" and "T" enable statistics, while
               // "yes" or "1" do not.
               if (true == temp.startsWith("t") || true == temp.startsWith("T")) {
                   statsEnabled = true;

                   Log2.info("Session: runtime statistics will be logged");
               }
            }
        }

        // clients starts with one empty slot so that lookups before login find null rather than a
        // null array.
        timers = new TimerService((ApplicationHost) this);
        clients = new ClientInfo[1];
        handler = createHandler();
        subscriptions = new SubscriptionTable();
        sessionProperties = new PropertyList();
        nextSessionProperties = new PropertyList();
        dispatcher = new Dispatcher((ApplicationHost)this);

        lock = new Object();
        // Marks the start of the first statistics window that onMessage measures.
        startTime = System.currentTimeMillis();

    }


    /**
     * Sends a beacon request for the multicast group. Address, port and TTL are packed into the
     * message holders. If the address cannot be resolved, the failure is logged and nothing is
     * sent.
     */
    private void sendBeaconRequest(Connection connection, String address, int port, int ttl)
    {
        try {
            InetAddress temp = InetAddress.getByName(address);
            byte[] tempBytes = temp.getAddress();
            int addrInt = (((int) tempBytes[0]) << 24) & 0xFF000000 | (((int) tempBytes[1]) << 16) & 0x00FF0000 |
                          (((int) tempBytes[2]) << 8)  & 0x0000FF00 | ((int) tempBytes[3] & 0x000000FF);
            // The port is narrowed to a short and the TTL to a byte, keeping the low bits. Port
            // 40000, for example, becomes the short -25536, which has the same 16 bits.
            Message2 beaconReq = new Message2(47, new IntHolder(addrInt), new ShortHolder((short) port), new ByteProperty((byte) ttl));

            connection.send(beaconReq);
        }  catch (UnknownHostException e) {
            Log2.error(this, "Session.sendBeaconRequest: invalid multicast address: " + address + " " + e.toString());
        }
    }

    /**
     * Replaces the session id, user id, client table and property registry with those in the
     * response. Clients from before the response are dropped, and each listed client is stored at
     * the slot for its own id.
     */
    private void applyLoginResponse(LoginResponse loginResponse)
    {
        sessionId = loginResponse.getSessionId();
        userId = loginResponse.getUserId();
        clients = new ClientInfo[loginResponse.getClientCount()];

        ClientInfo[] clientList = loginResponse.getClients();

        for (int i = 0; i < clientList.length; i++) {
            addClient(clientList[i]);
        }

        propertyRegistry = loginResponse.getPropertyRegistry();
        pendingProperties = new PropertyRegistry();
    }

    /**
     * Merges the current registry into the list, then walks its entries. An entry whose value is a
     * nested PropertyList sets, for each of its client ids, a role event made from the holders of
     * all inner entries. Any other entry removes its client ids from the subscription table.
     */
    private final void processSessionProperties(PropertyList properties)
    {
        Enumeration                  clientIds;
        Integer                      id;
        PropertyEntry                entry;
        ClientPropertyEvent                 recipients;
        PropertyList                 roleProps;
        PropertyValue                value;

        // The merge comes first, so the loop below sees registry values as well as the list's own
        // entries.
        properties.merge(propertyRegistry);

        for (entry = properties.head; entry != null; entry = entry.next) {
            value = entry.value;

            if (value instanceof PropertyList) {
                recipients = new ClientPropertyEvent();
                roleProps = (PropertyList) value;

                for (PropertyEntry entry2 = roleProps.head; entry2 != null; entry2 = entry2.next) {
                    recipients.addAll(entry2.holders);
                }

                clientIds = entry.holders.getClientIds();

                while (clientIds.hasMoreElements()) {
                    id = (Integer) clientIds.nextElement();
                    subscriptions.prepareProperty(id);
                    subscriptions.setSessionRoleIds(id.intValue(), recipients);
                }
            }
            else {
                clientIds = entry.holders.getClientIds();

                while (clientIds.hasMoreElements()) {
                    id = (Integer) clientIds.nextElement();
                    subscriptions.prepareProperty(id);
                    subscriptions.removeClient(id.intValue());
                }
            }
        }
    }

    /**
     * Each incoming message is queued on the dispatcher. When statistics are enabled, it is first
     * counted and the backlog of each dispatcher queue is sampled.
     */
    public void onMessage(Message2 message)
    {

        Log2.debug("Session.onMessage: opcode: " + MessageTypes.types[message.getOpcode()].name, 65, this);

        if (true == statsEnabled) {
            // Priorities 10, 11 and 12 are counted. A message with any other priority is not
            // counted, although the backlog samples below are still taken for it.
            switch (message.getPriority()) {
                case 10: highMessageCount++;    break;
                case 11: mediumMessageCount++;  break;
                case 12: lowMessageCount++;     break;
            }

            int curBackup;

            curBackup = dispatcher.highBacklog();

            if (curBackup > highLargestBackup) highLargestBackup = curBackup;
            highBackupTotal += curBackup;

            curBackup = dispatcher.mediumBacklog();

            if (curBackup > mediumLargestBackup) mediumLargestBackup = curBackup;
            mediumBackupTotal += curBackup;

            curBackup = dispatcher.lowBacklog();

            if (curBackup > lowLargestBackup) lowLargestBackup = curBackup;
            lowBackupTotal += curBackup;

            // The report is built once the three counts reach 1000 in total, and then every
            // counter starts a new window.
            if ((highMessageCount + mediumMessageCount + lowMessageCount) >= 1000) {
                StringBuffer statsMsg = new StringBuffer("\r\n    ***** Runtime Statistics Report *****\r\n");

                long endTime = System.currentTimeMillis();
                long testTime = (endTime - startTime);

                // Guards against dividing by zero when the window took less than a millisecond.
                if (testTime == 0) testTime = 1;

                statsMsg.append("\r\n    Data throughput over the last " + (testTime / 1000) + " seconds:");
                // The result is bytes per second. For example, 2000000 bytes over a 20000 ms
                // window gives 2000000*1000/20000 = 100000.
                statsMsg.append("\r\n        Bytes received per second: " + (bytesReceived * 1000 / testTime));
                statsMsg.append("\r\n        Bytes sent per second:     " + (bytesSent * 1000 / testTime) + "\r\n");

                int totalMessagesReceived = highMessageCount + mediumMessageCount + lowMessageCount;
                if (totalMessagesReceived == 0) totalMessagesReceived = 1;

                statsMsg.append("\r\n    Dispatcher statistics, " + (totalMessagesReceived) + " messages received:");
                statsMsg.append("\r\n        Last dispatch time     : " + new Date(dispatcher.lastDispatchTime()).toString());
                Message2 lastMessage = dispatcher.lastMessage();
                String msgString;

                if (lastMessage != null) msgString = lastMessage.toString();
                else msgString = " - no messages dispatched yet - ";

                statsMsg.append("\r\n        Last message dispatched: " + msgString);
                statsMsg.append("\r\n        High Priority Message Queue:");
                statsMsg.append("\r\n            Messages received: " + highMessageCount);
                statsMsg.append("\r\n            Current backup:    " + dispatcher.highBacklog());
                statsMsg.append("\r\n            Largest backup:    " + highLargestBackup);
                // The average backlog per message uses integer division. A backlog total of 2500
                // over 1000 messages reports 2.
                statsMsg.append("\r\n            Average backup:    " + (highBackupTotal / totalMessagesReceived));
                statsMsg.append("\r\n        Medium Priority Message Queue:");
                statsMsg.append("\r\n            Messages received: " + mediumMessageCount);
                statsMsg.append("\r\n            Current backup:    " + dispatcher.mediumBacklog());
                statsMsg.append("\r\n            Largest backup:    " + mediumLargestBackup);
                statsMsg.append("\r\n            Average backup:    " + (mediumBackupTotal / totalMessagesReceived));
                statsMsg.append("\r\n        Low Priority Dispatcher Queue: ");
                statsMsg.append("\r\n            Messages received: " + lowMessageCount);
                statsMsg.append("\r\n            Current backup:    " + dispatcher.lowBacklog());
                statsMsg.append("\r\n            Largest backup:    " + lowLargestBackup);
                statsMsg.append("\r\n            Average backup:    " + (lowBackupTotal / totalMessagesReceived) + "\r\n");

                // Requests a garbage collection before the figures are read, so the free and used
                // memory values exclude garbage that can be collected.
                System.gc();

                Runtime rt = Runtime.getRuntime();

                long freeMem = rt.freeMemory();
                long totalMem = rt.totalMemory();

                statsMsg.append("\r\n    Memory Statistics:\r\n        Total memory:  " + totalMem);
                statsMsg.append("\r\n        Free memory:   " + freeMem);
                statsMsg.append("\r\n        In use memory: " + (totalMem - freeMem) + "\r\n");

                ThreadGroup threads = Thread.currentThread().getThreadGroup();

                if (null != threads) {
                    // Climbs to the root thread group so that the listing below covers every
                    // thread group in the runtime.
                    while (null != threads.getParent()) {
                        threads = threads.getParent();
                    }

                    statsMsg.append("\r\n    Currently active threads:");

                    // activeCount is only an estimate, and enumerate leaves out threads that do
                    // not fit. The doubled array size leaves room for threads started between the
                    // two calls.
                    int arraySize = threads.activeCount() * 2;
                    Thread[] activeThreads = new Thread[arraySize];

                    int count = threads.enumerate(activeThreads, true);

                    StringBuffer temp;

                    for (int i = 0; i < count; i++) {
                        temp = new StringBuffer(activeThreads[i].getName());
                        int tempLength = temp.length();

                        // Each name is padded or cut to 32 characters so that the priority column
                        // lines up.
                        if (tempLength < 32) {
                            int numSpacesToPad = 32 - tempLength;

                            for (int j = 0; j < numSpacesToPad; j++) {
                                temp.append(' ');
                            }
                        } else if (tempLength > 32) {
                            temp = new StringBuffer(temp.toString().substring(0, 32));
                        }

                        statsMsg.append("\r\n        " + i + ") Name: " + temp.toString() + "  Priority: " + activeThreads[i].getPriority());
                    }

                    statsMsg.append("\r\n\r\n");
                } else {
                    Log2.warn(this, "run: internal error, current thread group is null");
                    statsMsg.append(" - unable to obtain active thread information - ");
                }

                Log2.info(statsMsg.toString());

                // The next window starts at the moment this report was measured.
                startTime = endTime;
                bytesReceived = 0;
                bytesSent = 0;

                highMessageCount = 0;
                mediumMessageCount = 0;
                lowMessageCount = 0;

                highLargestBackup = 0;
                mediumLargestBackup = 0;
                lowLargestBackup = 0;

                highBackupTotal = 0;
                mediumBackupTotal = 0;
                lowBackupTotal = 0;
            }
        }

        // The message is queued whether or not statistics are enabled.
        dispatcher.enqueue(message);
    }

    /**
     * Run for a relogin timer with the time its attempt started. It acts only if that same attempt
     * is still in progress, so timers for attempts that have already finished do nothing.
     */
    final void reloginTimedOut(long attemptTime)
    {
        if (relogging && reloginStartTime == attemptTime) {
            relogging = false;
            connection.disconnect();
            Log2.info("Relogin attempt did not succeed within allowed time period, closing network connection and will attempt satellite failover");
            onDisconnect(3);
        }
    }


    /**
     * Handles category 2 messages by opcode. Any exception escaping a case is caught and logged by
     * processMessage.
     */
    protected final void processBackboneMessage(Message2 message)
    {
        switch (message.getOpcode()) {
            case 30:
                // connection lost: try a relogin when the server allowed reconnects
                if (!message.getBoolean(0)) {
                    if (!relogging) {
                        // A relogin is tried only after a successful login (status 0) and only
                        // when the server allowed reconnects. Otherwise the code falls through to
                        // the exit path below.
                        if (loginStatus == 0 && reconnectAllowed) {
                            relogging = true;
                            Log2.info("backbone: Attempting to relogin to server");

                            if (connection.reconnect()) {
                                if (multicast) {
                                    Log2.debug("relogin: sending multicast beacon request", 65, this);
                                    // The wait gives up the lock until a notify arrives or 20000
                                    // ms pass. If no beacon arrives, resetConnectionState switches
                                    // to mode 0 before the relogin request below is built, so that
                                    // request asks for mode 0.
                                    movePending = true;
                                    sendBeaconRequest(connection, multicastAddress, multicastPort, multicastTtl);

                                    synchronized (lock) {
                                        try {
                                            lock.wait(20000L);

                                            if (movePending) {
                                                Log2.warn(this, "relogin: we did not receive the beacon within 20000 milliseconds  - ** switching to tcp ** ");
                                                resetConnectionState();
                                                movePending = false;
                                            }
                                        } catch (InterruptedException e) {
                                            Log2.warn(this, "relogin: unexpected interrupt received waiting for beacon");
                                        }
                                    }
                                }

                                Log2.info("Reconnect to server succeeded, sending relogin request");
                                // The request resends the listener, the client id, the
                                // connection's address and port, the connection mode, the user
                                // name and the ids saved by login.
                                Message2 reloginRequest = new Message2(229, listener, new ShortHolder(this.clientId),
                                                                       new IntHolder(connection.getAddress()), new IntHolder(connection.getPort()),
                                                                       connectionMode, new StringHolder(userName), new VideoChannelState(clientIds));

                                // If the send succeeds, a timer for this attempt is started and
                                // the method returns, skipping the exit path. If the reconnect or
                                // the send fails, execution continues to the exit path.
                                if (connection.trySend(reloginRequest)) {
                                    reloginStartTime = System.currentTimeMillis();
                                    new ReloginTimer(reloginStartTime, this);
                                    return;
                                }
                            }
                        }
                    } else {
                        Log2.info("Connection dropped during relogin attempt");
                    }

                    // A login still waiting for its response is woken so it can return.
                    if (loginStatus == -1) {
                        // Status 1 makes login close the connection and return 1.
                        synchronized (lock) {
                            loginStatus = 1;
                            lock.notify();
                        }
                    }

                    // Every connection loss that does not end in a relogin request reaches this
                    // point and calls onUnexpectedExit.
                    AppDeviceManager.getInstance().showMessage(AppDeviceManager.getInstance().getContext().getString(R.string.meeting_connection_lost), true);
                    Log2.info("Client exited non-gracefully");
                    onUnexpectedExit();
                }
                break;

            case 28:
                 // Boolean 0 decides the outcome: true disconnects and reports code 2, false
                 // closes the connection and reports code 1.
                 boolean reconnect = message.getBoolean(0);
                 if (reconnect){
                     Log2.info("Session has been terminated with re-attend");
                     connection.disconnect();
                     onDisconnect(2);
                 } else {
                     Log2.info("Session has been terminated, closing client");
                     connection.closeConnection();
                     onDisconnect(1);
                 }
                 break;

            case 42:
                // The user is shown a message and onDisconnect(5) is called. This case does not
                // itself touch the connection.
                AppDeviceManager.getInstance().showMessage(AppDeviceManager.getInstance().getContext().getString(R.string.meeting_ejected), false);
                Log2.info("");
                Log2.info("Backbone: Client has been ejected from the event");
                Log2.info("");
                onDisconnect(5);
                break;

            case 22:
	            // The new client is stored first, so onClientJoined can already look it up by id.
	            this.addClient((ClientInfo) message.getObject(0));
                this.onClientJoined(((ClientInfo) message.getObject(0)).getId(), message.getString(1));
	            break;

            case 24:
                ((GameRoom)this.handler).handleClientEntered(message);
                break;

            case 23:
            {
                // An out-of-range id is caught and logged, and the return ends processing of this
                // message. An empty slot only logs a warning.
                short leavingId = message.getShort(0);
                ClientInfo leaving;

                try {
                    leaving = clients[leavingId];
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log2.warn(this, "processBackboneMessage: invalid client leaving session: " + leavingId);
                    return;
                }

                if (null != leaving) {
                    this.removeClient(leavingId);
                    // The role passed to the callback is read before removal, from the ClientInfo
                    // captured above.
                    onClientLeft(leavingId, leaving.getRole());
                } else {
                    Log2.warn(this, "processBackboneMessage: unknown client leaving session: " + leavingId);
                }
	            break;
            }

           case 25:
                ((GameRoom)this.handler).handleClientLeft(message);
	            break;

            case 39:
	        	// The room state is applied before onSessionReady, so the handler is ready with
	        	// the new state in place.
	        	RoomState roomState = (RoomState) message.getObject(0);
	        	((GameRoom)this.handler).applyRoomState(roomState);
	            handler.onSessionReady();
	            break;

            case 26:
            {
                // The stored role is always updated. onRoleChanged is called only when int 2
                // equals the handler's current room state, and any exception it throws is logged
                // rather than passed on.
                short changedId = message.getShort(0);

                try {
                    ClientInfo client = clients[changedId];

                    if (null != client) {
                        int newRole = message.getInt(1);
                        client.setRole(newRole);

                        if (message.getInt(2) == handler.getRoomState()) {
                            try {
                                handler.onRoleChanged(changedId, newRole);
                            } catch (Throwable e) {
                                Log2.warn(handler, "roleChanged: exception thrown in onRoleChanged");
                                Log2.logException(e);
                            }
                        }
                    } else {
                        Log2.warn(this, "processBackboneMessage: unknown client in role change message: " + changedId);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log2.warn(this, "processBackboneMessage: invalid client id in role change message: " + changedId);
                }

		        break;
            }

            case 46:
                Date                         ccsDate;
                long 						 serverTime;
                // Long 2 is read as milliseconds since the epoch and is only logged.
                serverTime = message.getLong(2);
                ccsDate = new Date(serverTime);

                    Log2.info("Connected to Satellite: " + message.getString(0) + ", with preferred IP Address: " + message.getString(1) + ", current time on the satellite: " + ccsDate);
		        break;

            case 482:
                PropertyList  globalProps = (PropertyList)message.getObject(0);
                Log2.debug("Received room properties: " + globalProps, 57, this);
                ((GameRoom)this.handler).applyRoomProperties(globalProps);
                break;

                case 483:
                PropertyList                 propertyList = (PropertyList)message.getObject(0);

                Log2.debug("Received session properties: " + propertyList, 57, this);
                // See processSessionProperties: the registry values are merged into the received
                // list before subscriptions are updated.
                processSessionProperties(propertyList);
                break;

            case 484:
                short clientId;
                int              id;
                PropertyValue    value;
                int              toRole;
                int    excludeRole;
                ClientPropertyEvent     recipients2;

                // Recipients are the handler's clients with role toRole, minus any client whose
                // role shares a bit with excludeRole. Each recipient gets the property through the
                // handler, and then the subscription group for property id is notified.
                clientId = message.getShort(0);
	            id = message.getInt(1);
                value = (PropertyValue)message.getObject(2);
                toRole = message.getInt(3);
                excludeRole = message.getInt(4);

                Log2.debug("Received room properties for role: " + id + " = " + value, 57, this);

                recipients2 = new ClientPropertyEvent();
                short[] ids = handler.getClientIdsWithRole(toRole);

                for (int i = 0; i < ids.length; i++) {
                    // For example, with excludeRole 4, a client whose role is 5 is skipped because
                    // 5 & 4 is not zero.
                    if ((handler.getClientRole2(ids[i]) & excludeRole) != 0) continue;

                    handler.setClientRoomProperty(id, value, clientId, ids[i]);

                    recipients2.add(ids[i]);

                }


                subscriptions.notifyGroup(id, recipients2);
                break;

            case 485:
                ClientInfo   client;

                // Selects clients from this session's own table whose role shares a bit with
                // toRole, then drops any that share a bit with excludeRole. For example, toRole 3
                // matches roles 1, 2 and 5, and excludeRole 4 then removes 5.
                clientId     = message.getShort(0);
                id           = message.getInt(1);
                value        = (PropertyValue)message.getObject(2);
                toRole       = message.getInt(3);
                excludeRole  = message.getInt(4);
                recipients2  = new ClientPropertyEvent();

                Log2.debug("Received session properties for role: " + id + " = " + value, 57, this);
                int clientCount = 0;

                for (int i = 0; i < clients.length; i++) {
                    client = clients[i];

                    if (null != client && (client.getRole() & toRole) != 0) clientCount++;
                }

                // Two passes over the table: the first sizes the array exactly, and the second
                // fills it with matching ids in ascending order.
                ids = new short[clientCount];

                for (short i = 0, index = 0; i < clients.length; i++) {
                    client = clients[i];

                    if (null != client && (client.getRole() & toRole) != 0) ids[index++] = i;
                }

                for (int i = 0; i < ids.length; i++) {
                    if ((getClientRole(ids[i]) & excludeRole) != 0) continue;

                   short rid = ids[i];

				  try {
					  // A failure for one recipient is logged, and that recipient is still added
					  // to recipients2, so the loop goes on to the rest.
					  propertyRegistry.setClientProperty(id, rid, value, clientId);
				  } catch (NullPointerException e) {
					  if (null == propertyRegistry) Log2.warn(this, "setClientSessionProperty: invalid call, property registry has not been set");
					  else                          Log2.warn(this, "setClientSessionProperty: null pointer encountered");

					  Log2.logException(e);
				  }

                    recipients2.add(ids[i]);
                }


                // After the loop, the role subscription for property id is set to exactly the
                // recipients chosen above.
                subscriptions.setSessionRoleIds(id, recipients2);
                break;
            case 36:
            {
                Log2.debug("PrepareToMoveRequest handler reached", 65, this);

                // Int 0 is read but not used. movePending is set before the switch, and the beacon
                // request is sent even if switchToMulticast throws.
                if (multicast) {
                    String ccs_ip_address = message.getString(1);
                    message.getInt(0);

                    movePending = true;


                    try {
                        connection.switchToMulticast();
                    } catch (IOException e) {
                        Log2.error(this, "Session.processBackboneMessage: handing PrepareToMoveRequest message: unable to switch to multicast channel " + ccs_ip_address + ":" + multicastPort + " " + e.toString());
                    }


                    Log2.debug("Session.processBackboneMessage: sending beacon request for new room: " + ccs_ip_address + ":" + multicastPort, 65, this);
                    sendBeaconRequest(connection, ccs_ip_address, multicastPort, multicastTtl);
                } else {
                    Log2.warn(this, "processBackboneMessage: Internal Error, TCP client received prepare to move request");
                }

                break;
            }

            case 40:
                if (!multicast) {
                    Log2.warn(this, "processBackboneMessage: Internal Error: multicast marker sent to non-multcast client");
                }

                break;
            // These opcodes are accepted with no action, so they do not reach the warning in the
            // default case.
            case 27:
            case 48:
                break;
            default:
                Log2.warn(this, "processBackboneMessage: unknown backbone message: " + message.getOpcode());
                break;
        }
    }



    final void  processClientHeartbeat(Message2 pingMessage)
    {
        // Long 0 of the ping is taken to be a send time on this device's clock, so the difference
        // is the round trip in milliseconds.
        long elapsedTime = System.currentTimeMillis() - pingMessage.getLong(0);

        Log2.debug("ClientHeartbeatMessage received, roundtripTime=" + elapsedTime, 63, this);

        // Worked example: 180 ms passes the checks at indices 9 (50) and 8 (100) and stops at
        // index 7 (200), giving rating 7. 3200 ms stops at index 0 (3500), giving 0, and 4000 ms
        // runs past index 0 and is clamped to 0.
        int newRating = ratingThresholds.length;

        // the rating is the highest index whose threshold the round trip stays under; 0 when it exceeds all of them
        do {
            if (--newRating < 0) {
                newRating = 0;
                break;
            }
        } while (elapsedTime >= ratingThresholds[newRating]);

        // The callback fires only on a change. Ratings 0 to 2 cover round trips of 2000 ms or more.
        if (newRating != connectionRating) {
            if (newRating <= 2) Log2.warn(this, "Poor connection rating");
            // Logged only when the rating crosses from 2 or below to above 2.
            if (connectionRating <= 2 && newRating > 2) Log2.info("Connection rating improved, was poor.");

            connectionRating = newRating;
            onConnectionRatingChanged(connectionRating);
        }
    }

    /**
     * Handles category 0 messages: login and relogin outcomes, plus opcode 227, which clears the
     * dispatcher's queue.
     */
    protected final void processLoginMessage(Message2 message)
    {
        switch (message.getOpcode()) {
            case 225:
                // Order matters here. Status, client id and session data are set before notify
                // wakes login, so login reads loginStatus 0 and returns 0.
                loginStatus = 0;
                clientId = message.getShort(0);
                reconnectAllowed = message.getBoolean(1);
                applyLoginResponse((LoginResponse) message.getObject(4));
	        	RoomState roomState = (RoomState) message.getObject(5);
	        	((GameRoom)this.handler).applyRoomState(roomState);
                String                       temp;
                Date                         ccsDate, rteventDate;
                long 						 serverTime;
                serverTime = message.getLong(2);
                ccsDate = new Date(serverTime);
                serverTime = message.getLong(3);
                rteventDate = new Date();

                byte[] buffLength = message.getBytes();
                Log2.info("Successful login, response size: " + buffLength.length + ", current time on CCS: " + ccsDate);

                temp = AppSettings.getInstance().getProperties().getProperty(SessionConfig.CMS_TIME_PROPERTY);

                if (null != temp) {
                    Log2.info("Current time on the CMS: " + temp);
                } else {
                    Log2.warn(this, "warning: processLoginMessage: CMS timestamp missing from client properties");
                }


                synchronized (lock) {

                    // Wakes the thread blocked in login's untimed wait.
                    lock.notify();
                }
                handler.onSessionReady();

                if (multicast) {
                    // Multicast is enabled only after onSessionReady, and the login is marked
                    // complete after that.
                    connection.enableMulticast();

                }

                connection.markLoggedIn();

                // A 227 message is queued locally. When it reaches this method, it clears the
                // dispatcher.
                Message2 readyMsg = new Message2(227);
                dispatcher.enqueue(readyMsg);
                Message2 pingMsg = new Message2(45);
                connection.send(pingMsg);
                break;

            case 226:
                // Byte 0 holds the failure code that login turns into its return value after it is
                // woken.
                loginStatus = message.getByte(0);

                synchronized (lock) {

                    lock.notify();
                }
                break;

            case 227:
                dispatcher.clear();
                break;

            case 230:
                // A response is ignored unless a relogin is in progress. Clearing reloginStartTime
                // makes any pending ReloginTimer do nothing.
                if (false == relogging) {
                    Log2.warn(this, "processLoginMessage: received a relogin response when a relogin is not in process, ignored");
                    break;
                }

                relogging = false;
		reloginStartTime = 0;
                loginStatus = 0;
                clientId = message.getShort(0);
                // A relogin response replaces the client table and the registry, just as a login
                // response does, before the handler is told it is ready.
                applyLoginResponse((LoginResponse) message.getObject(1));
	        	RoomState roomState2 = (RoomState) message.getObject(2);
	        		((GameRoom)this.handler).applyRoomState(roomState2);
                Log2.info("Successful relogin, response size: " + message.getBytes().length);

                connection.completeRelogin();
                handler.onSessionReady();

                onReloginSucceeded();


                if (multicast) {
                    connection.enableMulticast();

                }

                connection.markLoggedIn();

                break;

            case 231:


                // Only the failure code is logged, then every code disconnects: status 17 reports
                // onDisconnect(2), 18 reports 3 and any other status reports 4.
                if (false == relogging) {
                    Log2.warn(this, "processLoginMessage: received a relogin error response when a relogin is not in process, ignored");
                    break;
                }

                relogging = false;
		reloginStartTime = 0;

                loginStatus = message.getByte(0);


		    switch (loginStatus) {
			    case 1:
				    Log2.warn(this, "processLoginMessage: relogin failed, unknown error encountered");
				    break;
			    case 2:
				    Log2.warn(this, "processLoginMessage: relogin failed, ticket is not valid");
				    break;
			    case 3:
				    Log2.warn(this, "processLoginMessage: relogin failed, unknown session");
                        Log2.info("The event you are trying to connect to may no longer be in session.");
				    break;
			    case 4:
				    Log2.warn(this, "processLoginMessage: relogin failed, session already contains the maximum number of clients");
				    break;
			    case 5:
				    Log2.warn(this, "processLoginMessage: relogin failed, second leader attempting to login to session");
				    break;
			    case 6:
				    Log2.warn(this, "processLoginMessage: relogin failed, maximum session count exceeded on server");
				    break;
			    case 7:
				    Log2.warn(this, "processLoginMessage: relogin failed, session type specified is invalid");
				    break;
			    case 8:
				    Log2.warn(this, "processLoginMessage: relogin failed, multicast address is already in use");
				    break;
			    case 9:
				    Log2.warn(this, "processLoginMessage: relogin failed, server does not allow multicast sessions");
				    break;
			    case 10:
				    Log2.warn(this, "processLoginMessage: relogin failed, user id is already in use on server");
				    break;
			    case 11:
				    Log2.warn(this, "processLoginMessage: relogin failed, server unable to create session");
				    break;
			    case 12:
				    Log2.warn(this, "processLoginMessage: relogin failed, unable to receive multicast messages from server");
				    break;
			    case 13:
				    Log2.warn(this, "processLoginMessage: relogin failed, transport is invalid");
				    break;
			    case 14:
				    Log2.warn(this, "processLoginMessage: relogin failed, session does not have multicast enabled");
				    break;
			    case 15:
				    Log2.warn(this, "processLoginMessage: relogin failed, session has been terminated");
				    break;
                case 16:
                    Log2.warn(this, "processLoginMessage: relogin failed, satellite has reached maximum CCS count");
                    break;
                case 17:
                    Log2.warn(this, "processLoginMessage: relogin failed, CCS is unavailable");
                    break;
                case 18:
                    Log2.warn(this, "processLoginMessage: relogin failed, Satellite is not functional");
                    break;
                case 19:
                    Log2.warn(this, "processLoginMessage: relogin failed, user has been ejected from the session");
                    break;
                case 20:
                    Log2.warn(this, "processLoginMessage: relogin failed, CCS is not allowing new sessions");
                    break;
                default:
				    Log2.warn(this, "processLoginMessage: relogin failed, unknown status returned: " + loginStatus);
				    break;
            }


	        	switch (loginStatus) {
	        		case 17:
	        			connection.disconnect();
	        			onDisconnect(2);
	        			break;
	        		case 18:
	        			connection.disconnect();
	        			onDisconnect(3);
	        			break;
                    default:
                    connection.disconnect();
	        		onDisconnect(4);
	        			break;
	        	}

                break;
            default:
                Log2.warn(this, "processLoginMessage: unknown login message: " + message.getOpcode());
                break;
        }
    }


    /**
     * Creates the recipient's set the first time it is seen. Each id is added to that set and
     * registered with the subscription table. Adding the same id twice leaves the set unchanged.
     */
    public final void registerIds(int[] ids, Recipient recipientId)
    {
        HashSet         set;

        if (!clientSets.containsKey(recipientId)) {
            set = new HashSet();
            clientSets.put(recipientId,set);
        }
        set = (HashSet)clientSets.get(recipientId);

        for (int i = 0; i < ids.length; i++) {
            set.add(ids[i]);
        }

        for (int i = 0; i < ids.length; i++) {
            subscriptions.addRecipient(new Integer(ids[i]), recipientId);
        }
    }

    /**
     * An unknown recipient gets an empty set, so getRegisteredIds later returns an empty set
     * rather than null.
     */
    public final void unregisterIds(int[] ids, Recipient recipientId)
    {
        HashSet         set;

        if (!clientSets.containsKey(recipientId)) {
            set = new HashSet();
            clientSets.put(recipientId,set);
        }
        set = (HashSet)clientSets.get(recipientId);

        for (int i = 0; i < ids.length; i++) {
            set.remove(ids[i]);
        }

        for (int i = 0; i < ids.length; i++) {
            subscriptions.removeRecipient(new Integer(ids[i]), recipientId);
        }
    }

	/**
	 * Returns null until the first login response sets the registry.
	 */
	public final PropertyValue getPropertyById(int propertyId)
	{
		if(propertyRegistry == null)
			return null;
		else
			return propertyRegistry.getById(propertyId);
	}

    /**
     * Synchronized on this session, like sendPendingSessionProperties, so an addition cannot
     * interleave with the list swap. NOOP_MESSAGE is queued only when the dispatcher has nothing
     * pending.
     */
    public final synchronized void setRoleProperty (int propertyId, PropertyValue value, short role)
    {
        sessionProperties.addRoleProperty (propertyId, role, value, clientId);
        if(!dispatcher.hasPending())
            dispatcher.enqueue(NOOP_MESSAGE);
    }

    public final synchronized void setGlobalProperty (int propertyId, PropertyValue value)
    {
        sessionProperties.addGlobalProperty (propertyId, value, clientId);
        if(!dispatcher.hasPending())
            dispatcher.enqueue(NOOP_MESSAGE);
    }

    /**
     * Sends sessionProperties only if at least one entry's first holder is non-negative. Otherwise
     * the list is neither sent nor swapped, and it keeps collecting entries.
     */
    public final synchronized void sendPendingSessionProperties ()
    {
        PropertyEntry   head;
        boolean         empty;
        PropertyList    props;

        head = sessionProperties.head;
        empty = true;

        while (null != head) {
            if (head.holders.first() < 0) {
            } else {
                empty = false;
                break;
            }

            head = head.next;
        }

        if (!empty) {
            sendMessage(new Message2(478, sessionProperties));
            Log2.debug("send Session Props: " + sessionProperties, 57, this);

            props = nextSessionProperties;
            // The old next list is emptied before it is reused, so it cannot resend the properties
            // from the previous round.
            props.head = null;
            nextSessionProperties = sessionProperties;
            sessionProperties = props;

            // Runs on the list just sent, now held in nextSessionProperties, which then also
            // receives pendingProperties.
            processSessionProperties(nextSessionProperties);

            if (null != pendingProperties) nextSessionProperties.merge(pendingProperties);

        }
    }

    /**
     * Writes property type 6 with this client's id. A null registry is reported separately from
     * other null pointers, and the exception is logged.
     */
    public final void setClientSessionProperty(StringHolder value, short propertyId)
    {
        short clientId = this.clientId;

        try {
            propertyRegistry.setClientProperty(6, propertyId, value, clientId);
        } catch (NullPointerException e) {
            if (null == propertyRegistry) Log2.warn(this, "setClientSessionProperty: invalid call, property registry has not been set");
            else                          Log2.warn(this, "setClientSessionProperty: null pointer encountered");

            Log2.logException(e);
        }
    }


    /**
     * Writes property type 15, stamped with this client's id. A NullPointerException is caught and
     * only a warning is logged.
     */
    public final void setSessionProperty(PropertyValue value)
    {
        short clientId = this.clientId;


        try {
            propertyRegistry.set(15, value, clientId);
        } catch (NullPointerException e) {
            if (null == propertyRegistry) Log2.warn(this, "setSessionProperty: invalid call, property registry has not been set");
            else                          Log2.warn(this, "setSessionProperty: null pointer encountered");
        }
    }

	/**
	 * Switches on the category: 2 goes to backbone handling, 3 and 7 go to the GameRoom handler,
	 * and 0 goes to login handling. Any Throwable, including a failed cast, is logged here and
	 * does not reach the caller.
	 */
	@Override
	public void processMessage(Object message2)
	{
        Message2 message = null;
        try {
            message = (Message2) message2;

            switch (message.getCategory()) {
                case 2:
                    processBackboneMessage(message);
		    break;

                case 3:
                case 7:
                    ((GameRoom)this.handler).handleSubscriptionMessage(message);
		            break;

                case 0:
                    processLoginMessage(message);
		            break;

                default:
                    Log2.warn(this, "processMessage: unknown message type: " + message.getCategory());
                    break;
            }
        } catch (Throwable e) {

            Log2.warn(this, "processMessage: exception thrown in processing of message: " + message.toString());
            Log2.logException(e);
        }
    }

    /**
     * Applies a login response and room state that arrive outside the message path, in the same
     * order case 225 uses.
     */
    public final void onLoginResponse(LoginResponse newLogin, RoomState roomState)
    {
        applyLoginResponse(newLogin);
        ((GameRoom)this.handler).applyRoomState(roomState);
    }


    /**
     * Stores the client at the slot for its id, and an id outside the table is logged. A role with
     * bit 4 makes the client the leader, and a second such client replaces the first after a
     * warning.
     */
    final void addClient(ClientInfo newClient)
    {
        try {
            clients[newClient.getId()] = newClient;

            if ((newClient.getRole() & 4) != 0) {
                if (-1 != leaderId) {
                    Log2.warn(this, "addClient: already have a leader: " + leaderId);
                }
                leaderId = newClient.getId();
                }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "addClient: invalid client id: " + newClient.getId());
        }
    }

    /**
     * Clears the slot and the leader id. The registry's removeClient is called whether or not the
     * id was in range.
     */
    private void removeClient(short id)
    {
        try {
            clients[id] = null;

            if (id == leaderId) leaderId = -1;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "removeClient: invalid client id: " + id);
        }

        propertyRegistry.removeClient(id);
    }

    /**
     * Only local messages can be scheduled. Any other message returns -1 and nothing is scheduled.
     */
    public final int createTimer(Message2 message, int time)
    {
        if (false == message.isLocal()) {
            Log2.warn(this, "createTimer: not a local message: " + message.toString());

            return -1;
        }

        return timers.schedule(message, time);
    }

    /**
     * Same rule as createTimer, scheduled through the persistent timer path.
     */
    public final int createPersistentTimer(Message2 message, int time)
    {
        if (!message.isLocal()) {
            Log2.warn(this, "createPersistentTimer: not a local message: " + message.toString());

            return -1;
        }

        return timers.schedulePersistent(message, time);
    }

    /**
     * Switches this session to non-multicast mode: connection mode 0 for later requests.
     */
    final void resetConnectionState()
    {
        multicast = false;
        connectionMode = new IntHolder(0);
    }


    /**
     * Must run before login, which relies on the connection it creates. It clears every multicast
     * setting and applies the optional multicast connect limit, then gives the connection to the
     * handler.
     */
    public final void establishConnection (androidx.activity.result.Transport connectionInfo)
    {
        boolean             ssl       = connectionInfo.isSecure();

        multicast = false;
        multicastAddress = "";
        multicastPort = 0;
        multicastTtl = 0;
        multicastQos = 0;

        connection = new ConnectionImpl((ApplicationHost) this, connectionInfo);

        AppSettings                          config     = AppSettings.getInstance();
        String                       temp       = config.getProperties().getProperty(SessionConfig.MULTICAST_LIMIT_PROPERTY);
        int                          limit      = 0;

        if (null != temp) {
            try {
                // Only a positive limit is passed to the connection. Zero, a negative value or a
                // non-numeric value leaves no limit, with a warning.
                limit = Integer.parseInt(temp);
                if (limit > 0) {
                    connection.setMulticastLimit(limit);
                } else {
                    Log2.warn(this, "establishConnection: illegal multicast connect limit specified: " + limit + ", no limit will be used");

                    limit = 0;
                }
            } catch (NumberFormatException e) {
                Log2.warn(this, "establishConnection: invalid multicast connect limit specified: " + temp + ", no limit will be used");
            }
        }
       if (true == ssl)
            Log2.info("Connection Type: " +connectionInfo.getDisplayName()+ " - SSL Secured");
       else
       Log2.info("Connection Type: " + connectionInfo.getDisplayName());

        if (limit > 0) {
            Log2.info("Multicast connect limit: " + limit);
        }

        handler.setConnection (connection);

    }

    /**
     * Returns null both for an empty slot and, with a logged exception, for an id outside the
     * table, including any negative id.
     */
    final ClientInfo getClient(short id)
    {
        try {
            return clients[id];
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "getClient: invalid client id: " + id);
            Log2.logException(e);
        }

        return null;
    }

    /**
     * Lists the ids of occupied slots in ascending order. For example, a table of [A, null, B]
     * gives {0, 2}.
     */
    public final short[] getClientIds()
    {
        short temp[];
        int numClients = 0;

        for (short i = 0; i < clients.length; i++) {
            if (null != clients[i]) numClients++;
        }

        temp = new short[numClients];

        for (short i = 0, index = 0; i < clients.length; i++)
        {
            if ( null != clients[i])  temp[index++] = i;
        }

        return temp;
    }

	/**
	 * Returns 0 for an unknown or out-of-range id. That value matches none of the role bit tests
	 * in this class.
	 */
	public final int getClientRole(short id)
	{
		try
		{
            return clients[id].getRole();
		}
		catch (NullPointerException e)
		{
			Log2.warn(this, "getClientRole: unknown client: " + id);
            Log2.logException(e);
			return 0;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			Log2.warn(this, "getClientRole: invalid client id: " + id);
            Log2.logException(e);
			return 0;
		}
	}

    /**
     * Returns null before the first login response; otherwise it returns the registry value of
     * this type for the client.
     */
    public final PropertyValue getClientProperty(short id, int propertyType)
    {
		if(propertyRegistry == null)
			return null;
		else
			return propertyRegistry.getForClient(propertyType, id);
    }

    /**
     * Returns null, with a logged exception, for an empty slot or an out-of-range id.
     */
    public final UserId getClientUserId(short id)
    {
        try {
            return clients[id].getUserId();
        } catch (NullPointerException e) {
            Log2.warn(this, "getUserID: unknown client: " + id);
            Log2.logException(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "getUserID: invalid client id: " + id);
            Log2.logException(e);
        }

        return null;
    }

	/**
	 * Body of the multicast monitor thread that login starts. After sleeping monitorTimeout
	 * seconds, it sets status 12 and wakes login if the connection is not connected.
	 */
	@Override
	public final void run()
	{
		 Log2.info("Multicast monitor thread started, timeout period: " + monitorTimeout + " seconds");

        try {
            Thread.sleep(monitorTimeout * 1000);
        } catch(InterruptedException e) {
            Log2.warn(this, "run: monitor thread was interrupted unexpectedly: " + e);
        }

			if (!connection.isConnected()) {
			       synchronized (lock) {

                    loginStatus = 12;

                    lock.notify();
                }
            }
    }

    public final short getLocalClientId()
    {
        return clientId;
    }

    /**
     * Id -1 returns false without a warning. Otherwise the result is whether role bit 2 is set.
     */
    public final boolean isClientAssistant(short id)
    {
        if (id == -1)
            return false;

        try
        {
            ClientInfo info = clients[id];

            if (info != null)
                return (info.getRole() & 2) != 0;

            Log2.warn(this, "isClientAssistant: unknown client: " + id);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Log2.warn(this, "isClientAssistant: invalid client id: " + id);
            Log2.logException(e);
        }

        return false;
    }

    /**
     * The result is whether role bit 0x10000 is set. Unknown and out-of-range ids return false
     * with a warning.
     */
    public final boolean isClientBreakoutLeader(short id)
    {
        try {
            ClientInfo info = clients[id];

            if (null != info) {
                return (info.getRole() & 0x10000) != 0;
            }

            Log2.warn(this, "isClientBreakoutLeader: unknown client: " + id);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "isClientBreakoutLeader: invalid client id: " + id);
            Log2.logException(e);
        }

        return false;
    }

    /**
     * The result is whether role bit 1 is set, and unknown ids return false.
     */
    public final boolean isClientParticipant(short id)
    {
        try {
            ClientInfo info = clients[id];

            if (info != null) return (info.getRole() & 1) != 0;

            Log2.warn(this, "isClientParticipant: unknown client: " + id);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.warn(this, "isClientParticipant: invalid client id: " + id);
            Log2.logException(e);
        }

        return false;
    }

   /**
    * Blocks until the server answers. It returns 0 on success. On failure it closes the connection
    * and returns the status code, or 1 for a code it does not know.
    */
   public final int login(LoginListener appListener, String userName, int[] clientIds)
   {
		Message2 loginRequest;

        this.listener = appListener;
        this.userName = userName;
        this.clientIds = clientIds;

        monitorTimeout = 0;



		if (multicast) {
			new Thread(this).start();
	          	}

        synchronized (lock) {


            // Waits for a beacon that a move to multicast has asked for. If none arrives within
            // 20000 ms, this login falls back to non-multicast mode.
            if (movePending) {
                try {
		          		  lock.wait(20000L);

                    if (movePending) {
                        Log2.warn(this, "login: we did not receive the beacon within 20000 milliseconds  - ** using tcp instead **");

                        multicast = false;
                        movePending = false;
                    }
            	} catch(InterruptedException e) {
                    Log2.warn(this, "login: unexpected interrupt received while waiting for beacon");
            	}
          	}

            // The connection mode is set after the beacon wait, so a fallback there produces mode
            // 0 in this request.
            connection.prepareLogin();


            if (multicast) connectionMode = new IntHolder(1);
            else           connectionMode = new IntHolder(0);

            loginRequest = new Message2(224, appListener,
                                       new IntHolder(connection.getAddress()), new IntHolder(connection.getPort()),
                                       connectionMode, new StringHolder(multicastAddress),
                                       new IntHolder(multicastTtl), new IntHolder(multicastQos),
                                       new StringHolder(userName),new VideoChannelState(clientIds));
            connection.send(loginRequest);



            try {
                // An untimed wait, ended by notify from case 225, 226 or 30, or from run. If it
                // wakes while loginStatus is still -1, the switch below takes its default path and
                // returns 1.
                lock.wait();
            } catch (InterruptedException e) {
                Log2.warn(this, "login: unexpected interrupt received waiting for login to complete");
            }
        }

        if (loginStatus == 0) return 0;

        connection.closeConnection();

        switch (loginStatus) {
            case 1:  Log2.info("Login failed: unknown error encountered");                               return 1;
            case 2:  Log2.info("Login failed: ticket is not valid");                                     return 2;
            case 3:  Log2.info("The event you are trying to connect to may no longer be in session.");
                     Log2.info("Login failed: unknown session");                                         return 3;
            case 4:  Log2.info("Login failed: session already contains the maximum number of clients"); return 4;
            case 5:  Log2.info("Login failed: second leader attempting to login to session");           return 5;
            case 6:  Log2.info("Login failed: maximum session count exceeded on server");               return 6;
            case 7:  Log2.info("Login failed: session type specified is invalid");                      return 7;
            case 8:  Log2.info("Login failed: multicast address is already in use");                    return 8;
            case 9:  Log2.info("Login failed: server does not allow multicast sessions");               return 9;
            case 10: Log2.info("Login failed: user id is already in use on server");                    return 10;
            case 11: Log2.info("Login failed: server unable to create session");                        return 11;
            case 12: Log2.info("Login failed: unable to receive multicast messages from server");       return 12;
            case 13: Log2.info("Login failed: transport is invalid");                                   return 13;
            case 14: Log2.info("Login failed: session does not have multicast enabled");                return 14;
            case 15: Log2.info("Login failed: session has been terminated");                            return 15;
            case 16: Log2.info("Login failed: satellite has reached maximum CCS count");                return 16;
            case 17: Log2.info("Login failed: CCS is not functional");                                  return 17;
            case 18: Log2.info("Login failed: Satellite has communication problems with CCS");          return 18;
            case 19: Log2.info("Login failed: user was previously ejected from the session");           return 19;
            case 20: Log2.info("Login failed: CCS is not allowing new sessions at this time");          return 20;

            default:
                Log2.warn(this, "Login failed: internal error, CCS returned unknown login status code: " + loginStatus);

                return 1;
        }
    }

    /**
     * Sends opcode 228 and closes the connection. It then always sleeps 2 seconds, even when there
     * is no connection.
     */
    public final void terminate()
    {
        if (null != connection) {
            connection.send(new Message2(228));


            connection.closeConnection();
        }

        try {Thread.sleep(2000);}catch(InterruptedException e){}
    }

    /**
     * Feeds the bytes-per-second figures in the statistics report. The count goes back to 0 at
     * each report.
     */
    public final void addBytesReceived(int add_me)
    {
        bytesReceived = bytesReceived + add_me;
    }

    public final void addBytesSent(int add_me)
    {
        bytesSent = bytesSent + add_me;
    }

    /**
     * Called after the client is stored, with string 1 of the join message.
     */
    public abstract void onClientJoined(short clientId, String temp);

    /**
     * Called after the client's slot is cleared, with the role it had.
     */
    public abstract void onClientLeft(short clientId, int role);

    /**
     * The codes passed in this class are 1, 2, 3, 4 and 5, depending on which path ended the
     * session.
     */
    public abstract void onDisconnect(int code);

    public abstract void onUnexpectedExit();

    /**
     * Receives the new rating from 0 to 9, and only when it changes.
     */
    public abstract void onConnectionRatingChanged(int rating);

    /**
     * Called after the handler's onSessionReady and before multicast is enabled.
     */
    public abstract void onReloginSucceeded();

     /**
      * Queues directly on the dispatcher, bypassing onMessage, so the message is not counted in
      * statistics.
      */
     public void sendToSelfHandler(Message2 message)
    {
        dispatcher.enqueue(message);
    }

    public final void sendToClients(int clients[], Subscriber value)
    {
        this.handler.subscribe(clients, value);
    }

    public final boolean isTimerSet(int propertyId, int seconds)
    {
        return timers.isScheduled(propertyId, seconds);
    }

    public final void handleSubscriptionMessage(Message2 subscriptionMessage)
    {
		((GameRoom)this.handler).handleSubscriptionMessage(subscriptionMessage);

	}

    /**
     * Sends on the current connection, so establishConnection must have run first.
     */
    public void sendMessage(Message2 message)
    {
        connection.send(message);
    }

    /**
     * Called once from the base constructor.
     */
    public  abstract AppletRoom createHandler();

    /**
     * Returns null for a recipient that has never been passed to registerIds or unregisterIds.
     */
    public final HashSet getRegisteredIds(Recipient recipient)
    {
        return (HashSet)clientSets.get(recipient);
    }

    /**
     * This is the size of the table, including empty slots. getClientIds().length gives the number
     * of clients present.
     */
    public final int getClientCount()
    {
        return this.clients.length;
    }

    public final AppletRoom getHandler()
    {
        return handler;
    }

    public final UserId getUserId()
    {
        return userId;
    }

    public final int getSessionId()
    {
        return sessionId;
    }

    public final boolean isLeader(short id)
    {
        // -1 never counts as the leader, even though leaderId is -1 when no leader is known.
        if (id == -1) return false;

        return id == leaderId;
    }

    /** Sets the timer with this id (made by createTimer) to fire again after time ms. */
    public final void restartTimer(int timerId, int time)
    {
        timers.restart(timerId, time);
    }
}
