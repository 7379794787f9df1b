/*
 * Replacement web server (test stub, not the product's server): a meeting's link. GET of the link
 * gives the app the meeting's settings as properties text (keys of app.icons.PropertyKey): the
 * ticket and the meeting server's transport entry, the meeting's title, times and audio, and who
 * joins. A signed-in user's link names the user (?username=login, with the sign-in token); a guest's
 * names the guest (?name=...) and is answered only for meetings that take guests. A meeting is opened
 * on the meeting server (under its ticket) once it runs by the clock and is asked for.
 */
package webserver;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Properties;

import org.json.JSONObject;

import app.icons.PropertyKey;
import meetingserver.MeetingServer;

final class MeetingSettings {
    private final WebData data;
    private final HashSet<String> opened = new HashSet<String>();
    private MeetingServer meetingServer;
    private int playbacks;

    MeetingSettings(WebData data) {
        this.data = data;
    }

    synchronized void setMeetingServer(MeetingServer meetingServer) {
        this.meetingServer = meetingServer;
        opened.clear();
    }

    /** GET /join/guid?username=login or ?name=guest */
    void settings(WebServer.Call call) throws Exception {
        WebData.Meeting meeting = call.parts.length == 1 ? data.meetings.get(call.parts[0]) : null;
        if (meeting == null) {
            WebServer.send(call.exchange, 404, WebServer.error("No such meeting."));
            return;
        }
        JSONObject event = meeting.document.getJSONObject("event");
        boolean guests = event.optBoolean("uninvitedAttendEnabled");
        String login = call.query.get("username");
        String guest = call.query.get("name");
        JSONObject user = login == null ? null : data.userOfToken(call.exchange.getRequestHeaders().getFirst("Authorization"));
        if (login != null && (user == null || !user.getString("login").equals(login))) {
            WebServer.send(call.exchange, 401, WebServer.error("Not signed in."));
        } else if (login != null && WebData.roles(meeting, user) == 0 && !guests) {
            WebServer.send(call.exchange, 403, WebServer.error("You are not invited to this meeting."));
        } else if (login == null && (guest == null || guest.trim().isEmpty())) {
            WebServer.send(call.exchange, 400, WebServer.error("A guest needs a name."));
        } else if (login == null && !guests) {
            WebServer.send(call.exchange, 403, WebServer.error("This meeting takes no guests."));
        } else {
            WebServer.send(call.exchange, 200, text(settings(meeting, user, guest, call.base())));
        }
    }

    Properties settings(WebData.Meeting meeting, JSONObject user, String guest, String base) throws Exception {
        JSONObject event = meeting.document.getJSONObject("event");
        JSONObject times = meeting.document.getJSONObject("meeting");
        JSONObject conference = meeting.document.getJSONObject("confExt");
        Properties settings = new Properties();
        set(settings, PropertyKey.SESSION_TICKET, open(meeting));
        set(settings, PropertyKey.SESSION_SERVERTRANSPORTS, transports());
        set(settings, PropertyKey.SESSION_EVENTNAME, event.getString("name"));
        set(settings, PropertyKey.SESSION_START_DATE, String.valueOf(meeting.start() / 1000L));
        if (!times.isNull("stopTime")) {
            set(settings, PropertyKey.SESSION_END_DATE, String.valueOf(times.getLong("stopTime") / 1000L));
        }
        boolean telephone = !conference.optString("confCallNum").isEmpty() || !conference.optString("confCallAltNum").isEmpty();
        set(settings, PropertyKey.SESSION_AUDIOTYPE, conference.optBoolean("voIPEnabled") ? "voip" : telephone ? "telephone" : "none");
        set(settings, PropertyKey.SESSION_CONFERENCE_NUMBER, conference.optString("confCallNum"));
        set(settings, PropertyKey.SESSION_CONFERENCE_ALTNUMBER, conference.optString("confCallAltNum"));
        set(settings, PropertyKey.SESSION_CONFERENCE_KEY, conference.optString("confCallKey"));
        set(settings, PropertyKey.SESSION_CONFERENCE_SUBSCRIBERKEY, conference.optString("confCallHostCode"));
        set(settings, PropertyKey.SESSION_CONFERENCE_COMMENTS, "");
        // no telephone gateway here: its conference, adapter and call-back settings are empty
        for (PropertyKey key : new PropertyKey[] {PropertyKey.SESSION_CETI_CONF_ID, PropertyKey.SESSION_CETI_SUBSCRIBER_PWD,
                PropertyKey.SESSION_CETI_ADAPTER_CLASS, PropertyKey.SESSION_CETI_ADAPTER_ID,
                PropertyKey.SESSION_CETI_CALLBACK_NUM1, PropertyKey.SESSION_CETI_CALLBACK_NUM2}) {
            set(settings, key, "");
        }
        set(settings, PropertyKey.SESSION_CETI_ENABLED, "false");
        set(settings, PropertyKey.SESSION_CETI_CALL_BACK_ENABLED, "false");
        set(settings, PropertyKey.SESSION_PROP_VIDEOMAXCHANNELS, "8");
        set(settings, PropertyKey.SESSION_AUDIO_CHANNEL_COUNT, "4");
        set(settings, PropertyKey.SESSION_PROP_VIDEOCOMPRESSOR, "H264");
        String login = user != null ? user.getString("login") : "guest:" + guest.trim();
        set(settings, PropertyKey.SESSION_LOGIN, login);
        set(settings, PropertyKey.SESSION_USERNAME, login);
        set(settings, PropertyKey.SESSION_FIRSTNAME, user != null ? user.getString("firstName") : guest.trim());
        set(settings, PropertyKey.SESSION_LASTNAME, user != null ? user.getString("lastName") : "");
        set(settings, PropertyKey.SESSION_SERVER_GUEST_ATTENDURL, base + "/join/" + meeting.guid());
        ContentFiles.settings(settings, base, meeting.guid(), event.getString("name"));
        return settings;
    }

    static String text(Properties settings) throws IOException {
        StringWriter text = new StringWriter();
        settings.store(text, null);
        return text.toString();
    }

    static void set(Properties settings, PropertyKey key, String value) {
        settings.setProperty(key.toString(), value);
    }

    /** The meeting's ticket; a running meeting is opened on the meeting server the first time. */
    private synchronized String open(WebData.Meeting meeting) throws IOException {
        if (meetingServer == null) {
            throw new IOException("No meeting server.");
        }
        String ticket = "T-" + meeting.guid();
        long now = System.currentTimeMillis();
        if (meeting.start() <= now && now < meeting.end() && opened.add(meeting.guid())) {
            meetingServer.addMeeting(ticket, meeting.owner);
        }
        return ticket;
    }

    /** A room of a playback's own on the meeting server: nobody else is in it, nobody leads it. */
    synchronized String openPlayback(WebData.Meeting meeting) {
        String ticket = "P-" + meeting.guid() + "-" + ++playbacks;
        meetingServer.addMeeting(ticket, "");
        return ticket;
    }

    synchronized String transports() {
        return meetingServer.transportEntry();
    }
}
