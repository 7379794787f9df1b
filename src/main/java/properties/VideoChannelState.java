/*
 * Holds an int array that travels in messages under type tag 7, written as its length followed by
 * each element as a four-byte int.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An int[] value. */
public class VideoChannelState implements PropertyValue {

    public int[] value = new int[0];

    public VideoChannelState() {
    }

    public VideoChannelState(int[] value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 7;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("Negative array length: " + n);
        }
        // The array starts at no more than 1024 slots and doubles, capped at n, only as elements
        // actually arrive, so a large declared count cannot allocate a huge array before the data
        // is there; n = 3000 grows the array 1024, 2048, 3000, and a stream that ends early throws
        // from readInt.
        int[] buf = new int[Math.min(n, 1024)];
        for (int i = 0; i < n; i++) {
            if (i == buf.length) {
                buf = java.util.Arrays.copyOf(buf, (int) Math.min(n, 2L * buf.length));
            }
            buf[i] = in.readInt();
        }
        value = buf;
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) {
            out.writeInt(v);
        }
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(value);
    }
}
