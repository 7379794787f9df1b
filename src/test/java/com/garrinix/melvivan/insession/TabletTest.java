/*
 * Runs the meeting screen with tablet-sized, landscape resource qualifiers so that its tablet
 * layout is used. One user joins a meeting that a second client has already joined, then checks
 * the title, the attendee list and the video counter.
 */
package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrinix.melvivan.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import properties.ShortHolder;
import protocol.Message2;

/** The meeting screen at a tablet's size (its own layout): header, attendees, video counter. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletTest extends MeetingTestBase {

    @Test
    public void userJoinsAtATabletsSizeSeesTheHeaderAndTheAttendeesAndTheOthersPictureIsCounted() throws Exception {
        // Carol's client joins first, so the attendee list reaches two once alice is in.
        MeetingClient carol = MeetingClient.join(web.serverName(), "Design review", "carol", "carol-pw");
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen) && MelviVanActivity.getPersonList(screen).size() == 2, "header and attendees");
        assertEquals("Design review", text(R.id.meeting_title));
        // The participants button opens the people list in this layout.
        screen.findViewById(R.id.SessionHeader_Button_Participants).performClick();
        assertTrue(screen.findViewById(R.id.people_list).isShown());

        // Sends message 413 from carol's session, carrying her local client id. The counter below
        // is expected to read 1 after it.
        carol.session.getHandler().sendMessage(new Message2(413, new ShortHolder(carol.session.getLocalClientId())));
        waitFor(() -> "1".equals(text(R.id.video_feed_count)), "carol's picture counted");
        // Switching to the video tab shows the first video slot.
        screen.findViewById(R.id.video_tab).performClick();
        assertTrue(screen.findViewById(R.id.video_slot_0).isShown());
    }
}
