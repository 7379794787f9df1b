package app.lobby.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;

import androidx.core.app.AppSettings;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import buffers.InputBuffer;
import buffers.OutputBuffer;
import logging.Log2;
import socket.SocketWrapper;

/**
 * Opens the connection through an HTTP proxy using CONNECT. TLS is added for secure targets.
 */
public final class ProxyTunnelTransport extends androidx.activity.result.Transport {
    private SocketWrapper connection;
    private boolean useSsl;
    private int targetPort;
    private String targetHost;
    /**
     * Read once at construction; Boolean.valueOf gives true only for "true", in any case, and
     * false for anything else.
     */
    private boolean useAddressMapping = Boolean.valueOf(
            AppSettings.getInstance().getProperties().getProperty("session.proxyInAddressMapping", "false")).booleanValue();
    private String proxyHost = "";
    private int proxyPort = 0;
    public boolean failed = false;

    public ProxyTunnelTransport(int aport, String aHost, boolean useSSL) {
        targetHost = aHost;
        targetPort = aport;
        useSsl = useSSL;
    }

    private static void tunnelThroughProxy(Socket srv, String aHost, int aport) throws IOException {
        OutputStream os = srv.getOutputStream();
        // The empty line at the end tells the proxy the request headers are done.
        String hdr = "CONNECT " + aHost + ":" + aport
                + " HTTP/1.0\nUser-Agent: Java/1,5\r\n\r\n";
        byte[] bytes;
        try {
            // If the platform does not know the "ASCII7" charset, the default charset is used
            // instead.
            bytes = hdr.getBytes("ASCII7");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = hdr.getBytes();
        }
        os.write(bytes);
        os.flush();
        byte[] buffer = new byte[200];
        String reply;
        InputStream is = srv.getInputStream();
        int newlines = 0;
        boolean prevCR = false;
        int replyIndex = 0;
        // Bytes are read one at a time until two newlines in a row, carriage returns aside, mark
        // the end of the reply headers; data after that stays unread in the stream for the tunnel.
        while (newlines < 2) {
            int i = is.read();
            if (i < 0) {
                throw new IOException("Unexpected EOF from proxy");
            } else if (i == '\n') {
                newlines++;
                // After the first newline nothing more is stored, so only the status line is kept.
                // For "HTTP/1.0 200 Connection established\r\n\r\n", the buffer holds the status
                // line, the first \n sets the count to 1, the \r is skipped, and the second \n
                // makes it 2 and ends the loop. A header line in between resets the count to 0 but
                // is not stored.
                prevCR = true;
            } else if (i == '\r') {
                // carriage returns are skipped
            } else {
                // At most 200 bytes of the status line are kept; the rest are dropped.
                if (!prevCR && replyIndex < 200) {
                    buffer[replyIndex] = (byte)i;
                    replyIndex++;
                }
                newlines = 0;
            }
        }
        try {
            reply = new String(buffer, 0, replyIndex, "ASCII7");
        } catch (java.io.UnsupportedEncodingException e) {
            reply = new String(buffer, 0, replyIndex);
        }
        // The match ignores case; any other status line fails with the reply text in the message.
        if (reply.toLowerCase().indexOf("200 connection established") == -1) {
            throw new IOException("Unable to tunnel through "
                    + srv.getInetAddress().getHostName() + ":" + srv.getPort()
                    + ".  Proxy returns \"" + reply + "\"");
        }
    }

    @Override
    public final void closeSocket() {
        SocketWrapper tempConnection = connection;
        if (tempConnection != null) {
            connection = null;
            tempConnection.close();
        }
    }


    @Override
    public final void open() throws IOException {
        closeSocket();
        Proxy proxy;

        proxy = findProxy(targetPort, "https://", targetHost);

        if ((proxy == null) || (proxy.address() == null)) {
            proxy = findProxy(targetPort, "http://", targetHost);
        }

        InetSocketAddress proxyAddress = (InetSocketAddress)proxy.address();

        // An address from the proxy lookup takes precedence over the address-mapping settings.
        if (proxyAddress != null) {
            proxyHost = proxyAddress.getHostName();
            proxyPort = proxyAddress.getPort();
            Log2.info("SSLTransport: using browser proxy settings, host: "
                    + proxyHost + " : " + proxyPort);
        } else
        {
            if (useAddressMapping) {
                proxyHost = AppSettings.getInstance().getProperties().getProperty(
                        "session.secondaryProxyHost");
                proxyPort = Integer.parseInt(AppSettings.getInstance().getProperties().getProperty(
                        "session.secondaryProxyPort"));
                Log2.info("SSLTransport: Using Address Mapping proxy settings, host: "
                        + proxyHost + " : " + proxyPort);
            } else {
                Log2
                        .warn(
                                this,
                                "open: unable to find any proxy settings, unable to make primary tunnel connection");
                // With no proxy and mapping turned off, open fails before any socket is made.
                throw new UnknownHostException("No proxy settings");
            }
        }

        Log2.info("SSLTransport: Proxy Server Host-Port: " + proxyHost + ":"
                + proxyPort);
        Socket socket = null;
        try {
            socket = new Socket(proxyHost, proxyPort);
            tunnelThroughProxy(socket, targetHost, targetPort);
            if (useSsl) {
                // TLS is layered over the tunnel using the target host, so the certificate is
                // checked against the target and not the proxy; autoClose true makes closing the
                // TLS socket close the tunnel too.
                Socket directSocket = ((SSLSocketFactory)SSLSocketFactory
                        .getDefault()).createSocket(socket, targetHost,
                        targetPort, true);
                // The handshake checks that the certificate names the host.
                SSLParameters parameters = ((SSLSocket)directSocket).getSSLParameters();
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket)directSocket).setSSLParameters(parameters);

                if (directSocket.getInputStream() == null
                        || directSocket.getOutputStream() == null) {
                    failed = true;
                    throw new IOException(
                            "Couldn't establish proxy tunnel connection");
                }
                SocketWrapper wrapper = new SocketWrapper(directSocket, 1);
                try {
                    wrapper.startHandshake();
                } catch (IOException e) {
                    Log2.warn(this, "open: IO exception thrown during SSL handshake: " + e);
                    throw e;
                }

                // connection is set only after the handshake succeeds, so a failed open leaves it
                // null.
                connection = wrapper;
                Log2.info("SSLTransport: successful SSL sonnection to: "
                        + targetHost + ":" + targetPort);
            } else {
                connection = new SocketWrapper(socket, 0);
            }
        } catch (IOException e) {
            failed = true;
            // Closing the raw socket ends the tunnel, which cuts off any TLS layer built on it.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            Log2.warn(this, "open: SSL connection failed to: " + targetHost + ":" + targetPort);
            Log2.logException(e);
            throw e;
        }
    }

    @Override
    public final InputBuffer getInputBuffer() {
        return connection.getInput();
    }

    @Override
    public final OutputBuffer getOutputBuffer() {
        return connection.getOutput();
    }

    @Override
    public final String getHost() {
        return targetHost;
    }

    @Override
    public final int getPort() {
        return targetPort;
    }

    @Override
    public final String getDisplayName() {
        return "Primary Tunnel";
    }

    @Override
    public final int getKind() {
        return 3;
    }

    @Override
    public final boolean isSecure() {
        return useSsl;
    }

    @Override
    public final void close(boolean gracefully) {
        // The gracefully flag is ignored; the socket is closed at once.
        closeSocket();
    }

    @Override
    public final void q0() {
    }

    @Override
    public final int p() {
        return 2;
    }
}
