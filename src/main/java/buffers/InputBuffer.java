package buffers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/** The byte stream a transport reads from the server. */
public class InputBuffer extends DataInputStream {

    public InputBuffer(InputStream in) {
        super(new BufferedInputStream(in));
    }
}
