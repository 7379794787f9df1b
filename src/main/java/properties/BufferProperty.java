/*
 * Carries a byte buffer with an explicit length under type tag 8. It is written as a four-byte
 * length followed by exactly that many bytes.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A byte[] value; only the first length bytes of the array count. */
public class BufferProperty implements PropertyValue {

    /**
     * Only the first length bytes count, so getBytes may return an array longer than getLength.
     */
    private byte[] bytes = new byte[0];
    private int length;

    public BufferProperty() {
    }

    public BufferProperty(byte[] bytes) {
        this(bytes, bytes.length);
    }

    public BufferProperty(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getLength() {
        return length;
    }

    @Override
    public int getSerializableType() {
        return 8;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        length = in.readInt();
        if (length < 0) {
            throw new IOException("Invalid buffer length: " + length);
        }
        // The buffer starts at no more than 8192 bytes and doubles only as data actually arrives,
        // so a large claimed length allocates no further than the bytes received. For example, a
        // length of 20000 grows 8192, 16384, 20000. The 2L keeps the doubling from overflowing
        // int.
        byte[] data = new byte[Math.min(length, 8192)];
        for (int read = 0; read < length; read = data.length) {
            if (read == data.length) {
                data = java.util.Arrays.copyOf(data, (int) Math.min(length, 2L * data.length));
            }
            in.readFully(data, read, data.length - read);
        }
        // After reading, the array is exactly length long; a length of 0 gives an empty array.
        bytes = data;
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(length);
        // Writes only the counted bytes, whatever the array's real size.
        out.write(bytes, 0, length);
    }

    @Override
    public String toString() {
        return length + " bytes";
    }
}
