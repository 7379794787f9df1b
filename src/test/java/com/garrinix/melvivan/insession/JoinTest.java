/*
 * Opens the meeting screen from the launcher's list or from links and checks where each way in
 * leads. Links come from MeetingClient.link, the guestAttendURL the web server lists for a meeting
 * under a given user's token. A join is confirmed through the second client's "entered" record of
 * the app's client id; refusals are read from the dialog shown.
 */
package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import session.AppSession;

/** A meeting joined from the launcher's list, and the other ways in. */
public class JoinTest extends MeetingTestBase {

    @Test
    public void signedInUserJoinsFromTheListAndSeesTheHeaderAndTheOtherAttendee() throws Exception {
        // Alice joins first, so carol's screen sees two attendees once its login is done.
        MeetingClient alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen) && MelviVanActivity.getPersonList(screen).size() == 2, "header and attendees");
        assertEquals("Design review", text(R.id.meeting_title));
        assertTrue(text(R.id.session_start_value).length() > 0 && text(R.id.session_end_value).length() > 0);
        assertEquals(screen.getString(R.string.audio_computer), text(R.id.session_audio_value));
        // Alice's client records carol's arrival under the id the server gave the app's session.
        alice.await("entered " + service.get().getSession().getLocalClientId());
    }

    @Test
    public void meetingThatHasNotStartedGivesABadTicketAndShowsItsLoginError() throws Exception {
        // Bob's token lists the upcoming meeting; opening its link with ?username=bob before the
        // meeting runs ends in meeting_ticket_invalid.
        String link = MeetingClient.link(web.serverName(), MeetingClient.signIn(web.serverName(), "bob", "bob-pw"),
                "upcoming", "Weekly planning");
        signIn("bob", "bob-pw");
        screen = open(new Intent().setData(Uri.parse(link + "?username=bob")));
        waitFor(() -> dialogMessage() != null, "login error");
        assertEquals(screen.getString(R.string.meeting_ticket_invalid), dialogMessage());
    }

    @Test
    public void meetingOfOthersShowsTheWebServersRefusal() throws Exception {
        // The link is fetched with alice's token but opened as carol, who is not invited to this
        // meeting; the web server's own text is shown.
        String link = MeetingClient.link(web.serverName(), MeetingClient.signIn(web.serverName(), "alice", "alice-pw"),
                "upcoming", "Weekly planning");
        signIn("carol", "carol-pw");
        screen = open(new Intent().setData(Uri.parse(link + "?username=carol")));
        waitFor(() -> dialogMessage() != null, "refusal");
        assertEquals("You are not invited to this meeting.", dialogMessage());
    }

    @Test
    public void guestLinkAsksForTheNameFirst() throws Exception {
        MeetingClient alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        String link = MeetingClient.link(web.serverName(), MeetingClient.signIn(web.serverName(), "alice", "alice-pw"),
                "ongoing", "Design review");
        // Without a username the guest link first shows a ReconnectDialog; the test types Dana in
        // its first EditText and presses its first Button.
        screen = open(new Intent().setData(Uri.parse(link)));
        ReconnectDialog dialog = (ReconnectDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup form = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        ((EditText) find(form, EditText.class::isInstance)).setText("Dana");
        find(form, android.widget.Button.class::isInstance).performClick();
        // Joined counts only once the dialog has closed as well.
        waitFor(() -> joined(screen) && !dialog.isShowing(), "guest in the meeting");
        assertEquals("Design review", text(R.id.meeting_title));
        alice.await("entered " + service.get().getSession().getLocalClientId());
    }

    @Test
    public void bootstrapLinkSavesTheSignInAndOpensTheLauncher() throws Exception {
        // The link carries server, site and user; the screen hands on to the launcher and
        // finishes, and the launcher then needs only the password.
        screen = open(signInLink(web.serverName() + "/demo/carol"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        launcher = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        idle();
        type(R.id.edit_password, "carol-pw");
        launcher.findViewById(R.id.signin_btn).performClick();
        idle();
        assertTrue(launcher.findViewById(R.id.meeting_list).isShown());
        assertEquals("carol", AppSession.getInstance().getUsername());
    }
}
