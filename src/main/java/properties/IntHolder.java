/*
 * Wraps one int under type tag 4, written and read as four big-endian bytes through the Data
 * streams. PlaybackController uses it, for example, to send the 1 or 0 play mode.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A int value. */
public class IntHolder implements PropertyValue {

    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 4;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readInt();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
