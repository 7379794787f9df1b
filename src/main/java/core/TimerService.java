package core;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import applications.centraApplet.ApplicationHost;
import protocol.Message2;

/**
 * Local timers: when one fires, its message goes to the session's own queue. A persistent timer
 * fires again every period until it is cancelled.
 */
public final class TimerService {

    private final ApplicationHost host;
    private final Timer timer = new Timer("Session timers", true);
    private final HashMap<Integer, Integer> periods = new HashMap<>();
    private final HashMap<Integer, Message2> messages = new HashMap<>();
    private int nextId = 1;

    public TimerService(ApplicationHost host) {
        this.host = host;
    }

    public synchronized int schedule(final Message2 message, int delayMs) {
        final int id = nextId++;
        messages.put(id, message);
        start(id, message, delayMs);
        return id;
    }

    public synchronized int schedulePersistent(final Message2 message, int periodMs) {
        int id = nextId++;
        periods.put(id, periodMs);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                host.sendToSelfHandler(message);
            }
        }, periodMs, periodMs);
        return id;
    }

    /** True while the timer with this id and this period is set. */
    public synchronized boolean isScheduled(int id, int periodMs) {
        Integer period = periods.get(id);
        return period != null && period == periodMs;
    }

    /** Sets the one-shot timer with this id to fire its message again after delayMs. */
    public synchronized void restart(int id, int delayMs) {
        Message2 message = messages.get(id);
        if (message != null) {
            start(id, message, delayMs);
        }
    }

    private void start(final int id, final Message2 message, int delayMs) {
        periods.put(id, delayMs);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (TimerService.this) {
                    periods.remove(id);
                }
                host.sendToSelfHandler(message);
            }
        }, delayMs);
    }
}
