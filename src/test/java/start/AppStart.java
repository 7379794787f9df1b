package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;
import com.garrinix.melvivan.insession.MelviVanActivity;
import com.garrinix.melvivan.outsession.HomePageActivity;
import com.garrinix.util.EditTextWithClear;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import applications.centraApplet.ServiceLocator;
import devices.PermissionPrompt;
import meetingserver.MeetingServer;
import tools.audio.clientNext.AudioRoomModel;
import webserver.WebServer;

/**
 * The app in its host: starts the replacement web server, launches the launcher activity as the
 * launcher intent does, and after each step prints what the screen shows and writes it to
 * target/start-N.png. Steps, each when its properties are given, as a user would: -Dbootstrap=
 * SERVER/SITE/USER (the sign-in link opened), -Dserver= -Dsite= (settings, Save), -Duser= -Dpassword= (Sign in, or the site's sign-on page),
 * -Dtab=upcoming|ongoing|past|recordings,
 * -Dmeeting=name (opens it), -Djoin=name (Join on the running meeting's row; with -Dattendee=user:password
 * another attendee is in it first), -Dmic=true and -Dcamera=true (the microphone and camera buttons, the
 * permission asked allowed; a leader whose camera button is not enabled yet starts the session first),
 * -Dleave=true (Leave, then Yes), -Dplay=name (Play on the recording's row: the
 * meeting screen plays it back; -Dseek=seconds then moves its seek bar). -Dtablet=true runs it all at a
 * tablet's size (whose tabs open the panels: it shows no panel arrow). Only a shown and enabled view
 * is tapped. Run: mvn -q test -Dtest=AppStart
 * [-Dport=8443] [-Dmeetingport=7010]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AppStart {
    private HomePageActivity activity;
    private Activity front;
    private int step;

    @Test
    public void start() throws Exception {
        WebServer server = new WebServer(Integer.parseInt(System.getProperty("port", "8443")));
        MeetingServer meetings = new MeetingServer(Integer.parseInt(System.getProperty("meetingport", "7010")));
        meetings.start();
        server.setMeetingServer(meetings);
        System.out.println("web server: " + server.serverName() + ", meeting server: 127.0.0.1:" + meetings.getPort());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (Boolean.getBoolean("tablet")) {
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land-mdpi");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(HomePageActivity.class, launcher).setup().get();
        front = activity;
        show("start");
        if (System.getProperty("bootstrap") != null) {
            signInLink(System.getProperty("bootstrap"));
        }
        if (System.getProperty("server") != null || System.getProperty("site") != null) {
            type(R.id.edit_serverName, System.getProperty("server", ""));
            type(R.id.edit_siteName, System.getProperty("site", ""));
            press(R.id.save_btn, "settings saved");
        }
        WebView signOn = (WebView) activity.findViewById(R.id.saml_panel);
        if (signOn.isShown() && System.getProperty("user") != null) {
            signOn(signOn, System.getProperty("user"), System.getProperty("password", ""));
        } else if (System.getProperty("user") != null || System.getProperty("password") != null) {
            if (System.getProperty("user") != null) {
                type(R.id.edit_username, System.getProperty("user"));
            }
            type(R.id.edit_password, System.getProperty("password", ""));
            press(R.id.signin_btn, "sign in");
        }
        String tab = System.getProperty("tab");
        if (tab != null) {
            int id = tab.equals("ongoing") ? R.id.buttonOngoing : tab.equals("past") ? R.id.buttonPast
                    : tab.equals("recordings") ? R.id.buttonRecordings : R.id.buttonUpcoming;
            press(id, "tab " + tab);
        }
        String meeting = System.getProperty("meeting");
        if (meeting != null) {
            ListView list = (ListView) activity.findViewById(R.id.meeting_list);
            for (int i = 0; i < list.getCount(); i++) {
                if (meeting.equals(((model.Meeting) list.getItemAtPosition(i)).getName())) {
                    list.performItemClick(null, i, i);
                }
            }
            show("meeting " + meeting);
        }
        String join = System.getProperty("join");
        if (join != null) {
            join(server, join);
        }
        String play = System.getProperty("play");
        if (play != null) {
            play(play);
        }
        server.stop();
        meetings.stop();
    }

    /** The sign-in link (SCHEME://bootstrapInfo/SERVER/SITE/USER) as the system hands it to the meeting screen, which opens the launcher. */
    private void signInLink(String serverSiteUser) throws Exception {
        MelviVanActivity screen = MeetingTestBase.open(MeetingTestBase.signInLink(serverSiteUser));
        activity = Robolectric.buildActivity(HomePageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        front = activity;
        show("sign-in link " + serverSiteUser);
    }

    /** Another attendee (if asked for), then Join on the meeting's row; the meeting screen once open; then Leave. */
    private void join(WebServer server, String meeting) throws Exception {
        String attendee = System.getProperty("attendee");
        MeetingClient other = null;
        if (attendee != null) {
            other = MeetingClient.join(server.serverName(), meeting, attendee.split(":")[0], attendee.split(":", 2)[1]);
            System.out.println("attendee " + attendee.split(":")[0] + " is in " + meeting);
        }
        MelviVanActivity screen = MeetingTestBase.open(MeetingTestBase.joinIntent(activity, meeting));
        front = screen;
        MeetingTestBase.waitFor(() -> MeetingTestBase.joined(screen) || dialogShowing(), "meeting screen");
        show("joined " + meeting);
        View arrow = screen.findViewById(R.id.panel_arrow);
        if (arrow.isShown()) {
            tap(arrow);
        }
        tap(screen.findViewById(R.id.SessionHeader_Button_Participants));
        show("people");
        if (Boolean.getBoolean("mic")) {
            tap(screen.findViewById(R.id.mic_button));
            PermissionPrompt.allow(screen);
            AudioRoomModel audio = (AudioRoomModel) ServiceLocator.getInstance().getService(AudioRoomModel.class.getName());
            MeetingTestBase.waitFor(() -> audio.isAudioCaptureEnabled(), "the microphone");
            show("microphone on: voice goes out on a granted channel");
        }
        if (Boolean.getBoolean("camera")) {
            View camera = screen.findViewById(R.id.camera_button);
            if (!camera.isEnabled() && screen.findViewById(R.id.session_button).isShown()) {
                tap(screen.findViewById(R.id.session_button));
                MeetingTestBase.waitFor(camera::isEnabled, "the camera button enabled");
                show("session started: the camera button is enabled");
            }
            tap(camera);
            PermissionPrompt.allow(screen);
            MeetingTestBase.waitFor(() -> screen.findViewById(R.id.camera_preview).isShown(), "the camera");
            show("camera on: pictures go out on a granted channel");
        }
        ContentSteps.run(screen, other, this::show);
        CollabSteps.run(screen, other, this::show);
        if (Boolean.getBoolean("leave")) {
            tap(screen.findViewById(R.id.leave_button));
            show("leave");
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            MeetingTestBase.hostUnbinds();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            front = activity;
            show("left: meeting screen " + (screen.isFinishing() ? "closed" : "open"));
        }
    }

    /** Play on the recording's row (recordings list): the meeting screen plays it back; then its seek bar moved to -Dseek=. */
    private void play(String recording) throws Exception {
        MelviVanActivity screen = MeetingTestBase.open(MeetingTestBase.rowButtonIntent(activity, R.id.buttonRecordings, recording));
        front = screen;
        TextView time = (TextView) screen.findViewById(R.id.playback_time);
        MeetingTestBase.waitFor(() -> time.getText().length() > 0 || dialogShowing(), "playback");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Thread.sleep(3000);
        show("playing " + recording);
        String seek = System.getProperty("seek");
        if (seek != null) {
            SeekBar bar = (SeekBar) screen.findViewById(R.id.playback_seek);
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, Integer.parseInt(seek), true);
            Thread.sleep(500);
            show("seek bar moved to " + seek + " s");
        }
    }

    /** A message over the meeting screen (not its progress dialog). */
    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
    }

    /** The sign-on page's form, sent as the page sends it; its redirect goes back to the page's client. */
    private void signOn(WebView page, String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        String next = c.getHeaderField("Location");
        if (next != null) {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next);
        }
        show("sign on " + (next != null ? "accepted" : "refused (" + c.getResponseCode() + ")"));
    }

    /** Taps the view as a user can: only while it is shown and enabled; otherwise the program stops there. */
    static void tap(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new IllegalStateException((view.getId() == View.NO_ID ? "the view" : view.getResources().getResourceEntryName(view.getId()))
                    + " is not " + (view.isShown() ? "enabled" : "shown") + ": a user could not tap it");
        }
        view.performClick();
    }

    private void type(int id, String text) {
        ((EditTextWithClear) activity.findViewById(id)).setText(text);
    }

    private void press(int id, String what) throws Exception {
        tap(activity.findViewById(id));
        show(what);
    }

    /** Prints the texts on screen (and in a dialog over it) and writes the screen as a PNG. */
    private void show(String what) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("---- " + step + ": " + what);
        View screen = front.getWindow().getDecorView();
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View over = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (over != null) {
            System.out.println("  [dialog]");
            print(over);
        }
        int w = front.getResources().getDisplayMetrics().widthPixels;
        int h = front.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, w, h, 0, 0, View.MeasureSpec.EXACTLY);
        if (over != null) {
            draw(over, canvas, w * 3 / 4, h * 3 / 4, w / 8, h / 8, View.MeasureSpec.AT_MOST);
        }
        File png = new File("target/start-" + step++ + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + png);
    }

    private static void draw(View view, Canvas canvas, int w, int h, int x, int y, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, heightMode));
        view.layout(0, 0, w, view.getMeasuredHeight());
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  [web page " + url + "]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [" + (field.getText().length() > 0 ? field.getText() : field.getHint() == null ? "" : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
