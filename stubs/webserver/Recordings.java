/*
 * Replacement web server (test stub, not the product's server): the meetings' recordings. A
 * recorded meeting's playback link (guestPlaybackURL, /playback/guid?username=login, with the
 * sign-in token) gives the app the settings of a playback: the meeting's settings, with a room of
 * its own on the meeting server, the client's function (playback_client) and where its recording is
 * (/recording/guid). A recording is the app's message frames in the order they were recorded, a
 * RecorderTimer (330) ending each second: first the session state it starts from (the meeting's
 * agenda, in session), then the agenda items the presenter showed, at their seconds. The seeded
 * meetings' recordings are made from seed.json (an event's "recording": its seconds, and which agenda
 * item showed from which second).
 */
package webserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import app.icons.PropertyKey;
import data.PropertyList;
import properties.BooleanHolder;
import properties.IntHolder;
import properties.ShortHolder;
import protocol.Message2;

final class Recordings {
    private final WebData data;
    private final MeetingSettings meetingSettings;

    Recordings(WebData data, MeetingSettings meetingSettings) {
        this.data = data;
        this.meetingSettings = meetingSettings;
    }

    /** GET /playback/guid?username=login: a playback's settings. */
    void settings(WebServer.Call call) throws Exception {
        JSONObject user = data.userOfToken(call.exchange.getRequestHeaders().getFirst("Authorization"));
        WebData.Meeting meeting = recorded(call, user);
        if (meeting == null) {
            return;
        }
        if (!user.getString("login").equals(call.query.get("username"))) {
            WebServer.send(call.exchange, 401, WebServer.error("Not signed in."));
            return;
        }
        Properties settings = meetingSettings.settings(meeting, user, null, call.base());
        MeetingSettings.set(settings, PropertyKey.SESSION_TICKET, meetingSettings.openPlayback(meeting));
        MeetingSettings.set(settings, PropertyKey.APPLICATION_FUNCTION, "playback_client");
        MeetingSettings.set(settings, PropertyKey.SESSION_PLAYBACK_CLIENT, "true");
        MeetingSettings.set(settings, PropertyKey.SESSION_REQUEST_PLAYBACK_URL, call.base() + "/recording/" + meeting.guid());
        WebServer.send(call.exchange, 200, MeetingSettings.text(settings));
    }

    /** GET /recording/guid: the recording's frames. */
    void recording(WebServer.Call call) throws Exception {
        WebData.Meeting meeting = recorded(call, data.userOfToken(call.exchange.getRequestHeaders().getFirst("Authorization")));
        if (meeting == null) {
            return;
        }
        WebServer.send(call.exchange, 200, "application/octet-stream",
                frames(meeting.recording, ContentFiles.files(call.base(), meeting.guid())));
    }

    /** The recorded meeting of the call that the user may see, or null after answering why not. */
    private WebData.Meeting recorded(WebServer.Call call, JSONObject user) throws Exception {
        WebData.Meeting meeting = call.parts.length == 1 ? data.meetings.get(call.parts[0]) : null;
        if (user == null) {
            WebServer.send(call.exchange, 401, WebServer.error("Not signed in."));
        } else if (meeting == null || !meeting.recorded || WebData.roles(meeting, user) == 0) {
            WebServer.send(call.exchange, 404, WebServer.error("No such recording."));
        } else {
            return meeting;
        }
        return null;
    }

    /**
     * The session's state (its agenda, whose files are at the address given, and in session), then the
     * agenda items the presenter showed (room properties 16, 2, 128), each at its second.
     */
    private static byte[] frames(JSONObject script, String files) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        PropertyList state = new PropertyList();
        state.addGlobalProperty(15, ContentFiles.agenda(files), (short) -1);
        state.addGlobalProperty(18, new BooleanHolder(true), (short) -1);
        new Message2(483, state).write(out);
        JSONArray items = script == null ? new JSONArray() : script.getJSONArray("items");
        int seconds = script == null ? 0 : script.getInt("seconds");
        for (int second = 0, next = 0; second < seconds; second++) {
            for (; next < items.length() && items.getJSONArray(next).getInt(0) <= second; next++) {
                PropertyList shown = new PropertyList();
                shown.addGlobalProperty(16, new IntHolder(items.getJSONArray(next).getInt(1)), (short) -1);
                shown.addGlobalProperty(2, new ShortHolder((short) items.getJSONArray(next).getInt(2)), (short) -1);
                shown.addGlobalProperty(128, new BooleanHolder(true), (short) -1);
                new Message2(482, shown).write(out);
            }
            new Message2(330).write(out);
        }
        return buffer.toByteArray();
    }
}
