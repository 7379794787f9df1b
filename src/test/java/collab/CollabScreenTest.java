/*
 * Drives the meeting screen as alice or carol, with the other attendee as a second MeetingClient,
 * and checks leader actions, gestures, chat and polls from both ends. Each test either signs in on
 * the launcher and joins "Design review" from its list, or first builds the other client's session
 * and room model and then joins. Checks on the screen go through the private helpers, which read
 * the attendee, chat and poll lists straight from their adapters. Checks at the other client read
 * its session's properties, and waits poll with waitFor, which runs the main looper until the
 * condition holds.
 */
package collab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.lobby.net.GameRoom;
import device.AppDeviceManager;
import properties.BooleanHolder;
import properties.IntHolder;
import properties.PropertyValue;
import properties.ShortHolder;
import tools.people.clientNext.PeoplePanelPerson;
import tools.poll.clientNext.PollRoomModel;
import tools.textchat.TextchatMessage;
import tools.textchat.clientNext.TextChatRoomModel;

/**
 * The meeting screen joined from the launcher ("Design review": alice leads, carol
 * is invited), with the other one in the meeting as a second client.
 */
public class CollabScreenTest extends MeetingTestBase {

    /**
     * Looks the list up on screen, so it only works after joinFromList has opened the meeting
     * screen.
     */
    private ListView list(int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Builds a fresh row for the position, with no view to recycle, and reads its text, so it
     * shows what the adapter would display now; the cast needs the row to be a TextView.
     */
    private static String row(ListView list, int position) {
        return String.valueOf(((TextView) list.getAdapter().getView(position, null, list)).getText());
    }

    /** The person of the attendee list with that client id, or null. */
    private PeoplePanelPerson person(short clientId) {
        // Scans the rows comparing client ids; returning null instead of failing lets a waitFor
        // condition such as person(carolId) != null keep polling until the attendee arrives.
        ListView people = list(R.id.people_list);
        for (int i = 0; i < people.getCount(); i++) {
            if (((PeoplePanelPerson) people.getItemAtPosition(i)).getClientId() == clientId) {
                return (PeoplePanelPerson) people.getItemAtPosition(i);
            }
        }
        return null;
    }

    private void tap(int id) {
        // The looper is run dry after the click so the work it posts is done before the next
        // check.
        screen.findViewById(id).performClick();
        idle();
    }

    private static boolean isTrue(PropertyValue value) {
        // False for null or any other holder type, so a wait can test a property that is not set
        // yet without a cast failing.
        return value instanceof BooleanHolder && ((BooleanHolder) value).value;
    }

    private short me() {
        return service.get().getSession().getLocalClientId();
    }

    /**
     * Alice leads, so the actions she opens on carol's row include the media ones; each change is
     * checked at carol's own session first and then in alice's list.
     */
    @Test
    public void leaderGivesTheMicrophoneAndPromotesAnAttendee() throws Exception {
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        MeetingClient carol = MeetingClient.join(web.serverName(), "Design review", "carol", "carol-pw");
        short carolId = carol.session.getLocalClientId();
        waitFor(() -> person(carolId) != null, "carol in the attendee list");
        // Two people: alice on this screen and carol's client.
        assertEquals("People(2)", text(R.id.SessionHeader_Button_Participants));

        tapPerson(screen, carolId);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.person_actions_media).getVisibility());
        tap(R.id.person_give_mic);
        // Client property 5 of carol, read at carol's session, is what the test awaits as her
        // microphone; it must turn true there before the list shows it.
        waitFor(() -> isTrue(carol.session.getHandler().getClientProperty(carolId, 5)), "carol's microphone");
        waitFor(() -> person(carolId).hasMic(), "the microphone in the list");

