package protocol;

/**
 * One row of the message catalogue (MessageTypes.types, indexed by message id).
 */
public final class MessageType {

    /** 0 login, 1 admin, 2 backbone, 3 tool, 4 server internal, 5 probe, 6 gateway, 7 tool bulk. */
    public final int category;
    /** Direction; 23, 24 and 25 are local to the client and never sent. */
    public final int route;
    /** 10 high, 11 normal, 12 low. */
    public final int priority;
    /** 61 on messages that carry a whole state, 60 otherwise. */
    public final int flag;
    public final String name;
    /** Number of arguments the message carries. */
    public final int argCount;

    public MessageType(int category, int route, int priority, int flag, String name, int argCount) {
        this.category = category;
        this.route = route;
        this.priority = priority;
        this.flag = flag;
        this.name = name;
        this.argCount = argCount;
    }
}
