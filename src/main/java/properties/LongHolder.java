/*
 * Wraps one long under type tag 5, written and read as eight big-endian bytes. The reader must
 * consume exactly the bytes the writer produced, or the next value in the stream will not line up.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A long value. */
public class LongHolder implements PropertyValue {

    public long value;

    public LongHolder() {
    }

    public LongHolder(long value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 5;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readLong();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeLong(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
