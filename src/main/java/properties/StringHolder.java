/*
 * Wraps one string under type tag 6, written with writeUTF: a two-byte length, then modified
 * UTF-8. A string whose encoding passes 65535 bytes makes serializeOut throw
 * UTFDataFormatException, and a null value makes it throw as well.
 */
package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A String value. */
public class StringHolder implements PropertyValue {

    public String value = "";

    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public int getSerializableType() {
        return 6;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        value = in.readUTF();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
