/*
 * Runs the session's traffic over a transport that is already open. A daemon reader thread passes
 * heartbeats to the session and every other message, except opcode 31, to the host. send writes at
 * once while connected; while down or relogging it holds messages instead. reconnect reopens the
 * transport and sets relogging; then prepareLogin drops the held messages or completeRelogin sends
 * them, and markLoggedIn starts the heartbeat once. The held list doubles as the lock for closed,
 * relogging and the timer.
 */
package app.lobby.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import applications.centraApplet.ApplicationHost;
import logging.Log2;
import properties.BooleanHolder;
import properties.VideoChannelState;
import protocol.Message2;
import properties.LongHolder;

/**
 * The session's connection over an opened transport: a reader thread hands each incoming message
 * to the session, sends are written at once, a heartbeat (32) measures the round trip, and a lost
 * socket is reported to the session as a local ConnectionDropped (30).
 */
public final class ConnectionImpl implements Connection {

    /**
     * Both the first heartbeat delay and the period between beats.
     */
    private static final int HEARTBEAT_MS = 10000;

    private final ApplicationHost host;
    private final androidx.activity.result.Transport transport;
    private final ArrayList<Message2> held = new ArrayList<>();
    /**
     * Marks the current reader. A thread whose socket dies after disconnect or a reconnect finds
     * it is no longer the reader and reports nothing.
     */
    private volatile Thread reader;
    private volatile boolean connected;
    private boolean relogging;
    private boolean closed;
    private Timer heartbeat;
    private int multicastLimit;

    /**
     * Marks the connection up at once, so the transport must already be open.
     */
    public ConnectionImpl(ApplicationHost host, androidx.activity.result.Transport transport) {
        this.host = host;
        this.transport = transport;
        connected = true;
        startReader();
    }