        tapPerson(screen, carolId);
        // Carol's row is tapped again to reach the promote action.
        tap(R.id.person_promote);
        waitFor(() -> carol.session.isClientAssistant(carolId), "carol an assistant");
        // Bit 2 of the role the list holds is the one awaited as her new role.
        waitFor(() -> (person(carolId).getRole() & 2) != 0, "her new role in the list");
    }

    @Test
    public void gesturesReachTheOthersAndTheLeaderClearsThemStartsTheSessionAndRecords() throws Exception {
        signIn("alice", "alice-pw");
        joinFromList("Design review");
        MeetingClient carol = MeetingClient.join(web.serverName(), "Design review", "carol", "carol-pw");
        short carolId = carol.session.getLocalClientId();
        GameRoom carolRoom = carol.session.getHandler();
        waitFor(() -> person(carolId) != null, "carol in the attendee list");
        // Alice's own client id, needed to read her properties at carol.
        short aliceId = me();

        tap(R.id.PeoplePanel_Gesture_RaiseHand);
        // Raising the hand is seen at carol's room as client property 23 of alice turning true.
        waitFor(() -> isTrue(carolRoom.getClientProperty(aliceId, 23)), "alice's hand at carol");
        // Carol raises her own hand by setting the same property 23 for herself in her room.
        carolRoom.addRoomPropertyObject(23, new BooleanHolder(true), carolId);
        waitFor(() -> person(carolId).getRaisedHand(), "carol's hand in the list");
        // The total counts both raised hands, alice's and carol's, so 2.
        waitFor(() -> "2".equals(text(R.id.hand_total)), "the hands' total");

        // Tapping the total as leader clears the hands: both rows turn false in the list and
        // alice's property 23 turns false at carol.
        tap(R.id.hand_total);
        waitFor(() -> !person(carolId).getRaisedHand() && !person(aliceId).getRaisedHand(), "hands cleared in the list");
        waitFor(() -> !isTrue(carolRoom.getClientProperty(aliceId, 23)), "hands cleared at carol");
        tap(R.id.PeoplePanel_Gesture_RaiseHand);
        waitFor(() -> isTrue(carolRoom.getClientProperty(aliceId, 23)), "alice's hand raised again");

        // Stepping out is read at carol's session as client property 3 of alice, not through the
        // room handler.
        tap(R.id.PeoplePanel_Gesture_SteppedOut);
        waitFor(() -> isTrue(carol.session.getClientProperty(aliceId, 3)), "alice stepped out at carol");
        waitFor(() -> person(aliceId).getSteppedOut(), "alice stepped out in the list");

        // Property 15, labelled the agenda, must be present on the app's session before
        // session_button is tapped.
        waitFor(() -> service.get().getSession().getPropertyById(15) != null, "the agenda");
        tap(R.id.session_button);
        // Property 18 turning true at carol is what the test awaits as the session started.
        waitFor(() -> isTrue(carol.session.getPropertyById(18)), "the session started at carol");
        assertEquals(screen.getString(R.string.session_live), text(R.id.session_state_label));
        tap(R.id.record_button);
        // Recording is awaited at carol as property 47 holding the int 1; any other holder type or
        // value keeps the wait going.
        waitFor(() -> carol.session.getPropertyById(47) instanceof IntHolder
                && ((IntHolder) carol.session.getPropertyById(47)).value == 1, "recording at carol");
    }

    @Test
    public void chatHistoryLiveMessagesTargetsAndSending() throws Exception {
        // The chat model is built with no activity running yet, so the device manager gets the
        // application context first.
        AppDeviceManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        MeetingClient alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        TextChatRoomModel aliceChat = new TextChatRoomModel(alice.session, alice.session.getHandler());
        aliceChat.onRoomInitialized();
        // Alice sends only once property 158, labelled the chat users, has reached her session.
        waitFor(() -> alice.session.getPropertyById(158) != null, "the chat users");
        aliceChat.sendChatMessage("All", "Welcome");
        waitFor(() -> aliceChat.getChatLog().size() == 1, "alice's message kept");

        signIn("carol", "carol-pw");
        joinFromList("Design review");
        ListView chat = list(R.id.chat_list);
        // The history holds the one message Welcome, sent to All before carol joined.
        waitFor(() -> chat.getCount() == 1, "the chat history");
        // A row reads the sender's display name, a colon, then the text.
        assertEquals("Alice Archer: Welcome", row(chat, 0));
        assertEquals(screen.getString(R.string.chat_label) + "(1)", text(R.id.SessionHeader_Button_Chat));

        // Of these two, only the one addressed to Carol Chen reaches carol; the one to All
        // Presenters does not, so her list goes from 1 to 2, not 3.
        aliceChat.sendChatMessage("All Presenters", "presenters only");
        aliceChat.sendChatMessage("Carol Chen", "just for you");
        waitFor(() -> chat.getCount() == 2, "the live message");
        assertEquals("Alice Archer: just for you", row(chat, 1));
        assertTrue(text(R.id.SessionHeader_Button_Chat).matches(screen.getString(R.string.chat_label) + "\\([1-9]\\)"));
        assertEquals(screen.getString(R.string.chat_label) + "(2)", text(R.id.SessionHeader_Button_Chat)); // history one, live one

        ((EditText) screen.findViewById(R.id.Chat_EditText_ChatText)).setText("Thanks");
        // Sends what is typed in the chat box; alice's log then holds 4 entries (Welcome,
        // presenters only, just for you, Thanks) while carol's list holds 3.
        tap(R.id.chat_send);
        waitFor(() -> chat.getCount() == 3 && aliceChat.getChatLog().size() == 4, "carol's message at both");
        // The last entry of alice's log is carol's message, with carol's display name as sender.
        TextchatMessage last = aliceChat.getChatLog().get(aliceChat.getChatLog().size() - 1);
        assertEquals("Thanks", last.getMessageText());
        assertEquals("Carol Chen", last.getSender().getName());
    }

    @Test
    public void pollQuestionAnswerResultsAndHiding() throws Exception {
        MeetingClient alice = MeetingClient.join(web.serverName(), "Design review", "alice", "alice-pw");
        PollRoomModel alicePoll = new PollRoomModel(alice.session.getHandler(), alice.session);
        alicePoll.onRoomInitialized();
        // Setting global property 18 true is what the following wait sees through isInSession.
        alice.session.setGlobalProperty(18, new BooleanHolder(true));
        // Four polls exist in the seeded meeting; both the titles and the session state must be in
        // before showPoll.
        waitFor(() -> alicePoll.getQuestionTitles().size() == 4 && alicePoll.isInSession(), "the polls and the session");
        alicePoll.showPoll(2);

        signIn("carol", "carol-pw");
        joinFromList("Design review");
        ListView choices = list(R.id.PollListView);
        // The poll layout must be visible and its choice list filled with 3 rows.
        waitFor(() -> screen.findViewById(R.id.poll_layout).getVisibility() == View.VISIBLE && choices.getCount() == 3, "the poll");
        assertEquals("Yes or no?", text(R.id.PollTitle));
        assertEquals("Yes", row(choices, 0));

        // Picking row 0, Yes, sends carol's answer, which alice's poll state counts as one
        // response.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        waitFor(() -> alicePoll.getPollState(2).getTotalResponses() == 1, "carol's answer at alice");
        alicePoll.js_setShowResults("true");
        // With results shown, each row gets a figure after two spaces: with the one answer on Yes,
        // Yes shows 100 and No 0.
        waitFor(() -> row(choices, 0).equals("Yes  (100)") && row(choices, 1).equals("No  (0)"), "the results");

        // Removing room property 2 with the poll number 2 hides the poll at carol, while alice's
        // count of 1 response stays.
        alice.session.getHandler().removeRoomProperty(2, new ShortHolder((short) 2));
        waitFor(() -> screen.findViewById(R.id.poll_layout).getVisibility() != View.VISIBLE, "the poll hidden");
        assertTrue(alicePoll.getPollState(2).getTotalResponses() == 1);
    }
}
