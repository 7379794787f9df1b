package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lobby.net.DirectTcpTransport;
import applications.centraApplet.CentraSession;
import data.LoginListener;
import events.RoomEventListener;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;

/**
 * A second attendee of a meeting, as another device would be: a plain session logged in with the
 * ticket the web server gives its user for the meeting's link. It writes down who enters and leaves
 * the room, and can remove a client or end the meeting (as the meeting's leader).
 */
public final class MeetingClient implements RoomEventListener {
    public final CentraSession session = new CentraSession();
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    /** Signs the user in on the web server (site demo), finds the running meeting by name and joins it. */
    public static MeetingClient join(String serverName, String meeting, String user, String password) throws Exception {
        String token = signIn(serverName, user, password);
        Properties settings = new Properties();
        settings.load(new StringReader(http("GET", link(serverName, token, "ongoing", meeting)
                + "?username=" + URLEncoder.encode(user, "UTF-8"), token, null)));
        return new MeetingClient(settings);
    }

    /** A sign-in token of the user (site demo). */
    public static String signIn(String serverName, String user, String password) throws Exception {
        return http("POST", "https://" + serverName + "/api/authenticate", null, new JSONObject().put("username", user)
                .put("password", password).put("domain", "demo").toString());
    }

    /** The link of the meeting in the list (upcoming, ongoing, ...) as the web server gives it. */
    public static String link(String serverName, String token, String list, String meeting) throws Exception {
        JSONArray found = new JSONObject(http("GET", "https://" + serverName + "/api/events/" + list, token, null)).getJSONArray("result");
        for (int i = 0; i < found.length(); i++) {
            if (found.getJSONObject(i).getString("name").equals(meeting)) {
                return found.getJSONObject(i).getString("guestAttendURL");
            }
        }
        throw new IOException("no meeting " + meeting + " in " + list);
    }

    private MeetingClient(Properties settings) throws Exception {
        String[] entry = settings.getProperty("session.serverTransports").split(":");
        int port = 0;
        for (int i = 0; i < entry.length - 1; i++) {
            if (entry[i].equals("tcp")) {
                port = Integer.parseInt(entry[i + 1]);
            }
        }
        DirectTcpTransport transport = new DirectTcpTransport(port, entry[1], false);
        transport.open();
        session.getHandler().addRoomListener(this);
        session.establishConnection(transport);
        String login = settings.getProperty("session.userlogin");
        assertEquals(0, session.login(new LoginListener(settings.getProperty("session.ticket")), login, new int[0]));
        short me = session.getLocalClientId();
        session.setRoleProperty(32, new StringHolder(settings.getProperty("session.userFirstName")), me);
        session.setRoleProperty(31, new StringHolder(settings.getProperty("session.userLastName")), me);
        session.setRoleProperty(6, new StringHolder(login), me);
    }

    /** The leader removes the client from the meeting. */
    public void eject(short clientId) {
        session.getHandler().sendMessage(new Message2(309, new ShortHolder(clientId)));
    }

    /** The leader ends the meeting for all. */
    public void endMeeting() {
        session.getHandler().sendMessage(new Message2(310));
    }

    /** Waits (30 s at most) for "entered ID" or "left ID". */
    public void await(String event) throws InterruptedException {
        await(events, event);
    }

    /** Waits (30 s at most) for the event on the queue. */
    public static void await(BlockingQueue<String> events, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        String next;
        while ((next = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (next.equals(event)) {
                return;
            }
        }
        fail("no " + event);
    }

    static String http(String method, String url, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) {
            throw new IOException(method + " " + url + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @Override
    public void onClientEnteredRoom(short clientId) {
        events.add("entered " + clientId);
    }

    @Override
    public void onClientLeftRoom(short clientId, int role) {
        events.add("left " + clientId);
    }

    @Override
    public void onRoomInitialized() {
    }

    @Override
    public void onClientLeftSession(short clientId, int role) {
    }

    @Override
    public void clientBecameAssistant(short clientId) {
    }

    @Override
    public void clientBecameParticipant(short clientId) {
    }

    @Override
    public void onConnectionDropped() {
    }

    @Override
    public void onRelogin() {
    }
}
