/*
 * Runs the sign-in screen and the meeting home page: it restores stored credentials, fetches
 * server configuration, authenticates and then shows meeting tabs. Every request goes through
 * startRequest, and pendingRequest records which one is in flight, so that handleResponse and
 * handleResponseError can later branch on UrlUtils.classifyState of that value. Sign-in needs site
 * configuration first, so authenticate fetches it and sets authPending, and the config branches of
 * handleResponse call authenticate again when that flag is set. Status and screen changes are
 * posted as message codes to a handler on the main looper, and a static flag stops the progress
 * dialog from being shown or dismissed twice.
 */
package com.garrinix.melvivan.outsession;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.LocaleHelper;

import com.garrinix.melvivan.R;
import com.garrinix.util.EditTextWithClear;
import com.melvivan.renderer.BaseRenderer;
import com.melvivan.renderer.DateTimePickerRenderer;
import com.melvivan.renderer.HomePageRenderer;
import com.melvivan.renderer.MeetingListRenderer;

import motion.UrlUtils;
import device.DeviceUtils;
import session.AppSession;
import session.ConfigParser;
import session.PreferenceStore;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends Activity implements SessionListener {
    /**
     * Public constant with no use in this class.
     */
    public static final int STATE_IDLE = 0;
    private static final String TAG = "HomePageActivity";
    // values of pendingRequest
    private static final int REQUEST_SMOS_CONFIG = 1;
    /**
     * Each request code is stored in pendingRequest just before its request starts, so the
     * response branch matches the request that was sent.
     */
    private static final int REQUEST_SITE_CONFIG = 2;
    private static final int REQUEST_LOGIN = 3;
    private static final int REQUEST_CERT_LOGIN = 4;
    // message codes handled by HomeHandler
    private static final int STATUS_RESPONSE_ERROR = 1;
    private static final int STATUS_RESPONSE_FAIL = 2;
    private static final int STATUS_SHOW_PROGRESS = 3;
    private static final int STATUS_SHOW_SETTINGS = 4;
    private static final int STATUS_SHOW_SIGN_IN = 5;
    private static final int STATUS_SESSION_READY = 6;
    /**
     * Created in the constructor on the main looper, so messages sent from any thread are handled
     * on the UI thread.
     */
    private final Handler handler;
    /**
     * Public so other classes can see it; onKeyDown reads it to decide whether Back closes the
     * details panel or goes to the default handling.
     */
    public boolean detailsPanelOpen = false;
    private MeetingListRenderer listRenderer;
    /**
     * One flag per meeting tab; a tab's list is rendered only when its flag was false, so clicking
     * the tab that is already selected does not render it again.
     */
    private boolean upcomingSelected = false;
    private boolean ongoingSelected = false;
    private boolean pastSelected = false;
    private boolean recordingsSelected = false;
    private AlertDialog errorDialog;
    private AlertDialog sessionDialog;
    private String username = null;
    /**
     * Held in memory as plain text and written to preferences by saveServerPrefs.
     */
    private String password = null;
    private String serverName = null;
    private String siteName = null;
    private String authToken = null;
    /**
     * Includes the scheme separator, because fetchSmosConfig and authenticate put it directly in
     * front of serverName.
     */
    private String protocol = "https://";
    private String samlAuthnType;
    private String vanityUrl;
    /**
     * Boxed so it can be null; saveSamlPrefs compares it with Boolean.TRUE, so null is stored as
     * false.
     */
    private Boolean oauthEnabled;
    private WebView webView;
    private LocaleHelper localeHelper;
    /**
     * Set only after a config response is parsed and cleared by showLoginPanel; while false,
     * authenticate fetches configuration instead of signing in.
     */
    private boolean siteConfigLoaded = false;
    /**
     * Set by authenticate when configuration is missing, so the config response branch continues
     * with authenticate instead of showing the sign-in form.
     */
    private boolean authPending = false;
    private androidx.appcompat.view.ContextHolder contextHolder;
    //saml state:
    private boolean isSc;
    private String scServer;
    private String scSite;
    private String sabaCertificate;
    private boolean isSaml;
    /**
     * Holds one of the REQUEST_ codes; handleResponse reads it when a response arrives to choose
     * its branch.
     */
    private int pendingRequest;
    /**
     * First placeholder takes protocol plus server name, the second the domain built in
     * fetchSmosConfig.
     */
    private String smosConfigUrlFormat = "%s/SiteRoots/main/Install/SMOS/SmosConfig.jsp?domain=%s";
    /**
     * First placeholder takes the SC server with any /Saba/sabarest suffix removed, the second the
     * SC site.
     */
    private String siteConfigUrlFormat = "%s/Saba/api/siteconfig?sitename=%s";
    private ProgressDialog progressDialog;
    /**
     * Static, so the flag is shared by every instance of this activity, not only the one whose
     * dialog is shown.
     */
    private static boolean progressShowing = false;

    //~ Constructors ---------------------------------------------------------------------------------------------------------
    public HomePageActivity() {
        // The renderer is created in onCreate; until then it is null, which resetSession's
        // instanceof check tolerates.
        listRenderer = null;
        handler = new HomeHandler(this, Looper.getMainLooper());
    }

    /**
     * Copies the held server, site and user values into the form fields, writing an empty string
     * for null so that text left from an earlier session is cleared.
     */
    private void populateFields() {
        EditTextWithClear clearableEdit = (EditTextWithClear) findViewById(R.id.edit_serverName);
        if (this.serverName != null) {
            clearableEdit.setText(this.serverName);
        } else {
            clearableEdit.setText("");
        }

        clearableEdit = (EditTextWithClear) findViewById(R.id.edit_siteName);
        if (this.siteName != null) {
            clearableEdit.setText(this.siteName);
        } else {
            clearableEdit.setText("");
        }

        clearableEdit = (EditTextWithClear) findViewById(R.id.edit_username);
        if (this.username != null) {
            clearableEdit.setText(this.username);
        } else {
            clearableEdit.setText("");
        }

        clearableEdit = (EditTextWithClear) findViewById(R.id.edit_password);
        if (this.password != null) {
            clearableEdit.setText(this.password);
        } else {
            clearableEdit.setText("");
        }
    }

    /**
     * Maps a failed request to a message and a screen: cases 0 and 1 show the connectivity message
     * and the settings form, case 2 the content error and the sign-in form, case 3 the content
     * error and the error panel; any other value does nothing.
     */
    private void handleResponseError() {
        // dispatch on the kind of the pending request
        int state = UrlUtils.classifyState(pendingRequest);
        switch (state) {
            case 0:
            case 1:
                sendStatusMessage(getResources().getString(R.string.dialog_message_connectivity));
                handler.sendEmptyMessage(STATUS_SHOW_SETTINGS);
                break;
            case 2:
                sendStatusMessage(getResources().getString(R.string.error_message_content));
                handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
                break;
            case 3:
                sendStatusMessage(getResources().getString(R.string.error_message_content));
                showErrorView();
                break;
            default:
                break;
        }
    }

    /**
     * Arguments go to RequestTask in the order url, method, payload; payload is null for GET
     * requests.
     */
    private void startRequest(String url, String method, String payload) {
        String[] params = {url, method, payload};
        new RequestTask(this).execute(params);
    }

    /**
     * Writes the server, site, user, password and token into the session's credentials object and
     * then saves the session and preferences. If no session exists, a new session object and a new
     * credentials object are created, and the credentials are attached at the end; if one exists,
     * its credentials object is changed in place and so needs no re-attach. A JSON failure shows
     * the content error and the sign-in form and returns false.
     */
    private boolean persistSession() {
        AppSession appSession = AppSession.getInstance();
        JSONObject sessionData = appSession.getSessionData();

        try {
            boolean resetSession = false;
            if (sessionData == null) {
                sessionData = new JSONObject();
                resetSession = true;
            }

            JSONObject credentials = null;

            if (resetSession) {
                credentials = new JSONObject();
            } else {
                // Throws JSONException if an existing session has no credentials object, which
                // leads to the catch branch below.
                credentials = sessionData.getJSONObject("credentials");
            }

            credentials.put("serverName", HomePageActivity.this.serverName);
            credentials.put("siteName", HomePageActivity.this.siteName);

            //spaces in the username are stored encoded as '%20'
            if (HomePageActivity.this.username != null && HomePageActivity.this.username.contains(" ")) {
                // The field itself is rewritten, so a later authenticate also sends the encoded
                // form; for example "a b" becomes "a%20b".
                HomePageActivity.this.username = HomePageActivity.this.username.replace(" ", "%20");
            }
            credentials.put("username", HomePageActivity.this.username);
            credentials.put("password", HomePageActivity.this.password);
            credentials.put("authToken", HomePageActivity.this.authToken);

            if (resetSession) {
                sessionData.put("credentials", credentials);
            }

            saveServerPrefs();
            //save the saml info to prefence store
            saveSamlPrefs();
            sessionData.put("protocol", this.protocol);

            // Saved twice, through the static storeSession with this activity and through the
            // instance's saveSession with a null version.
            AppSession.storeSession(sessionData, this);
            appSession.saveSession(sessionData, null);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            sendStatusMessage(getResources().getString(R.string.error_message_content));
            handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
            return false;
        }
    }

    /**
     * Stores the SAML and SC flags from the last parsed configuration, together with the
     * certificate passed to authenticateWithCertificate, so that restoreSession and showLoginForm
     * can read IS_SAML after a restart.
     */
    private void saveSamlPrefs() {
        PreferenceStore prefs = AppSession.getInstance().getPreferences();
        prefs.putBoolean("IS_SC", this.isSc);
        prefs.putBoolean("IS_SAML", this.isSaml);
        prefs.putBoolean("IS_AUTH", Boolean.TRUE.equals(this.oauthEnabled));
        prefs.putString("SAML_TYPE", this.samlAuthnType);
        prefs.putString("VANITY_URL", this.vanityUrl);
        prefs.putString("SC_AUTH_TOKEN", this.sabaCertificate);

    }

    /**
     * Stores the token, credentials, site and a server string; persistServerUrl later writes the
     * "server" key again with the session's own server name.
     */
    private void saveServerPrefs() {
        PreferenceStore prefs = AppSession.getInstance().getPreferences();

        prefs.putString("SabaCertificate", this.authToken);

        String str = protocol + "://" + serverName;
        prefs.putString("username", this.username);
        prefs.putString("password", this.password);
        prefs.putString("server", str);
        prefs.putString("site", this.siteName);
    }

    /**
     * Swaps the SAML panel for the error panel and then asks the handler for the settings form.
     */
    private void showErrorView() {
        findViewById(R.id.saml_panel).setVisibility(View.GONE);
        findViewById(R.id.error_panel).setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(STATUS_SHOW_SETTINGS);
    }

    /**
     * Static entry point that receives the body of a finished request; the branch is chosen from
     * the activity's pendingRequest through UrlUtils.classifyState, not from the body. Each branch
     * returns on its own, so cases never fall through.
     */
    static void handleResponse(HomePageActivity activity, String message) {
        // dispatch on the kind of the pending request
        int state = UrlUtils.classifyState(activity.pendingRequest);
        Handler handler = activity.handler;
        switch (state) {
            // Reads SAML, vanity URL and OAuth settings from a JSON object; missing or null keys
            // give false or null. A parse failure is only logged and keeps the values held before,
            // and the flow still continues below.
            case 1:
                JSONObject info;
                try {
                    info = new JSONObject(message);
                    if (!info.isNull("isSAMLEnabled")) {
                        activity.isSaml = info.getBoolean("isSAMLEnabled");
                    } else {
                        activity.isSaml = false;
                    }
                    if (!info.isNull("SAMLAuthnType")) {
                        activity.samlAuthnType = info.getString("SAMLAuthnType");
                    } else {
                        activity.samlAuthnType = null;
                    }
                    if (!info.isNull("siteVanityUrl")) {
                        activity.vanityUrl = info.getString("siteVanityUrl");
                    } else {
                        activity.vanityUrl = null;
                    }
                    if (!info.isNull("isOauthEnabled")) {
                        activity.oauthEnabled = info.getBoolean("isOauthEnabled");
                    } else {
                        activity.oauthEnabled = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (activity.authPending) {
                    activity.authenticate();
                } else {
                    handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
                }

                return;
            // Reads the SC settings from the first element of a JSON array. For example scServer
            // "host/Saba/sabarest" is stored as "host"; when isSC is false or the server is empty,
            // scServer becomes null.
            case 0:
                //parse the SMOS config info here
                try {
                    JSONArray ja = new JSONArray(message);
                    JSONObject jsonObject = ja.getJSONObject(0);
                    activity.isSc = jsonObject.getBoolean("isSC");
                    String scsrv = jsonObject.getString("scServer");
                    activity.scSite = jsonObject.getString("scSite");
                    if (activity.isSc && scsrv != null && !scsrv.isEmpty()) {
                        if (scsrv.contains("/Saba/sabarest")) {
                            activity.scServer = scsrv.replace("/Saba/sabarest", "");
                        } else {
                            activity.scServer = scsrv;
                        }
                    } else {
                        activity.scServer = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Set even when parsing failed, so authenticate will not fetch configuration again
                // on this attempt.
                activity.siteConfigLoaded = true;
                // The SAML fields are cleared whether or not SC is on; for SC they are filled
                // again when the site config response arrives.
                activity.isSaml = false;
                activity.oauthEnabled = false;
                activity.samlAuthnType = null;
                activity.sabaCertificate = null;
                activity.vanityUrl = null;

                if (activity.isSc) {
                    handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);
                    //get the site config from the SC server now:
                    String url = String.format(activity.siteConfigUrlFormat, activity.scServer, activity.scSite);
                    activity.pendingRequest = REQUEST_SITE_CONFIG;
                    activity.startRequest(url, "GET", null);

                } else {
                    if (activity.authPending) {
                        activity.authenticate();
                    } else {
                        handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
                    }
                }
                return;
            // A login response with an empty or null body is treated as a failure; otherwise the
            // body is the token. The session must persist before the ready state is reached.
            case 2:
                if (message == null || message.isEmpty()) {
                    activity.handleResponseError();
                    return;
                }

                activity.authToken = message;
                if (activity.persistSession()) {
                    handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);
                    activity.persistServerUrl();
                }
                return;
            // Certificate login response: like the branch above, but the ready state follows even
            // when persistSession returns false.
            case 3:
                if (message == null || message.isEmpty()) {
                    activity.handleResponseError();
                    return;
                }

                activity.authToken = message;
                activity.persistSession();

                handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);
                activity.persistServerUrl();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the SMOS config URL from the protocol, server and a domain derived from the site
     * name, and starts the request. The domain always begins with "/" and loses any "/main": "abc"
     * gives "/abc", "main" gives "", and null gives "/". The protocol argument also replaces the
     * held protocol, so later requests use it.
     */
    private void fetchSmosConfig(String protocol) {
        handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);

        this.protocol = protocol;

        String siteName = this.siteName;
        if (siteName == null) {
            siteName = "";
        }

        String domain = siteName;
        if (!domain.startsWith("/")) {
            domain = "/" + domain;
        }
        if (domain.startsWith("/main")) {
            domain = domain.replace("/main", "");
        }

        String url = String.format(this.smosConfigUrlFormat, protocol + this.serverName, domain);
        this.pendingRequest = REQUEST_SMOS_CONFIG;
        startRequest(url, "GET", null);
    }

    /**
     * Writes the session's server name into the "server" preference, then sends the ready message;
     * the message is queued after the progress message so the handler sees them in that order.
     */
    private void persistServerUrl() {
        handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);

        String serverName = AppSession.getInstance().getServerName(true);
        AppSession.getInstance().getPreferences().putString("server", serverName);

        handler.sendEmptyMessage(STATUS_SESSION_READY);
    }

    /**
     * Signs in with username and password. If configuration is not loaded yet, it marks
     * authPending and fetches the config; handleResponse then calls this method again once the
     * config has been parsed.
     */
    private void authenticate() {

        if (!siteConfigLoaded) {
            authPending = true;
            fetchSmosConfig(this.protocol);
            return;
        }

        handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);

        // Endpoint is protocol, server name and "/api/authenticate" joined through
        // UrlUtils.buildUrl.
        String url = UrlUtils.buildUrl(new StringBuilder().append(this.protocol), this.serverName, "/api/authenticate");
        // values are JSON-quoted so that quotes or backslashes cannot break the request body
        String payload = UrlUtils.buildUrl(new StringBuilder("{\"username\":").append(JSONObject.quote(this.username))
                .append(", \"password\":").append(JSONObject.quote(this.password)).append(", \"domain\":"),
                JSONObject.quote(this.siteName), "}");
        // Set before the request starts so the response is routed to the login branch.
        this.pendingRequest = REQUEST_LOGIN;

        startRequest(url, "POST", payload);
    }

    /**
     * Signs in with a certificate instead of a password; the certificate is kept so saveSamlPrefs
     * can store it, and the response goes to the certificate branch of handleResponse.
     */
    public final void authenticateWithCertificate(String sabaCert) {
        this.sabaCertificate = sabaCert;

        handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);

        String url = UrlUtils.buildUrl(new StringBuilder().append(this.protocol), this.serverName, "/api/authenticate");
        String payload = UrlUtils.buildUrl(new StringBuilder("{\"sabaCertificate\":").append(JSONObject.quote(this.sabaCertificate))
                .append(", \"domain\":"), JSONObject.quote(this.siteName), "}");
        this.pendingRequest = REQUEST_CERT_LOGIN;

        startRequest(url, "POST", payload);
    }

    /**
     * Does nothing while the static flag says a progress dialog is showing, so repeated progress
     * messages show it once.
     */
    public final synchronized void showProgress() {
        if (HomePageActivity.progressShowing) {
            return;
        }

        HomePageActivity.progressShowing = true;
        this.progressDialog.show();
    }

    /**
     * Queues the text as the object of a STATUS_RESPONSE_ERROR message, so the handler shows it on
     * the main thread.
     */
    public final void sendStatusMessage(String msgobj) {
        Handler handler = this.handler;
        Message msg = Message.obtain(handler, STATUS_RESPONSE_ERROR);
        msg.obj = msgobj;

        handler.sendMessage(msg);
    }

    /**
     * Loads saved server, site, user and password and chooses the next step. With server and site
     * both non-empty and user and password both non-empty it signs in at once; with server and
     * site only, the stored IS_SAML flag chooses the settings form (true) or the sign-in form
     * (false); otherwise the settings form opens. For example server "host", site "s" and an empty
     * user means partial credentials, which opens the sign-in form when IS_SAML is false.
     */
    public final void restoreSession() {
        boolean isTablet = AppSession.getInstance().isTablet(this);
        if (isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Any progress dialog from an earlier step is closed before the splash and login bar are
        // shown.
        hideProgress();
        ((FrameLayout) findViewById(R.id.splash)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.login_bar)).setVisibility(View.VISIBLE);
        AppSession session = AppSession.getInstance();
        final int CREDENTIALS_NONE = 0;
        final int CREDENTIALS_EXIST = 1;
        final int CREDENTIALS_PARTIAL = 2;

        this.serverName = session.getServerName(false);
        this.siteName = session.getSiteName();
        this.username = session.getUsername();
        this.password = session.getPassword();

        this.protocol = session.getProtocol();
        if (this.protocol == null) {
            this.protocol = "https://";
        }

        int credentials = CREDENTIALS_NONE;
        if (this.serverName != null && !this.serverName.equals("") && this.siteName != null && !this.siteName.equals("")) {
            if (this.username != null && !this.username.equals("") && this.password != null && !this.password.equals("")) {
                credentials = CREDENTIALS_EXIST;
            } else {
                credentials = CREDENTIALS_PARTIAL;
            }
        }

        if (credentials == CREDENTIALS_EXIST) {
            authenticate();
        } else if (credentials == CREDENTIALS_PARTIAL) {
            boolean isSaml = AppSession.getInstance().getPreferences().getBoolean("IS_SAML");
            if (isSaml) {
                handler.sendEmptyMessage(STATUS_SHOW_SETTINGS);
            } else {
                handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
            }
        } else {
            handler.sendEmptyMessage(STATUS_SHOW_SETTINGS);
        }
    }

    /**
     * Same as sendStatusMessage, but the message code is STATUS_RESPONSE_FAIL.
     */
    public final void sendFailureMessage(String msgobj) {
        Handler handler = this.handler;
        Message msg = Message.obtain(handler, STATUS_RESPONSE_FAIL);
        msg.obj = msgobj;

        handler.sendMessage(msg);
    }

    /**
     * Resets authPending and siteConfigLoaded, so the next save or sign-in fetches configuration
     * again, then fills the form and shows the server and site panel with its save button.
     */
    public final void showLoginPanel() {
        HomePageActivity.this.authPending = false;
        HomePageActivity.this.siteConfigLoaded = false;
        hideProgress();
        populateFields();
        ((LinearLayout) findViewById(R.id.signin_panel)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.login_panel)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.save_btn)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.settings_btn)).setVisibility(View.GONE);
    }

    /**
     * Shows an information dialog with a centred, bold white title; its neutral button is wired to
     * DismissListener with mode 2 and the dialog itself.
     */
    public void moreInfoClicked(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView titleView = new TextView(this);
        titleView.setText(getResources().getString(R.string.home_more_info_title));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(30);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        builder.setCustomTitle(titleView);

        AlertDialog b = builder.create();
        b.setCancelable(true);
        b.setMessage(getResources().getString(R.string.home_more_info_text));
        b.setButton(DialogInterface.BUTTON_NEUTRAL, this.getString(R.string.dismiss), new DismissListener(this, 2, b));
        b.show();
    }

    /**
     * The clicked view's tag must be a String; the cast fails on any other type, and the tag
     * becomes the picker mode.
     */
    public void onCalenderDetailsClick(View v) {
        DateTimePickerRenderer renderer = new DateTimePickerRenderer();
        String mode = (String) v.getTag();
        renderer.setMode(mode);
        renderer.render();
    }

    /**
     * Handles the four meeting tabs and the details button. A tab click clears the other tabs'
     * flags, sets the button backgrounds, renders its list only if it was not already selected,
     * and always stores the tab name as the meeting filter.
     */
    public void onClick(View v) {
        Button btnUpcoming = (Button) this.findViewById(R.id.buttonUpcoming);
        Button btnOngoing = (Button) this.findViewById(R.id.buttonOngoing);
        Button btnRecordings = (Button) this.findViewById(R.id.buttonRecordings);
        Button btnPast = (Button) this.findViewById(R.id.buttonPast);

        switch (v.getId()) {
            case R.id.buttonUpcoming:
                this.ongoingSelected = false;
                this.recordingsSelected = false;
                this.pastSelected = false;
                btnUpcoming.setBackgroundResource(R.drawable.tab_btn_on);
                btnOngoing.setBackgroundResource(R.drawable.tab_btn_mid_off);
                btnRecordings.setBackgroundResource(R.drawable.tab_btn_right_off);
                btnPast.setBackgroundResource(R.drawable.tab_btn_left_off);

                // Once the list has been rendered, the flag stays set until another tab is chosen.
                if (!upcomingSelected) {
                    upcomingSelected = true;
                    listRenderer.render("upcoming");
                }
                AppSession.getInstance().setMeetingFilter("upcoming");
                break;

            case R.id.buttonOngoing:
                this.upcomingSelected = false;
                this.recordingsSelected = false;
                this.pastSelected = false;
                btnOngoing.setBackgroundResource(R.drawable.tab_btn_mid_on);
                btnUpcoming.setBackgroundResource(R.drawable.tab_btn_off);
                btnRecordings.setBackgroundResource(R.drawable.tab_btn_right_off);
                btnPast.setBackgroundResource(R.drawable.tab_btn_left_off);

                if (!ongoingSelected) {
                    ongoingSelected = true;
                    listRenderer.render("ongoing");
                }
                AppSession.getInstance().setMeetingFilter("ongoing");
                break;

            case R.id.buttonRecordings:
                this.upcomingSelected = false;
                this.ongoingSelected = false;
                this.pastSelected = false;
                btnRecordings.setBackgroundResource(R.drawable.tab_btn_right_on);
                btnUpcoming.setBackgroundResource(R.drawable.tab_btn_off);
                btnOngoing.setBackgroundResource(R.drawable.tab_btn_mid_off);
                btnPast.setBackgroundResource(R.drawable.tab_btn_left_off);

                if (!recordingsSelected) {
                    recordingsSelected = true;
                    listRenderer.render("recordings");
                }
                AppSession.getInstance().setMeetingFilter("recordings");
                break;

            case R.id.buttonPast:
                this.upcomingSelected = false;
                this.ongoingSelected = false;
                this.recordingsSelected = false;
                btnPast.setBackgroundResource(R.drawable.tab_btn_left_on);
                btnUpcoming.setBackgroundResource(R.drawable.tab_btn_off);
                btnOngoing.setBackgroundResource(R.drawable.tab_btn_mid_off);
                btnRecordings.setBackgroundResource(R.drawable.tab_btn_right_off);

                if (!pastSelected) {
                    pastSelected = true;
                    listRenderer.render("past");
                }
                AppSession.getInstance().setMeetingFilter("past");
                break;

            // Opens the details panel and sets detailsPanelOpen, which lets the Back key close it
            // again.
            case R.id.buttonDetails:
                detailsPanelOpen = true;
                LinearLayout panel = (LinearLayout) this.findViewById(R.id.details_panel);
                RelativeLayout fullPanel = (RelativeLayout) this.findViewById(R.id.details_panel_full);
                fullPanel.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                new HomePageRenderer(false).render();
                break;

            default:
                break;
        }

        // On tablets the left panel is hidden after any click handled here, including clicks on
        // ids not listed above.
        DeviceUtils.getInstance();
        if (DeviceUtils.isTablet(getApplicationContext())) {
            RelativeLayout detailsPanel = (RelativeLayout) findViewById(R.id.left_panel);
            detailsPanel.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged = " + configuration.locale);
        // Guarded because the helper is created only in onCreate.
        if (this.localeHelper != null) {
            this.localeHelper.setLocale(null);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Sets up dialogs, preferences, locale and layout, then registers with the session and
     * restores it. requestFeature must run before setContentView, as Android rejects feature
     * requests after content is added, and restoreSession runs last because it needs the views,
     * dialogs and preferences made above.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "OnCreate--------------->");
        HttpURLConnection.setFollowRedirects(true);

        errorDialog = new AlertDialog.Builder(this).create();
        sessionDialog = new AlertDialog.Builder(this).create();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        AppSession sessionData = AppSession.getInstance();
        // Preferences are created only when the session has none yet, so a preference store set
        // earlier is kept.
        if (sessionData.getPreferences() == null) {
            sessionData.setPreferences(PreferenceStore.forPreferences(getPreferences(MODE_PRIVATE)));
        }

        localeHelper = new LocaleHelper(this);
        localeHelper.applyLocale();
        setContentView(R.layout.home_page_activity);

        contextHolder = new androidx.appcompat.view.ContextHolder(this);

        AppSession session = AppSession.getInstance();
        session.setActivity(this);
        session.addSessionListener(this);

        this.listRenderer = new MeetingListRenderer();

        new ActivityHelper(this);

        webView = (WebView) this.findViewById(R.id.status_display);

        EditTextWithClear passwordField = (EditTextWithClear) this.findViewById(R.id.edit_password);
        passwordField.setPasswordMode();

        EditTextWithClear storedServerName = (EditTextWithClear) this.findViewById(R.id.edit_serverName);
        EditTextWithClear storedSiteName = (EditTextWithClear) this.findViewById(R.id.edit_siteName);
        EditTextWithClear storedUsername = (EditTextWithClear) this.findViewById(R.id.edit_username);

        passwordField.disableLongClick();
        storedServerName.disableLongClick();
        storedSiteName.disableLongClick();
        storedUsername.disableLongClick();

        DeviceUtils.getInstance();
        boolean isTablet = DeviceUtils.isTablet(getApplicationContext());
        FrameLayout loginPanel = (FrameLayout) findViewById(R.id.splash);
        // The splash background depends on tablet versus phone; orientation is then locked to
        // portrait on tablets and landscape on phones.
        int bg = isTablet ? R.drawable.landing_text_bg_landscape_tablet : R.drawable.landing_text_bg_landscape;
        loginPanel.setBackgroundResource(bg);

        DeviceUtils.getInstance();
        if (DeviceUtils.isTablet(getApplicationContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        restoreSession();
    }

    /**
     * Back first closes the open details panel and consumes the key; otherwise the default
     * handling runs.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.detailsPanelOpen) {
            this.detailsPanelOpen = false;
            LinearLayout panel = (LinearLayout) this.findViewById(R.id.details_panel);
            RelativeLayout fullPanel = (RelativeLayout) this.findViewById(R.id.details_panel_full);
            fullPanel.setVisibility(View.GONE);
            panel.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        androidx.activity.result.Transport.debug(TAG, "onNewIntent");
        // Stores the new intent so that onResume reads it instead of the one that started the
        // activity.
        setIntent(intent);
    }

    /**
     * Handles a VIEW intent whose data contains "sabacertificate::" by signing in with the text
     * after that marker. The intent is cleared at once, so a later resume does not sign in again
     * with the same data.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        androidx.activity.result.Transport.debug(TAG, "onResume");
        Intent intent = getIntent();
        setIntent(null);

        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        if (action == null) {
            action = "";
        }

        if (action.equals(Intent.ACTION_VIEW)) {
            String uri = intent.getDataString();
            if (uri != null && uri.contains("sabacertificate::")) {
                handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);
                androidx.activity.result.Transport.debug(TAG, "Coming from SAML basic flow---->");
                // Takes the second part of the split; for "x::abc" the token is "abc". Any text
                // after a further "::" is dropped.
                String token = uri.split("::")[1];
                HomePageActivity.this.authenticateWithCertificate(token);
            }
        }
    }

    /**
     * Does nothing unless the static flag says a dialog is showing, so repeated calls are
     * harmless.
     */
    public final synchronized void hideProgress() {
        if (!HomePageActivity.progressShowing) {
            return;
        }

        HomePageActivity.progressShowing = false;
        this.progressDialog.dismiss();
    }

    public void saveClicked(View view) {
        this.serverName = ((EditTextWithClear) findViewById(R.id.edit_serverName)).getText().toString();
        this.siteName = ((EditTextWithClear) findViewById(R.id.edit_siteName)).getText().toString();

        if (this.serverName == null || this.serverName.equals("") || this.siteName == null || this.siteName.equals("")) {
            sendStatusMessage(getResources().getString(R.string.login_message_missing_value));
        } else {
            fetchSmosConfig("https://");
        }
    }

    /**
     * Reads user and password; if either is empty it shows the missing-info message, otherwise it
     * starts authenticate, which may fetch configuration first.
     */
    public void signInClicked(View view) {
        this.username = ((EditTextWithClear) HomePageActivity.this.findViewById(R.id.edit_username)).getText().toString();
        this.password = ((EditTextWithClear) HomePageActivity.this.findViewById(R.id.edit_password)).getText().toString();

        if (this.username == null || this.username.equals("") || this.password == null || this.password.equals("")) {
            sendStatusMessage(getResources().getString(R.string.login_message_missing_info));
        } else {
            authenticate();
        }
    }

    /**
     * Returns true only for an HTTP 401 carried in arg1, after posting UiRunnable mode 0 to the UI
     * thread; any other code returns false and is not treated as expiry.
     */
    public final boolean handleSessionExpiry(Message msg) {
        if (msg.arg1 == HttpURLConnection.HTTP_UNAUTHORIZED) {
            runOnUiThread(new UiRunnable(this, 0));
            androidx.activity.result.Transport.debug(" ---------- session expiry", "----------finish-------------");
            return true;
        }
        return false;
    }

    /**
     * Parses the config response, saves any new SMOS URL, and saves any app config together with
     * this app's version name, which stays empty if the package lookup fails. It then loads the
     * home page into the web view when the session has a server name.
     */
    public final void loadHomeContent(String response) {
        ConfigParser configParser = new ConfigParser(response);

        String newSmosUrl = configParser.getSmosUrl();
        if (newSmosUrl != null) {
            AppSession.getInstance().saveSmosUrl(newSmosUrl);
        }

        String response2 = configParser.getAppConfig();
        if (response2 != null) {
            String version = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                //ignore.
            }

            try {
                JSONObject config = new JSONObject(response2);
                AppSession.getInstance().saveSession(config, version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String serverName = AppSession.getInstance().getServerName(true);
        if (serverName != null) {
            String url = UrlUtils.buildAssetUrl(serverName, "/mobileapp/assets/apps/mobileApp/melviVan/cms/index.html");
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.loadUrl(url);
        }
    }

    /**
     * Shows progress, hides the meeting panels, clears the meeting list and the session, and then
     * restores. restoreSession closes the progress dialog and, with cleared credentials, normally
     * ends on the settings form.
     */
    public final void resetSession() {
        showProgress();

        ScrollView upcomingPanel = (ScrollView) findViewById(R.id.upcoming_panel);
        RelativeLayout listPanel = (RelativeLayout) findViewById(R.id.list_panel);
        RelativeLayout optionsPanel = (RelativeLayout) findViewById(R.id.options_panel);

        upcomingPanel.setVisibility(View.GONE);
        listPanel.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.GONE);

        // The field's type is already MeetingListRenderer, so this check only fails when the
        // renderer is still null.
        if (this.listRenderer instanceof MeetingListRenderer) {
            this.listRenderer.clearMeetings();
        }

        AppSession.getInstance().clearSession();
        this.restoreSession();
    }

    public void cancelClicked(View view) {
        handler.sendEmptyMessage(STATUS_SHOW_SIGN_IN);
    }

    public void doNothingClickHandler(View view) {
        //do nothing!
    }

    public void settingsClicked(View view) {
        handler.sendEmptyMessage(STATUS_SHOW_SETTINGS);
    }

    /**
     * Result code 1 signs in with the returned certificate; any other code shows the error panel.
     */
    public final void handleSamlResult(int resultCode, String result) {
        if (resultCode == 1) {
            handler.sendEmptyMessage(STATUS_SHOW_PROGRESS);
            authenticateWithCertificate(result);
        } else {
            showErrorView();
        }
    }

    /**
     * Throws if called before onCreate has created the locale helper.
     */
    public final Locale getLocale() {
        return this.localeHelper.getLocale();
    }

    /**
     * Package-level accessors from here on let other classes of the package read and set this
     * activity's private state.
     */
    static Handler getHandler(HomePageActivity activity) {
        return activity.handler;
    }

    /**
     * Sets the progress dialog's text, title and icon, shows it, and hides every login panel and
     * button.
     */
    static void prepareProgressDialog(HomePageActivity activity) {
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.login_wait_progress));
        activity.progressDialog.setTitle(R.string.app_label);
        activity.progressDialog.setIcon(R.drawable.melvivan);

        activity.showProgress();

        ((LinearLayout) activity.findViewById(R.id.signin_panel)).setVisibility(View.GONE);
        ((LinearLayout) activity.findViewById(R.id.login_panel)).setVisibility(View.GONE);
        ((Button) activity.findViewById(R.id.save_btn)).setVisibility(View.GONE);
        ((Button) activity.findViewById(R.id.settings_btn)).setVisibility(View.GONE);
    }

    static Boolean getOauthEnabled(HomePageActivity activity) {
        return activity.oauthEnabled;
    }

    static AlertDialog getErrorDialog(HomePageActivity activity) {
        return activity.errorDialog;
    }

    static androidx.appcompat.view.ContextHolder getContextHolder(HomePageActivity activity) {
        return activity.contextHolder;
    }

    static boolean isSiteConfigLoaded(HomePageActivity activity) {
        return activity.siteConfigLoaded;
    }

    static AlertDialog getSessionDialog(HomePageActivity activity) {
        return activity.sessionDialog;
    }

    static BaseRenderer getListRenderer(HomePageActivity activity) {
        return activity.listRenderer;
    }

    static String getSamlAuthnType(HomePageActivity activity) {
        return activity.samlAuthnType;
    }

    static String getVanityUrl(HomePageActivity activity) {
        return activity.vanityUrl;
    }

    /**
     * Shows the sign-in form, or the SAML path when SAML is on. The SAML flag comes from the
     * freshly parsed configuration when it is loaded, and from the stored IS_SAML preference
     * otherwise.
     */
    static void showLoginForm(HomePageActivity activity) {
        activity.hideProgress();

        activity.populateFields();

        boolean samlSiteConfigLoad = activity.siteConfigLoaded;

        boolean samlFlow = samlSiteConfigLoad ? activity.isSaml : AppSession.getInstance().getPreferences().getBoolean("IS_SAML");
        if (samlFlow) {
            // The SAML path is handed to UiRunnable mode 1 on the UI thread.
            activity.runOnUiThread(new UiRunnable(activity, 1));
        } else {
            LinearLayout signinPanel = (LinearLayout) activity.findViewById(R.id.signin_panel);
            signinPanel.setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(R.id.login_panel)).setVisibility(View.GONE);
            ((Button) activity.findViewById(R.id.save_btn)).setVisibility(View.GONE);
            ((Button) activity.findViewById(R.id.settings_btn)).setVisibility(View.VISIBLE);

            // Closes the soft keyboard after the sign-in panel is shown.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(signinPanel.getWindowToken(), 0);
        }
    }

    static void setOauthEnabled(HomePageActivity activity, Boolean oauthEnabled) {
        activity.oauthEnabled = oauthEnabled;
    }

    static void setSamlAuthnType(HomePageActivity activity, String samlAuthnType) {
        activity.samlAuthnType = samlAuthnType;
    }

    static void setVanityUrl(HomePageActivity activity, String vanityUrl) {
        activity.vanityUrl = vanityUrl;
    }

    /**
     * Routes to the same failure handling as a failed request, based on the current
     * pendingRequest.
     */
    static void showLoginError(HomePageActivity activity) {
        activity.handleResponseError();
    }

    /**
     * Does not change pendingRequest, so the response is routed by whatever request code was set
     * last.
     */
    static void startGetRequest(HomePageActivity activity, String url) {
        activity.startRequest(url, "GET", null);
    }
}
