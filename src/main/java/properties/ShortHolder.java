/*
 * Wraps one short under type tag 3, written and read as two big-endian bytes. serializeIn must be
 * given exactly the two bytes serializeOut wrote for the next value to line up.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A short value. */
public class ShortHolder implements PropertyValue {

    public short value;

    public ShortHolder() {
    }

    public ShortHolder(short value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 3;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readShort();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeShort(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
