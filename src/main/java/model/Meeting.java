package model;

/**
 * One row of a meeting list.
 */
public final class Meeting {
    private String guid;
    private String name;
    private long startDate;
    private long endDate;
    private int userRoles;
    private String alternateEventId;
    private String attendUrl;
    private String playbackUrl;

    /** The event's guid. */
    public String getId() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getStartDate() { return startDate; }
    public void setStartDate(long startDate) { this.startDate = startDate; }
    /** 0 when the meeting has no end. */
    public long getEndDate() { return endDate; }
    public void setEndDate(long endDate) { this.endDate = endDate; }
    /** The signed-in user's roles in the meeting; bit 4 may edit it. */
    public int getFlags() { return userRoles; }
    public void setUserRoles(int userRoles) { this.userRoles = userRoles; }
    public void setAlternateEventId(String alternateEventId) { this.alternateEventId = alternateEventId; }
    /** The meeting's link (a guest's: it names no user). */
    public String getAttendUrl() { return attendUrl; }
    public void setAttendUrl(String attendUrl) { this.attendUrl = attendUrl; }
    /** The link that plays the meeting's recording back ("" when it has none). */
    public String getPlaybackUrl() { return playbackUrl; }
    public void setPlaybackUrl(String playbackUrl) { this.playbackUrl = playbackUrl; }
}
