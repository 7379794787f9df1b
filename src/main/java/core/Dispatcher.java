/*
 * Runs one daemon thread that waits for messages, takes each from the high queue first, then the
 * medium, then the low, and passes it to the host's processMessage in turn. Each enqueue wakes the
 * thread. The last message and its dispatch time are kept for statistics and can be read without
 * the lock.
 */
package core;

import java.util.ArrayDeque;

import applications.centraApplet.ApplicationHost;
import protocol.Message2;

/**
 * The session's message thread: messages wait in three queues by priority (10 high, 11 normal,
 * 12 low) and are handed to the host one at a time, highest priority first.
 */
public final class Dispatcher extends Thread {

    private final ApplicationHost host;
    private final ArrayDeque<Message2> high = new ArrayDeque<>();
    private final ArrayDeque<Message2> medium = new ArrayDeque<>();
    private final ArrayDeque<Message2> low = new ArrayDeque<>();
    private volatile Message2 lastMessage;
    private volatile long lastDispatchTime;

    public Dispatcher(ApplicationHost host) {
        this.host = host;
        setName("Dispatcher - " + getName());
        setDaemon(true);
        // The thread starts last, once the host and the queues are set.
        start();
    }

    public synchronized void enqueue(Message2 message) {
        switch (message.getPriority()) {
            case 10: high.add(message); break;
            case 12: low.add(message); break;
            // Priority 11, and any value other than 10 and 12, goes to the medium queue.
            default: medium.add(message); break;
        }
        notify();
    }

    /**
     * True while a tool message (category 3 or 7) waits: the session sends the properties set
     * meanwhile after dispatching it.
     */
    public synchronized boolean hasPending() {
        // Scans every queued message, not just the head of each queue.
        return waiting(high) || waiting(medium) || waiting(low);
    }

    private static boolean waiting(ArrayDeque<Message2> queue) {
        for (Message2 message : queue) {
            if (message.getCategory() == 3 || message.getCategory() == 7) {
                return true;
            }
        }
        return false;
    }

    /** Starts the statistics afresh. */
    public synchronized void clear() {
        // Only the statistics are reset; queued messages stay where they are.
        lastMessage = null;
        lastDispatchTime = 0;
    }

    public synchronized int highBacklog() {
        return high.size();
    }

    public synchronized int mediumBacklog() {
        return medium.size();
    }

    public synchronized int lowBacklog() {
        return low.size();
    }

    public long lastDispatchTime() {
        return lastDispatchTime;
    }

    public Message2 lastMessage() {
        return lastMessage;
    }

    @Override
    public void run() {
        while (true) {
            Message2 message;
            synchronized (this) {
                while (high.isEmpty() && medium.isEmpty() && low.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt while idle ends the thread, and messages still queued are
                        // not dispatched.
                        return;
                    }
                }
                // The message is taken under the lock but processed outside it, so enqueue and the
                // backlog getters are not held up while the host works.
                message = !high.isEmpty() ? high.poll() : !medium.isEmpty() ? medium.poll() : low.poll();
            }
            lastMessage = message;
            lastDispatchTime = System.currentTimeMillis();
            host.processMessage(message);
        }
    }
}
