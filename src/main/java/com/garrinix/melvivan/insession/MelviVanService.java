package com.garrinix.melvivan.insession;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.AppSettings;
import app.icons.PropertyKey;
import app.transport.select.ConnectionSelector;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.ModelViewPairBuilder;
import applications.centraApplet.UserActionHandler;
import com.garrinix.melvivan.R;
import data.LoginListener;
import device.AppDeviceManager;
import device.DeviceUtils;
import logging.Log2;
import network.ApiRequest;
import playback.PlaybackManager;
import playback.PlaybackTimer;
import session.AppSession;
import tools.audio.clientNext.AudioRoomAction;
import tools.controlPanel.clientNext.ControlPanelAction;
import tools.people.clientNext.PeopleClearActions;
import tools.people.clientNext.PeopleUserAction;
import tools.poll.clientNext.PollAction;
import tools.textchat.clientNext.TextChatAction;
import tools.video.clientNext.VideoRoomAction;
import tools.video.clientNext.WhiteBoardAction;

/**
 * The meeting itself, bound by the meeting screen: it fetches the meeting's settings from its link,
 * connects to the meeting server the settings name, makes the session with its tools (each model
 * with its view, and the handlers of the screen's actions) and logs in. It tells the screen (through
 * the screen's messenger) when the settings are known (its header), when the meeting is open, and
 * when it ended, the user was removed, or the connection was lost for good. A playback client's
 * meeting (its settings say so) is a recording, read from the settings' playback URL and played
 * back into the session in the screen's playback mode.
 */
public class MelviVanService extends Service {

    /** The tools: model and view classes (null: a model without a view). */
    private static final String[][] TOOLS = {
        {"tools.people.clientNext.PeopleRoomModel", "tools.people.clientNext.PeopleRoomView"},
        {"tools.controlPanel.clientNext.ControlPanelModel", "tools.controlPanel.clientNext.ControlPanelView"},
        {"tools.textchat.clientNext.TextChatRoomModel", "tools.textchat.clientNext.TextChatView"},
        {"tools.poll.clientNext.PollRoomModel", "tools.poll.clientNext.PollView"},
        {"tools.content.clientNext.MediaRoomModel", null},
        {"tools.content.clientNext.BufferingModel", null},
        {"tools.whiteboard.clientNext.WhiteboardModel", "tools.whiteboard.clientNext.WhiteboardView"},
        {"tools.appshare.clientNext.AppshareModel", "tools.appshare.clientNext.AppshareView"},
        {"tools.audio.clientNext.AudioRoomModel", "tools.audio.clientNext.AudioDummyView"},
        {"tools.video.clientNext.VideoRoomModel", "tools.video.clientNext.VideoPanelView"},
    };

    /** What the binder hands the screen. */
    final class LocalBinder extends Binder {
        MelviVanService getService() {
            return MelviVanService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<String, UserActionHandler> actions = new HashMap<String, UserActionHandler>();
    private CentraSession session;
    private Messenger screen;
    private volatile boolean disconnected;
    private int clientId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The screen let go: the meeting is left. */
    @Override
    public boolean onUnbind(Intent intent) {
        leave();
        return false;
    }

    @Override
    public void onDestroy() {
        leave();
        super.onDestroy();
    }

    public CentraSession getSession() {
        return session;
    }

    /** The user's client id, as the attendee list found it. */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /** Carries out a screen action (mic, video, controlpanel, ...) by its tool's handler. */
    public void sendAction(String type, short targetId, Object data) {
        UserActionHandler handler = actions.get(type);
        if (handler == null) {
            Log2.warn(this, "sendAction: nothing carries out " + type + " (client " + clientId + ")");
            return;
        }
        handler.performUserAction(type, targetId, data);
    }

    /** A screen shown again for the meeting that is open gets its header and loses its waiting dialogs. */
    public void resume() {
        tell(17, null);
        tell(29, null);
        tell(20, null);
    }

    /** The meeting is over for this client (left, ended, removed, never joined or connection lost). */
    public boolean isDisconnected() {
        return disconnected;
    }

    /** Joins the meeting of the link (with a meeting password, if one was asked for); the screen hears through the messenger. */
    void join(final String link, final String password, Messenger screen) {
        this.screen = screen;
        if (session != null) {
            resume();
            return;
        }
        new Thread("meeting join") {
            @Override
            public void run() {
                connect(link, password);
            }
        }.start();
    }

    /** Settings, then the meeting server's connection; the session is made on the main thread. */
    private void connect(String link, String password) {
        try {
            Properties settings = fetchSettings(link, password);
            AppSettings.getInstance().getProperties().clear();
            AppSettings.getInstance().getProperties().putAll(settings);
            tell(17, null);
        } catch (IOException e) {
            fail(e.getMessage() != null ? e.getMessage() : getString(R.string.meeting_open_failed));
            return;
        }
        final androidx.activity.result.Transport transport = new ConnectionSelector(new Vector()).connectPreferred();
        if (transport == null) {
            fail(getString(R.string.meeting_unreachable));
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (disconnected) {
                    return;
                }
                start(transport);
                new Thread("meeting login") {
                    @Override
                    public void run() {
                        login();
                    }
                }.start();
            }
        });
    }

