/*
 * One node of the agenda tree, written depth-first: id, hasContent flag, content, child count,
 * then each child the same way. read mirrors that exact order, so write and read must change
 * together. For example, a root with two leaves writes id, flag, content, 2, then each leaf ending
 * with a count of 0.
 */
package agenda;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One node of an agenda: its id, its content (a folder's content holds only its name) and its
 * children.
 */
public class AgendaItem {

    private final Integer id;
    private final ContentItem content;
    private final boolean hasContent;
    /**
     * Raw Vector whose elements are always AgendaItem; callers cast them.
     */
    private final Vector children = new Vector();

    public AgendaItem(int id, ContentItem content, boolean hasContent) {
        // Boxed once, so getId returns the same Integer each time; Agenda uses it as its map key.
        this.id = Integer.valueOf(id);
        this.content = content;
        this.hasContent = hasContent;
    }

    public Integer getId() {
        return id;
    }

    public ContentItem getContent() {
        return content;
    }

    /** False for a folder, which only groups its children. */
    public boolean hasContent() {
        return hasContent;
    }

    public Vector getChildren() {
        return children;
    }

    public AgendaItem addChild(AgendaItem child) {
        children.addElement(child);
        return child;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeInt(id.intValue());
        out.writeBoolean(hasContent);
        // content must not be null here or the write fails with NullPointerException.
        content.write(out);
        out.writeInt(children.size());
        for (Object child : children) {
            ((AgendaItem) child).write(out);
        }
    }

    static AgendaItem read(DataInputStream in) throws IOException {
        int id = in.readInt();
        boolean hasContent = in.readBoolean();
        AgendaItem item = new AgendaItem(id, ContentItem.read(in), hasContent);
        // A count of zero or less gives a leaf; each child is read recursively before the next.
        for (int count = in.readInt(); count > 0; count--) {
            item.addChild(read(in));
        }
        return item;
    }
}
