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

    /** A relative part added to a base url, with one slash between them. */
    public static String combine(String base, String part) {
        return base.endsWith("/") ? base + part : base + "/" + part;
    }

    /** A url or path taken relative to a base url; the base alone when path is empty. */
    public static String resolve(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base;
        }
        try {
            return new java.net.URL(new java.net.URL(base), path).toString();
        } catch (java.net.MalformedURLException e) {
            return base + path;
        }
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
