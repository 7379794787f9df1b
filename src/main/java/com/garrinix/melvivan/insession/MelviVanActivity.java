/*
 * Runs the screen of a live meeting. It binds to MelviVanService and turns button presses into
 * action messages sent through sendActionMessage. Session events arrive through public methods
 * that mostly store a value and post a numbered message to messageHandler, which then does the
 * view work. Content views sit on viewStack, where transitionToView pushes, transitionAwayFromView
 * pops, and normally only the last entry is visible; on tablets the tab flags drive
 * refreshPanelLayout, and the main panel may stay on top while content changes below it. Audio
 * focus, requested in onResume, decides whether the microphone and speaker may be turned on, and
 * findAgendaPath's depth-first order drives the previous, next and last-content choices that
 * moveToAgendaItem writes into room properties. The activity also installs itself as the default
 * uncaught exception handler.
 */
package com.garrinix.melvivan.insession;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import agenda.Agenda;
import agenda.AgendaItem;
import agenda.ContentItem;

import applications.centraApplet.CentraAppshareView;
import applications.centraApplet.CentraSession;
import applications.centraApplet.CentraWhiteboardView;
import applications.centraApplet.ServiceLocator;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;
import com.melvivan.renderer.YoutubeRenderer;

import app.icons.PropertyKey;

import device.DeviceUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import meeting.AgendaAdapter;
import meeting.AudioFocusApi;
import meeting.ChatAdapter;
import meeting.DelayedExitRunnable;
import meeting.PeopleAdapter;
import meeting.SessionCache;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PermissionUtil;

import playback.PlaybackController;
import playback.PlaybackManager;

import properties.BooleanHolder;
import properties.IntHolder;
import properties.ShortHolder;

import app.lobby.net.GameRoom;

import session.AppSession;
import session.PreferenceStore;

import androidx.core.app.AppSettings;

import tools.audio.clientNext.AudioRoomAction;
import tools.audio.clientNext.NativeWebRtcContextRegistry;
import tools.content.clientNext.ContentPanelView;
import tools.people.clientNext.PeoplePanelPerson;
import tools.video.clientNext.RawVideoSample;
import tools.video.clientNext.RawVideoViewSV;
import tools.video.clientNext.VideoRoomModel;

