package androidx.activity.result;

import android.util.Log;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

import buffers.InputBuffer;
import buffers.OutputBuffer;

/**
 * The base of the meeting transports (DirectTcpTransport, ProxyTunnelTransport), and the small
 * static helpers the code calls through it.
 */
public abstract class Transport {

    /** Opens the transport. */
    public abstract void open() throws IOException;

    /** Closes the socket; a second call does nothing. */
    public abstract void closeSocket();

    /** Closes the transport. */
    public abstract void close(boolean gracefully);

    /** The byte stream read from the server; valid after a successful {@link #open()}. */
    public abstract InputBuffer getInputBuffer();

    /** The byte stream written to the server; valid after a successful {@link #open()}. */
    public abstract OutputBuffer getOutputBuffer();

    /** Host name. */
    public abstract String getHost();

    /** Port. */
    public abstract int getPort();

    /** Display name of the transport. */
    public abstract String getDisplayName();

    /** Transport kind: 2 direct, 3 primary tunnel. */
    public abstract int getKind();

    /** Whether the transport is secured by TLS. */
    public abstract boolean isSecure();

    public abstract int p();

    public abstract void q0();

    /**
     * The proxy the system would use for scheme + host:port; a proxy whose address is null means a
     * direct connection.
     */
    protected final Proxy findProxy(int port, String scheme, String host) {
        try {
            List<Proxy> proxies = ProxySelector.getDefault().select(new URI(scheme + host + ":" + port));
            if (proxies != null && !proxies.isEmpty()) {
                return proxies.get(0);
            }
        } catch (Exception e) {
            debug("Transport", "proxy lookup failed: " + e);
        }
        return Proxy.NO_PROXY;
    }

    /** Debug log. */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs msg as an error of src when the condition does not hold. */
    public static void checkLogged(boolean condition, String msg, Object src) {
        if (!condition) {
            Log.e(src == null ? "Assert" : src.getClass().getSimpleName(), msg);
        }
    }

    /** True when the H.264 Annex-B stream holds a key (IDR) frame, NAL unit type 5. */
    public static boolean isKeyFrame(ByteBuffer buffer) {
        int zeros = 0;
        for (int i = buffer.position(); i < buffer.limit(); i++) {
            int b = buffer.get(i) & 0xff;
            if (b == 0) {
                zeros++;
                continue;
            }
            if (b == 1 && zeros >= 2 && i + 1 < buffer.limit() && (buffer.get(i + 1) & 0x1f) == 5) {
                return true;
            }
            zeros = 0;
        }
        return false;
    }
}
