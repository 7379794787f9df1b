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
    private boolean busy;

    public Dispatcher(ApplicationHost host) {
        this.host = host;
        setName("Dispatcher - " + getName());
        setDaemon(true);
        start();
    }

    public synchronized void enqueue(Message2 message) {
        switch (message.getPriority()) {
            case 10: high.add(message); break;
            case 12: low.add(message); break;
            default: medium.add(message); break;
        }
        notify();
    }

    /** True while messages wait or one is being handled. */
    public synchronized boolean hasPending() {
        return busy || !high.isEmpty() || !medium.isEmpty() || !low.isEmpty();
    }

    /** Starts the statistics afresh. */
    public synchronized void clear() {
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
                busy = false;
                while (high.isEmpty() && medium.isEmpty() && low.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                message = !high.isEmpty() ? high.poll() : !medium.isEmpty() ? medium.poll() : low.poll();
                busy = true;
            }
            lastMessage = message;
            lastDispatchTime = System.currentTimeMillis();
            host.processMessage(message);
        }
    }
}
