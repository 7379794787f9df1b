/*
 * Wraps one boolean under type tag 1 for messages and property registries.
 * DataOutputStream.writeBoolean writes it as a single byte and readBoolean reads it back, so
 * serializeIn must be given exactly the byte serializeOut wrote.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A boolean value. */
public class BooleanHolder implements PropertyValue {

    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 1;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readBoolean();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeBoolean(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