    /** GET of the link: the meeting's settings as properties text; an error's message otherwise. */
    private Properties fetchSettings(String link, String password) throws IOException {
        Uri uri = Uri.parse(link);
        if (password != null) {
            uri = uri.buildUpon().appendQueryParameter("password", password).build();
        }
        HttpURLConnection connection = get(uri.toString());
        try {
            int status = connection.getResponseCode();
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(errorMessage(body));
            }
            Properties settings = new Properties();
            settings.load(new StringReader(body));
            return settings;
        } finally {
            connection.disconnect();
        }
    }

    /** A GET of the web server, with the sign-in token when there is one. */
    private static HttpURLConnection get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        String token = AppSession.getInstance().getAuthToken();
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        return in == null ? "" : ApiRequest.readAll(in);
    }

    /** The message of an error answer {"error":[{"message":...}]}, or null. */
    private static String errorMessage(String body) {
        try {
            return new JSONObject(body).getJSONArray("error").getJSONObject(0).getString("message");
        } catch (JSONException e) {
            return null;
        }
    }

    /** The session, its tools and the handlers of the screen's actions, on the opened connection. */
    private void start(androidx.activity.result.Transport transport) {
        AppDeviceManager.getInstance().setContext(this);
        session = new CentraSession() {
            @Override
            public void onDisconnect(int code) {
                super.onDisconnect(code);
                ended(code);
            }

            @Override
            public void onUnexpectedExit() {
                super.onUnexpectedExit();
                ended(0);
            }
        };
        for (String[] tool : TOOLS) {
            ModelViewPairBuilder builder = new ModelViewPairBuilder();
            builder.setModelClass(tool[0]);
            builder.setViewClass(tool[1]);
            builder.setDefaultOptions();
            builder.create(session);
        }
        AppletRoom room = session.getHandler();
        actions.put("mic", new AudioRoomAction(session, room));
        actions.put("video", new VideoRoomAction(session, room));
        actions.put("controlpanel", new ControlPanelAction(session, room));
        actions.put("whiteboard", new WhiteBoardAction());
        actions.put("textchat", new TextChatAction(session, room));
        actions.put("changepeopleicon", new PeopleClearActions(session, room));
        actions.put("peopleActions", new PeopleUserAction(session, room));
        actions.put("poll", new PollAction(session, room));
        session.establishConnection(transport);
    }

    private void login() {
        AppSettings settings = AppSettings.getInstance();
        int status = session.login(new LoginListener(settings.getString(PropertyKey.SESSION_TICKET)),
                settings.getString(PropertyKey.SESSION_LOGIN), new int[0]);
        if (status != 0) {
            fail(status == 2 ? getString(R.string.meeting_ticket_invalid)
                    : status == 19 ? getString(R.string.meeting_ejected)
                    : getString(R.string.meeting_login_failed, status));
            return;
        }
        tell(29, null);
        tell(20, null);
        if ("playback_client".equalsIgnoreCase(settings.getString(PropertyKey.APPLICATION_FUNCTION))) {
            playback(settings.getString(PropertyKey.SESSION_REQUEST_PLAYBACK_URL));
        }
    }

    /**
     * A recording played back: the screen in playback mode, the recording read for the session, its
     * start shown, and played from there.
     */
    private void playback(String recording) {
        MelviVanActivity screen = DeviceUtils.getInstance().getActivity();
        screen.setSessionKeyAndMode(session.getClientRole(session.getLocalClientId()),
                AppSettings.getInstance().getString(PropertyKey.SESSION_TICKET));
        try {
            HttpURLConnection connection = get(recording);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(errorMessage(read(connection.getErrorStream())));
                }
                PlaybackManager.getInstance().getController().load(session, connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            fail(e.getMessage() != null ? e.getMessage() : getString(R.string.meeting_open_failed));
            return;
        }
        screen.setMeetingMode(1, recording);
        new Thread(new PlaybackRunnable(screen, 1)).start();
    }

    /** Code 5: removed from the meeting; 1 and 2: the meeting ended; others: the connection is gone for good. */
    private void ended(int code) {
        if (!end()) {
            return;
        }
        if (code == 5) {
            Message removed = Message.obtain(null, 16, 1, 0, getString(R.string.meeting_ejected));
            send(removed);
        } else if (code == 1 || code == 2) {
            tell(100, getString(R.string.meeting_ended));
        } else {
            tell(100, getString(R.string.meeting_connection_lost));
        }
    }

    /** The meeting could not be joined: the screen shows why and closes. */
    private void fail(String why) {
        if (end()) {
            tell(100, why);
            if (session != null) {
                session.terminate();
            }
        }
    }

    /** The meeting ends for this client once: true the first time (the screen is told of that end only). */
    private synchronized boolean end() {
        boolean first = !disconnected;
        disconnected = true;
        return first;
    }

    private void leave() {
        PlaybackTimer.stop();
        if (end() && session != null) {
            final CentraSession leaving = session;
            new Thread("meeting logout") {
                @Override
                public void run() {
                    leaving.terminate();
                }
            }.start();
        }
    }

    private void tell(int what, Object data) {
        send(Message.obtain(null, what, data));
    }

    private void send(Message message) {
        if (screen == null) {
            return;
        }
        try {
            screen.send(message);
        } catch (RemoteException e) {
            Log2.warn(this, "the meeting screen is gone: " + e);
        }
    }
}
