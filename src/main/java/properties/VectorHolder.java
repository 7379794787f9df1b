/*
 * Carries a list of values of mixed types under type tag 11. It is written as a four-byte count,
 * then each element with its own type tag through Message2.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import protocol.Message2;

/** A Vector of values, each written with its type tag. */
public class VectorHolder implements PropertyValue {

    public Vector value;

    public VectorHolder() {
        this(new Vector());
    }

    public VectorHolder(Vector value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 11;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        int count = in.readInt();
        // Reading replaces the vector with a new one rather than adding to the old elements.
        value = new Vector();
        for (int i = 0; i < count; i++) {
            value.addElement(Message2.readValue(in));
        }
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(value.size());
        for (int i = 0; i < value.size(); i++) {
            // Every element must be a PropertyValue; any other object fails this cast with a
            // ClassCastException.
            Message2.writeValue(out, (PropertyValue) value.elementAt(i));
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
