package motion;

/**
 * Small helpers for building request texts and urls.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The launcher's pending request (1 SMOS config, 2 site config, 3 login, 4 certificate login) as 0..3; -1 for none. */
    public static int classifyState(int pendingRequest) {
        return pendingRequest >= 1 && pendingRequest <= 4 ? pendingRequest - 1 : -1;
    }

    public static String buildUrl(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /** A path on the server, the server given with its protocol. */
    public static String buildAssetUrl(String serverWithProtocol, String path) {
        if (serverWithProtocol.endsWith("/") && path.startsWith("/")) {
            return serverWithProtocol + path.substring(1);
        }
        return serverWithProtocol + path;
    }
}
