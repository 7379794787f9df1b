/*
 * Covers the launcher's way to sign in: saving the server and site, then a password, a single
 * sign-on page, or a sign-on link that opens the app. It also covers session expiry and the small
 * settings and info commands. The helpers read the signed-in state from which panels are shown.
 * The single sign-on tests post the credentials to the sign-on page themselves and take the
 * redirect link from its answer.
 */
package com.garrinix.melvivan.outsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.garrinix.melvivan.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, password and single sign-on sign-in, session expiry, the small commands. */
public class SignInTest extends LauncherTestBase {

    /**
     * Launches and saves the server and site only. The sign-in form itself is left to each test.
     */
    private void settings(String site) {
        launch();
        type(R.id.edit_serverName, server.serverName());
        type(R.id.edit_siteName, site);
        click(R.id.save_btn);
    }

    private boolean signedIn() {
        // Signed in means the splash is gone and the meeting list is shown with its upcoming tab.
        return !shown(R.id.splash) && shown(R.id.meeting_list) && shown(R.id.buttonUpcoming);
    }

    @Test
    public void settingsLeadToSignInForm() {
        settings("campus"); // a site with a site configuration
        assertTrue(shown(R.id.signin_panel) && shown(R.id.edit_username) && shown(R.id.edit_password));
        // No dialog appears on a good site.
        assertNull(dialogMessage());
    }

    @Test
    public void settingsErrors() {
        settings("");
        assertEquals(text(R.string.login_message_missing_value), dialogMessage());
        // The neutral button dismisses the missing-value dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(dialogMessage());
        type(R.id.edit_siteName, "nosuchsite");
        click(R.id.save_btn);
        // An unknown site gives the connectivity message, and the settings panel stays open.
        assertEquals(text(R.string.dialog_message_connectivity), dialogMessage());
        assertTrue(shown(R.id.login_panel));
    }

    @Test
    public void passwordSignInAndRestart() throws Exception {
        signIn("demo", "alice", "alice-pw");
        assertTrue(signedIn());
        // After sign-in, the status view loads the mobile app's cms page from the signed-in
        // server.
        assertEquals("https://" + server.serverName() + "/mobileapp/assets/apps/mobileApp/melviVan/cms/index.html",
                shadowOf((WebView) activity.findViewById(R.id.status_display)).getLastLoadedUrl());
        // Clears the statics but keeps what was stored, so the relaunch signs in from the saved
        // session without the form.
        newProcess();
        launch();
        assertTrue(signedIn());
    }

    @Test
    public void signInErrors() {
        signIn("demo", "alice", "");
        // An empty password is caught before any request is made.
        assertEquals(text(R.string.login_message_missing_info), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(R.id.edit_password, "wrong");
        click(R.id.signin_btn);
        // A wrong password brings the server's error message, and the sign-in panel stays open.
        assertEquals(text(R.string.error_message_content), dialogMessage());
        assertTrue(shown(R.id.signin_panel) && !signedIn());
    }

    /** The sign-on page's answer to a good user: the link carrying the certificate. */
    private static String signOn(String pageUrl, String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the answer's Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Returns the redirect target, or null when the answer has no Location header.
        return c.getHeaderField("Location");
    }

    @Test
    public void singleSignOnStep() throws Exception {
        settings("sso");
        WebView page = (WebView) activity.findViewById(R.id.saml_panel);
        // The sso site shows the sign-on web page instead of the password form.
        assertTrue(page.isShown() && !shown(R.id.signin_panel));
        // Posts the credentials to the URL that the web page loaded.
        String link = signOn(shadowOf(page).getLastLoadedUrl(), "alice", "alice-pw");
        // Hands the link to the page's client as a navigation would. Returning true means the app
        // takes the link itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        idle();
        assertTrue(signedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.error_panel).getVisibility());
    }

    @Test
    public void certificateLinkSignsIn() throws Exception {
        // The link is obtained first, then the saved session holds only the server and the site,
        // as after a restart.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(signOn("https://" + server.serverName() + "/saml/sso", "alice", "alice-pw")));
        saveServerAndSite("sso");
        // The manifest must route the link's intent to the home page activity.
        assertEquals(HomePageActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch(link);
        assertTrue(signedIn());
    }

    @Test
    public void expiredSessionGoesBackToStart() throws Exception {
        signIn("demo", "alice", "alice-pw");
        server.reset(); // the server forgets its tokens
        // The next request uses a token the server no longer has, which brings up the expiry
        // dialog.
        click(R.id.buttonPast);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.session_expired), dialogMessage());
        // Its positive button returns to the splash and settings, and the meeting list is hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(R.id.splash) && shown(R.id.login_panel) && !shown(R.id.meeting_list));
    }

    @Test
    public void smallCommands() {
        settings("demo");
        click(R.id.settings_btn);
        // The settings button reopens the settings panel over the sign-in form, and Cancel goes
        // back.
        assertTrue(shown(R.id.login_panel) && shown(R.id.save_btn) && !shown(R.id.signin_panel));
        click(R.id.cancel_btn);
        assertTrue(shown(R.id.signin_panel) && !shown(R.id.login_panel));
        // Calls the handler directly, with no view, and the neutral button closes the info dialog.
        activity.moreInfoClicked(null);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.home_more_info_text), dialogMessage());
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(info.isShowing());
    }
}
