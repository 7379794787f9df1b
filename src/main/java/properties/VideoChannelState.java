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
        value = new int[in.readInt()];
        for (int i = 0; i < value.length; i++) {
            value[i] = in.readInt();
        }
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