public class MelviVanActivity extends Activity implements Thread.UncaughtExceptionHandler,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so it outlives one activity instance. It is set when a camera start action is sent
     * and cleared by shutCamera, onTransmitStopped and clearCameraStarted. onClick uses it to
     * choose between starting and shutting the camera, and onDestroy shuts the camera while it is
     * set.
     */
    private static boolean cameraStarted;
    /**
     * Display size in pixels. fetchDeviceDimensions refreshes it in onCreate and on every
     * configuration change, and calculateVideoDimensions and MelviVanWebView read it.
     */
    private static int deviceWidth;
    private static int deviceHeight;
    /**
     * Size of one video slot, computed by calculateVideoDimensions and applied by
     * applyVideoDimensions. On phones videoHeight is also the bottom margin that lifts the strip
     * handle above the open video strip.
     */
    public static int videoWidth;
    public static int videoHeight;
    /**
     * Set only through setCameraReady. While true, going live or coming back from stepped out
     * shows the camera button enabled and off instead of leaving it disabled.
     */
    private static boolean cameraReady;
    /**
     * Outcome of the static initializer's library loads; false makes isVideoDisabled return true.
     */
    private static boolean nativeLibsLoaded;
    /**
     * Public and static so MelviVanWebView can write it. It is false while the agenda chooser is
     * open or the web page is wider than the screen. It becomes true when the chooser closes, the
     * gray mask is tapped or the page fits again.
     */
    public static boolean controlsVisible;
    /** The shared screen, zoomed, is as wide as the space it has. */
    public static boolean fullWidth;
    /**
     * Starts true in the static initializer, so the microphone and speaker are refused until
     * onResume is granted focus or an AUDIOFOCUS_GAIN arrives after a loss. leaveSession sets it
     * back to true.
     */
    private static boolean audioFocusLost;
    /** The handler that was in place before the first meeting screen: it still ends the app after a crash report. */
    private static Thread.UncaughtExceptionHandler previousExceptionHandler;
    /**
     * The participant whose microphone rights updateMicIcon mirrors on the header icon. While it
     * is null, updateMicIcon changes nothing.
     */
    private PeoplePanelPerson micPerson;
    private String sessionKey;
    /**
     * Created and registered at the end of onCreate and unregistered in onDestroy when it exists.
     */
    private NativeWebRtcContextRegistry webRtcRegistry;
    private String meetingUrl;
    /**
     * Applies the locale taken from the launch extras. It is asked again on each configuration
     * change before the base class runs, and getLocale reads it for the session date format.
     */
    private androidx.core.view.LocaleHelper localeHelper;
    private LinearLayout videoContainer;
    private LinearLayout youtubeHolder;
    private YoutubeRenderer youtubeRenderer;
    private boolean openH264;
    private String audioCodec;
    private LinearLayout contentLayout;
    /**
     * The meeting address connectService binds with. It is kept together with pendingPassword so
     * connectOrShowError can bind again later with the same values.
     */
    private String pendingVideoUrl;
    private LinearLayout peoplePanel;
    private String pendingPassword;
    private PermissionUtil permissionHelper;
    private Timer refreshTimer;
    /**
     * Latest array delivered by updatePeopleList, read back through getPeopleList. personList is a
     * separate list: the people adapter shows it and the gesture totals are counted from it.
     */
    private PeoplePanelPerson[] peopleList;
    private boolean sessionReady;
    private ListView peopleListView;
    private ImageView speakerIcon;
    private ListView chatListView;
    private boolean speakerOn;
    /**
     * Reset to 0 when the chat tab is opened; otherwise it is changed only through setUnreadCount.
     */
    private short unreadCount;
    private PeopleAdapter peopleAdapter;
    private boolean panelOpened;
    private LinearLayout mainPanel;
    private HeadsetReceiver audioReceiver;
    /**
     * Bit flags passed to onSessionModeChanged. Bit 4 alone makes isLeader true. Either bit 4 or
     * bit 2 unlocks the presenter controls: agenda arrows, clearing gesture totals, and the extra
     * chat inputs on phones. With neither bit set, bit 1 makes onSessionModeChanged post message
     * 15.
     */
    private int permissionFlags;
    private Intent headsetIntent;
    /**
     * Holds the client id passed to onSessionModeChanged; the microphone actions and the user's
     * camera start send it as their client id.
     */
    private int micState;
    /**
     * Set when losing audio focus turned the microphone off, so the next gain turns it back on
     * exactly once and clears the flag.
     */
    private boolean resumeMicOnFocus;
    private AudioFocusRequest audioFocusRequest;
    /**
     * Changed through setServiceBound and cleared by leaveSession. Nearly every service call
     * checks it together with sessionService != null, so actions made before binding are dropped
     * without notice.
     */
    private boolean serviceBound;
    /**
     * Set by hideYoutubePanel and cleared by scheduleYoutubeRetry and clearYoutubeRetry;
     * isYoutubeRetryPending reads it back.
     */
    private boolean youtubeRetry;
    private ChatAdapter chatAdapter;
    private MelviVanService sessionService;
    private TextView chatHeader;
    /**
     * Created only for guests in onCreate; showReconnectDialog shows it again when it exists.
     */
    private ReconnectDialog reconnectDialog;
    private AgendaAdapter agendaAdapter;
    private LinearLayout leftPanel;
    private ToggleButton laughToggle;
    private RelativeLayout rightPanel;
    private ToggleButton applauseToggle;
    private LinearLayout recordButton;
    private LinearLayout agendaNavLayout;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private LinearLayout micButton;
    private LinearLayout cameraButton;
    private LinearLayout sessionButton;
    private String meetingTitle;
    /**
     * Created non-cancelable in onCreate and dismissed in onDestroy; dismissProgress closes it by
     * posting message 20.
     */
    ProgressDialog progressDialog;
    private LinearLayout videoPanelLayout;
    private GestureDetectorCompat gestureDetector;
    private VideoView videoView;
    private boolean isTablet;
    /**
     * Number of video slots counted as shown on tablets. incrementVideoCounter raises it, and
     * decrementVideoCounter never takes it below zero.
     */
    private int videoCount;
    /**
     * Turned on by setSessionKeyAndMode. It enables the play and pause button, and it keeps the
     * gesture buttons disabled when stepped out is switched off.
     */
    private boolean playbackActive = false;
    /**
     * Content views in the order they were entered, with the last one normally visible. Only the
     * synchronized transition methods and the synchronized block in refreshPanelLayout change it,
     * and all of them lock the activity.
     */
    private ArrayList viewStack = new ArrayList<>();
    private PeoplePanelPerson selectedPerson = null;
    /**
     * -1 while unknown. It is set from the number after ';' in the launch address or by
     * setMeetingTitle. Types 0 and 1 make moveToAgendaItem defer while the session is not live and
     * make onSessionModeChanged post message 4. Type 6 makes onSessionModeChanged send a session
     * start.
     */
    private int sessionType = -1;
    /**
     * Makes the automatic session start for type 6 go out at most once per activity.
     */
    private boolean sessionStartRequested = false;
    /**
     * Set when the launch address has no "username". A guest gets the reconnect dialog instead of
     * a direct bind and a portrait lock on tablets, and crash reports then carry no server or
     * user.
     */
    private boolean guestMode = false;
    private boolean micOn = false;
    private boolean recordOn = false;
    private boolean sessionOn = false;
    private boolean agendaPending = false;
    private MelviVanWebView meetingWebView = null;
    private WebView chatWebView = null;
    private ScrollView scrollView = null;
    private SeekBar seekBar = null;
    private TextView statusText = null;
    /**
     * Starts true; the play and pause button flips it, and clearPlaying resets it.
     */
    private boolean isPlaying = true;
    private int sessionRole = 0;
    private int meetingMode = 0;
    private ArrayList personList = new ArrayList<>();
    /**
     * Id of the last agenda item with content in depth-first order, from computeActiveAgendaId.
     * While it is -1, refreshIndicators keeps the next arrow hidden.
     */
    private int activeAgendaId = -1;
    /**
     * Tab flags: chatMode follows the participants button, agendaMode the chat button, peopleMode
     * the video tab and panelMode the meeting tab. onPeopleChatClick keeps at most one of the
     * first three true.
     */
    private boolean chatMode = false;
    private boolean agendaMode = false;
    private boolean panelMode = false;
    private boolean peopleMode = false;
    /**
     * Set from the options toggle's enabled state. refreshPanelLayout consumes it, sliding the
     * options panel in or out, and clears it.
     */
    private boolean layoutPending = false;
    /**
     * Whether the expandable panel under the arrow is open on phones; refreshPanelLayout restyles
     * the phone tabs only while it is true.
     */
    private boolean expandedFlag = false;
    private ArrayList chatMessages = new ArrayList<>();
    /**
     * Reused for each chat send: cleared, then filled with the target label and the message text,
     * in that order.
     */
    private ArrayList chatPayload = new ArrayList<>();
    /**
     * Tracks whether the tablet bars are meant to be shown; toggleYoutubePanel flips it and the
     * full view button clears it.
     */
    private boolean youtubeVisible = false;
    private RelativeLayout bottomPanel = null;
    private ArrayList agendaItems = new ArrayList<>();
    /**
     * Stored by setPendingJson and read back through getPendingJson when message 14 is handled.
     */
    private JSONObject pendingJson = null;
    private Bitmap localBitmap = null;
    private ArrayList agendaDataList = null;
    private ArrayList leftAgendaDataList = null;
    private CentraAppshareView appshareView = null;
    private CentraWhiteboardView whiteboardView = null;
    private CentraWhiteboardView secondWhiteboardView = null;
    private AudioManager audioManager = null;
    /**
     * An alpha animation from 0.5 to 0.5. Once onEmoticonsClick gives it zero duration and
     * fill-after, it holds the disabled gesture buttons at half opacity.
     */
    private AlphaAnimation blinkAnimation = new AlphaAnimation(0.5F, 0.5F);
    /**
     * Null until setSessionKeyAndMode; the seek bar getters return 0 or null while it is null.
     */
    private PlaybackManager playbackManager = null;
    /**
     * The agenda folder whose content items the narrow chooser lists; -1 until
     * displayAgendaChoices or setAgendaFocusId sets it.
     */
    private int agendaFocusId = -1;
    /**
     * Eight slots indexed by a sample's channel id, filled from the layout in onCreate.
     * applyVideoDimensions assumes every slot is filled.
     */
    private RawVideoViewSV[] videoViews = new RawVideoViewSV[8];
    /**
     * onResume asks for audio focus only while this is true; a focus loss sets it and a gain
     * clears it.
     */
    private boolean needsAudioFocus = true;
    /**
     * One touch listener shared by all content views; onCreate attaches it to each of them.
     */
    View.OnTouchListener touchHandler = new ContentTouchListener(this);
    /**
     * Receives every numbered message the posting methods send. messenger wraps it so the renderer
     * can post to it too, and connection handles the service binding.
     */
    private final MeetingMessageHandler messageHandler = new MeetingMessageHandler(this);
    private final Messenger messenger = new Messenger(messageHandler);
    private final ServiceConnection connection = new ServiceConnectionImpl(this);

    static {
        // The five libraries load in this order inside one try. The first UnsatisfiedLinkError
        // skips the rest and leaves nativeLibsLoaded false, so the class still loads and
        // isVideoDisabled reports video as unavailable.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("openh264");
            System.loadLibrary("yuv_shared");
            System.loadLibrary("welsdecdemo");
            System.loadLibrary("welsencdemo");
            nativeLibsLoaded = true;
        } catch (UnsatisfiedLinkError exception) {
            nativeLibsLoaded = false;
            exception.printStackTrace();
        }
        controlsVisible = true;
        audioFocusLost = true;
    }

    /**
     * Binds again when a meeting address is known and the app is online. Being offline is checked
     * before the missing address, so offline with no address shows the offline text. Both error
     * cases use a dialog built with isTerminate true.
     */
    static void connectOrShowError(MelviVanActivity activity) {
        if (activity.pendingVideoUrl != null && AppSession.getInstance().isOnline()) {
            activity.connectService(activity.pendingVideoUrl, activity.pendingPassword);
        } else if (!AppSession.getInstance().isOnline()) {
            activity.showExitDialog(null, activity.getString(R.string.offline), true);
        } else {
            activity.showExitDialog(null, activity.getString(R.string.meeting_link_missing), true);
        }
    }

    /**
     * Sends a camera start as a "video" action. A leader start (from startLeaderCamera) uses the
     * key START_CAMERA_LEADER, and a user start uses START_CAMERA.
     */
    private void startCameraSession(short clientId, boolean autoStart) {
        try {
            VideoRoomModel videoModel = (VideoRoomModel) ServiceLocator.getInstance().getService("tools.video.clientNext.VideoRoomModel");
            // A video model that reports no transmit capacity stops the start with a
            // non-terminating dialog. If no model is registered, the start goes ahead.
            if (videoModel != null && !videoModel.isTransmitAvailable()) {
                showExitDialog(null, getString(R.string.camera_unavailable), false);
                return;
            }
            JSONObject payload = new JSONObject();
            if (autoStart) {
                payload.put("START_CAMERA_LEADER", true);
            } else {
                payload.put("START_CAMERA", true);
            }
            // The flag and the on icon change as soon as the action is sent, without waiting for
            // an answer; onTransmitStopped turns both back.
            cameraStarted = true;
            sendActionMessage("video", clientId, payload);
            setCameraButtonState(true);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tablet only: pushes the content views up by the wide bottom padding and lifts the chat panel
     * and video container by the chat margin. The chat panel's parent must be a FrameLayout, or
     * the cast of its layout parameters fails.
     */
    static void applyPaddingForConfig(MelviVanActivity activity, LinearLayout chatPanel) {
        if (activity.isTablet) {
            int bottomPad = (int) activity.getResources().getDimension(R.dimen.content_bottom_padding_wide);
            activity.meetingWebView.setPadding(0, 0, 0, bottomPad);
            activity.scrollView.setPadding(0, 0, 0, bottomPad);
            activity.bottomPanel.setPadding(0, 0, 0, bottomPad);
            activity.mainPanel.setPadding(0, 0, 0, bottomPad);
            int chatBottom = (int) activity.getResources().getDimension(R.dimen.chat_bottom_margin_wide);
            FrameLayout.LayoutParams chatParams = (FrameLayout.LayoutParams) chatPanel.getLayoutParams();
            chatParams.bottomMargin = chatBottom;
            chatPanel.setLayoutParams(chatParams);
            activity.videoContainer.setPadding(0, 0, 0, chatBottom);
        }
    }

    /**
     * Brings the tab area in line with the tab flags. On phones it only restyles the two tabs, and
     * only while the expandable panel is open. On tablets each open mode shows its own root, hides
     * the other roots and content, gives its tab bar the highlight color and the other bars the
     * plain one.
     */
    private void refreshPanelLayout() {
        RelativeLayout chatRoot = (RelativeLayout) findViewById(R.id.people_root);
        RelativeLayout agendaRoot = (RelativeLayout) findViewById(R.id.chat_root);
        ImageButton downArrow = (ImageButton) findViewById(R.id.panel_arrow);
        Button chatTab = (Button) findViewById(R.id.SessionHeader_Button_Participants);
        Button agendaTab = (Button) findViewById(R.id.SessionHeader_Button_Chat);
        RelativeLayout peopleRoot = (RelativeLayout) findViewById(R.id.video_strip_root);
        TextView chatHeading = (TextView) findViewById(R.id.panel_heading);
        RelativeLayout youtubeRoot = (RelativeLayout) findViewById(R.id.options_panel);
        LinearLayout youtubeContent = (LinearLayout) findViewById(R.id.options_content);
        LinearLayout expandedRow = (LinearLayout) findViewById(R.id.totals_answer_row);
        LinearLayout celebrateRow = (LinearLayout) findViewById(R.id.totals_cheer_row);
        LinearLayout yesnoRow = (LinearLayout) findViewById(R.id.leave_button);
        LinearLayout agendaTabBar = (LinearLayout) findViewById(R.id.SessionHeader_Button_Chat_Layout);
        LinearLayout chatTabBar = (LinearLayout) findViewById(R.id.SessionHeader_Button_Participants_Popup_Layout);
        LinearLayout panelTabBar = (LinearLayout) findViewById(R.id.meeting_tab_bar);
        LinearLayout peopleTabBar = (LinearLayout) findViewById(R.id.video_tab_bar);
        TextView agendaHeading = (TextView) findViewById(R.id.options_heading);
        DeviceUtils.getInstance();
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            if (expandedFlag) {
                downArrow.setBackgroundResource(R.drawable.arrow_down);
                if (chatMode) {
                    chatRoot.setVisibility(View.VISIBLE);
                    agendaRoot.setVisibility(View.GONE);
                    chatTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
                    agendaTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_unselected));
                    // The participants tab shows its label followed by the person count in
                    // parentheses, e.g. five entries in personList add "(5)".
                    chatTab.setText(getResources().getString(R.string.people_label) + "(" + personList.size() + ")");
                }
                if (agendaMode) {
                    agendaRoot.setVisibility(View.VISIBLE);
                    chatRoot.setVisibility(View.GONE);
                    agendaTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
                    agendaTab.setText(getResources().getString(R.string.chat_label));
                    chatTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_unselected));
                }
            }
        } else {
            if (chatMode) {
                // Either bit 4 or bit 2 shows the answer and cheer total rows; with neither bit,
                // both rows hide.
                if ((permissionFlags & 4) == 0 && (permissionFlags & 2) == 0) {
                    expandedRow.setVisibility(View.GONE);
                    celebrateRow.setVisibility(View.GONE);
                } else {
                    expandedRow.setVisibility(View.VISIBLE);
                    celebrateRow.setVisibility(View.VISIBLE);
                    yesnoRow.setVisibility(View.GONE);
                }
                chatTab.setBackgroundResource(R.drawable.tab_selected_wide);
                chatTabBar.setBackgroundColor(Color.parseColor("#428053"));
                agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                panelTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                chatRoot.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                agendaRoot.setVisibility(View.GONE);
                peopleRoot.setVisibility(View.GONE);
                chatHeading.setText(getResources().getString(R.string.people_heading));
            }
            if (agendaMode) {
                agendaTab.setBackgroundResource(R.drawable.chat_tab_wide);
                agendaTabBar.setBackgroundColor(Color.parseColor("#428053"));
                panelTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                agendaRoot.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                chatRoot.setVisibility(View.GONE);
                peopleRoot.setVisibility(View.GONE);
                celebrateRow.setVisibility(View.GONE);
                yesnoRow.setVisibility(View.VISIBLE);
                chatHeading.setText(getResources().getString(R.string.chat_heading));
                agendaHeading.setVisibility(View.GONE);
            }
            if (peopleMode) {
                peopleTabBar.setBackgroundColor(Color.parseColor("#428053"));
                agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                panelTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                peopleRoot.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                chatRoot.setVisibility(View.GONE);
                agendaRoot.setVisibility(View.GONE);
                celebrateRow.setVisibility(View.GONE);
                yesnoRow.setVisibility(View.VISIBLE);
                chatHeading.setText(getResources().getString(R.string.video_heading));
            }
            // panelMode is one-shot: it is cleared here, and the main panel is popped only when it
            // is the top of the stack.
            if (panelMode) {
                panelTabBar.setBackgroundColor(Color.parseColor("#428053"));
                chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                celebrateRow.setVisibility(View.GONE);
                yesnoRow.setVisibility(View.VISIBLE);
                chatHeading.setText(getResources().getString(R.string.meeting_heading));
                panelMode = false;
                View panelToRender;
                // Takes the same lock as the synchronized transition methods, so the stack cannot
                // change between reading its top and comparing it.
                synchronized (this) {
                    int size = viewStack.size();
                    panelToRender = (View) viewStack.get(size - 1);
                    if (!panelToRender.equals(mainPanel)) {
                        panelToRender = null;
                    }
                }
                if (panelToRender != null) {
                    transitionAwayFromView(panelToRender);
                }
            }
            // layoutPending toggles the options panel. A visible panel hides; the retry timer
            // restarts when no tab is open and no player is loaded; the previous button margin
            // goes back to 3. The method then returns early, skipping the indicator refresh at the
            // end.
            if (layoutPending) {
                if (youtubeRoot.getVisibility() == View.VISIBLE) {
                    youtubeRoot.setVisibility(View.GONE);
                    layoutPending = false;
                    if (!peopleMode && !chatMode && !agendaMode) {
                        if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                            scheduleYoutubeRetry();
                        }
                    }
                    if (previousButton != null) {
                        ViewGroup.MarginLayoutParams buttonParams = (RelativeLayout.LayoutParams) previousButton.getLayoutParams();
                        buttonParams.setMargins(3, 3, 3, 3);
                        previousButton.setLayoutParams(buttonParams);
                    }
                    return;
                }
                youtubeRoot.setVisibility(View.VISIBLE);
                // Starts 50 parent heights below its place and slides up into it over 400 ms.
                Animation slideAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                        Animation.RELATIVE_TO_PARENT, 50.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                slideAnim.setDuration(400L);
                youtubeContent.startAnimation(slideAnim);
                youtubeContent.setVisibility(View.VISIBLE);
                if (previousButton != null) {
                    ViewGroup.MarginLayoutParams buttonParams = (RelativeLayout.LayoutParams) previousButton.getLayoutParams();
                    // The previous button moves right by the options panel's width plus 3, so the
                    // open panel does not cover it.
                    buttonParams.setMargins(youtubeRoot.getLayoutParams().width + 3, 3, 3, 3);
                    previousButton.setLayoutParams(buttonParams);
                }
                layoutPending = false;
            }
            // With no tab open, the main panel leaves the stack, the indicators refresh and the
            // bars come back. With a tab open, the main panel is pushed on top and the agenda
            // arrows hide on tablets.
            if (!chatMode && !agendaMode && !peopleMode) {
                transitionAwayFromView(mainPanel);
                refreshIndicators();
                if (youtubeRoot.getVisibility() == View.VISIBLE) {
                    hideYoutubePanel();
                }
            } else {
                transitionToView(mainPanel);
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    if (previousButton != null) {
                        previousButton.setVisibility(View.GONE);
                    }
                    if (nextButton != null) {
                        nextButton.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs in both branches, except after the early return for a closing options panel.
        refreshIndicators();
    }

    /**
     * Hides the agenda arrows and the chooser. controlsVisible becomes true only when the chooser
     * was actually showing.
     */
    private void hideVideoControls() {
        if (agendaNavLayout != null) {
            agendaNavLayout.setVisibility(View.GONE);
        }
        if (previousButton != null) {
            previousButton.setVisibility(View.GONE);
        }
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }
        AppSession.getInstance();
        // Wide and narrow layouts use different chooser ids; whichever one is missing from the
        // layout is skipped.
        View toggleBar = findViewById(AppSession.isWideLayout(this) ? R.id.agenda_chooser_wide : R.id.agenda_chooser);
        if (toggleBar != null && toggleBar.getVisibility() == View.VISIBLE) {
            toggleBar.setVisibility(View.GONE);
            controlsVisible = true;
        }
    }

    /**
     * Clears youtubeRetry on every call. On tablets it then replaces any pending task with a new
     * YoutubeRetryTask due in 5000 ms. A new Timer is created each time because a cancelled
     * java.util.Timer accepts no more tasks.
     */
    private void scheduleYoutubeRetry() {
        youtubeRetry = false;
        if (!isTablet) {
            return;
        }
        cancelYoutubeRetry();
        YoutubeRetryTask task = new YoutubeRetryTask(this);
        (refreshTimer = new Timer()).schedule(task, 5000L);
    }

    /**
     * Mirrors micPerson on the header icon. With microphone rights, the icon shows on or off by
     * speaking state and the button works. Without rights, the button is disabled and the icon
     * greyed, and a person still speaking gets a MIC_OFF action with client id -1.
     */
    static void updateMicIcon(MelviVanActivity activity) {
        if (activity.micPerson != null) {
            ImageView micImage = (ImageView) activity.findViewById(R.id.SessionHeader_ImageView_CameraIndicator);
            if (activity.micPerson.hasMic()) {
                if (activity.micPerson.isSpeaking()) {
                    micImage.setImageResource(R.drawable.mic_on);
                } else {
                    micImage.setImageResource(R.drawable.mic_off);
                }
                activity.micButton.setEnabled(true);
            } else {
                if (activity.micPerson.isSpeaking()) {
                    activity.micOn = false;
                    activity.sendActionMessage("mic", (short) -1, AudioRoomAction.MIC_OFF);
                }
                micImage.setImageResource(R.drawable.mic_disabled);
                activity.micButton.setEnabled(false);
            }
        }
    }

    /**
     * Starts Bluetooth SCO and routes call audio to it, the same steps routeToHeadset takes for a
     * connected headset.
     */
    static void enableBluetoothSco(MelviVanActivity activity) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "----->setBluetoothON");
        activity.audioManager.startBluetoothSco();
        activity.audioManager.setBluetoothScoOn(true);
    }

    /**
     * Fades the top and bottom bars out (hide true) or in over 200 ms. Only the bottom bar's
     * animation carries a listener, built with 0 for hiding and 1 for showing.
     */
    private void animatePanels(boolean hide) {
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.top_bar);
        LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_bar);
        if (hide) {
            toolbar.animate().alpha(0.0f).setDuration(200L);
            bottombar.animate().alpha(0.0f).setDuration(200L).setListener(new AnimationListener(toolbar, bottombar, 0));
        } else {
            toolbar.animate().alpha(1.0f).setDuration(200L);
            bottombar.animate().alpha(1.0f).setDuration(200L).setListener(new AnimationListener(toolbar, bottombar, 1));
        }
    }

    /**
     * Tablet only; the cancelled timer stays in refreshTimer until the next schedule replaces it.
     */
    private void cancelYoutubeRetry() {
        if (!isTablet) {
            return;
        }
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Recounts the gesture totals from personList and restyles the five total buttons. getYesNo
     * gives 1 for yes and 2 for no, the values onEmoticonsClick sends. A total button is enabled
     * only when its count is nonzero and the user holds bit 4 or bit 2, so only then can a tap
     * reach performClearAction.
     */
    static void updateCountButtons(MelviVanActivity activity) {
        Integer totalYes = 0;
        Button raiseCount = (Button) activity.findViewById(R.id.hand_total);
        Button yesCount = (Button) activity.findViewById(R.id.yes_total);
        Button noCount = (Button) activity.findViewById(R.id.no_total);
        Button laughCount = (Button) activity.findViewById(R.id.laugh_total);
        Button applauseCount = (Button) activity.findViewById(R.id.applause_total);
        View expandBtn = (ImageButton) activity.findViewById(R.id.clear_trigger);
        View chatInput = (EditText) activity.findViewById(R.id.chat_extra_input);
        View expandedInput = (EditText) activity.findViewById(R.id.expanded_chat_input);
        ToggleButton raiseToggle = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_RaiseHand);
        ToggleButton yesToggle = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_Yes);
        ToggleButton noToggle = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_No);
        View celebrateRow = (LinearLayout) activity.findViewById(R.id.totals_cheer_row);
        View yesnoRow = (LinearLayout) activity.findViewById(R.id.leave_button);
        View expandedRow = (LinearLayout) activity.findViewById(R.id.totals_answer_row);
        View bottomPad = (RelativeLayout) activity.findViewById(R.id.clear_panel);
        // The two toggles are looked up again and stored, so later styling and updateToggleStyles
        // use the current views.
        activity.laughToggle = (ToggleButton) activity.findViewById(R.id.laugh_toggle);
        activity.applauseToggle = (ToggleButton) activity.findViewById(R.id.applause_toggle);
        DeviceUtils.getInstance();
        if (!DeviceUtils.isTablet(activity.getApplicationContext())) {
            // Phones: without bit 4 or 2, the clear panel, its trigger and both extra chat inputs
            // hide. With either bit, the trigger and inputs show and the clear panel keeps its
            // current visibility.
            if ((activity.permissionFlags & 4) == 0 && (activity.permissionFlags & 2) == 0) {
                bottomPad.setVisibility(View.GONE);
                expandBtn.setVisibility(View.GONE);
                chatInput.setVisibility(View.GONE);
                expandedInput.setVisibility(View.GONE);
            } else {
                expandBtn.setVisibility(View.VISIBLE);
                chatInput.setVisibility(View.VISIBLE);
                expandedInput.setVisibility(View.VISIBLE);
            }
        } else {
            // Tablets show the yes/no row unless the user is privileged and the participants tab
            // is open; in that case the answer and cheer rows replace it.
            if ((activity.permissionFlags & 4) == 0 && (activity.permissionFlags & 2) == 0 || !activity.chatMode) {
                yesnoRow.setVisibility(View.VISIBLE);
                expandedRow.setVisibility(View.GONE);
                celebrateRow.setVisibility(View.GONE);
            } else {
                expandedRow.setVisibility(View.VISIBLE);
                celebrateRow.setVisibility(View.VISIBLE);
                yesnoRow.setVisibility(View.GONE);
            }
        }

        Integer totalRaises = 0;
        Integer totalNo = 0;
        Integer totalLaugh = 0;
        Integer totalApplause = 0;
        Iterator personIter = activity.personList.iterator();
        while (personIter.hasNext()) {
            PeoplePanelPerson person = (PeoplePanelPerson) personIter.next();
            // Null entries are skipped by each test, so they count toward no total.
            if (person != null && person.getRaisedHand()) {
                totalRaises = totalRaises + 1;
            }
            if (person != null && person.getYesNo() == 1) {
                totalYes = totalYes + 1;
            }
            if (person != null && person.getYesNo() == 2) {
                totalNo = totalNo + 1;
            }
            if (person != null && person.isLaughing()) {
                totalLaugh = totalLaugh + 1;
            }
            if (person != null && person.isApplauding()) {
                totalApplause = totalApplause + 1;
            }
        }
        boolean privileged = (activity.permissionFlags & 4) != 0 || (activity.permissionFlags & 2) != 0;

        // A zero total shows a single space instead of "0". Example: three raised hands with flags
        // 2 give "3", an enabled button and the active background. A zero count gets the gray
        // background and empty icon and resets the look of the user's own toggle.
        raiseCount.setText(totalRaises == 0 ? " " : totalRaises.toString());
        raiseCount.setEnabled(totalRaises != 0 && privileged);
        // A nonzero count without privileges takes neither branch and keeps its previous icon and
        // background.
        if (totalRaises != 0 && privileged) {
            raiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hand_off, 0, 0, 0);
            raiseCount.setBackgroundResource(R.drawable.gesture_active_background);
        } else if (totalRaises == 0) {
            raiseCount.setBackgroundColor(Color.parseColor("#6B6A6A"));
            raiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hand_total_none, 0, 0, 0);
            raiseToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hand_off, 0, 0, 0);
            raiseToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        raiseCount.setTextColor(Color.WHITE);

        yesCount.setText(totalYes == 0 ? " " : totalYes.toString());
        yesCount.setEnabled(totalYes != 0 && privileged);
        if (totalYes != 0 && privileged) {
            yesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yes_off, 0, 0, 0);
            yesCount.setBackgroundResource(R.drawable.gesture_active_background);
        } else if (totalYes == 0) {
            yesCount.setBackgroundColor(Color.parseColor("#6B6A6A"));
            yesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yes_total_none, 0, 0, 0);
            yesToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yes_off, 0, 0, 0);
            yesToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        yesCount.setTextColor(Color.WHITE);

        noCount.setText(totalNo == 0 ? " " : totalNo.toString());
        noCount.setEnabled(totalNo != 0 && privileged);
        if (totalNo != 0 && privileged) {
            noCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_off, 0, 0, 0);
            noCount.setBackgroundResource(R.drawable.gesture_active_background);
        } else if (totalNo == 0) {
            noCount.setBackgroundColor(Color.parseColor("#6B6A6A"));
            noCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_total_none, 0, 0, 0);
            noToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_off, 0, 0, 0);
            noToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        noCount.setTextColor(Color.WHITE);

        laughCount.setText(totalLaugh == 0 ? " " : totalLaugh.toString());
        laughCount.setEnabled(totalLaugh != 0 && privileged);
        if (totalLaugh != 0 && privileged) {
            laughCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.laugh_off, 0, 0, 0);
            laughCount.setBackgroundResource(R.drawable.gesture_active_background);
        } else if (totalLaugh == 0) {
            laughCount.setBackgroundColor(Color.parseColor("#6B6A6A"));
            laughCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.laugh_total_none, 0, 0, 0);
            activity.laughToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.laugh_off, 0, 0, 0);
            activity.laughToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        laughCount.setTextColor(Color.WHITE);

        applauseCount.setText(totalApplause != 0 ? totalApplause.toString() : " ");
        applauseCount.setEnabled(totalApplause != 0 && privileged);
        if (totalApplause != 0 && privileged) {
            applauseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.applause_off, 0, 0, 0);
            applauseCount.setBackgroundResource(R.drawable.gesture_active_background);
        } else if (totalApplause == 0) {
            applauseCount.setBackgroundColor(Color.parseColor("#6B6A6A"));
            applauseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.applause_total_none, 0, 0, 0);
            activity.applauseToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.applause_off, 0, 0, 0);
            activity.applauseToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        applauseCount.setTextColor(Color.WHITE);
    }

    /**
     * Turns the speaker off so call audio goes to the earpiece.
     */
    static void setEarpieceOn(MelviVanActivity activity) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "----->setEarpieceON");
        activity.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Removes target from the stack, hides it and shows the entry now at index stackSize - 2,
     * which is the new top when target was on top. A null target, an empty stack or a view not on
     * the stack is ignored.
     */
    private synchronized void transitionAwayFromView(View target) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "transitionAwayFromView -- >" + target);
        if (target == null) {
            return;
        }
        int stackSize = viewStack.size();
        if (stackSize == 0) {
            return;
        }
        if (!viewStack.contains(target)) {
            return;
        }
        int targetIdx = viewStack.indexOf(target);
        View topView = (View) viewStack.get(targetIdx);
        if (!topView.equals(target)) {
            DeviceUtils.getInstance();
            if (DeviceUtils.isTablet(getApplicationContext()) && topView.equals(mainPanel)) {
                viewStack.remove(target);
                target.setVisibility(View.GONE);
            }
            return;
        }
        // A web page leaving the stack loads a blank page, so its content stops.
        if (topView == meetingWebView && meetingWebView != null) {
            meetingWebView.loadUrl("about:blank");
        }
        viewStack.remove(target);
        target.setVisibility(View.GONE);
        ((View) viewStack.get(stackSize - 2)).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the session information panel. The session type is the number before the first ':' in
     * the client configuration, mapped 1 to 6, 2 to 1, 3 to 0 and anything else to -1; e.g.
     * "2:abc" gives 1. The result goes to DeviceUtils, not to the sessionType field.
     */
    static void updateSessionInfo(MelviVanActivity activity) {
        androidx.core.app.AppSettings sessionConfig = androidx.core.app.AppSettings.getInstance();
        String title = sessionConfig.getString(PropertyKey.SESSION_EVENTNAME);
        if (title == null) {
            title = "";
        }
        String clientConfig = sessionConfig.getString(PropertyKey.CLIENT_CONFIGURATION);
        // This local shadows the sessionType field, which stays unchanged here.
        int sessionType = -1;
        if (clientConfig != null) {
            int colonIdx = clientConfig.indexOf(':');
            // colonIdx > 0 requires at least one character before the colon; ":x" or a value
            // without a colon leaves -1.
            if (colonIdx > 0) {
                String typeStr = clientConfig.substring(0, colonIdx);
                try {
                    sessionType = Integer.parseInt(typeStr);
                } catch (NumberFormatException ignore) {
                    sessionType = -1;
                }
            }
        }
        if (sessionType != -1) {
            int mappedType = -1;
            if (sessionType == 1) {
                mappedType = 6;
            } else if (sessionType == 2) {
                mappedType = 1;
            } else if (sessionType == 3) {
                mappedType = 0;
            }
            sessionType = mappedType;
        }
        try {
            String startStr = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_START_DATE);
            String endStr = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_END_DATE);
            // Dates are stored in seconds and turned into milliseconds. A missing start formats as
            // the epoch; a missing end shows the end-not-set text.
            long start = startStr == null ? 0L : Long.parseLong(startStr) * 1000L;
            int screenMode = AppSession.screenMode;
            // Gives "MMM d,yyyy, HH:mm:ss" when the device uses 24-hour time and "MMM d,yyyy,
            // hh:mm:ss a" otherwise, formatted in the activity's locale.
            String timeFormat = "MMM d,yyyy, ".concat(DateFormat.is24HourFormat(activity) ? "HH:mm:ss" : "hh:mm:ss a");
            Locale appLocale = activity.getLocale();
            java.text.DateFormat format = new SimpleDateFormat(timeFormat, appLocale);
            long end = endStr == null ? 0L : Long.parseLong(endStr) * 1000L;
            String startDate = format.format(new Date(start));
            String endDate = end == 0L ? activity.getString(R.string.end_not_set) : format.format(new Date(end));
            DeviceUtils deviceUtils = DeviceUtils.getInstance();
            deviceUtils.setSessionDetails(sessionType, title);
            deviceUtils.setStartTime(startDate);
            deviceUtils.setEndTime(endDate);
            ((TextView) activity.findViewById(R.id.session_audio_value)).setText(activity.getAudioDescription());
            ((TextView) activity.findViewById(R.id.session_state_label)).setText(activity.getString(R.string.session_state_waiting));
        } catch (Exception e) {
            // Any failure in this block, such as a date that is not a number, shows a status
            // message instead; the panel views are not updated.
            DeviceUtils.getInstance().showStatus(activity.getString(R.string.session_info_failed), false);
        }
    }

    /**
     * Same value as isCameraOn, plus a debug log line.
     */
    public static boolean isCameraStarted() {
        Log.d("SMA", "isCameraStarted = " + cameraStarted);
        return cameraStarted;
    }

    /**
     * Makes target the visible view. An empty stack just takes it, and a target already on top is
     * left alone. Otherwise, when no tab is open, the current top is released first: the renderer
     * stops, or the web page goes blank. Then the target is either slid under the main panel on
     * tablets or made the top.
     */
    private synchronized void transitionToView(View target) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "transitionToView-->" + target);
        if (target == null) {
            return;
        }
        int stackSize = viewStack.size();
        if (stackSize == 0) {
            viewStack.add(target);
            target.setVisibility(View.VISIBLE);
            return;
        }
        int topIdx = stackSize - 1;
        View currentView = (View) viewStack.get(topIdx);
        if (currentView.equals(target)) {
            return;
        }
        // Both branches run the same release and only when no tab flag is set, so content under an
        // open tab keeps playing.
        if (currentView == videoContainer && youtubeRenderer != null) {
            if (isTablet && !agendaMode && !peopleMode && !chatMode) {
                youtubeRenderer.release();
            } else if (!agendaMode && !peopleMode && !chatMode) {
                youtubeRenderer.release();
            }
        } else if (currentView == meetingWebView && meetingWebView != null) {
            if (isTablet && !agendaMode && !peopleMode && !chatMode) {
                meetingWebView.loadUrl("about:blank");
            } else if (!agendaMode && !peopleMode && !chatMode) {
                meetingWebView.loadUrl("about:blank");
            }
        }
        int targetIdx = viewStack.indexOf(target);
        if (targetIdx >= 0) {
            // Tablet with the main panel on top: the target moves just below it and stays hidden.
            // Example: [info, web, main] with target info becomes [web, info, main].
            if (isTablet && currentView.equals(mainPanel)) {
                viewStack.remove(target);
                viewStack.add(stackSize - 2, target);
                target.setVisibility(View.GONE);
                return;
            }
            // Entries above an existing target are dropped: [a, b, c] with target a leaves [a], c
            // is hidden and a shown.
            while (viewStack.size() > targetIdx + 1) {
                viewStack.remove(targetIdx + 1);
            }
            currentView.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
            return;
        }
        // Tablet with the main panel on top and a new target: [a, main] plus b becomes [a, b,
        // main], with b hidden and the main panel still shown.
        if (isTablet && currentView.equals(mainPanel)) {
            viewStack.add(topIdx, target);
            target.setVisibility(View.GONE);
            currentView.setVisibility(View.VISIBLE);
            return;
        }
        viewStack.add(target);
        currentView.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the record flag and indicator from a reported state; unlike the record button in
     * onClick it sends nothing.
     */
    static void setRecordOn(MelviVanActivity activity, boolean recording) {
        activity.recordOn = recording;
        View recordLayout = (LinearLayout) activity.findViewById(R.id.record_indicator);
        if (recording) {
            recordLayout.setBackgroundResource(R.drawable.record_on);
        } else {
            recordLayout.setBackgroundResource(R.drawable.record_off);
        }
    }

    /**
     * A non-cancelable yes/no dialog whose two buttons share one listener built with 1. If the
     * dialog cannot be shown, a short toast appears and the screen finishes.
     */
    static void showLeaveConfirm(MelviVanActivity activity) {
        ExitDialogClickListener clickListener = new ExitDialogClickListener(activity, 1);
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage(activity.getString(R.string.leave_confirm));
            dialogBuilder.setPositiveButton(activity.getString(R.string.button_yes), clickListener);
            dialogBuilder.setNegativeButton(activity.getString(R.string.button_no), clickListener);
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                Toast.makeText(activity, activity.getString(R.string.screen_closing), 0).show();
                activity.finish();
            } catch (Exception e2) {
                e2.printStackTrace();
                activity.finish();
            }
        }
    }

    /**
     * A single neutral button (-3 is DialogInterface.BUTTON_NEUTRAL) with a listener built with 0.
     */
    static void showInfoDialog(MelviVanActivity activity, String message) {
        AlertDialog alertDialogObject = new AlertDialog.Builder(activity).create();
        alertDialogObject.setTitle(activity.getString(R.string.info_title));
        alertDialogObject.setMessage(message);
        alertDialogObject.setButton(-3, activity.getString(R.string.button_ok), new ExitDialogClickListener(activity, 0));
        alertDialogObject.show();
    }

    /**
     * Sends a user camera start with micState as client id. On tablets the video tab opens unless
     * it is already showing, so the user's own feed is visible.
     */
    private void requestCameraStart() {
        ImageView cameraIcon = (ImageView) findViewById(R.id.imageViewCam);
        startCameraSession((short) micState, false);
        if (isTablet && !peopleMode) {
            onPeopleChatClick(findViewById(R.id.video_tab));
        }
    }

    /**
     * Toggles the microphone and sends MIC_ON or MIC_OFF with micState as client id. Turning it on
     * is refused with a snackbar while audio focus is lost. Turning it off always works, which
     * onAudioFocusChange and leaveSession rely on.
     */
    private void performMicPressedAction() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "performMicPressedAction isMicrophoneON = " + micOn);
        ImageView micImage = (ImageView) findViewById(R.id.SessionHeader_ImageView_CameraIndicator);
        if (micOn) {
            micOn = false;
            sendActionMessage("mic", (short) micState, AudioRoomAction.MIC_OFF);
            micImage.setImageResource(R.drawable.mic_off);
        } else {
            if (audioFocusLost) {
                showSnackbar(getString(R.string.audio_in_use));
                return;
            }
            micOn = true;
            sendActionMessage("mic", (short) micState, AudioRoomAction.MIC_ON);
            micImage.setImageResource(R.drawable.mic_on);
        }
    }

    /**
     * Lists the content items directly under folder agendaFocusId in the chooser. Each row gets a
     * thumbnail or type icon, is highlighted when it is the current item, and opens that item when
     * tapped. Nothing happens before the service is bound; a missing folder or child list leaves
     * the container empty.
     */
    private void populateContentList() {
        if (sessionService == null || !serviceBound) {
            return;
        }
        ViewGroup contentContainer = (LinearLayout) findViewById(R.id.agenda_contents);
        contentContainer.removeAllViews();
        // Session property 15 holds the agenda.
        AgendaItem agendaItem = ((Agenda) sessionService.getSession().getPropertyById(15)).getItem(agendaFocusId);
        if (agendaItem == null) return;
        Vector contentItems = agendaItem.getChildren();
        if (contentItems == null) return;
        for (int idx = 0; idx < contentItems.size(); idx++) {
            AgendaItem contentItem = (AgendaItem) contentItems.elementAt(idx);
            // Folder children and items with no content metadata or type are skipped.
            if (!contentItem.hasContent()) continue;
            ContentItem meta = contentItem.getContent();
            if (meta == null) continue;
            String itemName = meta.getName();
            String itemType = meta.getType();
            if (itemType == null) continue;
            String thumbUrl = null;
            if (itemType.equals("IMAGE")) {
                String serverUrl = ContentPanelView.getURLForFileItem(meta);
                try {
                    URL parsedUrl = new URL(serverUrl);
                    // getAuthority keeps a port when the address has one.
                    String hostName = parsedUrl.getAuthority();
                    thumbUrl = parsedUrl.getProtocol() + "://" + hostName + "/scaleimage";
                    int pathMark = serverUrl.lastIndexOf("/AgendaStorageRoot/Agendas");
                    if (pathMark >= 0) {
                        thumbUrl = thumbUrl + serverUrl.substring(pathMark + 26)
                                + "?resizeWidth=192&resizeHeight=144&errOnSideOfBigger=false&sitename="
                                + androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_CLIENT_SITENAME);
                    }
                } catch (MalformedURLException malformedErr) {
                    // A malformed address leaves thumbUrl null. IMAGE has no type icon in the list
                    // below, so such a row shows no picture.
                    malformedErr.printStackTrace();
                }
            }
            View contentRow = getLayoutInflater().inflate(R.layout.agenda_content_row, null);
            ((TextView) contentRow.findViewById(R.id.content_row_name)).setText(itemName);
            ImageView contentIcon = (ImageView) contentRow.findViewById(R.id.content_row_icon);
            if (thumbUrl != null) {
                // Loads the thumbnail in the background into the row's icon view.
                new ImageLoadTask(contentIcon).execute(new String[]{thumbUrl});
            } else {
                int iconResId;
                if (itemType.equals("VIDEO") || itemType.equals("YOUTUBE_VIDEO")) {
                    iconResId = R.drawable.content_video;
                } else if (itemType.equals("SURVEY")) {
                    iconResId = R.drawable.content_survey;
                } else if (itemType.equals("EVALUATION")) {
                    iconResId = R.drawable.content_evaluation;
                } else if (itemType.equals("BROWSER_FILE") || itemType.equals("BROWSER_URL")) {
                    iconResId = R.drawable.content_browser;
                } else if (itemType.equals("WEBSAFARI")) {
                    iconResId = R.drawable.content_web_app;
                } else if (itemType.equals("WHITEBOARD")) {
                    iconResId = R.drawable.content_whiteboard;
                } else if (itemType.equals("APPSHARE")) {
                    iconResId = R.drawable.content_appshare;
                } else if (itemType.equals("DOCUMENT_FILE") || itemType.equals("TEXT_STRING")
                        || itemType.equals("UNKNOWN")) {
                    iconResId = R.drawable.content_document;
                } else {
                    // Unlisted types set no icon, so the layout's own picture stays.
                    iconResId = 0;
                }
                if (iconResId != 0) {
                    contentIcon.setImageResource(iconResId);
                }
            }
            contentContainer.addView(contentRow);
            int contentItemId = contentItem.getId();
            View highlightView = contentRow.findViewById(R.id.content_row_highlight);
            // Compares each row with room property 16: the current item gets the highlight color,
            // others a transparent background.
            if (contentItemId == getCurrentAgendaId()) {
                highlightView.setBackgroundColor(Color.rgb(90, 254, 255));
            } else {
                highlightView.setBackgroundColor(0);
            }
            contentRow.setOnClickListener(new AgendaItemClickListener(this, contentItemId));
        }
    }

    /**
     * Rebuilds the folder rows of the chooser from the whole tree. With one row or none there is
     * nothing to choose between, so the container hides.
     */
    private void buildAgendaPanel(AgendaItem rootItem) {
        LinearLayout panelContainer = (LinearLayout) findViewById(R.id.agenda_tree);
        panelContainer.removeAllViews();
        buildAgendaTree(rootItem, rootItem);
        if (panelContainer.getChildCount() <= 1) {
            panelContainer.setVisibility(View.GONE);
        } else {
            panelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the audio route in this order: wired headset, then Bluetooth headset, then the
     * speaker if speakerOn, otherwise the earpiece.
     */
    private void routeToHeadset() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "routeToHeadset---->");
        if (audioManager.isWiredHeadsetOn()) {
            androidx.activity.result.Transport.debug("MelviVanActivity", "----->setEarpieceON");
            audioManager.setSpeakerphoneOn(false);
        } else {
            boolean btConnected;
            // Without the BLUETOOTH_CONNECT permission, a Bluetooth headset counts as not
            // connected.
            if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // 1 is BluetoothProfile.HEADSET and 2 is BluetoothProfile.STATE_CONNECTED; a
                // missing or disabled adapter counts as not connected.
                btConnected = adapter != null && adapter.isEnabled()
                        && adapter.getProfileConnectionState(1) == 2;
                Log.i("MelviVanActivity", "isBluetoothHeadsetConnected --> " + btConnected);
            } else {
                btConnected = false;
            }
            if (btConnected) {
                androidx.activity.result.Transport.debug("MelviVanActivity", "----->setBluetoothON");
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else if (speakerOn) {
                androidx.activity.result.Transport.debug("MelviVanActivity", "----->setSpeakerON");
                audioManager.setSpeakerphoneOn(true);
            } else {
                androidx.activity.result.Transport.debug("MelviVanActivity", "----->setEarpieceON");
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * Stops and hides the slot for the sample's channel. The strip closes only when no slot still
     * has a running video thread and the caller marks this as the last stream. Tablets then show a
     * no-video text; phones hide the strip handle instead.
     */
    static void onVideoStopped(MelviVanActivity activity, RawVideoSample sample, boolean lastStream) {
        androidx.activity.result.Transport.debug("MelviVanActivity",
                "videoStopped-----> videoSample.getChannelId() = " + sample.getChannelId());
        try {
            if (activity.isTablet) {
                // The tablet feed count drops even when the slot was null or already hidden.
                activity.decrementVideoCounter();
                if (activity.videoViews[sample.getChannelId()] != null) {
                    activity.videoViews[sample.getChannelId()].stopVideo();
                    activity.videoViews[sample.getChannelId()].setVisibility(View.GONE);
                }
                boolean anyStreaming = false;
                for (int idx = 0; idx < 8; idx++) {
                    RawVideoViewSV videoViewSV = activity.videoViews[idx];
                    if (videoViewSV != null && videoViewSV.IsVideoThreadRunning()) {
                        anyStreaming = true;
                        break;
                    }
                }
                if (!anyStreaming && lastStream) {
                    ((HorizontalScrollView) activity.findViewById(R.id.video_strip)).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.no_video_text)).setVisibility(View.VISIBLE);
                }
                return;
            }
            if (activity.videoViews[sample.getChannelId()] != null) {
                activity.videoViews[sample.getChannelId()].stopVideo();
                activity.videoViews[sample.getChannelId()].setVisibility(View.GONE);
            }
            boolean anyStreaming = false;
            for (int idx = 0; idx < 8; idx++) {
                RawVideoViewSV videoViewSV = activity.videoViews[idx];
                if (videoViewSV != null && videoViewSV.IsVideoThreadRunning()) {
                    anyStreaming = true;
                    break;
                }
            }
            if (!anyStreaming && lastStream) {
                View videoFrame = (HorizontalScrollView) activity.findViewById(R.id.video_strip);
                ((ImageButton) activity.findViewById(R.id.video_strip_handle)).setVisibility(View.GONE);
                videoFrame.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Errors, such as a channel id outside the eight slots, are printed and swallowed.
            ex.printStackTrace();
        }
    }

    /**
     * Adds one row per folder (an item without content) in depth-first order from node. The row
     * for agendaFocusId is highlighted, and tapping a row hands the node and root to
     * AgendaTreeClickListener. Items with content get no row, but their children are still
     * visited.
     */
    private void buildAgendaTree(AgendaItem node, AgendaItem rootAgenda) {
        ViewGroup treeContainer = (LinearLayout) findViewById(R.id.agenda_tree);
        String nodeName = node.getContent().getName();
        if (!node.hasContent()) {
            boolean isRoot = node.getId() == rootAgenda.getId();
            TextView nodeLabel = new TextView(this);
            // Each row is 320 px wide with wrap_content height (-2).
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(320, -2);
            params.setMargins(5, 0, 5, 0);
            nodeLabel.setLayoutParams(params);
            nodeLabel.setPadding(15, 10, 15, 10);
            nodeLabel.setGravity(Gravity.CENTER);
            if (node.getId().intValue() == agendaFocusId) {
                nodeLabel.setTextColor(Color.WHITE);
                nodeLabel.setBackgroundColor(Color.rgb(109, 169, 231));
            } else {
                nodeLabel.setBackgroundColor(Color.rgb(226, 226, 226));
                nodeLabel.setTextColor(Color.rgb(151, 151, 151));
            }
            if (isRoot) {
                nodeLabel.setText(nodeName);
            } else {
                nodeLabel.setText(nodeName);
            }
            treeContainer.addView(nodeLabel);
            nodeLabel.setOnClickListener(new AgendaTreeClickListener(this, node, rootAgenda));
        }
        Vector children = node.getChildren();
        if (children == null) return;
        for (int kidIdx = 0; kidIdx < children.size(); kidIdx++) {
            buildAgendaTree((AgendaItem) children.elementAt(kidIdx), rootAgenda);
        }
    }

    /**
     * Adds a row for every node, folders and content alike, in depth-first order. Rows are
     * indented 30 px per level plus 5: the root gets 5, its grandchildren 65. Each row is followed
     * by a one-pixel black separator and opens its item when tapped.
     */
    private void buildAgendaFlat(AgendaItem node, int indentLevel) {
        ViewGroup flatContainer = (LinearLayout) findViewById(R.id.agenda_flat_list);
        String nodeName = node.getContent().getName();
        View agendaRow = getLayoutInflater().inflate(R.layout.agenda_flat_row, null);
        ((TextView) agendaRow.findViewById(R.id.agenda_row_name)).setText(nodeName);
        ImageView statusIndicator = (ImageView) agendaRow.findViewById(R.id.agenda_row_indicator);
        int nodeItemId = node.getId();
        if (nodeItemId == getCurrentAgendaId()) {
            agendaRow.setBackgroundResource(R.drawable.agenda_row_current);
        } else {
            agendaRow.setBackgroundResource(R.drawable.agenda_row_other);
        }
        if (node.hasContent()) {
            statusIndicator.setImageResource(R.drawable.agenda_item_content);
        } else {
            statusIndicator.setImageResource(R.drawable.agenda_folder);
        }
        agendaRow.setPadding(indentLevel * 30 + 5, 10, 10, 10);
        flatContainer.addView(agendaRow);
        agendaRow.setOnClickListener(new AgendaItemClickListener(this, nodeItemId));
        View separator = new View(this);
        separator.setBackgroundColor(Color.BLACK);
        separator.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
        flatContainer.addView(separator);
        Vector children = node.getChildren();
        if (children == null) return;
        for (int kidIdx = 0; kidIdx < children.size(); kidIdx++) {
            buildAgendaFlat((AgendaItem) children.elementAt(kidIdx), indentLevel + 1);
        }
    }

    /**
     * Applies the bundled font to the session information texts. The guide texts exist only in the
     * phone layout, so they are set only there.
     */
    private void applyFonts() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ARIAL.TTF");
        TextView titleView = (TextView) findViewById(R.id.meeting_title);
        TextView stateView = (TextView) findViewById(R.id.session_state_label);
        TextView startLabelView = (TextView) findViewById(R.id.session_start_label);
        TextView startValueView = (TextView) findViewById(R.id.session_start_value);
        TextView endLabelView = (TextView) findViewById(R.id.session_end_label);
        TextView endValueView = (TextView) findViewById(R.id.session_end_value);
        TextView audioLabelView = (TextView) findViewById(R.id.session_audio_label);
        TextView audioValueView = (TextView) findViewById(R.id.session_audio_value);
        DeviceUtils.getInstance();
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            TextView chatMidTextView = (TextView) findViewById(R.id.guide_chat_heading);
            TextView chatLowerTextView = (TextView) findViewById(R.id.guide_chat_text);
            TextView agendaMidTextView = (TextView) findViewById(R.id.guide_agenda_text);
            TextView agendaUpperTextView = (TextView) findViewById(R.id.guide_agenda_heading);
            TextView pplMidTextView = (TextView) findViewById(R.id.guide_people_text);
            TextView pplUpperTextView = (TextView) findViewById(R.id.guide_people_heading);
            TextView panelMidTextView = (TextView) findViewById(R.id.guide_gestures_text);
            TextView panelUpperTextView = (TextView) findViewById(R.id.guide_gestures_heading);
            chatMidTextView.setTypeface(typeface);
            chatLowerTextView.setTypeface(typeface);
            agendaMidTextView.setTypeface(typeface);
            pplMidTextView.setTypeface(typeface);
            panelMidTextView.setTypeface(typeface);
            agendaUpperTextView.setTypeface(typeface);
            pplUpperTextView.setTypeface(typeface);
            panelUpperTextView.setTypeface(typeface);
        }
        TextView subtitleView = (TextView) findViewById(R.id.meeting_subtitle);
        titleView.setTypeface(typeface);
        stateView.setTypeface(typeface);
        startLabelView.setTypeface(typeface);
        startValueView.setTypeface(typeface);
        endLabelView.setTypeface(typeface);
        endValueView.setTypeface(typeface);
        audioLabelView.setTypeface(typeface);
        audioValueView.setTypeface(typeface);
        startValueView.setSingleLine();
        startLabelView.setSingleLine();
        subtitleView.setTypeface(typeface);
    }

    /**
     * Records that the session state is known, which confirmExit requires, and whether it is live,
     * then updates the state icon and text. Live enables recording and the agenda arrows and shows
     * a ready camera as off. Not live disables recording and the camera.
     */
    private void setSessionState(boolean isLive) {
        sessionReady = true;
        sessionOn = isLive;
        ImageView stateIcon = (ImageView) findViewById(R.id.session_state_icon);
        TextView stateLabel = (TextView) findViewById(R.id.session_state_label);
        if (isLive) {
            stateIcon.setImageResource(R.drawable.state_live);
            stateLabel.setText(getResources().getString(R.string.session_live));
            recordButton.setEnabled(true);
            if (cameraReady) {
                setCameraButtonState(false);
            }
            if (agendaNavLayout != null) {
                agendaNavLayout.setEnabled(true);
            }
            if (previousButton != null) {
                previousButton.setEnabled(true);
            }
            if (nextButton != null) {
                nextButton.setEnabled(true);
            }
        } else {
            stateIcon.setImageResource(R.drawable.state_not_live);
            stateLabel.setText(getResources().getString(R.string.session_not_live));
            recordButton.setEnabled(false);
            disableCameraButton();
        }
    }

    /**
     * Depth-first pre-order walk that appends every visited id to pathAccumulator and stops at
     * targetId. Ids of finished subtrees stay in the list, so it holds the pre-order sequence up
     * to the target, not only its ancestors. Example: root 1 with children 2 (child 4) and 3;
     * target 3 gives [1, 2, 4, 3] and true, and an id no item has gives the whole order and false.
     */
    private static boolean findAgendaPath(AgendaItem node, ArrayList pathAccumulator, int targetId) {
        if (node == null) return false;
        int nodeId = node.getId();
        pathAccumulator.add(Integer.valueOf(nodeId));
        if (nodeId == targetId) return true;
        Vector childNodes = node.getChildren();
        if (childNodes == null) return false;
        int childCount = childNodes.size();
        for (int childIdx = 0; childIdx < childCount; childIdx++) {
            if (findAgendaPath((AgendaItem) childNodes.elementAt(childIdx), pathAccumulator, targetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restyles the six gesture toggles from their checked state. Yes and no exclude each other: a
     * checked yes unchecks no before no is styled, and a checked no unchecks yes.
     */
    private void updateToggleStyles() {
        ToggleButton handBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_RaiseHand);
        ToggleButton yesBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_Yes);
        ToggleButton noBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_No);
        ToggleButton steppedOutBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_SteppedOut);
        if (applauseToggle.isChecked()) {
            applauseToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.applause_on, 0, 0, 0);
            applauseToggle.setBackgroundResource(R.drawable.gesture_active_background);
        } else {
            applauseToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.applause_off, 0, 0, 0);
            applauseToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        if (laughToggle.isChecked()) {
            laughToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.laugh_on, 0, 0, 0);
            laughToggle.setBackgroundResource(R.drawable.gesture_active_background);
        } else {
            laughToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.laugh_off, 0, 0, 0);
            laughToggle.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        if (handBtn.isChecked()) {
            handBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hand_on, 0, 0, 0);
            handBtn.setBackgroundResource(R.drawable.gesture_active_background);
        } else {
            handBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hand_off, 0, 0, 0);
            handBtn.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        if (yesBtn.isChecked()) {
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yes_on, 0, 0, 0);
            yesBtn.setBackgroundResource(R.drawable.gesture_active_background);
            noBtn.setChecked(false);
        } else {
            yesBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yes_off, 0, 0, 0);
            yesBtn.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        if (noBtn.isChecked()) {
            noBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_on, 0, 0, 0);
            noBtn.setBackgroundResource(R.drawable.gesture_active_background);
            yesBtn.setChecked(false);
        } else {
            noBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_off, 0, 0, 0);
            noBtn.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
        if (steppedOutBtn.isChecked()) {
            steppedOutBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.step_out_on, 0, 0, 0);
            steppedOutBtn.setBackgroundResource(R.drawable.gesture_active_background);
        } else {
            steppedOutBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.step_out_off, 0, 0, 0);
            steppedOutBtn.setBackgroundColor(Color.parseColor("#0C0C0C"));
        }
    }

    /**
     * Sizes one video slot. Tablet portrait: width is device width minus 100 and height three
     * quarters of it, so 1200 gives 1100 x 825. Tablet landscape: height is capped at 700 and
     * width is height x 1.33, so 700 gives 931. Phones use fixed dimensions.
     */
    private void calculateVideoDimensions() {
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoWidth = deviceWidth - 100;
                videoHeight = (int) (videoWidth * 0.75);
            } else {
                View topBar = (RelativeLayout) findViewById(R.id.top_bar);
                View bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
                int topHeight = topBar.getLayoutParams().height;
                int bottomHeight = bottomBar.getLayoutParams().height;
                videoHeight = deviceHeight;
                // 700 is used when the screen holds both bars, 700 and 50 more; e.g. bars of 100
                // and 120 on a 1200-pixel screen: 1200 > 970, so 700. Otherwise the height is what
                // remains after both bars and 70.
                if (deviceHeight > topHeight + 700 + bottomHeight + 50) {
                    videoHeight = 700;
                } else {
                    videoHeight = deviceHeight - topHeight - bottomHeight - 70;
                }
                videoWidth = (int) (videoHeight * 1.33);
            }
        } else {
            videoWidth = (int) getResources().getDimension(R.dimen.video_width_phone);
            videoHeight = (int) getResources().getDimension(R.dimen.video_height_phone);
        }
        androidx.activity.result.Transport.debug("MelviVanActivity",
                "calculateVideoViewDimensions-->videoHeight = " + videoHeight + "-- videoWidth = " + videoWidth);
    }

    /**
     * Applies the computed size. When onCreate calls it with null, each of the eight slots is
     * sized first, so all slots must already be filled. Tablets also size the strip frame: in
     * portrait, three quarters of the slot height as width (825 gives 618); otherwise the slot
     * size as it is.
     */
    private void applyVideoDimensions(Configuration config) {
        if (config == null) {
            for (int slot = 0; slot < 8; slot++) {
                LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) videoViews[slot].getLayoutParams();
                viewParams.height = videoHeight;
                viewParams.width = videoWidth;
                videoViews[slot].setLayoutParams(viewParams);
                videoViews[slot].setVideoDimensions();
            }
        }
        if (isTablet) {
            int resolvedHeight;
            int resolvedWidth;
            boolean isPortraitMode;
            if (config != null && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                resolvedHeight = videoHeight;
                resolvedWidth = (int) (resolvedHeight * 0.75);
                isPortraitMode = true;
            } else {
                resolvedWidth = videoWidth;
                resolvedHeight = videoHeight;
                isPortraitMode = false;
            }
            androidx.activity.result.Transport.debug("MelviVanActivity",
                    "setVideoViewDimensions --> final frameHeight = " + resolvedHeight + "-- frameWidth = " + resolvedWidth);
            View videoLayout = (ViewGroup) findViewById(R.id.video_strip_frame);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.height = resolvedHeight;
            layoutParams.width = resolvedWidth;
            videoLayout.setLayoutParams(layoutParams);
            View placeholder = (TextView) findViewById(R.id.video_placeholder);
            FrameLayout.LayoutParams placeholderParams = (FrameLayout.LayoutParams) placeholder.getLayoutParams();
            placeholderParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            placeholder.setLayoutParams(placeholderParams);
            for (int slot = 0; slot < 8; slot++) {
                videoViews[slot].setVideoDimensions(isPortraitMode, slot, true);
            }
        }
    }

    /**
     * Lowers the tablet feed count; at 0 it does nothing. The label shows the new count, or empty
     * text and the empty tab picture once it reaches 0.
     */
    private void decrementVideoCounter() {
        if (videoCount == 0) {
            return;
        }
        View videoBtn = (Button) findViewById(R.id.video_tab);
        TextView countLabel = (TextView) findViewById(R.id.video_feed_count);
        if (--videoCount > 0) {
            countLabel.setText("" + videoCount);
            videoBtn.setBackgroundResource(R.drawable.video_tab_feeds);
        } else {
            countLabel.setText("");
            videoBtn.setBackgroundResource(R.drawable.video_tab_empty);
        }
    }

    private void disableCameraButton() {
        cameraButton.setEnabled(false);
        ((ImageView) findViewById(R.id.imageViewCam)).setImageResource(R.drawable.camera_disabled);
    }

    /**
     * Makes nodeId the room's agenda item. For session types 0 and 1 while not live, the move is
     * deferred: room properties 16, 2 and 128 are set to the id, its content code and true, and
     * message 22 is posted once. Otherwise the same three properties are removed. Either way the
     * chooser closes. Nothing happens before binding.
     */
    private void moveToAgendaItem(int nodeId) {
        if (sessionService != null && serviceBound) {
            boolean deferGoTo;
            if (sessionType != 1 && sessionType != 0 || sessionOn) {
                deferGoTo = false;
            } else {
                if (!agendaPending) {
                    agendaPending = true;
                    Handler handler = messageHandler;
                    handler.sendMessage(Message.obtain(handler, 22));
                }
                deferGoTo = true;
            }
            CentraSession centraSession = sessionService.getSession();
            GameRoom roomState = centraSession.getHandler();
            ContentItem targetItem = ((Agenda) centraSession.getPropertyById(15)).getContentItem(nodeId);
            if (deferGoTo) {
                roomState.setRoomProperty(16, new IntHolder(nodeId));
                // Property 2 takes the code contentTypeToCode gives for the item's type.
                roomState.setRoomProperty(2, new ShortHolder(contentTypeToCode(targetItem.getType())));
                roomState.setRoomProperty(128, new BooleanHolder(true));
            } else {
                roomState.removeRoomProperty(16, new IntHolder(nodeId));
                roomState.removeRoomProperty(2, new ShortHolder(contentTypeToCode(targetItem.getType())));
                roomState.removeRoomProperty(128, new BooleanHolder(true));
            }
            AppSession.getInstance();
            View toggleBar = findViewById(AppSession.isWideLayout(this) ? R.id.agenda_chooser_wide : R.id.agenda_chooser);
            if (toggleBar != null) {
                toggleBar.setVisibility(View.GONE);
                controlsVisible = true;
            }
        }
    }

    /**
     * Enables the camera button and shows the on or off icon.
     */
    private void setCameraButtonState(boolean cameraOn) {
        cameraButton.setEnabled(true);
        ImageView cameraIcon = (ImageView) findViewById(R.id.imageViewCam);
        if (cameraOn) {
            cameraIcon.setImageResource(R.drawable.camera_on);
        } else {
            cameraIcon.setImageResource(R.drawable.camera_off);
        }
    }

    /**
     * Reads the default display's size in pixels into the static fields used for video sizing.
     */
    private void fetchDeviceDimensions() {
        Display display = getWindowManager().getDefaultDisplay();
        deviceHeight = display.getHeight();
        deviceWidth = display.getWidth();
        androidx.activity.result.Transport.debug("MelviVanActivity",
                "fetchDeviceDimensions-->deviceHeight = " + deviceHeight + "-- deviceWidth = " + deviceWidth);
    }

    /**
     * Closes any progress dialog first. Before the session state is known it only shows a toast.
     * After that it asks for confirmation, and the listener receives the stepped-out toggle.
     */
    private void confirmExit() {
        dismissProgress();
        if (!sessionReady) {
            showToastMessage(getString(R.string.session_not_ready));
            return;
        }
        ToggleButton steppedOutToggle = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_SteppedOut);
        ExitDialogListener dialogListener = new ExitDialogListener(this, steppedOutToggle);
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(getString(R.string.exit_title));
        confirmDialog.setMessage(getString(R.string.exit_message)).setPositiveButton(getString(R.string.exit_yes), dialogListener)
                .setNegativeButton(getString(R.string.exit_no), dialogListener).show();
    }

    /**
     * Tablet only: fades the bars back in, marks them as shown, sets youtubeRetry and cancels any
     * pending retry task.
     */
    private void hideYoutubePanel() {
        if (!isTablet) {
            return;
        }
        youtubeRetry = true;
        animatePanels(false);
        youtubeVisible = true;
        cancelYoutubeRetry();
    }

    /**
     * Shows the camera buttons for the selected person's camera state: 0 none, 1 give and ask to
     * start, 2 withdraw and ask to start, 3 withdraw only. Any other state leaves the buttons as
     * they are. A null selectedPerson throws inside the try and is printed.
     */
    private void updateCameraGiveButtons(Button giveBtn, Button withdrawBtn, Button startBtn) {
        try {
            int cameraState = selectedPerson.getCameraState();
            if (cameraState == 0) {
                giveBtn.setVisibility(View.GONE);
                withdrawBtn.setVisibility(View.GONE);
                startBtn.setVisibility(View.GONE);
            } else if (cameraState == 2) {
                withdrawBtn.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.VISIBLE);
                giveBtn.setVisibility(View.GONE);
            } else if (cameraState == 1) {
                giveBtn.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.VISIBLE);
                withdrawBtn.setVisibility(View.GONE);
            } else if (cameraState == 3) {
                withdrawBtn.setVisibility(View.VISIBLE);
                giveBtn.setVisibility(View.GONE);
                startBtn.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the withdraw button when the person has the microphone and the give button otherwise;
     * null buttons are skipped.
     */
    private static void updatePersonMicButtons(boolean hasMic, Button giveBtn, Button withdrawBtn) {
        if (hasMic) {
            if (withdrawBtn != null) {
                withdrawBtn.setVisibility(View.VISIBLE);
            }
            if (giveBtn != null) {
                giveBtn.setVisibility(View.GONE);
            }
        } else {
            if (withdrawBtn != null) {
                withdrawBtn.setVisibility(View.GONE);
            }
            if (giveBtn != null) {
                giveBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a content type name to the code written into room property 2. Null, UNKNOWN and each
     * listed type have a fixed code; any other name falls back to 4, the same as the browser and
     * video types.
     */
    private static short contentTypeToCode(String contentType) {
        if (contentType == null) return 0;
        if (contentType.equals("UNKNOWN")) return 0;
        if (contentType.equals("SURVEY")) return 1;
        if (contentType.equals("WHITEBOARD")) return 2;
        if (contentType.equals("APPSHARE")) return 3;
        if (contentType.equals("BROWSER_FILE")) return 4;
        if (contentType.equals("BROWSER_URL")) return 4;
        if (contentType.equals("IMAGE")) return 9;
        if (contentType.equals("EVALUATION")) return 4;
        if (contentType.equals("VIDEO")) return 4;
        if (contentType.equals("WBNATIVE")) return 9;
        if (contentType.equals("WBSNAPSHOT")) return 9;
        if (contentType.equals("WEBSAFARI")) return 7;
        if (contentType.equals("KNOWLEDGE_RESOURCE")) return 12;
        if (contentType.equals("YOUTUBE_VIDEO")) return 4;
        return 4;
    }

    /**
     * Shows or hides the agenda arrows for the current position. The arrows hide without bit 4 or
     * 2, on tablets with a tab open, and when there is no agenda or root. Previous hides at the
     * root. Next shows only when activeAgendaId is known and differs from the current item.
     */
    private void refreshIndicators() {
        if (sessionService == null || !serviceBound) return;
        if ((permissionFlags & 4) == 0 && (permissionFlags & 2) == 0) {
            hideVideoControls();
            return;
        }
        if (chatMode || agendaMode || peopleMode) {
            DeviceUtils.getInstance();
            if (DeviceUtils.isTablet(this)) {
                hideVideoControls();
                return;
            }
        }
        if (agendaNavLayout != null) {
            agendaNavLayout.setVisibility(View.VISIBLE);
        }
        if (previousButton != null) {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (nextButton != null) {
            nextButton.setVisibility(View.VISIBLE);
        }
        Agenda agenda = (Agenda) sessionService.getSession().getPropertyById(15);
        if (agenda == null) {
            hideVideoControls();
            return;
        }
        AgendaItem rootItem = agenda.getRoot();
        if (rootItem == null) {
            hideVideoControls();
            return;
        }
        int currentId = getCurrentAgendaId();
        if (currentId == -1) return;
        if (currentId == rootItem.getId().intValue()) {
            if (previousButton != null) {
                previousButton.setVisibility(View.GONE);
            }
        } else {
            if (previousButton != null) {
                previousButton.setVisibility(View.VISIBLE);
            }
        }
        if (activeAgendaId >= 0 && currentId != activeAgendaId) {
            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (nextButton != null) {
                nextButton.setVisibility(View.GONE);
            }
        }
        DeviceUtils.getInstance();
        if (DeviceUtils.isTablet(this) && (chatMode || agendaMode || peopleMode)
                && agendaNavLayout.getVisibility() == View.VISIBLE) {
            agendaNavLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads room property 16, the current agenda item id. It gives -1 when the service is not
     * bound and 0 when the property is not set.
     */
    private int getCurrentAgendaId() {
        MelviVanService service = sessionService;
        if (service != null && serviceBound) {
            IntHolder currentIdHolder = (IntHolder) service.getSession().getHandler().getRoomProperty(16);
            return currentIdHolder != null ? currentIdHolder.value : 0;
        }
        return -1;
    }

    /**
     * Opens the video strip. Tablets count the feed, show the count and hide the no-video text.
     * Phones show the handle and lift it by videoHeight so it sits on top of the open strip.
     */
    private void incrementVideoCounter() {
        View videoFrame = (HorizontalScrollView) findViewById(R.id.video_strip);
        if (isTablet) {
            View videoToggle = (Button) findViewById(R.id.video_tab);
            TextView feedLabel = (TextView) findViewById(R.id.video_feed_count);
            videoCount++;
            feedLabel.setText("" + videoCount);
            videoToggle.setBackgroundResource(R.drawable.video_tab_feeds);
            videoFrame.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.no_video_text)).setVisibility(View.GONE);
        } else {
            View expandButton = (ImageButton) findViewById(R.id.video_strip_handle);
            videoFrame.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams expandParams = (RelativeLayout.LayoutParams) expandButton.getLayoutParams();
            expandParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            expandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            expandParams.setMargins(0, 0, 0, videoHeight);
            expandButton.setLayoutParams(expandParams);
            expandButton.setBackgroundResource(R.drawable.handle);
        }
    }

    /**
     * Keeps the current renderer when it shows the same video and its player is loaded. Otherwise
     * it creates and renders a new one, giving it messenger for posting back and the current
     * permission flags.
     */
    static void playYoutube(MelviVanActivity activity, String videoId) {
        YoutubeRenderer renderer = activity.youtubeRenderer;
        if (renderer == null || !renderer.getVideoId().equals(videoId) || !renderer.isPlayerLoaded()) {
            (activity.youtubeRenderer = new YoutubeRenderer(activity, videoId, activity.messenger,
                    activity.permissionFlags)).render();
        }
    }

    /**
     * Shows a snackbar over the content root with an OK action handled by SnackbarActionListener.
     */
    private void showSnackbar(String message) {
        com.google.android.material.snackbar.SnackbarStandIn snackbar = com.google.android.material.snackbar.SnackbarStandIn.make(
                findViewById(android.R.id.content), message);
        SnackbarActionListener actionListener = new SnackbarActionListener(snackbar);
        snackbar.setAction(snackbar.getContext().getText(R.string.button_ok), actionListener);
        snackbar.show();
    }

    /**
     * Sets the video source and focus; VideoPreparedListener receives the player once it is
     * prepared.
     */
    static void playVideo(MelviVanActivity activity, String videoUrl) {
        activity.videoView.setVideoURI(Uri.parse(videoUrl));
        activity.videoView.requestFocus();
        activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity));
    }

    /**
     * Turns the launch address into the meeting address, or returns null when onCreate must stop.
     * An address containing "bootstrapInfo" only updates the stored login: after the scheme it is
     * read as one segment, then server, site and user, so ".../bootstrapInfo/srv/site/user" gives
     * srv, site and user.
     */
    private String parseLaunchUri(Uri launchUri) {
        String uriString = launchUri.toString();
        if (uriString.indexOf("bootstrapInfo") >= 0) {
            String reconnectInfo = uriString.replace("centra://", "");
            int slashIdx = reconnectInfo.indexOf('/');
            if (slashIdx >= 0) {
                String afterSlash = reconnectInfo.substring(slashIdx + 1);
                int nextSlash = afterSlash.indexOf('/');
                if (nextSlash >= 0) {
                    String serverName = afterSlash.substring(0, nextSlash);
                    String remainder = afterSlash.substring(nextSlash + 1);
                    int credentialSlash = remainder.indexOf('/');
                    if (credentialSlash >= 0) {
                        String siteName = remainder.substring(0, credentialSlash);
                        String userName = remainder.substring(credentialSlash + 1);
                        AppSession appSession = AppSession.getInstance();
                        String currentServer = appSession.getServerName(false);
                        String currentUser = appSession.getUsername();
                        String currentSite = appSession.getSiteName();
                        // Any null or differing value is saved with https as protocol, so a first
                        // launch without a stored login saves too.
                        if (currentServer == null || !currentServer.equals(serverName) || currentSite == null
                                || !currentSite.equals(siteName) || currentUser == null
                                || !currentUser.equals(userName)) {
                            JSONObject savePayload = new JSONObject();
                            JSONObject credPayload = new JSONObject();
                            try {
                                if (appSession.getPreferences() == null) {
                                    appSession.setPreferences(PreferenceStore.forPreferences(getPreferences(0)));
                                }
                                credPayload.put("serverName", serverName);
                                credPayload.put("siteName", siteName);
                                credPayload.put("username", userName);
                                savePayload.put("credentials", credPayload);
                                savePayload.put("protocol", "https://");
                                AppSession.storeSession(savePayload, this);
                                appSession.saveSession(savePayload, null);
                            } catch (JSONException jsonEx) {
                                jsonEx.printStackTrace();
                            }
                        }
                        // With all three parts present, the home page opens in place of this
                        // screen even when the login matched. With fewer segments nothing opens
                        // and only null is returned.
                        startActivity(new Intent(this, HomePageActivity.class));
                        finish();
                    }
                }
            }
            return null;
        }
        // Otherwise a ';' suffix carries the session type: "x;6" gives 6 and the address "x". A
        // suffix that is not a number, or no suffix at all, gives -1.
        int semicolonIdx = uriString.indexOf(';');
        if (semicolonIdx > 0) {
            String suffixPart = uriString.substring(semicolonIdx + 1);
            try {
                sessionType = Integer.parseInt(suffixPart);
            } catch (NumberFormatException numErr) {
                sessionType = -1;
            }
            uriString = uriString.substring(0, semicolonIdx);
        } else {
            sessionType = -1;
        }
        if (uriString == null) {
            return null;
        }
        // The app's own scheme becomes http, or https when the address names port 443.
        String cleanUrl = uriString.replace("centra://", "http://");
        if (launchUri.getPort() == 443) {
            cleanUrl = cleanUrl.replace("http://", "https://");
        }
        // One path segment name is rewritten to another before the address is used.
        if (cleanUrl.contains("iPhoneAttend2")) {
            cleanUrl = cleanUrl.replace("iPhoneAttend2", "iPhoneAttend");
        }
        // An address without "username" is treated as a guest's.
        if (!cleanUrl.contains("username")) {
            guestMode = true;
        }
        return cleanUrl;
    }

    /**
     * Shows the sample's slot only when that slot exists.
     */
    static void showVideoIfNeeded(MelviVanActivity activity, RawVideoSample incomingSample) {
        if (activity.videoViews[incomingSample.getChannelId()] != null) {
            activity.showVideoView(incomingSample);
        }
    }

    /**
     * Describes the meeting's audio: the computer text for "voip" and the conference number for
     * "telephone". The alternate number is used when the main one is missing or empty, and a set
     * key is appended after the separator. Every other case, including telephone without a number,
     * gives the unknown text.
     */
    private String getAudioDescription() {
        String audioType = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_AUDIOTYPE);
        if (audioType != null && audioType.equals("voip")) {
            return getString(R.string.audio_computer);
        }
        if (audioType != null && audioType.equals("telephone")) {
            String mainNumber = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_NUMBER);
            if (mainNumber == null || mainNumber.isEmpty()) {
                mainNumber = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_ALTNUMBER);
            }
            if (mainNumber != null && !mainNumber.isEmpty()) {
                String accessKey = androidx.core.app.AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_KEY);
                return accessKey != null && !accessKey.isEmpty()
                        ? mainNumber + getString(R.string.conference_key_separator) + " " + accessKey : mainNumber;
            }
            return getString(R.string.audio_unknown);
        }
        return getString(R.string.audio_unknown);
    }

    /**
     * Sends a camera stop with client id -1, but only while the camera is on. The flag clears
     * before sending, and the icon turns off only when the camera is ready.
     */
    public final void shutCamera() {
        if (cameraStarted) {
            androidx.activity.result.Transport.debug("MelviVanActivity", "shutCamera() -- Camera now OFF--------->");
            try {
                JSONObject cameraOff = new JSONObject();
                cameraOff.put("START_CAMERA", false);
                cameraStarted = false;
                sendActionMessage("video", (short) -1, cameraOff);
                if (cameraReady) {
                    setCameraButtonState(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void isContentHidden() {
        if (meetingWebView.getVisibility() == View.VISIBLE) return;
        if (appshareView.getVisibility() == View.VISIBLE) return;
        if (secondWhiteboardView.getVisibility() == View.VISIBLE) return;
        if (whiteboardView.getVisibility() == View.VISIBLE) return;
        if (scrollView.getVisibility() == View.VISIBLE) return;
        bottomPanel.getVisibility();
    }

    /**
     * Tablet only: closes the options panel, then flips youtubeVisible. Becoming visible with no
     * loaded player fades the bars in, resizes an existing renderer and restarts the retry timer.
     * Becoming hidden always cancels the timer and fades the bars out when no player is loaded.
     */
    public final void toggleYoutubePanel() {
        if (isTablet) {
            View localOptionsPanel = (RelativeLayout) findViewById(R.id.options_panel);
            if (localOptionsPanel.getVisibility() == View.VISIBLE) {
                localOptionsPanel.setVisibility(View.GONE);
            }
            if (!youtubeVisible) {
                youtubeVisible = true;
                if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                    animatePanels(false);
                    if (youtubeRenderer != null) {
                        youtubeRenderer.resize();
                    }
                    scheduleYoutubeRetry();
                }
            } else {
                youtubeVisible = false;
                cancelYoutubeRetry();
                if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                    animatePanels(true);
                }
            }
        }
    }

    /**
     * Shows the camera button only when the device has a back or front camera, and reports which
     * case applied.
     */
    public final boolean checkCameraAvailable() {
        PackageManager pkgManager = getPackageManager();
        if (!pkgManager.hasSystemFeature("android.hardware.camera")
                && !pkgManager.hasSystemFeature("android.hardware.camera.front")) {
            cameraButton.setVisibility(View.GONE);
            return false;
        }
        cameraButton.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Stores the mode and address and leaves the view work to message 6.
     */
    public final void setMeetingMode(int mode, String url) {
        meetingUrl = url;
        meetingMode = mode;
        messageHandler.sendEmptyMessage(6);
    }

    /**
     * A slot that is already visible is skipped, so each stream is counted once however many
     * samples arrive. Otherwise the strip opens, the slot gets the person's name and its video
     * starts.
     */
    public final void showVideoView(RawVideoSample incomingSample) {
        if (videoViews[incomingSample.getChannelId()].getVisibility() == View.VISIBLE) {
            return;
        }
        incrementVideoCounter();
        videoViews[incomingSample.getChannelId()].setClientName(incomingSample.getClientName());
        videoViews[incomingSample.getChannelId()].setVisibility(View.VISIBLE);
        videoViews[incomingSample.getChannelId()].startVideo();
    }

    /**
     * Passed to the renderer unchanged; without a renderer nothing happens.
     */
    public final void sendYoutubeControl(int command, int argument) {
        if (youtubeRenderer != null) {
            youtubeRenderer.youTubeControls(command, argument);
        }
    }

    /**
     * Like the other posting methods, it hands its value to messageHandler under a message code
     * instead of touching views here; message 13 carries the panel JSON.
     */
    public final void postPanelJson(JSONObject jsonPanel) {
        Handler handler = messageHandler;
        Message panelMsg = Message.obtain(handler, 13);
        panelMsg.obj = jsonPanel;
        handler.sendMessage(panelMsg);
    }

    /**
     * The single path for actions to the service; while it is unbound, the action is dropped.
     */
    public final void sendActionMessage(String actionType, short clientId, Object actionData) {
        MelviVanService service = sessionService;
        if (service != null && serviceBound) {
            service.sendAction(actionType, clientId, actionData);
        }
    }

    /**
     * Sets activeAgendaId to the last item with content in depth-first order, where the next arrow
     * stops. An agenda of one node gives that node even without content. No item with content
     * gives -1. Example: order [1, 2, 4, 3] with content only on 4 gives 4.
     */
    public final void computeActiveAgendaId(Agenda agendaData) {
        AgendaItem topItem = agendaData.getRoot();
        if (topItem == null) {
            activeAgendaId = -1;
            return;
        }
        ArrayList agendaPath = new ArrayList<>();
        // Integer.MAX_VALUE serves as an id no item has, so the walk covers the whole tree.
        findAgendaPath(topItem, agendaPath, Integer.MAX_VALUE);
        int pathLen = agendaPath.size();
        if (pathLen == 0) {
            activeAgendaId = -1;
            return;
        }
        if (pathLen == 1) {
            activeAgendaId = (Integer) agendaPath.get(0);
            return;
        }
        activeAgendaId = -1;
        for (int walker = pathLen - 1; walker >= 0; walker--) {
            int candidateId = (Integer) agendaPath.get(walker);
            AgendaItem candidateNode = agendaData.getItem(candidateId);
            if (candidateNode != null && candidateNode.hasContent()) {
                activeAgendaId = candidateId;
                break;
            }
        }
    }

    /**
     * Message 8 picks the array up through getPeopleList.
     */
    public final void updatePeopleList(PeoplePanelPerson[] peopleArr) {
        peopleList = peopleArr;
        messageHandler.sendEmptyMessage(8);
    }

    /**
     * Opens a chooser for a mail app with the crash text as the body. If no app handles mailto,
     * nothing opens and nothing is reported.
     */
    public final void sendCrashReport(String details) {
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"crash-reports@mail.example"});
        emailIntent.putExtra("android.intent.extra.SUBJECT", "Crash report Android MeetingClient v2.4.0");
        if (details != null) {
            emailIntent.putExtra("android.intent.extra.TEXT", details);
        }
        emailIntent.setData(Uri.parse("mailto:"));
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.crash_report_chooser)));
        }
    }

    public final void postStatusMessage(String statusMessage) {
        Handler handler = messageHandler;
        Message statusMsg = Message.obtain(handler, 26);
        statusMsg.obj = statusMessage;
        handler.sendMessage(statusMsg);
    }

    /**
     * Fills both title views. A type of -1 keeps the current sessionType. openMail later uses the
     * stored title.
     */
    public final void setMeetingTitle(int type, String title) {
        ((TextView) findViewById(R.id.meeting_title)).setText(title);
        ((TextView) findViewById(R.id.meeting_subtitle)).setText(title);
        if (type != -1) {
            sessionType = type;
        }
        meetingTitle = title;
    }

    /**
     * Only stored here; connectOrShowError or a later connect uses them.
     */
    public final void setPendingCredentials(String vUrl, String vPassword) {
        pendingVideoUrl = vUrl;
        pendingPassword = vPassword;
    }

    /**
     * Opens the chat target popup, or closes it when it is already open. The input row hides while
     * the popup shows, and performChatAction brings it back.
     */
    public void chatOptionClick(View anchor) {
        View chatPopup = (RelativeLayout) findViewById(R.id.chat_target_popup);
        View expandedPanel = (LinearLayout) findViewById(R.id.chat_input_row);
        if (chatPopup.getVisibility() == View.VISIBLE) {
            chatPopup.setVisibility(View.GONE);
            return;
        }
        expandedPanel.setVisibility(View.GONE);
        chatPopup.setVisibility(View.VISIBLE);
        View chatWrapper = (LinearLayout) findViewById(R.id.chat_targets);
        // All offsets are 0, so this animation moves nothing.
        Animation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        slideUp.setDuration(400L);
        chatWrapper.startAnimation(slideUp);
        chatWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Null is ignored; otherwise message 12 carries the person.
     */
    public final void sendPersonUpdate(PeoplePanelPerson person) {
        if (person != null) {
            Handler handler = messageHandler;
            Message personMsg = Message.obtain(handler, 12);
            personMsg.obj = person;
            handler.sendMessage(personMsg);
        }
    }

    /**
     * Normal dispatch runs first so views get the touch, then the detector sees every event, even
     * ones a view consumed. Returning true claims the event either way.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        GestureDetectorCompat detector = gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Opens the agenda chooser. Wide layouts get the flat list of all items. Narrow layouts list
     * the folders and the contents of agendaFocusId. When that id names no item, the root is
     * chosen if any direct child has content; otherwise the last direct child, or -1 when there
     * are no children.
     */
    public void displayAgendaChoices(View anchor) {
        MelviVanService service = sessionService;
        if (service != null && serviceBound) {
            Agenda agenda = (Agenda) service.getSession().getPropertyById(15);
            if (agenda == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            AppSession.getInstance();
            boolean wideLayout = AppSession.isWideLayout(this);
            View toggleBar = findViewById(wideLayout ? R.id.agenda_chooser_wide : R.id.agenda_chooser);
            if (toggleBar != null) {
                toggleBar.setVisibility(View.VISIBLE);
                // controlsVisible false marks the chooser as open until one of the closing paths
                // sets it back.
                controlsVisible = false;
            }
            AgendaItem rootItem = agenda.getRoot();
            // The chooser is already shown when a missing root is reported.
            if (rootItem == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            if (wideLayout) {
                ((LinearLayout) findViewById(R.id.agenda_flat_list)).removeAllViews();
                buildAgendaFlat(rootItem, 0);
            } else {
                int focusId = agendaFocusId;
                // Example: root children 5 and 6, both folders, with focus -1: focus becomes 6.
                if ((focusId >= 0 ? agenda.getItem(Integer.valueOf(focusId)) : null) == null) {
                    Vector children = rootItem.getChildren();
                    boolean foundContent = false;
                    int nearestId = -1;
                    if (children != null) {
                        for (int idx = 0; idx < children.size(); idx++) {
                            AgendaItem child = (AgendaItem) children.elementAt(idx);
                            if (child.hasContent()) {
                                foundContent = true;
                                break;
                            }
                            nearestId = child.getId();
                        }
                    }
                    if (foundContent) {
                        agendaFocusId = rootItem.getId();
                    } else {
                        agendaFocusId = nearestId;
                    }
                }
                buildAgendaPanel(rootItem);
                populateContentList();
            }
        }
    }

    /**
     * Enters playback mode: a new PlaybackManager is created, the key and role are stored and
     * playbackActive is set.
     */
    public final void setSessionKeyAndMode(int mode, String key) {
        playbackManager = PlaybackManager.create();
        sessionKey = key;
        sessionRole = mode;
        playbackActive = true;
        DeviceUtils.getInstance();
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed; the connection
     * object takes over when the bind completes.
     */
    public final void connectService(String vUrl, String vPassword) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "bindService --> ");
        pendingVideoUrl = vUrl;
        pendingPassword = vPassword;
        bindService(new Intent(this, MelviVanService.class), connection, 1);
    }

    public final void setPendingJson(JSONObject payload) {
        pendingJson = payload;
        messageHandler.sendEmptyMessage(14);
    }

    /**
     * The gray mask closes itself and marks the controls visible again.
     */
    public void grayMaskClicked(View view) {
        view.setVisibility(View.GONE);
        controlsVisible = true;
    }

    /**
     * Stores the new flags and client id and passes the id to a bound service. Bit 4 or 2 posts
     * message 3; then types 0 and 1 also post message 4, and type 6 sends one session start with
     * the new client id. Without either bit, bit 1 posts message 15. The renderer receives the new
     * flags in every case.
     */
    public final void onSessionModeChanged(int newPermissions, int newClientId) {
        permissionFlags = newPermissions;
        micState = newClientId;
        if (serviceBound) {
            sessionService.setClientId(newClientId);
        }
        Handler handler = messageHandler;
        // E.g. flags 1 post only message 15; flags 6 post message 3 and then act on the session
        // type.
        if ((newPermissions & 4) == 0 && (newPermissions & 2) == 0) {
            if ((newPermissions & 1) != 0) {
                handler.sendEmptyMessage(15);
            }
        } else {
            handler.sendEmptyMessage(3);
            if (sessionType != 1 && sessionType != 0) {
                if (sessionType == 6 && !sessionStartRequested) {
                    sessionStartRequested = true;
                    JSONObject startSessionPayload = new JSONObject();
                    try {
                        startSessionPayload.put("session", true);
                    } catch (JSONException jsonErr) {
                        jsonErr.printStackTrace();
                    }
                    sendActionMessage("controlpanel", (short) newClientId, startSessionPayload);
                }
            } else {
                handler.sendEmptyMessage(4);
            }
        }
        if (youtubeRenderer != null) {
            youtubeRenderer.setUserRole(newPermissions);
        }
    }

    /**
     * Message 10 carries the JSON in obj and the action code in arg1.
     */
    public final void postSessionUpdate(JSONObject sessionJson, short actionCode) {
        Message sessionMsg = Message.obtain();
        sessionMsg.what = 10;
        sessionMsg.arg1 = actionCode;
        sessionMsg.obj = sessionJson;
        messageHandler.sendMessage(sessionMsg);
    }

    /**
     * A reason goes out as message 5 with the text; null sends message 55 instead.
     */
    public final void sendEjectOrMessage(String reason) {
        Handler handler = messageHandler;
        if (reason != null) {
            Message ejectMsg = Message.obtain();
            ejectMsg.what = 5;
            ejectMsg.obj = reason;
            handler.sendMessage(ejectMsg);
        } else {
            handler.sendEmptyMessage(55);
        }
    }

    /**
     * Closes the progress dialog, then posts message 29.
     */
    public final void refreshSessionView() {
        dismissProgress();
        messageHandler.sendEmptyMessage(29);
    }

    /**
     * Message 16 carries the reason, with arg1 set to 1 for a flagged eject and 0 otherwise.
     */
    public final void ejectUser(String reason, boolean flaggedEject) {
        androidx.activity.result.Transport.debug("MelviVanActivity", "ejectUser---->");
        Handler handler = messageHandler;
        Message ejectMsg = Message.obtain(handler, 16);
        ejectMsg.arg1 = flaggedEject ? 1 : 0;
        ejectMsg.obj = reason;
        handler.sendMessage(ejectMsg);
    }

    /**
     * Message 0 picks the bitmap up through getLocalBitmap.
     */
    public final void setLocalBitmap(Bitmap bitmap) {
        localBitmap = bitmap;
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Flips the expandable panel and the arrow image. The renderer is resized because the space
     * left for it changed.
     */
    public void onArrowClick(View view) {
        View arrowBtn = (ImageButton) findViewById(R.id.panel_arrow);
        LinearLayout panel = (LinearLayout) findViewById(R.id.expandable_panel);
        videoPanelLayout = panel;
        if (!expandedFlag) {
            panel.setVisibility(View.VISIBLE);
            arrowBtn.setBackgroundResource(R.drawable.arrow_down);
            expandedFlag = true;
        } else {
            panel.setVisibility(View.GONE);
            arrowBtn.setBackgroundResource(R.drawable.arrow_up);
            expandedFlag = false;
        }
        if (youtubeRenderer != null) {
            youtubeRenderer.resize();
        }
    }

    /**
     * Duck requests are ignored. A loss marks focus lost; a microphone that is on is turned off
     * and remembered. A gain after a loss clears both flags, turns a remembered microphone back on
     * and posts DelayedExitRunnable with 1 after 5000 ms. A gain while focus is held does nothing.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                androidx.activity.result.Transport.debug("MelviVanActivity", "onAudioFocusChange = AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                androidx.activity.result.Transport.debug("MelviVanActivity", "onAudioFocusChange = AUDIOFOCUS_LOSS_TRANSIENT");
                audioFocusLost = true;
                needsAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                androidx.activity.result.Transport.debug("MelviVanActivity", "onAudioFocusChange = AUDIOFOCUS_LOSS");
                audioFocusLost = true;
                needsAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                androidx.activity.result.Transport.debug("MelviVanActivity", "onAudioFocusChange = AUDIOFOCUS_GAIN");
                if (!audioFocusLost) {
                    androidx.activity.result.Transport.debug("MelviVanActivity",
                            "but we already have audio focus, do nothing and return...");
                    return;
                }
                audioFocusLost = false;
                needsAudioFocus = false;
                break;
        }
        // Focus values the switch does not list skip it and act on the flag's current value.
        if (audioFocusLost) {
            if (micOn) {
                resumeMicOnFocus = true;
                performMicPressedAction();
            }
        } else {
            if (resumeMicOnFocus) {
                resumeMicOnFocus = false;
                performMicPressedAction();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedExitRunnable(this, 1), 5000L);
        }
    }

    /**
     * An open agenda chooser closes first; only when none is open does the exit confirmation
     * appear.
     */
    @Override
    public final void onBackPressed() {
        View toggleBar = findViewById(isTablet ? R.id.agenda_chooser_wide : R.id.agenda_chooser);
        if (toggleBar != null && toggleBar.getVisibility() == View.VISIBLE) {
            toggleBar.setVisibility(View.GONE);
            controlsVisible = true;
            return;
        }
        confirmExit();
    }

    /**
     * Toggles the clear panel under the gesture totals. Phones slide its buttons up over 200 ms.
     * Tablets use the wide panel with their own horizontal animation, and the trigger picture
     * changes accordingly.
     */
    public void onClearClick(View view) {
        DeviceUtils.getInstance();
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            View clearPanel = (RelativeLayout) findViewById(R.id.clear_panel);
            View trigger = (ImageButton) findViewById(R.id.clear_trigger);
            if (clearPanel.getVisibility() == View.VISIBLE) {
                clearPanel.setVisibility(View.GONE);
                trigger.setBackgroundResource(R.drawable.handle);
                return;
            }
            trigger.setBackgroundResource(R.drawable.handle_active);
            clearPanel.setVisibility(View.VISIBLE);
            View clearButtons = (LinearLayout) findViewById(R.id.clear_buttons);
            // Starts 5 parent heights below and slides up into place.
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 5.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F);
            slideIn.setDuration(200L);
            clearButtons.startAnimation(slideIn);
            clearButtons.setVisibility(View.VISIBLE);
        } else {
            View clearPanel = (RelativeLayout) findViewById(R.id.clear_panel_wide);
            View trigger = (ImageButton) findViewById(R.id.clear_trigger);
            if (clearPanel.getVisibility() == View.VISIBLE) {
                clearPanel.setVisibility(View.GONE);
                trigger.setBackgroundResource(R.drawable.handle_active);
                return;
            }
            trigger.setBackgroundResource(R.drawable.handle_active_wide);
            clearPanel.setVisibility(View.VISIBLE);
            View clearButtons = (LinearLayout) findViewById(R.id.clear_buttons);
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 10.0F,
                    Animation.RELATIVE_TO_PARENT, 90.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F);
            slideIn.setDuration(200L);
            clearButtons.startAnimation(slideIn);
            clearButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the header and control bar buttons; the person action panels close first on every
     * click. Full view hides the panels around the player on tablets, and leave asks to exit. Mic
     * and camera check their permission before turning on. Record and session flip their state and
     * send it as a controlpanel action, and the speaker button switches routes.
     */
    public void onClick(View view) {
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.top_bar);
        View panelLayout = (LinearLayout) findViewById(R.id.panel_area);
        rightPanel.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
        JSONObject actionPayload = new JSONObject();
        int actionType = view.getId();
        if (actionType == R.id.full_view_button) {
            DeviceUtils.getInstance();
            if (DeviceUtils.isTablet(getApplicationContext()) && youtubeVisible) {
                View youtubeContainer = (RelativeLayout) findViewById(R.id.player_container);
                youtubeVisible = false;
                animatePanels(true);
                panelLayout.setVisibility(View.GONE);
                youtubeContainer.setVisibility(View.VISIBLE);
            }
        } else if (actionType == R.id.leave_button) {
            confirmExit();
        } else if (actionType == R.id.mic_button) {
            if (!micOn) {
                // Without a permission helper the microphone turns on unchecked. A missing
                // permission is requested, and onRequestPermissionsResult completes the press once
                // it is granted.
                PermissionUtil helper = permissionHelper;
                if (helper != null) {
                    if (helper.isPermissionGranted("android.permission.RECORD_AUDIO")) {
                        performMicPressedAction();
                    } else {
                        permissionHelper.requestWithRationale("android.permission.RECORD_AUDIO");
                    }
                } else {
                    performMicPressedAction();
                }
            } else {
                performMicPressedAction();
            }
        } else if (actionType == R.id.camera_button) {
            try {
                if (!cameraStarted) {
                    PermissionUtil helper = permissionHelper;
                    if (helper != null) {
                        if (helper.isPermissionGranted("android.permission.CAMERA")) {
                            requestCameraStart();
                        } else {
                            permissionHelper.requestWithRationale("android.permission.CAMERA");
                        }
                    } else {
                        requestCameraStart();
                    }
                } else {
                    shutCamera();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionType == R.id.whiteboard_button) {
            try {
                // The whiteboard action carries no payload.
                sendActionMessage("whiteboard", (short) -1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionType == R.id.record_button) {
            try {
                // The indicator changes before anything comes back; setRecordOn sets it from a
                // reported state.
                recordOn = !recordOn;
                View recordLayout = (LinearLayout) findViewById(R.id.record_indicator);
                if (recordOn) {
                    recordLayout.setBackgroundResource(R.drawable.record_on);
                } else {
                    recordLayout.setBackgroundResource(R.drawable.record_off);
                }
                actionPayload.put("record", recordOn);
                sendActionMessage("controlpanel", (short) -1, actionPayload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionType == R.id.session_button) {
            try {
                // Going live then calls moveToAgendaItem for the current item, which now takes the
                // non-deferred branch.
                sessionOn = !sessionOn;
                setSessionState(sessionOn);
                actionPayload.put("session", sessionOn);
                sendActionMessage("controlpanel", (short) -1, actionPayload);
                if (sessionOn) {
                    int agendaIdVal = getCurrentAgendaId();
                    if (agendaIdVal == -1) {
                        return;
                    }
                    moveToAgendaItem(agendaIdVal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionType == R.id.speaker_icon) {
            androidx.activity.result.Transport.debug("MelviVanActivity", "----->speakerButton clicked");
            // Speaker off returns to the normal route. Speaker on is refused while focus is lost
            // and stops Bluetooth SCO first.
            if (speakerOn) {
                speakerOn = false;
                routeToHeadset();
                speakerIcon.setImageResource(R.drawable.speaker_off);
            } else {
                if (audioFocusLost) {
                    showSnackbar(getString(R.string.audio_in_use));
                    return;
                }
                audioManager.stopBluetoothSco();
                androidx.activity.result.Transport.debug("MelviVanActivity", "----->setSpeakerON");
                audioManager.setSpeakerphoneOn(true);
                speakerOn = true;
                speakerIcon.setImageResource(R.drawable.speaker_on);
            }
        }
    }

    /**
     * Restores the locale before the base class handles the change, then recomputes device and
     * slot sizes. On tablets it also lays out the session information for the new orientation and
     * resizes the renderer.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        androidx.core.view.LocaleHelper helper = localeHelper;
        if (helper != null) {
            helper.setLocale(null);
        }
        super.onConfigurationChanged(newConfig);
        Log.d("SMA", "onConfigurationChanged------------->");
        fetchDeviceDimensions();
        calculateVideoDimensions();
        applyVideoDimensions(newConfig);
        TextView startLabelView = (TextView) findViewById(R.id.session_start_label);
        TextView endLabelView = (TextView) findViewById(R.id.session_end_label);
        TextView audioLabelView = (TextView) findViewById(R.id.session_audio_label);
        TextView stateView = (TextView) findViewById(R.id.session_state_label);
        View infoTable = (TableLayout) findViewById(R.id.session_info_table);
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentLayout.setPadding(0, 150, 0, 0);
                stateView.setPadding(0, 30, 0, 0);
                infoTable.setPadding(0, 60, 0, 0);
                startLabelView.setPadding(0, 0, 0, 10);
                startLabelView.setGravity(Gravity.LEFT);
                endLabelView.setPadding(0, 0, 0, 10);
                endLabelView.setGravity(Gravity.LEFT);
                audioLabelView.setGravity(Gravity.LEFT);
                audioLabelView.setPadding(0, 0, 0, 10);
            } else {
                contentLayout.setPadding(60, 32, 0, 0);
                stateView.setPadding(0, 2, 0, 0);
                infoTable.setPadding(55, 20, 0, 0);
                startLabelView.setPadding(0, 0, 3, 0);
                startLabelView.setGravity(Gravity.RIGHT);
                endLabelView.setPadding(0, 0, 3, 0);
                endLabelView.setGravity(Gravity.RIGHT);
                audioLabelView.setGravity(Gravity.RIGHT);
                audioLabelView.setPadding(0, 0, 3, 0);
            }
            if (youtubeRenderer != null) {
                youtubeRenderer.resize();
            }
        }
    }

    /**
     * Sets up the screen. The current default exception handler is saved unless it already is a
     * MelviVanActivity, so a recreated screen chains to the handler that existed before any
     * meeting screen. The window feature must be requested before setContentView. Any failure in
     * the main setup shows a long toast and finishes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof MelviVanActivity)) {
            previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        localeHelper = new androidx.core.view.LocaleHelper(this);
        BaseBundle cfgExtras = getIntent().getExtras();
        // Language and country must both be present; otherwise the saved locale is applied.
        if (cfgExtras != null && cfgExtras.getString("LOCALE_LANGUAGE") != null
                && cfgExtras.getString("LOCALE_COUNTRY") != null) {
            localeHelper.setLocale(new String[]{cfgExtras.getString("LOCALE_LANGUAGE"), cfgExtras.getString("LOCALE_COUNTRY")});
        } else {
            localeHelper.applyLocale();
        }
        DeviceUtils.getInstance();
        isTablet = DeviceUtils.isTablet(getApplicationContext());
        AppSession.getInstance();
        try {
            setContentView(R.layout.meeting_screen);
            AppSession.getInstance().setActivity(this);
            int sdkLevel = Build.VERSION.SDK_INT;
            permissionHelper = new PermissionUtil(this);
            fetchDeviceDimensions();
            calculateVideoDimensions();
            DeviceUtils.getInstance().attach(this);
            AppSession appSession = AppSession.getInstance();
            if (appSession.getPreferences() == null) {
                appSession.setPreferences(PreferenceStore.forPreferences(getPreferences(0)));
            }
            appSession.register(this);
            (progressDialog = new ProgressDialog(this)).setCancelable(false);
            laughToggle = (ToggleButton) findViewById(R.id.laugh_toggle);
            applauseToggle = (ToggleButton) findViewById(R.id.applause_toggle);
            recordButton = (LinearLayout) findViewById(R.id.record_button);
            agendaNavLayout = (LinearLayout) findViewById(R.id.agenda_nav);
            previousButton = (ImageButton) findViewById(R.id.agenda_previous);
            nextButton = (ImageButton) findViewById(R.id.agenda_next);
            (micButton = (LinearLayout) findViewById(R.id.mic_button)).setEnabled(false);
            cameraButton = (LinearLayout) findViewById(R.id.camera_button);
            disableCameraButton();
            sessionButton = (LinearLayout) findViewById(R.id.session_button);
            speakerIcon = (ImageView) findViewById(R.id.speaker_icon);
            (meetingWebView = (MelviVanWebView) findViewById(R.id.meeting_web)).getSettings().setLoadsImagesAutomatically(true);
            meetingWebView.getSettings().setBuiltInZoomControls(true);
            meetingWebView.getSettings().setSupportZoom(true);
            meetingWebView.getSettings().setJavaScriptEnabled(true);
            meetingWebView.getSettings().setLoadWithOverviewMode(true);
            meetingWebView.getSettings().setUseWideViewPort(true);
            meetingWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            meetingWebView.setScrollbarFadingEnabled(false);
            meetingWebView.setWebViewClient(new MeetingWebViewClient());
            videoContainer = (LinearLayout) findViewById(R.id.video_container);
            videoView = (VideoView) findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            if (sdkLevel >= 26) {
                // The video plays without taking the audio focus: the meeting keeps it.
                videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }
            scrollView = (ScrollView) findViewById(R.id.evaluation_scroll);
            (chatWebView = (WebView) findViewById(R.id.evaluation_web)).setWebViewClient(new MeetingWebViewClient());
            seekBar = (SeekBar) findViewById(R.id.playback_seek);
            statusText = (TextView) findViewById(R.id.playback_time);
            youtubeHolder = (LinearLayout) findViewById(R.id.player_holder);
            leftPanel = (LinearLayout) findViewById(R.id.person_actions_media);
            rightPanel = (RelativeLayout) findViewById(R.id.person_actions_role);
            // The session information becomes the first stack entry. Only tablets keep it in
            // contentLayout, which the tablet tab code hides and shows.
            if (isTablet) {
                transitionToView(contentLayout = (LinearLayout) findViewById(R.id.session_info));
            } else {
                transitionToView((ScrollView) findViewById(R.id.session_info));
            }
            peoplePanel = (LinearLayout) findViewById(R.id.Chat_Header);
            peopleListView = (ListView) findViewById(R.id.people_list);
            chatListView = (ListView) findViewById(R.id.chat_list);
            mainPanel = (LinearLayout) findViewById(R.id.main_panel);
            bottomPanel = (RelativeLayout) findViewById(R.id.poll_layout);
            ListView pinnedAgendaList = (ListView) findViewById(R.id.PollListView);
            pinnedAgendaList.setAdapter(agendaAdapter = new AgendaAdapter(this, agendaItems));
            pinnedAgendaList.setOnItemClickListener(new AgendaListItemClickListener(this, null));
            peopleListView.setOnItemClickListener(new AgendaListItemClickListener(this));
            PeopleAdapter people = peopleAdapter = new PeopleAdapter(this, personList);
            peopleListView.setAdapter(people);
            chatHeader = (TextView) findViewById(R.id.chat_target_label);
            ChatAdapter chats = chatAdapter = new ChatAdapter(this, chatMessages);
            chatListView.setAdapter(chats);
            appshareView = (CentraAppshareView) findViewById(R.id.appshare_view);
            whiteboardView = (CentraWhiteboardView) findViewById(R.id.whiteboard_view);
            secondWhiteboardView = (CentraWhiteboardView) findViewById(R.id.annotation_view);
            videoPanelLayout = (LinearLayout) findViewById(R.id.expandable_panel);
            checkCameraAvailable();
            // A null result, such as from a bootstrap address, ends setup here, before audio, the
            // video slots and the gesture detector are set up.
            String serverUrl = parseLaunchUri(getIntent().getData());
            if (serverUrl == null) {
                return;
            }
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
            audioManager = (AudioManager) getSystemService("audio");
            // On API 26 and up, the focus request is built once here with voice-communication
            // usage; onResume and leaveSession reuse it.
            if (sdkLevel >= 26) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
                AudioFocusApi.prepare();
                audioFocusRequest = AudioFocusApi.configure(AudioFocusApi.newBuilder()
                        .setAudioAttributes(attributes).setOnAudioFocusChangeListener(this)).build();
            }
            // Sets the initial audio route before the headset receiver is created.
            routeToHeadset();
            audioReceiver = new HeadsetReceiver(this);
            DeviceUtils.getInstance();
            // Tablets lock guests to sensor portrait (7), and others to sensor landscape (6) and
            // then full sensor (10), where the second call replaces the first. Phones use sensor
            // landscape.
            if (DeviceUtils.isTablet(getApplicationContext())) {
                if (guestMode) {
                    setRequestedOrientation(7);
                } else {
                    setRequestedOrientation(6);
                    setRequestedOrientation(10);
                }
            } else {
                setRequestedOrientation(6);
            }
            applyFonts();
            setIntent(getIntent());
            MelviVanService service = sessionService;
            if (service != null && serviceBound) {
                service.resume();
            }
            // Guests first see the dialog, which is told whether the address marks the meeting as
            // password protected. Others bind at once without a password.
            if (guestMode) {
                (reconnectDialog = new ReconnectDialog(this, serverUrl,
                        serverUrl.contains("passwordProtected=true"))).show();
            } else {
                pendingVideoUrl = serverUrl;
                pendingPassword = null;
                connectService(serverUrl, null);
            }
            androidx.activity.result.Transport.debug("MelviVanActivity",
                    "onCreate::mDetectorCompat = new GestureDetectorCompat");
            gestureDetector = new GestureDetectorCompat(this, new GestureListener(this));
            meetingWebView.setOnTouchListener(touchHandler);
            appshareView.setOnTouchListener(touchHandler);
            secondWhiteboardView.setOnTouchListener(touchHandler);
            whiteboardView.setOnTouchListener(touchHandler);
            scrollView.setOnTouchListener(touchHandler);
            bottomPanel.setOnTouchListener(touchHandler);
            // The slots are filled here because applyVideoDimensions(null) below sizes each of
            // them.
            videoViews[0] = (RawVideoViewSV) findViewById(R.id.video_slot_0);
            videoViews[1] = (RawVideoViewSV) findViewById(R.id.video_slot_1);
            videoViews[2] = (RawVideoViewSV) findViewById(R.id.video_slot_2);
            videoViews[3] = (RawVideoViewSV) findViewById(R.id.video_slot_3);
            videoViews[4] = (RawVideoViewSV) findViewById(R.id.video_slot_4);
            videoViews[5] = (RawVideoViewSV) findViewById(R.id.video_slot_5);
            videoViews[6] = (RawVideoViewSV) findViewById(R.id.video_slot_6);
            videoViews[7] = (RawVideoViewSV) findViewById(R.id.video_slot_7);
            applyVideoDimensions(null);
            ((HorizontalScrollView) findViewById(R.id.video_strip)).setTag("");
            DeviceUtils.getInstance();
            // On tablets with the top bar showing, the retry timer starts at once.
            if (DeviceUtils.isTablet(getApplicationContext())
                    && ((RelativeLayout) findViewById(R.id.top_bar)).getVisibility() == View.VISIBLE) {
                youtubeVisible = true;
                scheduleYoutubeRetry();
            }
            (webRtcRegistry = new NativeWebRtcContextRegistry()).register(this);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                Toast.makeText(this, getString(R.string.meeting_open_failed), 1).show();
                finish();
            } catch (Exception e2) {
                e2.printStackTrace();
                finish();
            }
        }
    }

    /**
     * All cleanup runs in one try, so the first failure skips the remaining steps, but
     * super.onDestroy always runs. The renderer is released and a running camera shut before the
     * shared caches are cleared.
     */
    @Override
    protected final void onDestroy() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "---> onDestroy");
        try {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (youtubeRenderer != null) {
                youtubeRenderer.release();
                youtubeRenderer = null;
            }
            if (cameraStarted) {
                shutCamera();
            }
            SessionCache.clear();
            RawVideoViewSV.destroyActivity();
            if (webRtcRegistry != null) {
                webRtcRegistry.unRegister();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Sends the gesture toggles as controlpanel actions and restyles them; nothing happens before
     * a service exists. Yes sends 1 and no sends 2 when checked, and 0 when unchecked, matching
     * the getYesNo values updateCountButtons counts.
     */
    public void onEmoticonsClick(View view) {
        if (sessionService != null) {
            ToggleButton handBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_RaiseHand);
            ToggleButton yesBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_Yes);
            ToggleButton noBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_No);
            ToggleButton stepOutBtn = (ToggleButton) findViewById(R.id.PeoplePanel_Gesture_SteppedOut);
            ImageView sessionIcon = (ImageView) findViewById(R.id.session_state_icon);
            View sessionToggle = (LinearLayout) findViewById(R.id.session_button);
            ImageView micIcon = (ImageView) findViewById(R.id.SessionHeader_ImageView_CameraIndicator);
            // Zero duration with fill-after applies the half opacity at once.
            blinkAnimation.setDuration(0L);
            blinkAnimation.setFillAfter(true);
            int clickedId = view.getId();
            if (clickedId == R.id.PeoplePanel_Gesture_RaiseHand) {
                sendActionMessage("controlpanel", (short) -1, "isHandRaised");
                updateToggleStyles();
            } else if (clickedId == R.id.applause_toggle) {
                sendActionMessage("controlpanel", (short) -1, "isApplauding");
                updateToggleStyles();
            } else if (clickedId == R.id.laugh_toggle) {
                sendActionMessage("controlpanel", (short) -1, "isLaughing");
                updateToggleStyles();
            } else if (clickedId == R.id.PeoplePanel_Gesture_Yes) {
                // The checked state read here is already the new one, since the toggle changed
                // before the click arrived.
                sendActionMessage("controlpanel", yesBtn.isChecked() ? (short) 1 : (short) 0, "isYesNo");
                if (yesBtn.isChecked()) {
                    noBtn.setChecked(false);
                }
                updateToggleStyles();
            } else if (clickedId == R.id.PeoplePanel_Gesture_No) {
                sendActionMessage("controlpanel", noBtn.isChecked() ? (short) 2 : (short) 0, "isYesNo");
                if (noBtn.isChecked()) {
                    yesBtn.setChecked(false);
                }
                updateToggleStyles();
            } else if (clickedId == R.id.PeoplePanel_Gesture_SteppedOut) {
                sendActionMessage("controlpanel", (short) -1, "isSteppedOut");
                updateToggleStyles();
                // Stepping out clears and disables every gesture, the session button, the
                // microphone and the camera, holding the gestures at half opacity and putting a
                // fixed color filter on the microphone icon.
                if (stepOutBtn.isChecked()) {
                    handBtn.setChecked(false);
                    handBtn.setEnabled(false);
                    handBtn.setAnimation(blinkAnimation);
                    yesBtn.setChecked(false);
                    yesBtn.setEnabled(false);
                    yesBtn.setAnimation(blinkAnimation);
                    noBtn.setChecked(false);
                    noBtn.setEnabled(false);
                    noBtn.setAnimation(blinkAnimation);
                    laughToggle.setChecked(false);
                    laughToggle.setEnabled(false);
                    laughToggle.setAnimation(blinkAnimation);
                    applauseToggle.setChecked(false);
                    applauseToggle.setEnabled(false);
                    applauseToggle.setAnimation(blinkAnimation);
                    sessionToggle.setEnabled(false);
                    micIcon.setColorFilter(-1499027802, PorterDuff.Mode.SRC_ATOP);
                    micButton.setEnabled(false);
                    micIcon.setImageResource(R.drawable.mic_disabled);
                    disableCameraButton();
                } else if (!playbackActive) {
                    handBtn.setEnabled(true);
                    handBtn.getBackground().clearColorFilter();
                    handBtn.clearAnimation();
                    yesBtn.setEnabled(true);
                    yesBtn.getBackground().clearColorFilter();
                    yesBtn.clearAnimation();
                    noBtn.setEnabled(true);
                    noBtn.getBackground().clearColorFilter();
                    noBtn.clearAnimation();
                    laughToggle.setEnabled(true);
                    laughToggle.getBackground().clearColorFilter();
                    laughToggle.clearAnimation();
                    applauseToggle.setEnabled(true);
                    applauseToggle.getBackground().clearColorFilter();
                    applauseToggle.clearAnimation();
                    sessionIcon.clearColorFilter();
                    sessionToggle.setEnabled(true);
                    recordButton.setEnabled(true);
                    if (agendaNavLayout != null) {
                        agendaNavLayout.setEnabled(true);
                    }
                    if (previousButton != null) {
                        previousButton.setEnabled(true);
                    }
                    if (nextButton != null) {
                        nextButton.setEnabled(true);
                    }
                    micIcon.clearColorFilter();
                    micButton.setEnabled(true);
                    if (cameraReady) {
                        setCameraButtonState(false);
                    }
                }
            }
        }
    }

    /**
     * Moves to the nearest earlier item with content in depth-first order, or to the root when
     * there is none. At the root it only shows a toast. Example: order [1, 2, 4, 3] at 3 scans 4,
     * 2, 1 and moves to 4 if 4 has content.
     */
    public void onLeftAgendaClick(View view) {
        if (sessionService != null && serviceBound) {
            Toast.makeText(this, getString(R.string.agenda_going_previous), 0).show();
            int currentId = getCurrentAgendaId();
            if (currentId == -1) {
                return;
            }
            ArrayList traversal = new ArrayList<>();
            Agenda agenda = (Agenda) sessionService.getSession().getPropertyById(15);
            if (agenda == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            AgendaItem rootItem = agenda.getRoot();
            if (rootItem == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            if (rootItem.getId().intValue() == currentId) {
                showToastMessage(getResources().getString(R.string.agenda_at_start));
                return;
            }
            // findAgendaPath leaves the pre-order prefix ending at the current id; a current id
            // not in the tree does nothing.
            if (findAgendaPath(rootItem, traversal, currentId)) {
                int pathSize = traversal.size();
                if (((Integer) traversal.get(pathSize - 1)).intValue() == currentId) {
                    boolean didSelectPrevious = false;
                    for (int scanIdx = pathSize - 2; scanIdx >= 0; scanIdx--) {
                        int candidateId = (Integer) traversal.get(scanIdx);
                        if (agenda.getItem(candidateId).hasContent()) {
                            moveToAgendaItem(candidateId);
                            didSelectPrevious = true;
                            break;
                        }
                    }
                    if (!didSelectPrevious) {
                        moveToAgendaItem(rootItem.getId());
                    }
                }
            }
        }
    }

    /**
     * Handles the tab buttons, chat send, the phone arrow and the options toggle. Opening a tab
     * sets its flag and clears the other two. Tapping an open tab closes it, marks the meeting tab
     * and on tablets shows the bars or restarts the retry timer. Every branch except send ends in
     * refreshPanelLayout.
     */
    public void onPeopleChatClick(View view) {
        Button panelToggle = (Button) findViewById(R.id.options_toggle);
        TextView heading = (TextView) findViewById(R.id.panel_heading);
        View agendaTabBar = (LinearLayout) findViewById(R.id.SessionHeader_Button_Chat_Layout);
        View chatTabBar = (LinearLayout) findViewById(R.id.SessionHeader_Button_Participants_Popup_Layout);
        View panelTabBar = (LinearLayout) findViewById(R.id.meeting_tab_bar);
        View peopleTabBar = (LinearLayout) findViewById(R.id.video_tab_bar);
        View celebrateRow = (LinearLayout) findViewById(R.id.totals_cheer_row);
        View yesnoRow = (LinearLayout) findViewById(R.id.leave_button);
        int clickedId = view.getId();
        if (clickedId == R.id.SessionHeader_Button_Chat || clickedId == R.id.SessionHeader_Button_Chat_Layout) {
            if (!agendaMode) {
                panelOpened = true;
                agendaMode = true;
                // Opening the chat tab also sets panelOpened and resets the unread count.
                unreadCount = 0;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.chat_label));
                    if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    }
                }
                if (chatMode || peopleMode) {
                    chatMode = false;
                    peopleMode = false;
                }
            } else {
                agendaMode = false;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.meeting_heading));
                    panelTabBar.setBackgroundColor(Color.parseColor("#428053"));
                    chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    if (youtubeRenderer != null && youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    } else {
                        scheduleYoutubeRetry();
                    }
                }
            }
            refreshPanelLayout();
        } else if (clickedId == R.id.chat_send) {
            EditText textMessage = (EditText) findViewById(R.id.Chat_EditText_ChatText);
            View sendButton = (Button) findViewById(R.id.chat_send);
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
            String message = textMessage.getText().toString();
            // An empty message sends nothing. The target is the "all" or "presenters" label when
            // the header shows one of them, and an empty string otherwise.
            if (message != null && !message.equals("")) {
                textMessage.setText("");
                chatPayload.clear();
                String chatTarget = "";
                if (chatHeader.getText().toString().equals(getString(R.string.chat_to_all))) {
                    chatTarget = getString(R.string.chat_to_all);
                } else if (chatHeader.getText().toString().equals(getString(R.string.chat_to_presenters))) {
                    chatTarget = getString(R.string.chat_to_presenters);
                }
                chatPayload.add(chatTarget);
                chatPayload.add(message);
                sendActionMessage("textchat", (short) -1, chatPayload);
            }
        } else if (clickedId == R.id.SessionHeader_Button_Participants || clickedId == R.id.SessionHeader_Button_Participants_Popup_Layout) {
            if (!chatMode) {
                chatMode = true;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.people_label));
                    if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    }
                }
                if (agendaMode || peopleMode) {
                    agendaMode = false;
                    peopleMode = false;
                }
            } else {
                chatMode = false;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.meeting_heading));
                    celebrateRow.setVisibility(View.GONE);
                    yesnoRow.setVisibility(View.VISIBLE);
                    panelTabBar.setBackgroundColor(Color.parseColor("#428053"));
                    chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    if (youtubeRenderer != null && youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    } else {
                        scheduleYoutubeRetry();
                    }
                }
            }
            refreshPanelLayout();
        } else if (clickedId == R.id.panel_arrow) {
            expandedFlag = !expandedFlag;
            refreshPanelLayout();
        } else if (clickedId == R.id.meeting_tab || clickedId == R.id.meeting_tab_bar) {
            youtubeHolder.setClickable(true);
            chatMode = false;
            agendaMode = false;
            peopleMode = false;
            // The meeting tab closes the other tabs and flips panelMode, which refreshPanelLayout
            // then turns back off.
            panelMode = !panelMode;
            if (youtubeRenderer != null && youtubeRenderer.isPlayerLoaded()) {
                hideYoutubePanel();
            } else {
                scheduleYoutubeRetry();
            }
            refreshPanelLayout();
        } else if (clickedId == R.id.video_tab || clickedId == R.id.video_tab_bar) {
            if (!peopleMode) {
                peopleMode = true;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.video_heading));
                    if (youtubeRenderer == null || !youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    }
                }
                if (agendaMode || chatMode) {
                    agendaMode = false;
                    chatMode = false;
                }
            } else {
                peopleMode = false;
                DeviceUtils.getInstance();
                if (DeviceUtils.isTablet(getApplicationContext())) {
                    heading.setText(getResources().getString(R.string.meeting_heading));
                    celebrateRow.setVisibility(View.GONE);
                    yesnoRow.setVisibility(View.VISIBLE);
                    panelTabBar.setBackgroundColor(Color.parseColor("#428053"));
                    chatTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    agendaTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    peopleTabBar.setBackgroundColor(Color.parseColor("#345E3F"));
                    if (youtubeRenderer != null && youtubeRenderer.isPlayerLoaded()) {
                        hideYoutubePanel();
                    } else {
                        scheduleYoutubeRetry();
                    }
                }
            }
            refreshPanelLayout();
        } else if (clickedId == R.id.options_toggle) {
            // The toggle only acts while it is enabled.
            layoutPending = panelToggle.isEnabled();
            refreshPanelLayout();
        }
    }

    /**
     * Playback controls, refused with a toast while the session is not live. Previous and next
     * move the index by one, staying between 0 and the count minus 1. Pausing sets controller
     * state 2; resuming starts PlaybackRunnable on a new thread. Message 6 is posted at the end of
     * every click, so a pause posts it twice.
     */
    public void onPlaybackClick(View view) {
        if (!sessionOn) {
            showToastMessage(getString(R.string.session_not_live));
            return;
        }
        ImageView playButton = (ImageButton) findViewById(R.id.ControlPanelCamera);
        int clickedId = view.getId();
        if (clickedId == R.id.playback_previous) {
            int backPos = playbackManager.getController().getCurrentIndex();
            if (backPos >= 1) {
                try {
                    // A failure to set the index is swallowed, and the index stays where it was.
                    playbackManager.getController().setCurrentIndex(backPos - 1);
                } catch (Exception e) {
                }
            }
        } else if (clickedId == R.id.ControlPanelCamera) {
            if (playbackActive) {
                if (isPlaying) {
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.playback_paused);
                    PlaybackManager.getInstance().getController().setState(2);
                    messageHandler.sendEmptyMessage(6);
                } else {
                    isPlaying = true;
                    playButton.setImageResource(R.drawable.state_live);
                    new Thread(new PlaybackRunnable(this, 1)).start();
                }
            }
        } else if (clickedId == R.id.playback_next) {
            PlaybackController controller = playbackManager.getController();
            int nextPos = controller.getCurrentIndex();
            int nextTotal = controller.getCount();
            int target = nextPos + 1;
            if (target < nextTotal) {
                controller.setCurrentIndex(target);
            }
        }
        messageHandler.sendEmptyMessage(6);
    }

    /**
     * Request code 1 is the camera and 2 the microphone; when the helper reports a grant, the
     * original press is completed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)) {
            if (requestCode == 1) {
                requestCameraStart();
            } else if (requestCode == 2) {
                performMicPressedAction();
            }
        }
    }

    /**
     * Asks for audio focus while needsAudioFocus is set: through the built request on API 26 and
     * up, or through the stream-based call before that.
     */
    @Override
    protected final void onResume() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "onResume------->");
        super.onResume();
        if (needsAudioFocus && audioManager != null) {
            int focusRetVal;
            if (Build.VERSION.SDK_INT >= 26) {
                focusRetVal = audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                focusRetVal = audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
            // Any result other than granted counts as lost, so the microphone and speaker stay
            // refused.
            audioFocusLost = focusRetVal != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            androidx.activity.result.Transport.debug("MelviVanActivity",
                    "focusRetVal = " + focusRetVal + " -- isAudioFocusLost = " + audioFocusLost);
        }
    }

    /**
     * Moves to the next item with content after the current one in depth-first order, or reports
     * the end. The whole order comes from one walk with an id no item has.
     */
    public void onRightAgendaClick(View view) {
        if (sessionService != null && serviceBound) {
            Toast.makeText(this, getString(R.string.agenda_going_next), 0).show();
            int currentId = getCurrentAgendaId();
            if (currentId == -1) {
                return;
            }
            ArrayList traversal = new ArrayList<>();
            Agenda agenda = (Agenda) sessionService.getSession().getPropertyById(15);
            if (agenda == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            AgendaItem rootItem = agenda.getRoot();
            if (rootItem == null) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            findAgendaPath(rootItem, traversal, Integer.MAX_VALUE);
            // indexOf boxes currentId to an Integer, so it finds the list entry equal to it; -1
            // means the current item is not in the tree.
            int currentIdx = traversal.indexOf(currentId);
            if (currentIdx < 0) {
                showToastMessage(getResources().getString(R.string.agenda_missing));
                return;
            }
            if (currentIdx >= traversal.size() - 1) {
                showToastMessage(getResources().getString(R.string.agenda_at_end));
                return;
            }
            // Example: order [1, 2, 4, 3] at 2 tries 4, then 3, and moves to the first one with
            // content.
            for (int nextIdx = currentIdx + 1; nextIdx <= traversal.size() - 1; nextIdx++) {
                int nextId = (Integer) traversal.get(nextIdx);
                if (agenda.getItem(nextId).hasContent()) {
                    moveToAgendaItem(nextId);
                    return;
                }
            }
            showToastMessage(getResources().getString(R.string.agenda_at_end));
        }
    }

    /**
     * Registers the headset receiver for plug and Bluetooth link changes each time the screen
     * starts. A sticky HEADSET_PLUG intent, if one exists, is returned and kept in headsetIntent.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        headsetIntent = registerReceiver(audioReceiver, filter);
    }

    @Override
    protected final void onStop() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "onStop ----> ");
        super.onStop();
    }

    /**
     * Opens or closes the phone video strip by hand and records the choice as OPEN or CLOSED in
     * its tag. Open lifts the handle by videoHeight; closed puts it back at the bottom.
     */
    public void onVideoPanelViewHandleClick(View view) {
        View videoFrame = (HorizontalScrollView) findViewById(R.id.video_strip);
        View expandButton = (ImageButton) findViewById(R.id.video_strip_handle);
        if (videoFrame.getVisibility() == View.GONE) {
            videoFrame.setVisibility(View.VISIBLE);
            videoFrame.setTag("OPEN");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, videoHeight);
            expandButton.setLayoutParams(params);
            expandButton.setBackgroundResource(R.drawable.handle);
        } else {
            videoFrame.setVisibility(View.GONE);
            videoFrame.setTag("CLOSED");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, 0);
            expandButton.setLayoutParams(params);
            expandButton.setBackgroundResource(R.drawable.video_tab_feeds);
        }
    }

    /**
     * Opens a mail chooser with an invitation: the body with %%M%% replaced by the meeting title,
     * the guest attend address between dashed lines, and a footer. A missing or malformed address
     * throws MalformedURLException to the caller.
     */
    public void openMail(View view) throws MalformedURLException {
        String subject = getString(R.string.invite_subject);
        String messageBody1 = getString(R.string.invite_body).replace("%%M%%", meetingTitle);
        String messageBody2 = getString(R.string.invite_footer);
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        String htmlHeader = "<p>" + messageBody1 + "</p><br>";
        androidx.core.app.AppSettings.getInstance();
        PropertyKey attendUrlKey = PropertyKey.SESSION_SERVER_GUEST_ATTENDURL;
        AppSettings appSettings = AppSettings.getInstance();
        String settingsKey = attendUrlKey.toString();
        String htmlAttendUrl = new URL(appSettings.getProperties().getProperty(settingsKey)) + "<br>";
        String htmlFooter = "<p>" + messageBody2 + "</p>";
        emailIntent.putExtra("android.intent.extra.TEXT",
                Html.fromHtml(htmlHeader + "--------------------<br>" + htmlAttendUrl + "--------------------<br>" + htmlFooter));
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Leaves the meeting at once and posts DelayedExitRunnable with 0 after 800 ms.
     */
    public final void exitSession() {
        androidx.activity.result.Transport.debug("MelviVanActivity", "exitSession");
        leaveSession();
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedExitRunnable(this, 0), 800L);
    }

    /** Leaves the meeting (microphone off, service unbound, audio given back); the screen stays. */
    public final void leaveSession() {
        // The microphone goes off first, while the service is still bound to receive MIC_OFF.
        if (micOn) {
            performMicPressedAction();
        }
        if (speakerOn) {
            speakerOn = false;
            routeToHeadset();
        }
        // The service is unbound only while it is bound and not already disconnected.
        if (serviceBound && !sessionService.isDisconnected()) {
            androidx.activity.result.Transport.debug("MelviVanActivity", "onDestroy ---> unbindService");
            unbindService(connection);
            serviceBound = false;
        }
        // Removes the receiver that onStart registered.
        unregisterReceiver(audioReceiver);
        // Marking focus lost keeps the microphone and speaker refused after leaving, until focus
        // is granted again.
        audioFocusLost = true;
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusApi.abandonFocus(audioManager, audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Closes the progress dialog and shows a non-cancelable dialog with one OK button; isTerminate
     * goes to AlertOkListener. If the dialog cannot be shown, the screen closes with a short
     * toast.
     */
    public final void showExitDialog(String title, String msg, boolean isTerminate) {
        AlertOkListener dialogListener = new AlertOkListener(this, isTerminate);
        dismissProgress();
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            if (title != null) {
                alertBuilder.setTitle(title);
            }
            if (msg != null) {
                alertBuilder.setMessage(msg);
            }
            alertBuilder.setPositiveButton(getString(R.string.button_ok), dialogListener);
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                Toast.makeText(this, getString(R.string.screen_closing), 0).show();
                finish();
            } catch (Exception e2) {
                e2.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Sets the chat target label from the tapped row, closes the target popup and shows the input
     * row again; the label's text decides the target of the next send.
     */
    public void performChatAction(View view) {
        View chatWrap = (LinearLayout) findViewById(R.id.chat_input_row);
        TextView userLabel = (TextView) findViewById(R.id.chat_target_label);
        int chatActionId = view.getId();
        if (chatActionId == R.id.chat_target_all_row || chatActionId == R.id.chat_target_all) {
            userLabel.setText(getResources().getString(R.string.chat_to_all));
        } else if (chatActionId == R.id.chat_target_presenters) {
            userLabel.setText(getResources().getString(R.string.chat_to_presenters));
        }
        ((RelativeLayout) findViewById(R.id.chat_target_popup)).setVisibility(View.GONE);
        chatWrap.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a gesture total button to its clear tag and sends the tag as a changepeopleicon action;
     * any other view sends nothing.
     */
    public void performClearAction(View view) {
        int btnId = view.getId();
        String actionTag;
        if (btnId == R.id.hand_total) {
            actionTag = "sabaClearHand";
        } else if (btnId == R.id.applause_total) {
            actionTag = "sabaClearApplaud";
        } else if (btnId == R.id.laugh_total) {
            actionTag = "sabaClearLaugh";
        } else if (btnId == R.id.yes_total) {
            actionTag = "sabaClearYes";
        } else if (btnId == R.id.no_total) {
            actionTag = "sabaClearNo";
        } else {
            actionTag = null;
        }
        if (actionTag != null) {
            sendActionMessage("changepeopleicon", (short) -1, actionTag);
        }
    }

    /**
     * Sends one people action for the selected person. The payload always carries the person's
     * client id plus one key for the tapped button. Mic and camera buttons update their visibility
     * at once.
     */
    public void performPersonAction(View view) {
        if (selectedPerson == null) {
            return;
        }
        Button giveMicButton = (Button) findViewById(R.id.person_give_mic);
        Button withdrawMicButton = (Button) findViewById(R.id.person_withdraw_mic);
        Button giveCameraButton = (Button) findViewById(R.id.person_give_camera);
        Button withdrawCameraButton = (Button) findViewById(R.id.person_withdraw_camera);
        Button inviteCameraButton = (Button) findViewById(R.id.person_ask_camera);
        short selectedClientId = selectedPerson.getClientId();
        JSONObject actionPayload = new JSONObject();
        try {
            actionPayload.put("peopleClientId", selectedClientId);
            int btnId = view.getId();
            if (btnId == R.id.person_give_mic) {
                actionPayload.put("peopleGiveMic", true);
                updatePersonMicButtons(true, giveMicButton, withdrawMicButton);
            } else if (btnId == R.id.person_withdraw_mic) {
                actionPayload.put("peopleGiveMic", false);
                updatePersonMicButtons(false, giveMicButton, withdrawMicButton);
            } else if (btnId == R.id.person_give_camera) {
                actionPayload.put("peopleGiveCamera", true);
                updateCameraGiveButtons(giveCameraButton, withdrawCameraButton, inviteCameraButton);
            } else if (btnId == R.id.person_withdraw_camera) {
                actionPayload.put("peopleGiveCamera", false);
                updateCameraGiveButtons(giveCameraButton, withdrawCameraButton, inviteCameraButton);
            } else if (btnId == R.id.person_ask_camera) {
                actionPayload.put("peopleAskToStartCamera", true);
            } else if (btnId == R.id.person_eject) {
                actionPayload.put("peopleEject", true);
            } else if (btnId == R.id.person_ask_share) {
                actionPayload.put("peopleAskAppshare", true);
            } else if (btnId == R.id.person_promote) {
                actionPayload.put("peoplePromote", true);
            } else if (btnId == R.id.person_demote) {
                actionPayload.put("peoplePromote", false);
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            return;
        } finally {
            // Runs even when building the payload fails: the selection clears and both panels
            // close, while the return in the catch keeps the action from being sent.
            selectedPerson = null;
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.GONE);
        }
        sendActionMessage("peopleActions", selectedClientId, actionPayload);
    }

    /**
     * Message 28 carries the notice text.
     */
    public final void postNoticeMessage(String noticeText) {
        Handler handler = messageHandler;
        Message noticeMsg = Message.obtain(handler, 28);
        noticeMsg.obj = noticeText;
        handler.sendMessage(noticeMsg);
    }

    /**
     * Runs for any uncaught exception once onCreate has installed it. It prints the trace and
     * offers the crash report by mail, adding server and user only for logged-in users.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        try {
            StringWriter errWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(errWriter));
            String crashDetails = errWriter.toString();
            StringBuilder reportBuilder = new StringBuilder();
            if (!guestMode) {
                reportBuilder.append("Environment details are as follows :-\nServer = ");
                reportBuilder.append(AppSession.getInstance().getPreferences().getString("server"));
                reportBuilder.append("\nUser = ");
                reportBuilder.append(AppSession.getInstance().getPreferences().getString("username"));
            }
            sendCrashReport(reportBuilder.append("\n\nThe crash details are as below :- \nStackTrace = ")
                    .append(crashDetails).toString());
        } catch (Exception fatalErr) {
            fatalErr.printStackTrace();
        }
        // The crash always goes on to the saved handler when there is one, even if building the
        // report failed.
        if (previousExceptionHandler != null) {
            previousExceptionHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Message 18 picks the list up through getAgendaDataList; setLeftAgendaList works the same way
     * with message 19.
     */
    public final void setAgendaDataList(ArrayList agendaData) {
        agendaDataList = agendaData;
        messageHandler.sendEmptyMessage(18);
    }

    public final void setLeftAgendaList(ArrayList leftAgendaData) {
        leftAgendaDataList = leftAgendaData;
        messageHandler.sendEmptyMessage(19);
    }

    /**
     * The static accessors below give other classes in this package the activity's private fields
     * and methods, taking the activity as their first argument.
     */
    static boolean isServiceBound(MelviVanActivity activity) {
        return activity.serviceBound;
    }

    static MelviVanService getService(MelviVanActivity activity) {
        return activity.sessionService;
    }

    static void showAgendaPanel(MelviVanActivity activity, AgendaItem rootItem) {
        activity.buildAgendaPanel(rootItem);
    }

    static int getAgendaFocusId(MelviVanActivity activity) {
        return activity.agendaFocusId;
    }

    static ServiceConnection getConnection(MelviVanActivity activity) {
        return activity.connection;
    }

    static void applyAudioRoute(MelviVanActivity activity) {
        activity.routeToHeadset();
    }

    static boolean isPlaybackActive(MelviVanActivity activity) {
        return activity.playbackActive;
    }

    static LinearLayout getYoutubeHolder(MelviVanActivity activity) {
        return activity.youtubeHolder;
    }

    static String getPendingPassword(MelviVanActivity activity) {
        return activity.pendingPassword;
    }

    public static boolean isAudioFocusLost() {
        return audioFocusLost;
    }

    static LinearLayout getMicButton(MelviVanActivity activity) {
        return activity.micButton;
    }

    static int getMicState(MelviVanActivity activity) {
        return activity.micState;
    }

    static int getPermissionFlags(MelviVanActivity activity) {
        return activity.permissionFlags;
    }

    static int getSessionRole(MelviVanActivity activity) {
        return activity.sessionRole;
    }

    static void applySessionState(MelviVanActivity activity, boolean isLive) {
        activity.setSessionState(isLive);
    }

    static int getMeetingMode(MelviVanActivity activity) {
        return activity.meetingMode;
    }

    static void refreshToggleStyles(MelviVanActivity activity) {
        activity.updateToggleStyles();
    }

    public static boolean isNativeLibsLoaded() {
        return nativeLibsLoaded;
    }

    static ArrayList getPersonList(MelviVanActivity activity) {
        return activity.personList;
    }

    static void goToAgendaItem(MelviVanActivity activity, int nodeId) {
        activity.moveToAgendaItem(nodeId);
    }

    static LinearLayout getLeftPanel(MelviVanActivity activity) {
        return activity.leftPanel;
    }

    static RelativeLayout getRightPanel(MelviVanActivity activity) {
        return activity.rightPanel;
    }

    static PeopleAdapter getPeopleAdapter(MelviVanActivity activity) {
        return activity.peopleAdapter;
    }

    static void askExit(MelviVanActivity activity) {
        activity.confirmExit();
    }

    static PeoplePanelPerson[] getPeopleList(MelviVanActivity activity) {
        return activity.peopleList;
    }

    static void refreshCameraButtons(MelviVanActivity activity, Button giveBtn, Button withdrawBtn, Button startBtn) {
        activity.updateCameraGiveButtons(giveBtn, withdrawBtn, startBtn);
    }

    static PeoplePanelPerson getSelectedPerson(MelviVanActivity activity) {
        return activity.selectedPerson;
    }

    static void refreshMicButtons(MelviVanActivity activity, boolean hasMic, Button giveBtn, Button withdrawBtn) {
        updatePersonMicButtons(hasMic, giveBtn, withdrawBtn);
    }

    static LinearLayout getPeoplePanel(MelviVanActivity activity) {
        return activity.peoplePanel;
    }

    static void refreshAgendaIndicators(MelviVanActivity activity) {
        activity.refreshIndicators();
    }

    static SeekBar getSeekBar(MelviVanActivity activity) {
        return activity.seekBar;
    }

    static void addVideoFeed(MelviVanActivity activity) {
        activity.incrementVideoCounter();
    }

    static TextView getStatusText(MelviVanActivity activity) {
        return activity.statusText;
    }

    static void startLeaderCamera(MelviVanActivity activity, short clientId) {
        activity.startCameraSession(clientId, true);
    }

    static LinearLayout getRecordButton(MelviVanActivity activity) {
        return activity.recordButton;
    }

    static void scheduleControlsHide(MelviVanActivity activity) {
        activity.scheduleYoutubeRetry();
    }

    static MelviVanWebView getMeetingWebView(MelviVanActivity activity) {
        return activity.meetingWebView;
    }

    static void cancelControlsHide(MelviVanActivity activity) {
        activity.cancelYoutubeRetry();
    }

    static LinearLayout getSessionButton(MelviVanActivity activity) {
        return activity.sessionButton;
    }

    /**
     * Expose the stack transitions, so callers go through the same synchronized rules.
     */
    static void leaveView(MelviVanActivity activity, View view) {
        activity.transitionAwayFromView(view);
    }

    static ImageView getSpeakerIcon(MelviVanActivity activity) {
        return activity.speakerIcon;
    }

    static void enterView(MelviVanActivity activity, View view) {
        activity.transitionToView(view);
    }

    static JSONObject getPendingJson(MelviVanActivity activity) {
        return activity.pendingJson;
    }

    public static void routeAudioToHeadset(MelviVanActivity activity) {
        activity.routeToHeadset();
    }

    static RelativeLayout getBottomPanel(MelviVanActivity activity) {
        return activity.bottomPanel;
    }

    static boolean isCameraOn() {
        return cameraStarted;
    }

    static Messenger getMessenger(MelviVanActivity activity) {
        return activity.messenger;
    }

    static AgendaAdapter getAgendaAdapter(MelviVanActivity activity) {
        return activity.agendaAdapter;
    }

    static boolean isCameraReady() {
        return cameraReady;
    }

    static AlphaAnimation getBlinkAnimation(MelviVanActivity activity) {
        return activity.blinkAnimation;
    }

    static ArrayList getAgendaItems(MelviVanActivity activity) {
        return activity.agendaItems;
    }

    static void clearCameraStarted() {
        cameraStarted = false;
    }

    static ToggleButton getApplauseToggle(MelviVanActivity activity) {
        return activity.applauseToggle;
    }

    static VideoView getVideoView(MelviVanActivity activity) {
        return activity.videoView;
    }

    static Bitmap getLocalBitmap(MelviVanActivity activity) {
        return activity.localBitmap;
    }

    static ArrayList getAgendaDataList(MelviVanActivity activity) {
        return activity.agendaDataList;
    }

    static Intent getHeadsetIntent(MelviVanActivity activity) {
        return activity.headsetIntent;
    }

    static ArrayList getLeftAgendaList(MelviVanActivity activity) {
        return activity.leftAgendaDataList;
    }

    static CentraAppshareView appshareOf(MelviVanActivity activity) {
        return activity.appshareView;
    }

    static YoutubeRenderer getYoutubeRenderer(MelviVanActivity activity) {
        return activity.youtubeRenderer;
    }

    static CentraWhiteboardView getSecondWhiteboardView(MelviVanActivity activity) {
        return activity.secondWhiteboardView;
    }

    static LinearLayout getVideoContainer(MelviVanActivity activity) {
        return activity.videoContainer;
    }

    static CentraWhiteboardView getWhiteboardView(MelviVanActivity activity) {
        return activity.whiteboardView;
    }

    static void clearHeadsetIntent(MelviVanActivity activity) {
        activity.headsetIntent = null;
    }

    static short getUnreadCount(MelviVanActivity activity) {
        return activity.unreadCount;
    }

    static void setUnreadCount(MelviVanActivity activity, short count) {
        activity.unreadCount = count;
    }

    static ArrayList getChatMessages(MelviVanActivity activity) {
        return activity.chatMessages;
    }

    static void clearSpeakerOn(MelviVanActivity activity) {
        activity.speakerOn = false;
    }

    /**
     * The only writer of cameraReady, read by setSessionState, shutCamera and onEmoticonsClick.
     */
    public static void setCameraReady(boolean ready) {
        MelviVanActivity.cameraReady = ready;
    }

    static ChatAdapter getChatAdapter(MelviVanActivity activity) {
        return activity.chatAdapter;
    }

    static void clearYoutubeRetry(MelviVanActivity activity) {
        activity.youtubeRetry = false;
    }

    static boolean isPanelOpened(MelviVanActivity activity) {
        return activity.panelOpened;
    }

    static void clearMicOn(MelviVanActivity activity) {
        activity.micOn = false;
    }

    static String getMeetingUrl(MelviVanActivity activity) {
        return activity.meetingUrl;
    }

    static void clearPlaying(MelviVanActivity activity) {
        activity.isPlaying = false;
    }

    static String getSessionKey(MelviVanActivity activity) {
        return activity.sessionKey;
    }

    static void setServiceBound(MelviVanActivity activity, boolean bound) {
        activity.serviceBound = bound;
    }

    static ScrollView getScrollView(MelviVanActivity activity) {
        return activity.scrollView;
    }

    static void setService(MelviVanActivity activity, MelviVanService service) {
        activity.sessionService = service;
    }

    static WebView getChatWebView(MelviVanActivity activity) {
        return activity.chatWebView;
    }

    static void setAgendaFocusId(MelviVanActivity activity, int focusId) {
        activity.agendaFocusId = focusId;
    }

    static ReconnectDialog getReconnectDialog(MelviVanActivity activity) {
        return activity.reconnectDialog;
    }

    static void setMicPerson(MelviVanActivity activity, PeoplePanelPerson person) {
        activity.micPerson = person;
    }

    static boolean isSpeakerOn(MelviVanActivity activity) {
        return activity.speakerOn;
    }

    static void setSelectedPerson(MelviVanActivity activity, PeoplePanelPerson person) {
        activity.selectedPerson = person;
    }

    static boolean isAgendaMode(MelviVanActivity activity) {
        return activity.agendaMode;
    }

    static void disableCamera(MelviVanActivity activity) {
        activity.disableCameraButton();
    }

    static boolean isYoutubeVisible(MelviVanActivity activity) {
        return activity.youtubeVisible;
    }

    static void resetCameraButton(MelviVanActivity activity) {
        activity.setCameraButtonState(false);
    }

    static boolean isChatMode(MelviVanActivity activity) {
        return activity.chatMode;
    }

    static void showPanels(MelviVanActivity activity) {
        activity.hideYoutubePanel();
    }

    public static int getDeviceHeight() {
        return deviceHeight;
    }

    static boolean isPlaying(MelviVanActivity activity) {
        return activity.isPlaying;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }

    static ToggleButton getLaughToggle(MelviVanActivity activity) {
        return activity.laughToggle;
    }

    /**
     * A long toast (duration 1 is Toast.LENGTH_LONG).
     */
    private void showToastMessage(String message) {
        Toast.makeText(this, message, 1).show();
    }

    static String getPendingVideoUrl(MelviVanActivity activity) {
        return activity.pendingVideoUrl;
    }

    static GestureDetectorCompat getGestureDetector(MelviVanActivity activity) {
        return activity.gestureDetector;
    }

    static void refreshContentList(MelviVanActivity activity) {
        activity.populateContentList();
    }

    /**
     * The index is a channel id, valid from 0 to 7.
     */
    public final RawVideoViewSV getVideoViewAt(int index) {
        return videoViews[index];
    }

    public final void requestSessionRefresh() {
        messageHandler.sendEmptyMessage(25);
    }

    /**
     * The dialog closes when messageHandler handles message 20, not during this call.
     */
    public final void dismissProgress() {
        messageHandler.sendEmptyMessage(20);
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
     */
    public final void showVideoSampleOnUi(RawVideoSample incomingSample) {
        runOnUiThread(new UiVideoRunnable(this, incomingSample));
    }

    public final boolean isYoutubeRetryPending() {
        return youtubeRetry;
    }

    public final int getPreviousButtonVisibility() {
        return previousButton.getVisibility();
    }

    public final int getVideoPanelVisibility() {
        return videoPanelLayout.getVisibility();
    }

    public final boolean isPlaybackRunning() {
        return playbackActive;
    }

    public final int getNextButtonVisibility() {
        return nextButton.getVisibility();
    }

    public final void requestAgendaRefresh() {
        messageHandler.sendEmptyMessage(7);
    }

    public void doNothingClickHandler(View view) {
    }

    /**
     * The short code is widened to an int message code.
     */
    public final void sendMessageCode(short msgCode) {
        messageHandler.sendEmptyMessage(msgCode);
    }

    /**
     * Only the stored intent is replaced; nothing in this method reacts to the new data.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Reached for touches no view consumed; returns true only when the detector handled the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GestureDetectorCompat detector = gestureDetector;
        return detector != null && detector.onTouchEvent(motionEvent);
    }

    public final CentraAppshareView getAppshareView() {
        return appshareView;
    }

    public final Locale getLocale() {
        return localeHelper.getLocale();
    }

    static View getShareContentButton(MelviVanActivity activity) {
        return activity.findViewById(R.id.whiteboard_button);
    }

    static View getSurveyButton(MelviVanActivity activity) {
        return activity.agendaNavLayout;
    }

    /** Every agenda content view leaves the screen (a playing video stops) before the next content shows. */
    static void clearAgendaContent(MelviVanActivity activity) {
        // A playing video stops before its view leaves. Views not on the stack are ignored by
        // transitionAwayFromView.
        if (activity.videoView.isPlaying()) {
            activity.videoView.stopPlayback();
        }
        activity.transitionAwayFromView(activity.meetingWebView);
        activity.transitionAwayFromView(activity.whiteboardView);
        activity.transitionAwayFromView(activity.scrollView);
        activity.transitionAwayFromView(activity.videoView);
    }

    static void sortAttendees(MelviVanActivity activity) {
        // Sorts by the people entries' natural order, in place.
        java.util.Collections.sort(activity.personList);
    }

    /**
     * Max and progress are the controller's count and current index, or 0 without playback.
     */
    static int getSeekBarMax(MelviVanActivity activity) {
        return activity.playbackManager == null ? 0 : activity.playbackManager.getController().getCount();
    }

    static int getSeekBarProgress(MelviVanActivity activity) {
        return activity.playbackManager == null ? 0 : activity.playbackManager.getController().getCurrentIndex();
    }

    /** The playback's position as h:mm:ss; null when nothing is played back. */
    static String getCurrentTimeText(MelviVanActivity activity) {
        return activity.playbackManager == null ? null : formatSeconds(getSeekBarProgress(activity));
    }

    static String getDurationText(MelviVanActivity activity) {
        return activity.playbackManager == null ? null : formatSeconds(getSeekBarMax(activity));
    }

    /**
     * E.g. 3725 gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
     */
    private static String formatSeconds(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The guide of the meeting screen under the title: the chat's, or the gestures'. */
    public final void openHelp(String title, boolean chatHelp) {
        // The OK button uses the listener type showInfoDialog uses, built with 0.
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(getString(chatHelp ? R.string.guide_chat : R.string.guide_gestures))
                .setPositiveButton(getString(R.string.button_ok), new ExitDialogClickListener(this, 0)).show();
    }

    /** A guest is asked again for the name and password. */
    public final void showReconnectDialog() {
        // Nothing is shown for users who were never given the dialog.
        if (reconnectDialog != null) {
            reconnectDialog.show();
        }
    }

    /** Which H.264 coder the meeting's video uses (true: the open one). */
    public final void setOpenH264(boolean openH264) {
        this.openH264 = openH264;
    }

    /** Video can't be shown: its decoder (a native library) could not be loaded. */
    public final boolean isVideoDisabled() {
        return !nativeLibsLoaded;
    }

    /** A feed that can't be shown still gets its slot, with the person's name. */
    public final void showVideoDisabled(RawVideoSample sample) {
        // Like showVideoView, but the slot only shows the name and no video is started.
        RawVideoViewSV slot = videoViews[sample.getChannelId()];
        if (slot != null && slot.getVisibility() != View.VISIBLE) {
            incrementVideoCounter();
            slot.setClientName(sample.getClientName());
            slot.setVisibility(View.VISIBLE);
        }
    }

    /** The own camera's channel was taken back: the camera is off. */
    public final void onTransmitStopped() {
        // Clears the flag and shows the button as off, without sending a stop action.
        cameraStarted = false;
        setCameraButtonState(false);
    }

    /**
     * Tests bit 4 only, while the presenter controls also accept bit 2.
     */
    public final boolean isLeader() {
        return (permissionFlags & 4) != 0;
    }

    /** The audio codec the meeting's settings name. */
    public final void setAudioCodec(String codec) {
        audioCodec = codec;
    }

    /** The agenda arrived or changed: the last item with content and the navigation follow it. */
    public final void showAgenda(final Agenda agenda) {
        if (agenda == null) {
            return;
        }
        // Runs on the UI thread because the arrows are views; the agenda parameter is final so the
        // task can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                computeActiveAgendaId(agenda);
                refreshIndicators();
            }
        });
    }

    public static class MelviVanWebView extends WebView implements GestureDetector.OnDoubleTapListener {
        // Swiping between contents is allowed only while the page fits the screen width.
        private void updateControlsVisibility() {
            // E.g. a page 2000 pixels wide on a 1080-pixel screen sets false.
            if (computeHorizontalScrollRange() > MelviVanActivity.getDeviceWidth()) {
                MelviVanActivity.controlsVisible = false;
            } else {
                MelviVanActivity.controlsVisible = true;
            }
        }

        /**
         * Rechecked on scroll and size changes and on double taps, since each can change the
         * page's width against the screen.
         */
        @Override
        protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            updateControlsVisibility();
        }

        @Override
        protected final void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            updateControlsVisibility();
        }

        public MelviVanWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            updateControlsVisibility();
            return true;
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            updateControlsVisibility();
            return true;
        }

        /**
         * Returning false leaves every key unhandled by the page.
         */
        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        /**
         * Single taps are not consumed here.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }
}
