package properties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A value that travels in a message or sits in a property registry. The type tag picks the class
 * that reads it back (see protocol.Message2.readValue).
 */
public interface PropertyValue {

    int getSerializableType();

    void serializeIn(DataInputStream in) throws IOException;

    void serializeOut(DataOutputStream out) throws IOException;
}
