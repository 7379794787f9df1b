package transport;

import java.io.OutputStream;

import buffers.OutputBuffer;

/** Buffered writer of a socket's output stream. */
public class SocketWriter extends OutputBuffer {

    public SocketWriter(OutputStream out) {
        super(out);
    }
}
