/*
 * Drives the signed-in launcher as alice on the demo site. It covers the meeting lists for each
 * tab, refresh, opening, creating, updating and ending meetings, invitations, the date, time and
 * zone pickers, and the side menu with sign-out. The base resets the server's seeded data before
 * each test, so every test starts from the same meetings. Helpers read the meeting list and the
 * form's attendee rows through their adapters. They click through views and then idle the main
 * looper so each step completes before the next assertion.
 */
package com.garrinix.melvivan.outsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrinix.melvivan.R;

import common.TimezoneSettings;
import model.Attendee;
import model.Meeting;
import session.AppSession;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in screen's lists, meeting form, invitations, pickers and menu. */
public class MeetingsTest extends LauncherTestBase {

    @Before
    public void signInAlice() {
        // Runs before every test, so each one starts on the upcoming tab with alice signed in.
        signIn("demo", "alice", "alice-pw");
    }

    /**
     * Returns the meeting names in the adapter's order, for whichever tab is selected.
     */
    private List<String> listed() {
        List<String> names = new ArrayList<String>();
        Adapter adapter = ((ListView) activity.findViewById(R.id.meeting_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Meeting) adapter.getItem(i)).getName());
        }
        return names;
    }

    private Meeting listedMeeting(String name) {
        // The name must be listed: the position comes from its index in the current list.
        return (Meeting) ((ListView) activity.findViewById(R.id.meeting_list)).getItemAtPosition(listed().indexOf(name));
    }

    private void open(String name) {
        ListView list = (ListView) activity.findViewById(R.id.meeting_list);
        // Clicks the row at the meeting's position, with no row view and id 0. The idle lets the
        // work that the click starts finish.
        list.performItemClick(null, listed().indexOf(name), 0);
        idle();
    }

    /** The form's list: its header is the form, its rows the people. */
    private ListView form() {
        // The first child of the details container is taken as the form's list.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.meeting_details)).getChildAt(0);
    }

    private List<String> people() {
        List<String> emails = new ArrayList<String>();
        // Starts after the header views, because the header is the form itself and would not cast
        // to Attendee.
        for (int i = form().getHeaderViewsCount(); i < form().getCount(); i++) {
            emails.add(((Attendee) form().getItemAtPosition(i)).getEmail());
        }
        return emails;
    }

    /**
     * Expects exactly the given notice in the dialog, then dismisses it so the next step sees no
     * stale dialog.
     */
    private void done(int notice) {
        click(R.id.btnDone);
        assertEquals(text(notice), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
    }

    /** A new meeting's form starts it at the next quarter hour: opened not seconds before one, it is still upcoming when listed. */
    private static void clearOfTheQuarterHour() throws InterruptedException {
        // 900000 ms is 15 minutes. For example, with millis % 900000 = 890000, left is 10000,
        // under 20000, so the method sleeps 10 s and the form's start becomes the following
        // quarter hour.
        long left = 900000 - System.currentTimeMillis() % 900000;
        if (left < 20000) {
            Thread.sleep(left);
        }
    }

    private void refresh() throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection triggers the
        // refresh as a swipe would. This depends on the field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout))).onRefresh();
        idle();
    }

    @Test
    public void listsByTabAndRefresh() throws Exception {
        // The upcoming tab is the default, with the seeded meetings in this order.
        assertEquals(List.of("Weekly planning", "Quarterly results"), listed());
        // Signing in stores alice's profile in the preferences.
        assertTrue(AppSession.getInstance().getPreferences().getString("personProfileJson").contains("alice@example.com"));
        click(R.id.buttonOngoing);
        assertEquals(List.of("Design review"), listed());
        click(R.id.buttonPast);
        assertEquals(List.of("Onboarding session", "Retrospective"), listed());
        click(R.id.buttonRecordings);
        assertEquals(List.of("Onboarding session"), listed());
        // a refresh that fails leaves neither the refresh nor the progress running
        AppSession.getInstance().getSessionData().getJSONObject("credentials").put("serverName", "127.0.0.1:1");
        refresh();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // A failed refresh must stop the spinner and close the progress dialog.
        assertFalse(layout.isRefreshing() || ShadowDialog.getLatestDialog().isShowing());
        // The failure also empties the list.
        assertEquals(List.of(), listed());
        AppSession.getInstance().getSessionData().getJSONObject("credentials").put("serverName", server.serverName());
        refresh();
        // After the server is restored, the refresh fills the recordings tab again, so the
        // selected tab survives a refresh.
        assertEquals(List.of("Onboarding session"), listed());
    }

    @Test
    public void openMeetingFillsForm() {
        open("Quarterly results"); // led by someone else: stays closed
        assertFalse(shown(R.id.details_panel));
        open("Weekly planning");
        // An existing meeting's form shows End, which a new meeting's form does not show.
        assertTrue(shown(R.id.details_panel) && shown(R.id.btnEnd));
        assertEquals("Weekly planning", ((EditText) activity.findViewById(R.id.txtTitle)).getText().toString());
        // Attendees are listed in the order the server holds them.
        assertEquals(List.of("alice@example.com", "bob@example.com"), people());
    }

    @Test
    public void createMeeting() throws Exception {
        clearOfTheQuarterHour();
        click(R.id.buttonDetails);
        assertTrue(shown(R.id.details_panel) && !shown(R.id.btnEnd));
        click(R.id.btnDone); // no title: the server's reason is shown
        assertEquals("The meeting needs a title.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(R.id.buttonDetails);
        type(R.id.txtTitle, "Budget talk");
        // Submits the titled meeting, expects the created notice and checks that the list picks it
        // up.
        done(R.string.meeting_created);
        assertTrue(listed().contains("Budget talk"));
    }

    @Test
    public void updateMeeting() throws Exception {
        open("Weekly planning");
        type(R.id.txtTitle, "Weekly planning (moved)");
        removeSecondPerson();
        click(R.id.btnToggle2); // phone audio, built-in dial-in
        done(R.string.meeting_updated);
        // The renamed meeting keeps its place in the upcoming list.
        assertEquals(List.of("Weekly planning (moved)", "Quarterly results"), listed());
        open("Weekly planning (moved)");
        assertEquals(List.of("alice@example.com"), people());
        // The two audio toggles are exclusive: choosing the second clears the first.
        assertTrue(((ToggleButton) activity.findViewById(R.id.btnToggle2)).isChecked()
                && !((ToggleButton) activity.findViewById(R.id.btnToggle1)).isChecked());
        // The opened meeting's details are also stored in the preferences, and their conference
        // flags follow the toggles.
        JSONObject held = new JSONObject(AppSession.getInstance().getPreferences().getString("meetingDetailJson")).getJSONObject("confExt");
        assertFalse(held.getBoolean("voIPEnabled"));
        assertTrue(held.getBoolean("centraTeleConfEnabled"));
    }

    private void removeSecondPerson() {
        ListView form = form();
        // Builds a fresh row for the second attendee, one past the headers, and clicks its second
        // child. The click acts through the adapter rather than through the row on screen.
        ViewGroup row = (ViewGroup) form.getAdapter().getView(form.getHeaderViewsCount() + 1, null, form);
        row.getChildAt(1).performClick();
    }

    @Test
    public void endMeeting() {
        open("Weekly planning");
        click(R.id.btnEnd);
        // Ending shows its notice at once. The idle lets the list reload without the ended
        // meeting.
        assertEquals(text(R.string.meeting_ended), dialogMessage());
        idle();
        assertEquals(List.of("Quarterly results"), listed());
    }

    @Test
    public void inviteFoundUserAndGuest() throws Exception {
        clearOfTheQuarterHour();
        click(R.id.buttonDetails);
        type(R.id.txtTitle, "Invitations");
        // Opens the search panel in place of the invitee list.
        activity.findViewById(R.id.contact_add).performClick();
        assertTrue(shown(R.id.search_layout_layout) && !shown(R.id.invite_selectlist_layout));
        // The partial address "bob@" matches exactly one user.
        type(R.id.invite_search, "bob@");
        ListView found = (ListView) activity.findViewById(R.id.invite_list);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        click(R.id.invite_submit);
        assertTrue(shown(R.id.invite_selectlist_layout));
        activity.findViewById(R.id.contact_add).performClick();
        type(R.id.invite_search, "no-one");
        click(R.id.invite_submit); // not an e-mail: a warning, the search stays
        // Text that is not an e-mail address gets a warning that starts with what was typed, and
        // the search panel stays open.
        assertTrue(dialogMessage().startsWith("no-one") && shown(R.id.search_layout_layout));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(R.id.invite_search, "guest@example.net");
        click(R.id.invite_submit);
        // Alice, who is signed in, is already listed ahead of the invitees.
        assertEquals(List.of("alice@example.com", "bob@example.com", "guest@example.net"), people());
        done(R.string.meeting_created);
        open("Invitations");
        // Reopening the saved meeting shows that the server kept all three people.
        assertEquals(List.of("alice@example.com", "bob@example.com", "guest@example.net"), people());
    }

    @Test
    public void dateTimeAndTimeZonePickers() {
        click(R.id.buttonDetails);
        activity.findViewById(R.id.txtTimezone).performClick();
        ListView zones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu);
        // Picks the sixth zone. The label takes that row's text, and the settings keep its index.
        zones.performItemClick(null, 5, 5);
        assertEquals(zones.getItemAtPosition(5), ((TextView) activity.findViewById(R.id.txtTimezone)).getText().toString());
        assertEquals(5, TimezoneSettings.getSelectedIndex());
        activity.findViewById(R.id.txtStartTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.timepicker_phone);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        picker.findViewById(R.id.btnDateTimeDone).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.txtStartTime)).getText().toString().endsWith("10:30 AM"));
        // Setting the start to 10:30 moves the end to one hour later.
        assertTrue(((TextView) activity.findViewById(R.id.txtEndTime)).getText().toString().endsWith("11:30 AM"));
        activity.findViewById(R.id.txtEndTime).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((CheckBox) picker.findViewById(R.id.chkAllDay)).setChecked(true);
        picker.findViewById(R.id.btnDateTimeDone).performClick();
        assertEquals(text(R.string.allday), ((TextView) activity.findViewById(R.id.txtEndTime)).getText().toString());
    }

    /** The start and end the server holds are the form's times in the zone picked (one other than the device's). */
    @Test
    public void formTimesReachTheServerInThePickedZone() throws Exception {
        clearOfTheQuarterHour();
        click(R.id.buttonDetails);
        activity.findViewById(R.id.txtTimezone).performClick();
        long now = System.currentTimeMillis();
        // Uses zone index 5 unless its current offset equals the device's, in which case it uses
        // 14, so the conversion between zones can show in the result.
        int index = TimezoneSettings.getTimeZone(5).getOffset(now) != TimeZone.getDefault().getOffset(now) ? 5 : 14;
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu)).performItemClick(null, index, index);
        // Cancel closes the form, so the next open starts with the default times again.
        click(R.id.btnCancel);
        click(R.id.buttonDetails); // the default times: the next quarter hour, one hour long
        // The next quarter hour after now. For example, 12:07:30 gives 12:15:00, and the end is
        // one hour later.
        long quarter = now - now % 900000 + 900000;
        type(R.id.txtTitle, "Default times");
        done(R.string.meeting_created);
        // Start and end are compared as epoch millis, so the result does not depend on the zone.
        assertEquals(quarter, listedMeeting("Default times").getStartDate());
        assertEquals(quarter + 3600000, listedMeeting("Default times").getEndDate());
        click(R.id.buttonDetails);
        type(R.id.txtTitle, "Picked times");
        activity.findViewById(R.id.txtStartTime).performClick();
        // Two days ahead at 10:30 in the picked zone keeps the meeting upcoming.
        ZonedDateTime picked = LocalDate.now(TimezoneSettings.getTimeZone(index).toZoneId()).plusDays(2).atTime(10, 30)
                .atZone(TimezoneSettings.getTimeZone(index).toZoneId());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker_phone)).updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.timepicker_phone)).setCurrentHour(10);
        ((TimePicker) picker.findViewById(R.id.timepicker_phone)).setCurrentMinute(30);
        picker.findViewById(R.id.btnDateTimeDone).performClick();
        done(R.string.meeting_created);
        // The server holds the instant of 10:30 in the picked zone, not in the device's zone.
        assertEquals(picked.toInstant().toEpochMilli(), listedMeeting("Picked times").getStartDate());
        assertEquals(picked.toInstant().toEpochMilli() + 3600000, listedMeeting("Picked times").getEndDate());
    }

    @Test
    public void menuPanelAndSignOut() {
        // Clicking close_left_panel opens the menu overlay with alice's profile.
        click(R.id.close_left_panel);
        assertTrue(shown(R.id.left_panel_overlay) && shown(R.id.scrollview));
        assertEquals("Alice Archer", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        click(R.id.left_panel_close);
        assertFalse(shown(R.id.left_panel_overlay));
        click(R.id.close_left_panel);
        click(R.id.sign_out);
        assertTrue(shown(R.id.splash) && shown(R.id.login_panel));
        // Signing out clears the site field on the settings panel.
        assertEquals("", ((com.garrinix.util.EditTextWithClear) activity.findViewById(R.id.edit_siteName)).getText().toString());
        // Signs bob in on the same activity, without a relaunch. The menu overlay stays closed.
        enter("demo", "bob", "bob-pw");
        assertTrue(shown(R.id.meeting_list) && !shown(R.id.left_panel_overlay));
    }
}
