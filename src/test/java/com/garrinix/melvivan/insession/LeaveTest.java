/*
 * Starts each test with carol on the app's screen and alice as the second client in "Design
 * review", then ends carol's stay one way: leaving, being removed, the meeting ending, or a
 * dropped socket. Outcomes are checked in alice's records, in the dialog shown and in whether the
 * screen is finishing.
 */
package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.garrinix.melvivan.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lobby.net.Session;

/** Leaving, being removed, the meeting ending, and a dropped connection. */
public class LeaveTest extends MeetingTestBase {
    private MeetingClient alice;
    /**
     * The app's client id, which alice's records use for carol.
     */
    private short carol;

    @Before
    public void carolJoinsAlicesMeeting() throws Exception {
        alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen) && MelviVanActivity.getPersonList(screen).size() == 2, "meeting");
        carol = service.get().getSession().getLocalClientId();
    }

    @Test
    public void leaveAsksThenLeavesTheMeeting() throws Exception {
        // Leaving asks first with exit_message; the positive button confirms.
        screen.findViewById(R.id.leave_button).performClick();
        idle();
        assertEquals(screen.getString(R.string.exit_message), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The screen has unbound the service, so the host unbinds and destroys it as a device
        // would.
        hostUnbinds();
        alice.await("left " + carol);
        waitFor(screen::isFinishing, "meeting screen closed");
    }

    @Test
    public void leaderRemovesTheUser() throws Exception {
        // The eject shows meeting_ejected with the service already disconnected; the negative
        // button then closes the screen.
        alice.eject(carol);
        waitFor(() -> dialogMessage() != null, "removal notice");
        assertEquals(screen.getString(R.string.meeting_ejected), dialogMessage());
        assertTrue(service.get().isDisconnected());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void meetingEndedByTheServer() throws Exception {
        // Ending the meeting shows meeting_ended; the positive button closes the screen.
        alice.endMeeting();
        waitFor(() -> dialogMessage() != null, "end notice");
        assertEquals(screen.getString(R.string.meeting_ended), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void droppedConnectionLogsInAgainAndTheMeetingGoesOn() throws Exception {
        // Reaches the session's private connection and its transport by reflection and closes the
        // socket from under them.
        Field connection = Session.class.getDeclaredField("connection");
        connection.setAccessible(true);
        Object impl = connection.get(service.get().getSession());
        Field transport = impl.getClass().getDeclaredField("transport");
        transport.setAccessible(true);
        ((androidx.activity.result.Transport) transport.get(impl)).closeSocket();
        // Alice sees carol leave and enter again under the same id, while the service stays
        // connected and the screen stays open.
        alice.await("left " + carol);
        alice.await("entered " + carol);
        assertEquals(carol, service.get().getSession().getLocalClientId());
        assertFalse(service.get().isDisconnected());
        assertFalse(screen.isFinishing());
    }
}
