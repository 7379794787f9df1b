/*
 * Carries a notification from a BreakoutGroup. The id holds one of the constants below to say what
 * changed. The optional client ID names the member or host it concerns.
 */
package tools.breakout;

import java.util.EventObject;

public class BreakoutEvent extends EventObject
{
    public static final int MEMBER_ADDED = 1;
    public static final int MEMBER_REMOVED = 2;
    public static final int HOST_ADDED = 3;
    public static final int HOST_REMOVED = 4;
    public static final int LEADER_CHANGED = 5;
    public static final int CONTENT_CHANGED = 6;
    public static final int NAME_CHANGED = 7;
    public static final int MEMBER_CHANGED = 8;
    protected int id;
    /**
     * Stays 0 when the two-argument constructor is used, as for leader, content and name events.
     */
    protected short clientID;

    public BreakoutEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public BreakoutEvent(Object source, int id, short clientID) {
        super(source);
        this.id = id;
        this.clientID = clientID;
    }

    public short getClientID() {
        return clientID;
    }

    public BreakoutGroup getGroup() {
        // Throws ClassCastException if the event was built with a source that is not a
        // BreakoutGroup.
        return (BreakoutGroup)source;
    }

    public int getID() {
        return id;
    }
}
