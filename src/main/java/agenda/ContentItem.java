package agenda;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;
import protocol.Message2;

/**
 * What an agenda item shows: its id, name and type (UNKNOWN, SURVEY, WHITEBOARD, APPSHARE,
 * BROWSER_FILE, BROWSER_URL, IMAGE, EVALUATION, VIDEO, ...), a url, and its data (a StringHolder
 * or a FileContentItem).
 */
public class ContentItem {

    private final String id;
    private final String name;
    private final String type;
    private final String url;
    private final boolean event;
    private final boolean availableOutOfSession;
    private final PropertyValue data;

    public ContentItem(String id, String name, String type, String url, boolean event,
            boolean availableOutOfSession, PropertyValue data) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.url = url;
        this.event = event;
        this.availableOutOfSession = availableOutOfSession;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** True for an item of the event itself rather than of a course. */
    public boolean isEvent() {
        return event;
    }

    public boolean isAvailableOutOfSession() {
        return availableOutOfSession;
    }

    public Object getData() {
        return data;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeUTF(id);
        out.writeUTF(name);
        out.writeUTF(type);
        out.writeUTF(url);
        out.writeBoolean(event);
        out.writeBoolean(availableOutOfSession);
        Message2.writeValue(out, data);
    }

    static ContentItem read(DataInputStream in) throws IOException {
        return new ContentItem(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readBoolean(),
                in.readBoolean(), Message2.readValue(in));
    }
}
