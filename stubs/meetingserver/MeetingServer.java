/*
 * Replacement meeting server, for the tests and the start program: the real one can't be had. It
 * speaks the app's own message codec (protocol.Message2) over TCP on 127.0.0.1 and does the work
 * the app's session expects of its server, written from the app's callers: the connection probe,
 * login by the meeting's ticket, client ids and roles (the host leads), the roster, the session and
 * room property registries and their broadcasts, relay of tool messages to the room, heartbeat,
 * relogin after a lost connection, ending the meeting and ejecting a client. The per-tool work is
 * added to its handler table (on).
 */
package meetingserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import data.LoginListener;
import data.PropertyList;
import data.PropertyRegistry;
import properties.BooleanHolder;
import properties.ByteProperty;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.PropertyValue;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;
import protocol.MessageTypes;
import properties.LongHolder;

public final class MeetingServer {

    /** The server's work for one message id, sent by a logged-in client. */
    public interface Handler {
        void handle(Client from, Message2 message) throws IOException;
    }

    private final ServerSocket listener;
    private final HashMap<String, Meeting> meetings = new HashMap<>();
    private final HashMap<Integer, Handler> handlers = new HashMap<>();
    private int nextSessionId = 1;

    /** Listens on 127.0.0.1; port 0 picks a free one. */
    public MeetingServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        on(45, (from, m) -> from.send(new Message2(46, new StringHolder("meetingserver"),
                new StringHolder("127.0.0.1"), new LongHolder(System.currentTimeMillis()))));
        on(32, (from, m) -> from.send(m));
        on(228, (from, m) -> left(from, false));
        on(478, (from, m) -> properties(from, m, from.meeting.sessionProperties, 483));
        on(479, (from, m) -> properties(from, m, from.meeting.roomProperties, 482));
        on(480, (from, m) -> propertyForRole(from, m, 485));
        on(481, (from, m) -> propertyForRole(from, m, 484));
        on(309, this::eject);
        on(310, this::terminate);
        CollabWork.register(this);
        ContentWork.register(this);
        AudioVideoWork.register(this);
    }

    /** Adds (or replaces) the work for a message id. */
    public void on(int messageId, Handler handler) {
        handlers.put(messageId, handler);
    }

    /** A meeting whose clients log in with the ticket; the host's user name leads it. */
    public synchronized Meeting addMeeting(String ticket, String host) {
        Meeting meeting = new Meeting(ticket, host, nextSessionId++);
        meetings.put(ticket, meeting);
        return meeting;
    }

    private synchronized Meeting meeting(LoginListener credential) {
        return meetings.get(credential.getTicket());
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The app's session.serverTransports entry for this server: direct TCP to its port. */
    public String transportEntry() {
        return "meetingserver:127.0.0.1:mcast:0.0.0.0:0:0:1:tcp:" + getPort()
                + ":0:primary:0:0:socks:0:0:secondary:0:0:none:0";
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    Thread reader = new Thread(() -> serve(socket), "meetingserver client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "meetingserver");
        acceptor.start();
    }

    public void stop() {
        close(listener);
    }

    static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** One connection: probes, then a login or relogin, then the client's messages. */
    private void serve(Socket socket) {
        Client client = null;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                Message2 message = Message2.read(in);
                if (client == null) {
                    client = welcome(socket, message);
                } else if (client.isAttachedTo(socket)) {
                    message.setSenderId(client.id);
                    Handler handler = handlers.get(message.getOpcode());
                    if (handler != null) {
                        handler.handle(client, message);
                    } else {
                        relay(client, message);
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            // the connection is gone
        }
        close(socket);
        if (client != null && client.isAttachedTo(socket)) {
            left(client, true);
        }
    }

    /** Messages before login: the probe, LoginRequest (224), ReloginRequest (229). */
    private Client welcome(Socket socket, Message2 message) throws IOException {
        switch (message.getOpcode()) {
            case 212:
                send(socket, new Message2(213, new LongHolder(message.getLong(0)), new IntHolder(0)));
                return null;
            case 224:
                return login(socket, message);
            case 229:
                return relogin(socket, message);
            default:
                throw new IOException("message before login: " + message);
        }
    }

    private static void send(Socket socket, Message2 message) throws IOException {
        message.write(new java.io.DataOutputStream(socket.getOutputStream()));
    }

    private Client login(Socket socket, Message2 request) throws IOException {
        Meeting meeting = meeting((LoginListener) request.getObject(0));
        String userName = request.getString(7);
        byte status = meeting == null ? 2 : meeting.ejected.contains(userName) ? (byte) 19 : 0;
        Client client = status == 0 ? meeting.join(userName) : null;
        if (client == null) {
            send(socket, new Message2(226, new ByteProperty(status == 0 ? 4 : status)));
            return null;
        }
        long now = System.currentTimeMillis();
        Message2 response = new Message2(225, new ShortHolder(client.id), new BooleanHolder(true),
                new LongHolder(now), new LongHolder(now), meeting.loginResponse(client), meeting.roomState(client));
        client.attach(socket);
        client.send(response);
        entered(client);
        return client;
    }

    /** The client comes back under its old id after its connection was lost. */
    private Client relogin(Socket socket, Message2 request) throws IOException {
        Meeting meeting = meeting((LoginListener) request.getObject(0));
        Client client = meeting == null ? null : meeting.get(request.getShort(1));
        if (client == null) {
            send(socket, new Message2(231, new ByteProperty(meeting == null ? 2 : (byte) 3)));
            return null;
        }
        if (client.isPresent()) {
            left(client, true);
        }
        Message2 response = new Message2(230, new ShortHolder(client.id), meeting.loginResponse(client),
                meeting.roomState(client));
        client.attach(socket);
        client.send(response);
        entered(client);
        return client;
    }

    /** 478 or 479: merged into the registry and passed on to the others as 483 or 482. */
    private void properties(Client from, Message2 message, PropertyRegistry registry, int update) {
        PropertyList changes = (PropertyList) message.getObject(0);
        synchronized (from.meeting) {
            changes.merge(registry);
        }
        Message2 out = new Message2(update, changes);
        out.setSenderId(from.id);
        from.meeting.sendToOthers(from, out);
    }

    /**
     * 480 or 481 [property id, value, to role, exclude role]: stored for each client with the role
     * and sent to all as 485 or 484 with the setter.
     */
    private void propertyForRole(Client from, Message2 message, int update) {
        int id = message.getInt(0);
        PropertyValue value = message.getObject(1);
        int toRole = message.getInt(2);
        int excludeRole = message.getInt(3);
        Meeting meeting = from.meeting;
        PropertyRegistry registry = update == 485 ? meeting.sessionProperties : meeting.roomProperties;
        ClientPropertyEvent targets = meeting.withRole(toRole, excludeRole);
        synchronized (meeting) {
            java.util.Enumeration<Integer> ids = targets.getClientIds();
            while (ids.hasMoreElements()) {
                registry.setClientProperty(id, ids.nextElement().shortValue(), value, from.id);
            }
        }
        meeting.sendToOthers(null, new Message2(update, new ShortHolder(from.id), new IntHolder(id), value,
                new IntHolder(toRole), new IntHolder(excludeRole)));
    }

    /** PeopleRequestEjectFromEvent (309) [client id] from a leader or assistant: ClientEjected (42). */
    private void eject(Client from, Message2 message) {
        Client target = from.meeting.get(message.getShort(0));
        if (!from.privileged() || target == null || target == from) {
            return;
        }
        synchronized (from.meeting) {
            from.meeting.ejected.add(target.userName);
        }
        target.send(new Message2(42));
        left(target, false);
    }

    /** LeaderRequestSessionTerminate (310) from the leader: SessionTerminated (28) to all. */
    private void terminate(Client from, Message2 message) {
        if ((from.role & Meeting.LEADER) == 0) {
            return;
        }
        Meeting meeting = from.meeting;
        synchronized (this) {
            meetings.remove(meeting.ticket);
        }
        meeting.sendToOthers(null, new Message2(28, new BooleanHolder(false)));
    }

    /** A tool message to the room (route 21) or the session (22) goes to the others. */
    private void relay(Client from, Message2 message) {
        int route = MessageTypes.types[message.getOpcode()].route;
        if (route == 21 || route == 22) {
            from.meeting.sendToOthers(from, message);
        }
    }

    /** Starts alone: MeetingServer PORT TICKET:HOST [TICKET:HOST ...] */
    public static void main(String[] args) throws IOException {
        MeetingServer server = new MeetingServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            server.addMeeting(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        server.start();
        System.out.println("Meeting server on 127.0.0.1:" + server.getPort() + ", session.serverTransports="
                + server.transportEntry());
    }

    /** The client is (back) in: the others are told, and the tools' work hears LocalRoomClientEntered (367). */
    private void entered(Client client) {
        client.meeting.entered(client);
        notice(client, new Message2(367, new IntHolder(client.id)));
    }

    /** The client is gone: the others are told, and the tools' work hears LocalRoomClientLeft (368) [id, role]. */
    private void left(Client client, boolean keepSlot) {
        client.meeting.left(client, keepSlot);
        notice(client, new Message2(368, new IntHolder(client.id), new IntHolder(client.role)));
    }

    /** A server-internal message about the client to the work registered for it, if any. */
    private void notice(Client client, Message2 message) {
        Handler handler = handlers.get(message.getOpcode());
        if (handler != null) {
            try {
                handler.handle(client, message);
            } catch (IOException e) {
                // a client that could not be told is dropped by its own connection
            }
        }
    }

    /** The work for a message id (null for none), for a tool's work that adds to it. */
    Handler handler(int messageId) {
        return handlers.get(messageId);
    }
}
