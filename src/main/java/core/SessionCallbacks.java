package core;

/** What the dispatcher hands each queued message to. */
public interface SessionCallbacks {

    void processMessage(Object message);
}
