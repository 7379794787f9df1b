/*
 * Plays a seeded 40-second recording, opened from the launcher's recordings list, in the meeting
 * screen, and drives it through the playback controls. The test waits on the clock text, on the
 * session's current agenda item and on which view is shown. It checks play and pause, seeking,
 * stepping back and forward between items, the end of playback, and playing again from the start.
 * The steps depend on one another and must stay in this order.
 */
package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.garrinix.melvivan.R;

import org.junit.Test;


/**
 * A recording opened from the launcher's recordings list plays in the meeting screen.
 * Seeded: "Onboarding session" (alice's, past, recorded: 40 seconds; agenda item 2, a slide, from
 * second 0, 3, a slide, from 15, 4, a web page, from 30).
 */
public class PlaybackTest extends MeetingTestBase {

    @Test
    public void recordingPlaysPausesSeeksStepsAndEnds() throws Exception {
        signIn("alice", "alice-pw");
        screen = open(rowButtonIntent(launcher, R.id.buttonRecordings, "Onboarding session"));
        // The total after the slash shows the recording's length, and item 2 is the one that
        // starts at second 0.
        waitFor(() -> time().endsWith(" / 00:00:40") && item(service.get().getSession()) == 2 && shown(R.id.whiteboard_view), "the recording's first slide");
        // The seek bar's parent holds the playback controls, and it has to be visible while a
        // recording plays.
        assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.playback_seek).getParent()).getVisibility());
        // A clock that moves past 00:00:00 shows that playback has started by itself.
        waitFor(() -> !time().startsWith("00:00:00"), "the time moving on");

        // The same control toggles playback: this click pauses it, and the 1.5-second sleep below
        // proves the clock stays frozen.
        screen.findViewById(R.id.ControlPanelCamera).performClick();
        idle();
        String paused = time();
        Thread.sleep(1500);
        idle();
        assertEquals(paused, time());

        SeekBar seek = (SeekBar) screen.findViewById(R.id.playback_seek);
        // Calls the listener directly with fromUser true, as a drag would. Progress counts
        // seconds: 30 gives a clock of 00:00:30 and lands on item 4, the web page.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30, true);
        waitFor(() -> item(service.get().getSession()) == 4 && time().equals("00:00:30 / 00:00:40") && shown(R.id.meeting_web)
                && shadowOf((WebView) screen.findViewById(R.id.meeting_web)).getLastLoadedUrl().endsWith("/page.html"), "the web page at 30 s");
        screen.findViewById(R.id.playback_previous).performClick();
        // Previous goes back to item 3, with the clock one second before item 4's start at 30.
        waitFor(() -> item(service.get().getSession()) == 3 && time().startsWith("00:00:29") && shown(R.id.whiteboard_view), "the second slide at 29 s, played again from the start");
        screen.findViewById(R.id.playback_next).performClick();
        waitFor(() -> item(service.get().getSession()) == 4 && time().startsWith("00:00:30"), "second 30 again");

        // Seeks one second before the end while paused, and the click after it resumes playback so
        // the recording runs out.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 39, true);
        screen.findViewById(R.id.ControlPanelCamera).performClick();
        // At the end, the clock goes back to zero and playback stops.
        waitFor(() -> time().equals("00:00:00 / 00:00:40") && !MelviVanActivity.isPlaying(screen), "the end");
        assertEquals(0, seek.getProgress());
        screen.findViewById(R.id.ControlPanelCamera).performClick();
        waitFor(() -> item(service.get().getSession()) == 2 && MelviVanActivity.isPlaying(screen) && time().startsWith("00:00:0"), "played again from the start");
        screen.findViewById(R.id.ControlPanelCamera).performClick();
    }

    /**
     * Reads the clock view, formatted as elapsed / total, for example "00:00:30 / 00:00:40".
     */
    private String time() {
        return text(R.id.playback_time);
    }
}
