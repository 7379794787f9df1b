package collab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.core.app.r_2;
import app.icons.PropertyKey;
import app.transport.select.ConnectionSelector;
import applications.centraApplet.CentraSession;
import data.LoginListener;
import device.AppDeviceManager;
import meetingserver.MeetingServer;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import java.util.concurrent.LinkedBlockingQueue;
import properties.BooleanHolder;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;
import tools.poll.clientNext.PollRoomModel;
import tools.textchat.TextchatMessage;
import tools.textchat.clientNext.TextChatRoomModel;

/** The rules the chat and the poll rest on, with headless clients against the meeting server. */
@RunWith(RobolectricTestRunner.class)
public class CollabRulesTest {

    private MeetingServer server;

    @Before
    public void setUp() throws Exception {
        server = new MeetingServer(0);
        server.addMeeting("T-2001", "alice");
        server.start();
        r_2.t().getProperties().setProperty(PropertyKey.SESSION_TICKET.toString(), "T-2001");
        r_2.t().getProperties().setProperty(PropertyKey.SESSION_SERVERTRANSPORTS.toString(), server.transportEntry());
        AppDeviceManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A connected session whose tools are made before it logs in, as the meeting service does. */
    private CentraSession connect() {
        CentraSession session = new CentraSession();
        session.establishConnection(new ConnectionSelector(new Vector()).connectPreferred());
        return session;
    }

    private static void login(CentraSession session, String user, String first, String last) {
        assertEquals(0, session.login(new LoginListener("T-2001"), user, new int[0]));
        session.setRoleProperty(32, new StringHolder(first), session.getLocalClientId());
        session.setRoleProperty(31, new StringHolder(last), session.getLocalClientId());
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what);
            }
            Thread.sleep(50);
        }
    }

    private static String texts(TextChatRoomModel chat) {
        StringBuilder texts = new StringBuilder();
        for (TextchatMessage message : new ArrayList<>(chat.getChatLog())) {
            texts.append(message.getMessageText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void chatReachesOnlyWhomItIsFor() throws Exception {
        CentraSession alice = connect();
        TextChatRoomModel aliceChat = new TextChatRoomModel(alice, alice.getHandler());
        login(alice, "alice", "Alice", "Lead");
        CentraSession bob = connect();
        TextChatRoomModel bobChat = new TextChatRoomModel(bob, bob.getHandler());
        login(bob, "bob", "Bob", "Part");
        await("names in the chat directory", () -> alice.getPropertyById(158) != null && bob.getPropertyById(158) != null);

        aliceChat.sendChatMessage("All Presenters", "presenters only");
        await("alice's copy", () -> texts(aliceChat).equals("presenters only;"));
        bobChat.sendChatMessage("All", "to everyone");
        await("the message to all at alice", () -> texts(aliceChat).equals("presenters only;to everyone;"));
        await("the message to all at bob", () -> texts(bobChat).equals("to everyone;"));
        bobChat.sendChatMessage("Alice Lead", "just to alice");
        await("the private message at alice", () -> texts(aliceChat).endsWith("just to alice;"));
        await("bob's copy of his own message", () -> texts(bobChat).endsWith("just to alice;"));

        CentraSession carol = connect();
        TextChatRoomModel carolChat = new TextChatRoomModel(carol, carol.getHandler());
        login(carol, "carol", "Carol", "Late");
        await("carol's log", () -> texts(carolChat).equals("to everyone;"));
        JSONObject shown = aliceChat.toJsonObject(new ArrayList<>(java.util.Collections.singletonList(
                new tools.textchat.clientNext.TextChatUpdateInfo(aliceChat.getChatLog()))));
        JSONObject last = shown.getJSONArray("messages").getJSONObject(2);
        assertEquals("Alice Lead", last.getString("target"));
        assertEquals("Bob Part", last.getJSONObject("user").getString("fullName"));
        assertEquals(bob.getLocalClientId(), last.getJSONObject("user").getInt("clientId"));
        assertTrue(last.getJSONObject("user").getLong("date_time") > 0);
    }

    @Test
    public void everyAnswerCountsAndQuestionsAreNotAddedTwice() throws Exception {
        CentraSession alice = connect();
        PollRoomModel alicePoll = new PollRoomModel(alice.getHandler(), alice);
        login(alice, "alice", "Alice", "Lead");
        CentraSession bob = connect();
        PollRoomModel bobPoll = new PollRoomModel(bob.getHandler(), bob);
        login(bob, "bob", "Bob", "Part");
        CentraSession carol = connect();
        PollRoomModel carolPoll = new PollRoomModel(carol.getHandler(), carol);
        login(carol, "carol", "Carol", "Part");
        await("the presenter's four polls", () -> carolPoll.getQuestionTitles().size() == 4);

        alice.setGlobalProperty(18, new BooleanHolder(true));
        await("the session", () -> alicePoll.isInSession());
        alicePoll.showPoll(2);
        await("the poll at bob", () -> bobPoll.toJsonObject().optBoolean("isVisible"));
        await("the poll at carol", () -> carolPoll.getCurrentQuestionId() == 2);
        bobPoll.js_setMyResponse(0);
        carolPoll.js_setMyResponse(1);
        await("both answers at alice", () -> alicePoll.getPollState(2).getTotalResponses() == 2);
        assertEquals("[50, 50, 0]", alicePoll.getPollState(2).getAnswerNumbersOrPercentages(false).toString());
        assertFalse(bobPoll.toJsonObject().getBoolean("displayResults"));

        alicePoll.js_setShowResults("true");
        await("the results at bob", () -> bobPoll.toJsonObject().getBoolean("displayResults"));
        assertEquals("[50,50,0]", bobPoll.toJsonObject().getJSONArray("pollResults").toString());
        assertEquals(0, bobPoll.toJsonObject().getInt("myChoice"));

        alice.getHandler().sendMessage(new protocol.Message2(321, alicePoll.getPollState(0).getPollQuestion()));
        Thread.sleep(500);
        assertEquals(4, bobPoll.getQuestionTitles().size());
    }

    /** Writes down the requests to share that reach a client. */
    static final class Requests extends BaseRoomModel {
        final LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<>();

        Requests(AppletRoom room, CentraSession session) {
            super(room, session);
            room.subscribe(new int[] {303}, this);
        }

        @Override
        public void onMessage(Message2 message) {
            seen.add(message.getOpcode() + " from " + message.getSenderId());
        }
    }

    @Test
    public void onlyPresentersAskToSharePromoteAndRecordAndOnlyTheTargetIsAsked() throws Exception {
        CentraSession alice = connect();
        login(alice, "alice", "Alice", "Lead");
        CentraSession bob = connect();
        Requests bobGets = new Requests(bob.getHandler(), bob);
        login(bob, "bob", "Bob", "Part");
        CentraSession carol = connect();
        Requests carolGets = new Requests(carol.getHandler(), carol);
        login(carol, "carol", "Carol", "Part");
        short bobId = bob.getLocalClientId();
        short carolId = carol.getLocalClientId();

        carol.sendMessage(new Message2(303, new ShortHolder(bobId)));
        carol.sendMessage(new Message2(305, new ShortHolder(carolId)));
        carol.sendMessage(new Message2(331, new BooleanHolder(true)));
        alice.sendMessage(new Message2(303, new ShortHolder(bobId)));
        await("alice's request at bob", () -> bobGets.seen.size() == 1);
        assertEquals("[303 from " + alice.getLocalClientId() + "]", bobGets.seen.toString());
        assertTrue(carolGets.seen.isEmpty());
        assertFalse(carol.isClientAssistant(carolId) || bob.isClientAssistant(carolId));
        assertEquals(null, bob.getPropertyById(47));

        alice.sendMessage(new Message2(305, new ShortHolder(bobId)));
        await("bob an assistant at carol", () -> carol.isClientAssistant(bobId) && !carol.isClientParticipant(bobId));
        alice.sendMessage(new Message2(306, new ShortHolder(bobId)));
        await("bob a participant again", () -> !carol.isClientAssistant(bobId) && carol.isClientParticipant(bobId));
    }
}
