package com.garrinix.melvivan.outsession;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.util.EditTextWithClear;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import session.AppSession;
import webserver.WebServer;

/**
 * Starts the replacement web server once, back at its seeded data for each test, and the
 * launcher as a fresh process would: no app singletons left from an earlier test. Requests run
 * as they are made, so a click and an idle main looper complete a step.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    static WebServer server;
    protected HomePageActivity activity;

    @Before
    public void freshStart() throws Exception {
        if (server == null) {
            server = new WebServer(0);
        } else {
            server.reset();
        }
        newProcess();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The app's statics as a new process has them. */
    protected static void newProcess() throws Exception {
        for (String[] s : new String[][] {{"session.AppSession", "instance"}, {"common.TimezoneSettings", "instance"},
                {"com.garrinix.melvivan.outsession.HomePageActivity", "progressShowing"}}) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    protected HomePageActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    protected HomePageActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        View v = activity.findViewById(id);
        if (v instanceof EditTextWithClear) {
            ((EditTextWithClear) v).setText(text);
        } else {
            ((TextView) v).setText(text);
        }
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    /** The message of the dialog last shown, if it is still showing. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    protected String text(int id) {
        return activity.getString(id);
    }

    /** A session holding only the server and the site, as a sign-in link leaves it; then a new process. */
    protected void saveServerAndSite(String site) throws Exception {
        launch();
        AppSession.storeSession(new JSONObject().put("protocol", "https://").put("credentials",
                new JSONObject().put("serverName", server.serverName()).put("siteName", site)), RuntimeEnvironment.getApplication());
        newProcess();
    }

    /** Settings, then the sign-in form, as a user types them. */
    protected void signIn(String site, String user, String password) {
        launch();
        enter(site, user, password);
    }

    /** On the settings panel: server and site, Save, user and password, Sign in. */
    protected void enter(String site, String user, String password) {
        type(R.id.edit_serverName, server.serverName());
        type(R.id.edit_siteName, site);
        click(R.id.save_btn);
        type(R.id.edit_username, user);
        type(R.id.edit_password, password);
        click(R.id.signin_btn);
    }
}
