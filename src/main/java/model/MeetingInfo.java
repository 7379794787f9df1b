package model;

/**
 * What the meeting form holds when a new meeting is made from the server's template.
 */
public final class MeetingInfo {
    private final String name;
    private final boolean uninvitedAttendEnabled;
    private final long startTime;
    private final long stopTime;
    private final boolean voipEnabled;
    private final boolean teleConfEnabled;

    public MeetingInfo(String name, boolean uninvitedAttendEnabled, long startTime, long stopTime,
            boolean voipEnabled, boolean teleConfEnabled) {
        this.name = name;
        this.uninvitedAttendEnabled = uninvitedAttendEnabled;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.voipEnabled = voipEnabled;
        this.teleConfEnabled = teleConfEnabled;
    }

    public String getName() { return name; }
    public boolean isUninvitedAttendEnabled() { return uninvitedAttendEnabled; }
    public long getStartTime() { return startTime; }
    /** 0 when the meeting has no end. */
    public long getStopTime() { return stopTime; }
    /** The form has no dial-in fields: the numbers and codes go out empty. */
    public String getConfCallNum() { return ""; }
    public String getConfCallAltNum() { return ""; }
    public String getConfCallHostCode() { return ""; }
    public String getConfCallKey() { return ""; }
    public boolean isVoipEnabled() { return voipEnabled; }
    public boolean isCentraTeleConfEnabled() { return teleConfEnabled; }
}
