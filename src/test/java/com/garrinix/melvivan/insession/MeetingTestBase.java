package com.garrinix.melvivan.insession;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;
import com.garrinix.util.EditTextWithClear;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.core.app.AppSettings;
import applications.centraApplet.CentraSession;
import meetingserver.MeetingServer;
import properties.IntHolder;
import tools.people.clientNext.PeoplePanelPerson;
import webserver.WebServer;

/**
 * The meeting screen as a user reaches it: the web server and the meeting server it names are
 * started once (the web server back at its seeded data for each test), the app starts as a fresh
 * process, a user signs in on the launcher and joins a running meeting from its list, and a second
 * attendee (MeetingClient) may be in the meeting. The meeting service is bound as the host binds it
 * (and let go when the screen unbinds it). Seeded: "Design review" runs now, alice leads it, carol is
 * invited, guests may join; "Weekly planning" (alice, bob invited) runs later.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeetingTestBase {
    protected static WebServer web;
    protected static MeetingServer meetings;
    protected HomePageActivity launcher;
    protected MelviVanActivity screen;
    protected static ServiceController<MelviVanService> service;

    @Before
    public void freshStart() throws Exception {
        if (web == null) {
            web = new WebServer(0);
            meetings = new MeetingServer(0);
            meetings.start();
            web.setMeetingServer(meetings);
        } else {
            web.reset();
        }
        newProcess();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The app's statics as a new process has them. */
    public static void newProcess() throws Exception {
        for (String[] s : new String[][] {{"session.AppSession", "instance"}, {"device.DeviceUtils", "instance"},
                {"common.TimezoneSettings", "instance"}, {"com.garrinix.melvivan.outsession.HomePageActivity", "progressShowing"}}) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        Field views = Class.forName("applications.centraApplet.ViewRegistry").getDeclaredField("VIEWS");
        views.setAccessible(true);
        ((ArrayList<?>) views.get(null)).clear();
        AppSettings.getInstance().getProperties().clear();
    }

    /** Settings, then sign-in, on the launcher (site demo). */
    protected void signIn(String user, String password) {
        launcher = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        type(R.id.edit_serverName, web.serverName());
        type(R.id.edit_siteName, "demo");
        launcher.findViewById(R.id.save_btn).performClick();
        idle();
        type(R.id.edit_username, user);
        type(R.id.edit_password, password);
        launcher.findViewById(R.id.signin_btn).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditTextWithClear) launcher.findViewById(id)).setText(text);
        idle();
    }

    /** The ongoing list, the meeting's Join button, and the meeting screen it opens. */
    protected MelviVanActivity joinFromList(String meeting) {
        screen = open(joinIntent(launcher, meeting));
        return screen;
    }

    /** What the Join button of the meeting's row in the ongoing list starts. */
    public static Intent joinIntent(HomePageActivity launcher, String meeting) {
        return rowButtonIntent(launcher, R.id.buttonOngoing, meeting);
    }

    /** What the button of the meeting's row in a list (its tab's id) starts: Join, or a recording's Play. */
    public static Intent rowButtonIntent(HomePageActivity launcher, int tab, String meeting) {
        launcher.findViewById(tab).performClick();
        idle();
        ListView list = (ListView) launcher.findViewById(R.id.meeting_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (meeting.equals(((model.Meeting) list.getItemAtPosition(i)).getName())) {
                button((ViewGroup) list.getAdapter().getView(i, null, list)).performClick();
                return shadowOf(launcher).getNextStartedActivity();
            }
        }
        throw new AssertionError("no meeting " + meeting + " in the list");
    }

    private static Button button(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Button) {
                return (Button) row.getChildAt(i);
            }
        }
        throw new AssertionError("no button on the row");
    }

    /** The sign-in link (SCHEME://bootstrapInfo/SERVER/SITE/USER, the meeting screen's scheme) as the system hands it. */
    public static Intent signInLink(String serverSiteUser) {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, MelviVanActivity.class)).get(0).getDataScheme(0);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://bootstrapInfo/" + serverSiteUser));
    }

    /** Starts the meeting screen for the intent, with the meeting service bound as the host binds it (on a device with the front camera of devices.CameraStandIn). */
    public static MelviVanActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MelviVanService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MelviVanService.class),
                service.get().onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        MelviVanActivity activity = Robolectric.buildActivity(MelviVanActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The host lets the service go once the screen has unbound it. */
    public static void hostUnbinds() {
        if (!shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty()) {
            service.unbind().destroy();
        }
    }

    /** Runs the main thread (its clock moving on with the real one) until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no " + what);
    }

    /** The meeting is open: the header shows the meeting's title and its session's state, and the login is over. */
    public static boolean joined(MelviVanActivity activity) {
        return ((TextView) activity.findViewById(R.id.meeting_title)).getText().length() > 0
                && !activity.getString(R.string.session_state_waiting).equals(
                        ((TextView) activity.findViewById(R.id.session_state_label)).getText().toString())
                && !activity.progressDialog.isShowing();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two seconds for the servers and the screen's thread. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Taps the row of the attendee list with that client id. */
    public static void tapPerson(MelviVanActivity screen, short clientId) {
        ListView people = (ListView) screen.findViewById(R.id.people_list);
        for (int i = 0; i < people.getCount(); i++) {
            if (((PeoplePanelPerson) people.getItemAtPosition(i)).getClientId() == clientId) {
                people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
            }
        }
    }

    /** The first view, in the tree from this one down, that matches. */
    protected static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view is set visible. */
    protected boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The agenda item a session shows (room property 16), or -1. */
    protected static int item(CentraSession session) {
        IntHolder item = (IntHolder) session.getHandler().getRoomProperty(16);
        return item == null ? -1 : item.value;
    }

    protected String text(int id) {
        View view = screen.findViewById(id);
        return String.valueOf(((TextView) view).getText());
    }

    /** The message of the dialog last shown over the screen (not its progress dialog), if it is still showing. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }
}