    private void startReader() {
        final DataInputStream in = transport.getInputBuffer();
        Thread thread = new Thread("Connection reader") {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Blocks until a full message arrives; the loop ends only through an
                        // IOException.
                        Message2 message = Message2.read(in);
                        host.addBytesReceived(message.getBytes().length);
                        // Heartbeat replies go to processClientHeartbeat, which needs host to be a
                        // Session, or the cast throws.
                        if (message.getOpcode() == 32) {
                            ((Session) host).processClientHeartbeat(message);
                        } else if (message.getOpcode() != 31) {
                            host.onMessage(message);
                        }
                    }
                } catch (IOException e) {
                    // Example: disconnect clears reader and then closes the socket, so the read
                    // failure here is not reported as a drop.
                    if (reader == this) {
                        Log2.info("Connection lost: " + e);
                        connected = false;
                        reader = null;
                        // A local message 30 carrying false tells the session the link was lost.
                        host.onMessage(new Message2(30, new BooleanHolder(false)));
                    }
                }
            }
        };
        thread.setDaemon(true);
        reader = thread;
        thread.start();
    }

    @Override
    public void send(Message2 message) {
        // The decision to hold is made under the lock, but the write happens outside it so a slow
        // socket never blocks holders.
        synchronized (held) {
            if (closed) {
                return;
            }
            if (relogging || !connected) {
                held.add(message);
                return;
            }
        }
        trySend(message);
    }

    @Override
    public boolean trySend(Message2 message) {
        // Local messages go to the host's own handler and never touch the socket.
        if (message.isLocal()) {
            host.sendToSelfHandler(message);
            return true;
        }
        try {
            DataOutputStream out = transport.getOutputBuffer();
            // Serialises writers (send callers, the heartbeat timer) so their message bytes never
            // interleave on the stream.
            synchronized (this) {
                message.write(out);
                out.flush();
            }
            host.addBytesSent(message.getBytes().length);
            return true;
        } catch (IOException | RuntimeException e) {
            Log2.warn(this, "send failed: " + message + ": " + e);
            return false;
        }
    }

    @Override
    public int getStatus() {
        return connected ? 1 : 0;
    }

    @Override
    public void sendToGroup(int messageId, int[] clientIds) {
        send(new Message2(messageId, new VideoChannelState(clientIds)));
    }

    @Override
    public void disconnect() {
        // reader is cleared before the socket closes, so the reader's failure is not reported as a
        // drop.
        connected = false;
        reader = null;
        transport.closeSocket();
    }

    @Override
    public void closeConnection() {
        synchronized (held) {
            // Permanent: later sends are dropped, reconnect returns false and the heartbeat stops.
            closed = true;
            held.clear();
            if (heartbeat != null) {
                heartbeat.cancel();
            }
        }
        disconnect();
    }

    @Override
    public boolean reconnect() {
        synchronized (held) {
            if (closed) {
                return false;
            }
        }
        try {
            // If opening fails, the state stays disconnected and sends keep being held.
            transport.open();
        } catch (IOException | RuntimeException e) {
            Log2.warn(this, "reconnect failed: " + e);
            return false;
        }
        synchronized (held) {
            // Sends stay held until prepareLogin or completeRelogin clears this flag.
            relogging = true;
        }
        connected = true;
        startReader();
        return true;
    }

    @Override
    public int getAddress() {
        try {
            byte[] address = InetAddress.getByName(transport.getHost()).getAddress();
            return (address[0] & 0xFF) << 24 | (address[1] & 0xFF) << 16 | (address[2] & 0xFF) << 8 | (address[3] & 0xFF);
        } catch (IOException | RuntimeException e) {
            Log2.warn(this, "getAddress: " + e);
            return 0;
        }
    }

    @Override
    public int getPort() {
        return transport.getPort();
    }

    /** Messages held from an earlier connection are not sent to the new login. */
    @Override
    public void prepareLogin() {
        synchronized (held) {
            held.clear();
            relogging = false;
        }
    }

    /** Starts the heartbeat. */
    @Override
    public void markLoggedIn() {
        synchronized (held) {
            // Only one timer ever runs, and none starts after close.
            if (heartbeat != null || closed) {
                return;
            }
            heartbeat = new Timer("Connection heartbeat", true);
        }
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connected) {
                    // Sends the current time in milliseconds through trySend, bypassing the hold.
                    // Beats are skipped while the connection is down.
                    trySend(new Message2(32, new LongHolder(System.currentTimeMillis())));
                }
            }
        }, HEARTBEAT_MS, HEARTBEAT_MS);
    }

    /** Sends what was held while the connection was down. */
    @Override
    public void completeRelogin() {
        ArrayList<Message2> pending;
        synchronized (held) {
            relogging = false;
            // Copied under the lock and sent outside it; a message that fails here is not retried.
            pending = new ArrayList<>(held);
            held.clear();
        }
        for (Message2 message : pending) {
            trySend(message);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setMulticastLimit(int limit) {
        multicastLimit = limit;
    }

    @Override
    public void switchToMulticast() throws IOException {
        // Always fails, whatever the transport.
        throw new IOException("multicast is not available over " + transport.getDisplayName() + " (limit " + multicastLimit + ")");
    }

    @Override
    public void enableMulticast() {
        Log2.warn(this, "multicast is not available over " + transport.getDisplayName() + ", staying on it");
    }

    /** Messages are written at once; only those held while the connection is down wait. */
    @Override
    public int getLowPriorityQueueSize() {
        // Counts only held messages of priority 12, since messages sent while connected are
        // already written.
        int count = 0;
        synchronized (held) {
            for (Message2 message : held) {
                if (message.getPriority() == 12) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void cancelUnsentLowPriority(int[] opcodes) {
        synchronized (held) {
            // Walks backward so removing an entry does not shift the ones still to be checked.
            for (int i = held.size() - 1; i >= 0; i--) {
                Message2 message = held.get(i);
                if (message.getPriority() == 12) {
                    for (int id : opcodes) {
                        if (message.getOpcode() == id) {
                            held.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
