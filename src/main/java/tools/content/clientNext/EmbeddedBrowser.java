/*
 * Tracks one embedded browser view as two pieces of static state: whether it is visible and which
 * URL it shows. Before storing a URL, show turns one that is not absolute into a full URL, using
 * the base of the configured smart client URL. hide clears only the visibility flag.
 */
package tools.content.clientNext;

import androidx.core.app.AppSettings;

import app.icons.PropertyKey;

import motion.UrlUtils;

public class EmbeddedBrowser {

    private static final String IFRAME_DIV_ID = "EBDiv";
    private static boolean _isVisible;
    private static String _currentUrl;

    /**
     * Replaces each carriage return, line feed and tab with a space and puts a backslash before
     * each double quote, so a"b becomes a\"b.
     */
    private static String escape( String s ) {
        StringBuilder builder = new StringBuilder(s.length()*2);
        for( int i=0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            switch( c ) {
            case '\r':
            case '\n':
            case '\t':
                builder.append(' ');
                break;
            case '"':
                builder.append("\\\"");
                break;
            default:
                builder.append( c );
            }
        }
        return builder.toString();
    }

    public static void show( String url ) {
        // The test ignores case, so "HTTPS:" also counts as absolute. A null url throws
        // NullPointerException here.
        if (!url.toLowerCase().startsWith("http")) {
            String smartClientAgendaUrl = AppSettings.getInstance().getString(PropertyKey.SMARTCLIENT_CONFIGURL, null);

            if (smartClientAgendaUrl != null
                    && smartClientAgendaUrl.length() > 0) {

                /**
                 * src provided is not a full URL, compute its
                 * location from the agenda url.
                 */
                int posProtocol = smartClientAgendaUrl.indexOf("://");
                // Without "://" the config value cannot give a base, so the URL is stored
                // unchanged.
                if (posProtocol != -1) {
                    int posDomain = smartClientAgendaUrl.indexOf("/", posProtocol + 3);
                    // Without a path the whole agenda url is the base
                    String baseAgendaUrl = posDomain == -1
                            ? smartClientAgendaUrl
                            : smartClientAgendaUrl.substring(0, posDomain);

                    if (url.startsWith("/")) {
                        url = UrlUtils.resolve(baseAgendaUrl, url);
                    } else {
                        url = baseAgendaUrl + "/" + url;
                    }
                }
            }
        }

        showEmbeddedMediaContent(url);
    }
    
    public static void showEmbeddedMediaContent( String url ) {
        _isVisible = true;
        _currentUrl = url;
    }

    public static String currentUrl() {
        return _currentUrl;
    }

    public static void execute( String statement, Object... args ) {
    }

    /**
     * The last URL stays in place, so currentUrl still returns it after hiding.
     */
    public static void hide() {
        _isVisible = false;
    }

    public static boolean isVisible() {
        return _isVisible;
    }

    public static void setPosition( int x, int y, int w, int h ) {
    }
}
