package agenda;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

import properties.PropertyValue;

/**
 * A meeting's agenda: a tree of items, each with its content. It is session property 15 and the
 * first argument of AgendaRespondLoaded (54).
 */
public class Agenda implements PropertyValue {

    private AgendaItem root;
    private final HashMap<Integer, AgendaItem> items = new HashMap<>();

    public Agenda() {
    }

    public Agenda(AgendaItem root) {
        this.root = root;
        index(root);
    }

    private void index(AgendaItem item) {
        if (item == null) {
            return;
        }
        items.put(item.getId(), item);
        for (Object child : item.getChildren()) {
            index((AgendaItem) child);
        }
    }

    public AgendaItem getRoot() {
        return root;
    }

    /** The item with this id, or null. */
    public AgendaItem getItem(int id) {
        return items.get(id);
    }

    /** The content of the item with this id, or null. */
    public ContentItem getContentItem(Integer id) {
        AgendaItem item = id == null ? null : items.get(id);
        return item == null ? null : item.getContent();
    }

    @Override
    public int getSerializableType() {
        return 30;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        items.clear();
        root = null;
        if (in.readBoolean()) {
            root = AgendaItem.read(in);
            index(root);
        }
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeBoolean(root != null);
        if (root != null) {
            root.write(out);
        }
    }
}
