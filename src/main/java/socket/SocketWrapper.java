/*
 * Holds a socket together with a SocketReader and a SocketWriter over its streams, and switches
 * behaviour on a mode fixed at construction: mode 0 is plain and mode 1 must be an SSLSocket.
 * Callers get the reader and writer, may start a TLS handshake in the secure mode, and close the
 * streams and the socket together. close clears the socket field, so later calls to it return
 * without doing anything.
 */
package socket;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import transport.SocketReader;
import transport.SocketWriter;

/**
 * Wraps a socket with its reader and writer; mode 1 requires an SSLSocket.
 */
public final class SocketWrapper {
    private Socket socket;
    private SocketReader input;
    private SocketWriter output;
    /**
     * 0 means plain and 1 means SSL; this value picks the branch in every method.
     */
    public final int mode;

    public SocketWrapper(Socket socket, int mode) throws IOException {
        this.mode = mode;
        switch(mode) {
            // A non-SSL socket in mode 1 is rejected with IOException before any stream is opened.
            case 1:
                if (socket instanceof SSLSocket) {
                    this.socket = (SSLSocket) socket;
                    this.socket.getInetAddress().getHostAddress();
                    this.socket.getPort();
                    this.input = new SocketReader(((SSLSocket) this.socket).getInputStream());
                    this.output = new SocketWriter(((SSLSocket) this.socket).getOutputStream());
                    return;
                } else {
                    throw new IOException("socked passed to the constructor is not an SSLSocket.");
                }
            // Any mode other than 1 keeps the socket as given.
            default:
                this.socket = socket;
                this.socket.getInetAddress().getHostAddress();
                this.socket.getPort();
                this.input = new SocketReader(this.socket.getInputStream());
                this.output = new SocketWriter(this.socket.getOutputStream());
        }
    }

    /**
     * Closes the input and output streams and then the socket.
     */
    public final void close()  {
        try {
            switch(mode) {
                case 0:
                    // The streams close before the socket. The field is cleared before the socket
                    // is closed, so a repeated close returns at once, even if this one threw.
                    if (socket != null) {
                        input.close();
                        output.close();
                        Socket temp = socket;
                        socket = null;
                        temp.close();
                        return;
                    } else {
                        return;
                    }
                default:
                    SSLSocket sslSocket = (SSLSocket) socket;
                    if (sslSocket != null) {
                        input.close();
                        output.close();
                        socket = null;
                        sslSocket.close();
                        return;
                    } else {
                        return;
                    }
            }
        } catch (IOException e) {
            // The IOException leaves close without being declared, so callers are not forced to
            // catch it but can still receive it.
            throw rethrow(e);
        }
    }

    /**
     * Both modes return the same reader, which stays set after close.
     */
    public final SocketReader getInput()  {
        switch(mode) {
            case 0:
                return input;
            default:
                return input;
        }
    }

    public final SocketWriter getOutput()  {
        switch(mode) {
            case 0:
                return output;
            default:
                return output;
        }
    }

    /**
     * Mode 0 refuses with IOException; in any other mode the handshake runs unless the socket has
     * already been closed.
     */
    public final void startHandshake() throws IOException {
        switch(mode) {
            case 0:
                throw new IOException("InsecureSocket is trying to do an SSL handshake.");
            default:
                SSLSocket sslSocket = (SSLSocket) socket;
                if (sslSocket != null) {
                    sslSocket.startHandshake();
                }
                return;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
