package app.lobby.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import buffers.InputBuffer;
import buffers.OutputBuffer;
import logging.Log2;
import socket.SocketWrapper;

public final class DirectTcpTransport extends androidx.activity.result.Transport {
    private boolean secure;
    private String host;
    private int port;
    private SocketWrapper connection;

    public DirectTcpTransport(int aPort, String aHost, boolean secure) {
        host = aHost;
        port = aPort;
        this.secure = secure;
    }

    @Override
    public final void closeSocket() {
        // The field is read and cleared before closing, so a second call finds null and does
        // nothing.
        SocketWrapper tempConnection = connection;
        if (tempConnection != null) {
            connection = null;
            tempConnection.close();
        }
    }

    @Override
    public final void open() {
        try {
            // Any earlier connection is closed first, so open can be called again to reconnect.
            closeSocket();

            if (secure) {
                Log2.info("About to create a secure socket to " + host + ":"
                        + port);
                Socket socket;

                Proxy proxy = findProxy(port, "socket://", host);
                // A proxy with no address means the factory connects straight to the host.
                if (proxy.address() == null) {
                    socket = SSLSocketFactory.getDefault().createSocket(host,
                            port);
                } else {
                    Log2
                            .warn(this,
                                    "Determined that proxy is needed for socket connection.");
                    InetSocketAddress socketAddress = new InetSocketAddress(
                            host, port);

                    // The plain socket reaches the host through the proxy. TLS is then layered
                    // over it with autoClose set to true, so closing the TLS socket also closes
                    // this one.
                    Socket proxySocket = new Socket(proxy);

                    try {
                        proxySocket.connect(socketAddress);
                    } catch (IOException e) {
                        // An unconnected socket is closed before the error goes up, so it is not
                        // left open.
                        proxySocket.close();
                        throw e;
                    }
                    socket = ((SSLSocketFactory)SSLSocketFactory.getDefault())
                            .createSocket(proxySocket, host, port, true);
                }
                Log2.info("About to cast directSocket to an SSLSocket");
                SSLSocket directSocket = (SSLSocket)socket;

                Log2.info("About to call setUseClientMode(true)");
                directSocket.setUseClientMode(true);
                // The handshake checks that the certificate names the host.
                SSLParameters parameters = directSocket.getSSLParameters();
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                directSocket.setSSLParameters(parameters);
                Log2.info("About to call startHandshake()");
                try {
                    // An IOException from the handshake closes the socket and ends open. Any other
                    // throwable is only logged, and opening goes on.
                    directSocket.startHandshake();
                } catch (IOException error) {
                    Log2.logException(error);
                    socket.close();
                    throw error;
                } catch (Throwable t) {
                    Log2.logException(t);
                }

                Log2.info("About to get the SSLSession");
                SSLSession session = directSocket.getSession();

                Log2.info("About to get certificate information");
                try {
                    // Element 0 of the peer chain is the server's own certificate. Its validity
                    // dates and issuer are logged, and an unverified peer ends open.
                    X509Certificate cert = (X509Certificate)session
                            .getPeerCertificates()[0];
                    Log2.info(cert.getNotBefore().toString());
                    Log2.info(cert.getNotAfter().toString());
                    Log2.info(cert.getIssuerX500Principal().getName());
                } catch (SSLPeerUnverifiedException e) {
                    Log2.info(session.getPeerHost()
                            + " did not present a valid certificate.");
                    Log2.logException(e);
                    throw e;
                } catch (Throwable t) {
                    Log2.logException(t);
                }

				SocketWrapper wrapper = new SocketWrapper(socket, 1);
				// connection is set before the wrapper's own handshake, so if that handshake
				// throws, a later closeSocket or open still closes the wrapper.
				connection = wrapper;

                try {
                    wrapper.startHandshake();
                } catch (IOException error) {
                    throw error;
                } catch (Throwable t) {
                    Log2.logException(t);
                }
            } else {
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);

                String targetHostName = this.host;

                Proxy proxy = findProxy(port, "socket://", targetHostName);

                // new Socket(proxy) covers both cases and connects straight when the proxy is of
                // DIRECT type.
                Socket socket = new Socket(proxy);
                try {
                    socket.connect(socketAddress);
                } catch (IOException e) {
                    socket.close();
                    throw e;
                }
                connection = new SocketWrapper(socket, 0);
            }
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves open as it was thrown; rethrow never returns
            // normally.
            throw rethrow(t);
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
        return host;
    }

    @Override
    public final int getPort() {
        return port;
    }

    @Override
    public final String getDisplayName() {
        return "Direct TCP";
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final boolean isSecure() {
        return secure;
    }

    @Override
    public final void close(boolean gracefully) {
        // The gracefully flag is ignored; the socket is always closed at once.
        closeSocket();
    }

    @Override
    public final void q0() {
    }

    @Override
    public final int p() {
        return 2;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast has no effect at run
        // time and the original throwable is thrown. The return type only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }

}
