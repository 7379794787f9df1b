package transport;

import java.io.InputStream;

import buffers.InputBuffer;

/** Buffered reader of a socket's input stream. */
public class SocketReader extends InputBuffer {

    public SocketReader(InputStream in) {
        super(in);
    }
}
