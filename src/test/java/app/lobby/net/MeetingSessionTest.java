/*
 * Runs sessions under Robolectric against an in-process MeetingServer on a free port that is set
 * up with one meeting. Tests join users through the same connection selector and login path the
 * app uses, and a Recorder model writes each callback it receives as a line of text. A test then
 * waits for the exact line it expects. Other tests drive transports against bare local sockets:
 * one that drops the connection and one that poses as an HTTP proxy. The last test feeds
 * heartbeats and a timer straight into a session that has no connection.
 */
package app.lobby.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garrinix.melvivan.insession.MeetingClient;

import androidx.core.app.AppSettings;
import app.icons.PropertyKey;
import app.transport.select.ConnectionSelector;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;
import data.LoginListener;
import device.AppDeviceManager;
import meetingserver.MeetingServer;
import properties.BooleanHolder;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.StringHolder;
import protocol.Message2;
import properties.LongHolder;

/** Sessions made as the meeting service makes them, against the replacement meeting server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSessionTest {

    /**
     * Made fresh in setUp and stopped in tearDown, so no test sees another's clients.
     */
    private MeetingServer server;

    /** A tool model that writes down what reaches it. */
    static final class Recorder extends BaseRoomModel {
        /**
         * The text of each callback in arrival order; await passes this queue to
         * MeetingClient.await to wait for an expected entry.
         */
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

        Recorder(AppletRoom room, CentraSession session) {
            super(room, session);
            room.addRoomListener(this);
            // Groups 33, 16 and 23 and messages 301, 300 and 369 are exactly the ids the tests
            // change or send, so each change reaches this recorder.
            room.sendToGroups(new int[] {33, 16, 23}, this);
            room.subscribe(new int[] {301, 300, 369}, this);
        }

        @Override
        public void onMessage(Message2 message) {
            // A local message gets no sender part, and opcode 369 carries no argument, so getInt
            // is skipped for it; the expected texts below follow this format.
            events.add("message " + message.getOpcode() + (message.isLocal() ? "" : " from " + message.getSenderId())
                    + (message.getOpcode() == 369 ? "" : ": " + message.getInt(0)));
        }

        @Override
        public void onClientEnteredRoom(short clientId) {
            events.add("entered " + clientId);
        }

        @Override
        public void onClientLeftRoom(short clientId, int role) {
            events.add("left " + clientId);
        }

        @Override
        public void onSessionPropertyChanged(int id) {
            events.add("session " + id);
        }

        @Override
        public void onRoomPropertyChanged(int id) {
            events.add("room " + id);
        }

        @Override
        public void onClientRoomPropertyChanged(int id, ClientPropertyEvent event) {
            events.add("client room " + id + " " + event);
        }

        @Override
        public void onRelogin() {
            events.add("relogin");
        }

        void await(String event) throws InterruptedException {
            MeetingClient.await(events, event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; transportEntry then gives the address that
        // setUp stores in the settings.
        server = new MeetingServer(0);
        server.addMeeting("T-1001", "alice");
        server.start();
        // join reads the ticket from these settings, so it must match the meeting added above.
        AppSettings.getInstance().getProperties().setProperty(PropertyKey.SESSION_TICKET.toString(), "T-1001");
        AppSettings.getInstance().getProperties().setProperty(PropertyKey.SESSION_SERVERTRANSPORTS.toString(), server.transportEntry());
        AppDeviceManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CentraSession session(androidx.activity.result.Transport transport) {
        CentraSession session = new CentraSession();
        session.establishConnection(transport);
        return session;
    }

    private static CentraSession join(String user) {
        CentraSession session = session(new ConnectionSelector(new Vector()).connectPreferred());
        // A login result of 0 means success, and the empty array passes no extra values.
        assertEquals(0, session.login(new LoginListener(AppSettings.getInstance().getString(PropertyKey.SESSION_TICKET)), user, new int[0]));
        return session;
    }

    @Test
    public void clientsSeeEachOtherAndTheirProperties() throws Exception {
        CentraSession alice = join("alice");
        // The recorder is attached before bob joins so that his entry is recorded.
        Recorder aliceSees = new Recorder(alice.getHandler(), alice);
        CentraSession bob = join("bob");
        short bobId = bob.getLocalClientId();
        // Alice was named with the meeting in setUp and is expected to lead it.
        assertTrue(alice.isLeader(alice.getLocalClientId()));
        assertTrue(bob.isClientParticipant(bobId) && bobId != alice.getLocalClientId());
        aliceSees.await("entered " + bobId);

        // A global property set by one client must reach the others as a session change they can
        // read back.
        bob.setGlobalProperty(33, new StringHolder("555-0100"));
        aliceSees.await("session 33");
        assertEquals("555-0100", alice.getPropertyById(33).toString());

        bob.getHandler().removeRoomProperty(16, new IntHolder(4));
        // A client room property is keyed by the client it belongs to, so the expected event text
        // includes bob's id.
        bob.getHandler().addRoomPropertyObject(23, new BooleanHolder(true), bobId);
        aliceSees.await("room 16");
        aliceSees.await("client room 23 [" + bobId + "]");
        assertTrue(((BooleanHolder) alice.getHandler().getClientProperty(bobId, 23)).value);

        // Messages a client sends arrive stamped with that client's id.
        bob.getHandler().sendMessage(new Message2(301, new IntHolder(2)));
        aliceSees.await("message 301 from " + bobId + ": 2");

        bob.terminate();
        aliceSees.await("left " + bobId);
        // After bob terminates, only alice is left in the room.
        assertEquals(1, alice.getClientIds().length);
    }

    @Test
    public void aLoginWhoseConnectionDropsReturns() throws Exception {
        // Accepts one connection, reads a single byte and closes it, so the login sees its
        // connection drop.
        ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                socket.getInputStream().read();
            } catch (IOException e) {
            }
        }).start();
        DirectTcpTransport transport = new DirectTcpTransport(dropping.getLocalPort(), "127.0.0.1", false);
        transport.open();
        CentraSession session = session(transport);
        // Running login on its own thread with a ten-second limit makes a hang fail the test
        // instead of blocking it; a dropped connection must return 1.
        FutureTask<Integer> login = new FutureTask<>(() -> session.login(new LoginListener("T-1001"), "alice", new int[0]));
        new Thread(login).start();
        assertEquals(1, (int) login.get(10, TimeUnit.SECONDS));
        dropping.close();
    }

    @Test
    public void aSecureTunnelSpeaksTlsPastTheProxyOnAnyPort() throws Exception {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        ProxySelector system = ProxySelector.getDefault();
        // Sends every URI to the local socket acting as proxy; the finally block restores the
        // system selector so later tests are unaffected.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        new Thread(() -> {
            try {
                // Runs in the background because open waits on a handshake this fake proxy never
                // answers; its eventual IOException is ignored.
                new ProxyTunnelTransport(7010, "127.0.0.1", true).open();
            } catch (IOException e) {
            }
        }).start();
        try (Socket tunnel = proxy.accept()) {
            BufferedReader request = new BufferedReader(new InputStreamReader(tunnel.getInputStream(), "US-ASCII"));
            assertEquals("CONNECT 127.0.0.1:7010 HTTP/1.0", request.readLine());
            // Skips the request headers up to the blank line that ends them.
            while (!request.readLine().isEmpty()) {
            }
            tunnel.getOutputStream().write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            // The timeout turns a client that stays silent into a failed read instead of a hang.
            tunnel.setSoTimeout(5000);
            // a TLS handshake record, not silence on a plain tunnel
            assertEquals(0x16, tunnel.getInputStream().read());
        } finally {
            ProxySelector.setDefault(system);
            proxy.close();
        }
    }

    @Test
    public void heartbeatRatesTheRoundTripAndTimersKeepTheirTime() throws Exception {
        // No connection is made; heartbeats and timers act on the session alone.
        CentraSession session = new CentraSession();
        Recorder tools = new Recorder(session.getHandler(), session);
        ((Session) session).processClientHeartbeat(new Message2(32, new LongHolder(System.currentTimeMillis() - 3600)));
        // A heartbeat stamped 3600 ms in the past must produce message 300 with value 0, and a
        // heartbeat stamped now must produce value 9. Both texts have no sender, so 300 must be a
        // local message.
        tools.await("message 300: 0");
        ((Session) session).processClientHeartbeat(new Message2(32, new LongHolder(System.currentTimeMillis())));
        tools.await("message 300: 9");

        long start = System.currentTimeMillis();
        // A 1500 ms timer: no event may appear after 500 ms, and the event must appear within 4000
        // ms of the start.
        session.getHandler().createTimer(new Message2(369), 1500);
        Thread.sleep(500);
        assertTrue(tools.events.isEmpty());
        tools.await("message 369");
        assertTrue(System.currentTimeMillis() - start < 4000);
    }
}
