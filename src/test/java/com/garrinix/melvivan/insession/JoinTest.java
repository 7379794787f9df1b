package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;

import com.garrinix.melvivan.R;

import org.junit.Test;

/** Jobs L14 and M1: a meeting joined from the launcher's list, and the ways in that fail or ask first. */
public class JoinTest extends MeetingTestBase {

    @Test
    public void signedInUserJoinsFromTheListAndSeesTheHeaderAndTheOtherAttendee() throws Exception {
        MeetingClient alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen), "meeting header");
        assertEquals("Design review", text(R.id.meeting_title));
        assertEquals(screen.getString(R.string.audio_computer), text(R.id.session_audio_value));
        alice.await("entered " + service.get().getSession().getLocalClientId());
    }
}
