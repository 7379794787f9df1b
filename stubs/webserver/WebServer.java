/*
 * Replacement web server (test stub, not the product's server) for the launcher: the SMOS and
 * site configuration, sign-in by password and by single sign-on certificate, the home page, and
 * the REST API of meetings, enrollments and users (a valid sign-in token on every /api call but
 * the sign-in itself, else 401), and the meetings' links (MeetingSettings), which point the app at
 * the meeting server it was told of. HTTPS on 127.0.0.1 with the self-signed key the build makes
 * (target/webserver.p12). One handler per path; data in WebData, seeded from seed.json.
 *
 * Alone (with a meeting server): mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=webserver.WebServer [-Dport=8443] [-Dmeetingport=7010]
 */
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebServer {
    static final String KEYSTORE = System.getProperty("webserver.keystore", "target/webserver.p12");
    static final char[] PASSWORD = "changeit".toCharArray();

    final WebData data = new WebData();
    private final MeetingSettings meetingSettings = new MeetingSettings(data);
    private final Recordings recordings = new Recordings(data, meetingSettings);
    private final HttpsServer server;

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public WebServer(int port) throws Exception {
        data.load();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webserver");
            t.setDaemon(true);
            return t;
        }));
        handle("/SiteRoots/main/Install/SMOS/SmosConfig.jsp", this::smosConfig);
        handle("/", this::siteConfig);
        handle("/saml/", this::singleSignOn);
        handle("/api/authenticate", this::authenticate);
        handle("/api/events", this::events);
        handle("/api/users", this::users);
        handle("/mobileapp/", this::homePage);
        handle("/join/", meetingSettings::settings);
        handle("/playback/", recordings::settings);
        handle("/recording/", recordings::recording);
        ContentFiles content = new ContentFiles(data);
        handle("/agenda/", content::agenda);
        handle("/AgendaStorageRoot/Agendas/", content::file);
        handle("/scaleimage/", content::thumbnail);
        handle("/SiteRoots/main/", content::page);
        server.start();
    }

    /** The server name the app is given: 127.0.0.1:port. */
    public String serverName() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The meeting server the meetings' links point at (started by whoever starts this server). */
    public void setMeetingServer(meetingserver.MeetingServer meetingServer) {
        meetingSettings.setMeetingServer(meetingServer);
    }

    /** Back to the seeded data. */
    public void reset() throws Exception {
        data.load();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        WebServer server = new WebServer(Integer.parseInt(System.getProperty("port", "8443")));
        meetingserver.MeetingServer meetings = new meetingserver.MeetingServer(Integer.parseInt(System.getProperty("meetingport", "7010")));
        meetings.start();
        server.setMeetingServer(meetings);
        System.out.println("web server on https://" + server.serverName() + ", meeting server on 127.0.0.1:" + meetings.getPort());
        System.out.println("sites: " + server.data.sites.keySet());
        for (JSONObject user : server.data.users.values()) {
            System.out.println("user " + user.getString("login") + " / " + user.getString("password") + " on " + user.get("sites"));
        }
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------- plumbing

    /** A request: its exchange, path segments after the context, query and body. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String[] parts;
        final Map<String, String> query = new HashMap<String, String>();
        final String body;

        Call(HttpExchange exchange, String context) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String rest = exchange.getRequestURI().getPath().substring(context.length());
            String path = rest.replaceAll("^/+|/+$", "");
            parts = path.isEmpty() ? new String[0] : path.split("/");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw == null && !body.startsWith("{")) {
                raw = body;
            }
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String base() {
            return "https://" + exchange.getRequestHeaders().getFirst("Host");
        }
    }

    interface Handler {
        void handle(Call call) throws Exception;
    }

    private void handle(String context, Handler handler) {
        server.createContext(context, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(new Call(exchange, context));
                } catch (Exception e) {
                    send(exchange, 500, error(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        String type = body.startsWith("<") ? "text/html" : body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain";
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String error(String message) {
        try {
            return new JSONObject().put("error", new JSONArray().put(new JSONObject().put("message", message))).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The signed-in user of an /api call, or null after answering 401. */
    private JSONObject user(Call call) throws IOException {
        JSONObject user = data.userOfToken(call.exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            send(call.exchange, 401, error("Not signed in."));
        }
        return user;
    }

    // ---------------------------------------------------------------------------------- handlers

    /** GET ...SmosConfig.jsp?domain=/site: [{isSC, scServer, scSite}]; 404 for a site it doesn't hold. */
    private void smosConfig(Call call) throws Exception {
        String site = String.valueOf(call.query.get("domain")).replaceFirst("^/", "");
        JSONObject found = data.sites.get(site.toLowerCase());
        if (found == null) {
            send(call.exchange, 404, error("No such site."));
            return;
        }
        boolean sc = found.optBoolean("sc");
        send(call.exchange, 200, new JSONArray().put(new JSONObject().put("isSC", sc)
                .put("scServer", sc ? call.base() : "").put("scSite", found.getString("name"))).toString());
    }

    /** GET .../api/siteconfig?sitename=site: the site's single sign-on settings; anything else 404. */
    private void siteConfig(Call call) throws Exception {
        JSONObject found = data.sites.get(String.valueOf(call.query.get("sitename")).toLowerCase());
        if (!call.exchange.getRequestURI().getPath().endsWith("/api/siteconfig") || found == null) {
            send(call.exchange, 404, error("Not found."));
            return;
        }
        boolean saml = found.optBoolean("saml");
        send(call.exchange, 200, new JSONObject().put("isSAMLEnabled", saml)
                .put("SAMLAuthnType", saml ? "form" : JSONObject.NULL)
                .put("siteVanityUrl", saml ? call.base() + "/saml/" + found.getString("name") : JSONObject.NULL)
                .put("isOauthEnabled", false).toString());
    }

    /**
     * /saml/site: the sign-on page. GET shows its form; a POST of a good user and password there
     * redirects to the app's link carrying the certificate prefix that HomePageActivity.onResume
     * reads (which ends in "certificate::", as the in-app sign-on step needs) and a new certificate.
     */
    private void singleSignOn(Call call) throws Exception {
        String site = call.parts.length > 0 ? call.parts[0] : "";
        String note = "";
        if (call.method.equals("POST")) {
            JSONObject user = data.signIn(call.query.get("username"), call.query.get("password"), null, site);
            if (user != null) {
                call.exchange.getResponseHeaders().set("Location", "melvivan://saml/sabacertificate::" + data.newCertificate(user));
                send(call.exchange, 302, "");
                return;
            }
            note = "<p>Wrong user name or password.</p>";
        }
        send(call.exchange, 200, "<html><body><h3>Sign on to " + site + "</h3>" + note
                + "<form method='post'><input name='username'><input name='password' type='password'>"
                + "<button>Sign on</button></form></body></html>");
    }

    /**
     * POST /api/authenticate {"username","password","domain"} or {"...Certificate","domain"}:
     * the body of the answer is a new sign-in token; 401 when the sign-in fails.
     */
    private void authenticate(Call call) throws Exception {
        JSONObject body = new JSONObject(call.body);
        String certificate = null;
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("Certificate")) {
                certificate = body.optString(key);
            }
        }
        JSONObject user = data.signIn(body.optString("username"), body.optString("password"), certificate, body.optString("domain"));
        if (user == null) {
            send(call.exchange, 401, error("Wrong user name or password."));
            return;
        }
        send(call.exchange, 200, data.newToken(user));
    }

    /** The launcher's home page. */
    private void homePage(Call call) throws Exception {
        send(call.exchange, 200, "<html><body><h3>Welcome</h3><p>Your meetings are listed beside this page.</p></body></html>");
    }

    /** /api/events: lists, template, one meeting, its enrollments; create, update, delete. */
    private void events(Call call) throws Exception {
        JSONObject user = user(call);
        if (user == null) {
            return;
        }
        String[] p = call.parts;
        if (p.length == 0 && call.method.equals("POST")) {
            JSONObject document = new JSONObject(call.body);
            String problem = WebData.check(document);
            if (problem != null) {
                send(call.exchange, 400, error(problem));
                return;
            }
            send(call.exchange, 200, data.add(document, user.getString("login"), false).document.toString());
            return;
        }
        if (p.length == 2 && p[0].equals("template")) {
            send(call.exchange, 200, WebData.template().toString());
            return;
        }
        if (p.length == 1 && p[0].matches("upcoming|ongoing|past|recordings")) {
            int size = Integer.parseInt(call.query.getOrDefault("pageSize", "50"));
            int from = (Integer.parseInt(call.query.getOrDefault("pageNo", "1")) - 1) * size;
            List<WebData.Meeting> found = data.list(p[0], user, System.currentTimeMillis());
            JSONArray result = new JSONArray();
            for (int i = Math.max(from, 0); i < found.size() && i < from + size; i++) {
                result.put(listItem(found.get(i), user, call.base()));
            }
            send(call.exchange, 200, new JSONObject().put("result", result).toString());
            return;
        }
        WebData.Meeting meeting = p.length == 0 ? null : data.meetings.get(p[0]);
        if (meeting == null || WebData.roles(meeting, user) == 0) {
            send(call.exchange, 404, error("No such meeting."));
            return;
        }
        boolean owner = WebData.roles(meeting, user) == 4;
        if (p.length == 1 && call.method.equals("GET")) {
            send(call.exchange, 200, meeting.document.toString());
        } else if (!owner && !call.method.equals("GET")) {
            send(call.exchange, 403, error("Only the meeting's leader may change it."));
        } else if (p.length == 1 && call.method.equals("PUT")) {
            JSONObject document = new JSONObject(call.body);
            String problem = WebData.check(document);
            if (problem != null) {
                send(call.exchange, 400, error(problem));
                return;
            }
            document.getJSONObject("event").put("guid", meeting.guid());
            synchronized (data) {
                for (String part : new String[] {"event", "meeting", "confExt"}) {
                    meeting.document.put(part, document.getJSONObject(part));
                }
            }
            send(call.exchange, 200, meeting.document.toString());
        } else if (p.length == 1 && call.method.equals("DELETE")) {
            synchronized (data) {
                data.meetings.remove(meeting.guid());
            }
            send(call.exchange, 200, "{}");
        } else if (p.length == 2 && p[1].equals("enrollments") && call.method.equals("GET")) {
            synchronized (data) {
                send(call.exchange, 200, new JSONObject().put("result", new JSONArray(meeting.enrollments)).toString());
            }
        } else if (p.length == 2 && p[1].equals("enrollments") && call.method.equals("POST")) {
            JSONArray entries = new JSONObject(call.body).getJSONArray("enrollment");
            for (int i = 0; i < entries.length(); i++) {
                data.enroll(meeting, entries.getJSONObject(i));
            }
            synchronized (data) {
                send(call.exchange, 200, new JSONObject().put("result", new JSONArray(meeting.enrollments)).toString());
            }
        } else if (p.length == 3 && p[1].equals("enrollments") && call.method.equals("DELETE")) {
            synchronized (data) {
                meeting.enrollments.removeIf(e -> e.optString("userGuid").equals(p[2]));
            }
            send(call.exchange, 200, "{}");
        } else {
            send(call.exchange, 404, error("Not found."));
        }
    }

    /** A meeting as the lists show it to one user. */
    private static JSONObject listItem(WebData.Meeting meeting, JSONObject user, String base) throws JSONException {
        JSONObject event = meeting.document.getJSONObject("event");
        JSONObject item = new JSONObject()
                .put("guid", meeting.guid()).put("name", event.getString("name"))
                .put("guestAttendURL", base + "/join/" + meeting.guid())
                .put("guestPlaybackURL", meeting.recorded ? base + "/playback/" + meeting.guid() : "")
                .put("eventType", 1).put("alternateEventType", 0)
                .put("startDate", meeting.start()).put("endDate", meeting.document.getJSONObject("meeting").opt("stopTime"))
                .put("timeZoneID", java.util.TimeZone.getDefault().getID())
                .put("leaderName", meeting.owner).put("serverName", base).put("domainName", "")
                .put("costCenterName", "").put("userRoles", WebData.roles(meeting, user))
                .put("enrollmentCount", meeting.enrollments.size()).put("enrollmentLimit", 100)
                .put("enrollmentType", 1).put("status", 1).put("autoSelectionEnabled", false)
                .put("uninvitedAttendEnabled", event.optBoolean("uninvitedAttendEnabled"))
                .put("description", "").put("alternateEventId", JSONObject.NULL);
        return item;
    }

    /** /api/users?email=part, /api/users/currentuser, /api/users/login. */
    private void users(Call call) throws Exception {
        JSONObject user = user(call);
        if (user == null) {
            return;
        }
        if (call.parts.length == 0) {
            JSONArray result = new JSONArray();
            for (JSONObject found : data.findUsers(String.valueOf(call.query.get("email")))) {
                result.put(WebData.enrollment(found, "1"));
            }
            send(call.exchange, 200, new JSONObject().put("result", result).toString());
            return;
        }
        JSONObject found = call.parts[0].equals("currentuser") ? user : data.users.get(call.parts[0]);
        if (found == null) {
            send(call.exchange, 404, error("No such user."));
            return;
        }
        JSONObject profile = new JSONObject();
        for (String key : new String[] {"login", "firstName", "lastName", "email", "nickName", "guid"}) {
            profile.put(key, found.getString(key));
        }
        send(call.exchange, 200, new JSONObject().put("user", profile).toString());
    }
}
