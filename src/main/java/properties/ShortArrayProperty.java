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
        value = new short[in.readInt()];
        for (int i = 0; i < value.length; i++) {
            value[i] = in.readShort();
        }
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
