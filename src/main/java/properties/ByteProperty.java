/*
 * Wraps one byte under type tag 2 for messages and property registries. The value travels as a
 * single signed byte, so serializeIn reads back exactly what serializeOut wrote.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A byte value. */
public class ByteProperty implements PropertyValue {

    public byte value;

    public ByteProperty() {
    }

    public ByteProperty(byte value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 2;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readByte();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
