package model;

/** A text shown to the user: a string resource, with an optional suffix after it. */
public final class MessageText {
    private final int titleResId;
    private final String suffix;

    public MessageText(int titleResId, String suffix) {
        this.titleResId = titleResId;
        this.suffix = suffix;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /** Null when there is none. */
    public String getSuffix() {
        return suffix;
    }
}
