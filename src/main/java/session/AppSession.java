package session;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.garrinix.melvivan.insession.MelviVanActivity;
import com.garrinix.melvivan.outsession.HomePageActivity;
import com.garrinix.melvivan.outsession.SessionListener;
import com.melvivan.renderer.HomePageRenderer;
import com.melvivan.renderer.MeetingListRenderer;

import device.DeviceUtils;
import model.Attendee;
import model.MeetingInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session of the app: its saved session JSON
 * ({"credentials":{"serverName","siteName","username","password","authToken"},"protocol"}, with the
 * smosUrl and the app configuration once known), the preference store, and what the launcher's
 * screens share while it runs.
 */
public final class AppSession {
    private static final String SESSION_KEY = "session";
    private static AppSession instance;
    /** The meeting screen's layout mode (0: the default one). */
    public static int screenMode;

    private PreferenceStore preferences;
    private JSONObject sessionData;
    private HomePageActivity activity;
    private MelviVanActivity meetingActivity;
    private Context appContext;
    private final List<SessionListener> listeners = new ArrayList<SessionListener>();
    private String selectedCategory;
    private Handler.Callback meetingListFragment;
    private List sessionList = new ArrayList();
    private List<Attendee> inviteeList = new ArrayList<Attendee>();
    private List<Attendee> removedInviteeList = new ArrayList<Attendee>();
    private HomePageRenderer homePageRenderer;
    private MeetingInfo meetingInfo;

    private AppSession() {
    }

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /** Saves the session JSON so that a later start restores it. */
    public static void storeSession(JSONObject session, Context context) {
        AppSession appSession = getInstance();
        if (appSession.preferences == null) {
            appSession.preferences = PreferenceStore.forPreferences(
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
        }
        appSession.preferences.putString(SESSION_KEY, session.toString());
    }

    /**
     * Takes a signed-in session (appVersion null) and tells the listeners, or adds the app
     * configuration of that version to the session.
     */
    public void saveSession(JSONObject json, String appVersion) {
        if (appVersion == null) {
            sessionData = json;
            for (SessionListener listener : new ArrayList<SessionListener>(listeners)) {
                listener.loadHomeContent(json.toString());
            }
            return;
        }
        try {
            JSONObject session = getSessionData();
            if (session != null) {
                session.put("appConfig", json);
                session.put("appVersion", appVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveSmosUrl(String smosUrl) {
        try {
            JSONObject session = getSessionData();
            if (session != null) {
                session.put("smosUrl", smosUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The session JSON, read back from the preference store after a restart; null when none. */
    public JSONObject getSessionData() {
        if (sessionData == null && preferences != null && preferences.getString(SESSION_KEY) != null) {
            try {
                sessionData = new JSONObject(preferences.getString(SESSION_KEY));
            } catch (JSONException e) {
                sessionData = null;
            }
        }
        return sessionData;
    }

    /** Forgets the signed-in session, in memory and saved. */
    public void clearSession() {
        sessionData = null;
        if (preferences != null) {
            preferences.putString(SESSION_KEY, null);
            preferences.putString("personProfileJson", null);
            preferences.putString("meetingDetailJson", null);
        }
        inviteeList = new ArrayList<Attendee>();
        removedInviteeList = new ArrayList<Attendee>();
    }

    private String getCredential(String key) {
        JSONObject session = getSessionData();
        if (session == null) {
            return null;
        }
        JSONObject credentials = session.optJSONObject("credentials");
        if (credentials == null || credentials.isNull(key)) {
            return null;
        }
        return credentials.optString(key);
    }

    public String getProtocol() {
        JSONObject session = getSessionData();
        return session == null || session.isNull("protocol") ? null : session.optString("protocol");
    }

    /** The server name, with the protocol in front when asked for. */
    public String getServerName(boolean withProtocol) {
        String serverName = getCredential("serverName");
        if (serverName == null || !withProtocol) {
            return serverName;
        }
        String protocol = getProtocol();
        return (protocol == null ? "https://" : protocol) + serverName;
    }

    public String getSiteName() {
        return getCredential("siteName");
    }

    /** The user name as typed: the session keeps its spaces as %20. */
    public String getUsername() {
        String username = getCredential("username");
        return username == null ? null : username.replace("%20", " ");
    }

    public String getPassword() {
        return getCredential("password");
    }

    public String getAuthToken() {
        return getCredential("authToken");
    }

    public boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }

    public void setPreferences(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /** The screen in front; the launcher stays known while a meeting screen is in front of it. */
    public void setActivity(Activity activity) {
        appContext = activity.getApplicationContext();
        if (activity instanceof HomePageActivity) {
            this.activity = (HomePageActivity) activity;
        }
    }

    public HomePageActivity getHomePageActivity() {
        return activity;
    }

    /** A screen that registers again after being recreated takes the place of its earlier instance. */
    public void addSessionListener(SessionListener listener) {
        if (listener instanceof Activity) {
            for (SessionListener old : new ArrayList<SessionListener>(listeners)) {
                if (old != listener && old.getClass() == listener.getClass()) {
                    listeners.remove(old);
                }
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setMeetingFilter(String category) {
        selectedCategory = category;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public void setCallback(MeetingListRenderer callback) {
        meetingListFragment = callback;
    }

    public Handler.Callback getMeetingListFragment() {
        return meetingListFragment;
    }

    public List getSessionList() {
        return sessionList;
    }

    public void setSessionList(List sessionList) {
        this.sessionList = sessionList;
    }

    public List<Attendee> getInviteeList() {
        return inviteeList;
    }

    public void saveAttendees(List<Attendee> attendees) {
        inviteeList = attendees;
    }

    public List<Attendee> getRemovedInviteeList() {
        return removedInviteeList;
    }

    public void setRemovedInviteeList(List<Attendee> removed) {
        removedInviteeList = removed;
    }

    public HomePageRenderer getHomePageRenderer() {
        return homePageRenderer;
    }

    public void setHomePageRenderer(HomePageRenderer renderer) {
        homePageRenderer = renderer;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    /** The meeting screen that is open. */
    public void register(MelviVanActivity meetingActivity) {
        this.meetingActivity = meetingActivity;
    }

    public MelviVanActivity getActivity() {
        return meetingActivity;
    }

    /** The device has a network connection. */
    public boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The wide layout (the tablet one) is in use. */
    public static boolean isWideLayout(Context context) {
        return DeviceUtils.isTablet(context);
    }
}
