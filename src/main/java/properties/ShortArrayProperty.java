/*
 * Carries an array of shorts under type tag 10. It is written as a four-byte count followed by two
 * bytes per element.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A short[] value. */
public class ShortArrayProperty implements PropertyValue {

    public short[] value = new short[0];

    public ShortArrayProperty() {
    }

    public ShortArrayProperty(short[] value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 10;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            // A negative count cannot be a real array, so reading stops with an IOException before
            // any allocation.
            throw new IOException("Invalid array length: " + length);
        }
        // The array starts at no more than 4096 elements and doubles only as elements are read.
        // For example, a count of 10000 grows 4096, 8192, 10000.
        short[] result = new short[Math.min(length, 4096)];
        for (int i = 0; i < length; i++) {
            if (i == result.length) {
                result = java.util.Arrays.copyOf(result, (int) Math.min(length, 2L * result.length));
            }
            result[i] = in.readShort();
        }
        // The result is exactly count long; a count of 0 gives an empty array.
        value = result;
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(value.length);
        for (short v : value) {
            out.writeShort(v);
        }
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(value);
    }
}
