/*
 * Replacement web server (test stub, not the product's server): its data. Sites, users and
 * meetings are seeded from seed.json beside this file (meeting times are minutes from the moment
 * of seeding); sign-in tokens and sign-on certificates are made as users sign in.
 */
package webserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WebData {
    static final String SEED = "stubs/webserver/seed.json";

    /** A meeting: the stored event document, its owner, and who is enrolled. */
    static final class Meeting {
        final JSONObject document;
        final String owner;
        final boolean recorded;
        /** A seeded meeting's recording script: {"seconds": n, "items": [[second, agenda item, tool], ...]}, or null. */
        JSONObject recording;
        final List<JSONObject> enrollments = new ArrayList<JSONObject>();

        Meeting(JSONObject document, String owner, boolean recorded) {
            this.document = document;
            this.owner = owner;
            this.recorded = recorded;
        }

        String guid() { return document.optJSONObject("event").optString("guid"); }
        long start() { return document.optJSONObject("meeting").optLong("startTime"); }
        /** A meeting without an end lasts an hour. */
        long end() {
            JSONObject meeting = document.optJSONObject("meeting");
            return meeting.isNull("stopTime") ? start() + 3600000L : meeting.optLong("stopTime");
        }
    }

    final Map<String, JSONObject> sites = new HashMap<String, JSONObject>();
    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> certificates = new HashMap<String, String>();

    synchronized void load() throws IOException, JSONException {
        sites.clear();
        users.clear();
        meetings.clear();
        tokens.clear();
        certificates.clear();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        JSONArray list = seed.getJSONArray("sites");
        for (int i = 0; i < list.length(); i++) {
            sites.put(list.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT), list.getJSONObject(i));
        }
        list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            user.put("guid", UUID.nameUUIDFromBytes(user.getString("login").getBytes(StandardCharsets.UTF_8)).toString());
            user.put("nickName", user.getString("firstName"));
            users.put(user.getString("login"), user);
        }
        long now = System.currentTimeMillis() / 60000L * 60000L;
        list = seed.getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            JSONObject seeded = list.getJSONObject(i);
            JSONObject document = template();
            long start = now + seeded.getLong("startInMinutes") * 60000L;
            document.getJSONObject("event").put("name", seeded.getString("name"))
                    .put("uninvitedAttendEnabled", seeded.optBoolean("guests"));
            document.getJSONObject("meeting").put("startTime", start).put("stopTime", start + seeded.getLong("minutes") * 60000L);
            Meeting meeting = add(document, seeded.getString("owner"), seeded.optBoolean("recorded"));
            meeting.recording = seeded.optJSONObject("recording");
            JSONArray invitees = seeded.optJSONArray("invitees");
            for (int j = 0; invitees != null && j < invitees.length(); j++) {
                meeting.enrollments.add(enrollment(users.get(invitees.getString(j)), "1"));
            }
        }
    }

    static JSONObject template() throws JSONException {
        return new JSONObject()
                .put("event", new JSONObject().put("guid", "").put("name", "").put("uninvitedAttendEnabled", false))
                .put("meeting", new JSONObject().put("startTime", 0).put("stopTime", JSONObject.NULL))
                .put("confExt", new JSONObject().put("confCallNum", "").put("confCallAltNum", "")
                        .put("confCallHostCode", "").put("confCallKey", "").put("voIPEnabled", true));
    }

    /** Stores a meeting document under a new guid. */
    synchronized Meeting add(JSONObject document, String owner, boolean recorded) throws JSONException {
        document.getJSONObject("event").put("guid", UUID.randomUUID().toString());
        Meeting meeting = new Meeting(document, owner, recorded);
        meetings.put(meeting.guid(), meeting);
        return meeting;
    }

    /** Why a meeting document can't be stored, or null when it can. */
    static String check(JSONObject document) {
        JSONObject event = document.optJSONObject("event");
        JSONObject meeting = document.optJSONObject("meeting");
        if (event == null || meeting == null || document.optJSONObject("confExt") == null) {
            return "The meeting is incomplete.";
        }
        if (event.optString("name").trim().isEmpty()) {
            return "The meeting needs a title.";
        }
        if (meeting.optLong("startTime") <= 0) {
            return "The meeting needs a start.";
        }
        if (!meeting.isNull("stopTime") && meeting.optLong("stopTime") <= meeting.optLong("startTime")) {
            return "The meeting must end after it starts.";
        }
        return null;
    }

    static JSONObject enrollment(JSONObject user, String role) throws JSONException {
        return new JSONObject().put("userGuid", user.getString("guid")).put("guid", user.getString("guid"))
                .put("login", user.getString("login")).put("email", user.getString("email"))
                .put("firstName", user.getString("firstName")).put("lastName", user.getString("lastName"))
                .put("role", role);
    }

    /** The user who signed in with a password or a certificate, or null. */
    synchronized JSONObject signIn(String login, String password, String certificate, String site) {
        JSONObject user = certificate != null ? users.get(certificates.get(certificate)) : users.get(login);
        if (user == null || (certificate == null && !user.optString("password").equals(password))) {
            return null;
        }
        JSONArray userSites = user.optJSONArray("sites");
        for (int i = 0; userSites != null && i < userSites.length(); i++) {
            if (userSites.optString(i).equalsIgnoreCase(site)) {
                return user;
            }
        }
        return null;
    }

    synchronized String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.optString("login"));
        return token;
    }

    synchronized String newCertificate(JSONObject user) {
        String certificate = UUID.randomUUID().toString().replace("-", "");
        certificates.put(certificate, user.optString("login"));
        return certificate;
    }

    synchronized JSONObject userOfToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    /** The user's roles in a meeting: 4 leads it, 1 attends, 0 none. */
    static int roles(Meeting meeting, JSONObject user) {
        if (meeting.owner.equals(user.optString("login"))) {
            return 4;
        }
        for (JSONObject enrolled : meeting.enrollments) {
            if (user.optString("guid").equals(enrolled.optString("userGuid"))
                    || user.optString("email").equalsIgnoreCase(enrolled.optString("email"))) {
                return Integer.parseInt(enrolled.optString("role", "1"));
            }
        }
        return 0;
    }

    /** The user's meetings of one kind, by the clock: upcoming, ongoing, past, recordings (past and recorded). */
    synchronized List<Meeting> list(String kind, JSONObject user, long now) {
        List<Meeting> found = new ArrayList<Meeting>();
        for (Meeting meeting : meetings.values()) {
            boolean past = meeting.end() <= now;
            boolean match = "upcoming".equals(kind) ? meeting.start() > now
                    : "ongoing".equals(kind) ? meeting.start() <= now && !past
                    : "past".equals(kind) ? past
                    : "recordings".equals(kind) && past && meeting.recorded;
            if (match && roles(meeting, user) != 0) {
                found.add(meeting);
            }
        }
        Comparator<Meeting> byStart = Comparator.comparingLong(Meeting::start);
        found.sort(past(kind) ? byStart.reversed() : byStart);
        return found;
    }

    private static boolean past(String kind) {
        return "past".equals(kind) || "recordings".equals(kind);
    }

    synchronized List<JSONObject> findUsers(String emailPart) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject user : users.values()) {
            if (user.optString("email").toLowerCase(Locale.ROOT).contains(emailPart.toLowerCase(Locale.ROOT))) {
                found.add(user);
            }
        }
        return found;
    }

    /** Enrolls a user (found by guid) or a guest (known by e-mail) once. */
    synchronized void enroll(Meeting meeting, JSONObject entry) throws JSONException {
        JSONObject user = null;
        for (JSONObject candidate : users.values()) {
            if (candidate.optString("guid").equals(entry.optString("userGuid"))) {
                user = candidate;
            }
        }
        String role = entry.optString("role", "1");
        JSONObject enrolled = user != null ? enrollment(user, role)
                : new JSONObject().put("userGuid", "").put("guid", "").put("login", entry.optString("email"))
                        .put("email", entry.optString("email")).put("firstName", entry.optString("firstName", entry.optString("email")))
                        .put("lastName", entry.optString("lastName")).put("role", role);
        if (enrolled.optString("email").isEmpty() || (user != null && meeting.owner.equals(user.optString("login")))) {
            return;
        }
        for (JSONObject existing : meeting.enrollments) {
            if (existing.optString("email").equalsIgnoreCase(enrolled.optString("email"))) {
                return;
            }
        }
        meeting.enrollments.add(enrolled);
    }
}
