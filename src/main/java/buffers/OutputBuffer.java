package buffers;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/** The byte stream a transport writes to the server. */
public class OutputBuffer extends DataOutputStream {

    public OutputBuffer(OutputStream out) {
        super(new BufferedOutputStream(out));
    }
}
