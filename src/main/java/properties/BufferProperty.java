package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A byte[] value; only the first length bytes of the array count. */
public class BufferProperty implements PropertyValue {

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
        bytes = new byte[length];
        in.readFully(bytes);
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeInt(length);
        out.write(bytes, 0, length);
    }

    @Override
    public String toString() {
        return length + " bytes";
    }
}
