package start;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;
import com.garrinix.melvivan.insession.MelviVanActivity;

import devices.PermissionPrompt;
import properties.BooleanHolder;
import properties.IntHolder;
import properties.ShortHolder;
import protocol.Message2;
import tools.poll.clientNext.PollRoomModel;
import tools.textchat.clientNext.TextChatRoomModel;

/**
 * The start program's steps with the people, gesture, chat and poll tools, when
 * -Dcollab=STEP,STEP... is given. The user's own steps: a gesture (hand, yes, no, laugh, applause,
 * away), clear (Totals, then the raised hands' total: a leader's clear), session and record (the
 * leader's buttons), an action on the other attendee picked in the attendee list (People opened first: give-mic,
 * take-mic, give-camera, take-camera, ask-camera, ask-share, promote, demote, eject), chat:TEXT
 * (Chat opened first; written to the chat's target and sent), answer:N (the poll's choice N). The other attendee's steps:
 * other-hand, other-ask-camera (as the meeting's leader, it asks the user to start the camera; the
 * permission asked is allowed), other-chat:TEXT (to everyone), other-poll:N (its poll N shown, as
 * the meeting's leader), other-results (the poll's results shown), other-hide (the room moved on to
 * the whiteboard, which hides the poll). Then the attendee list, the chat or the poll is shown (on a
 * tablet, whose tabs open the panels, the open one closed for the poll).
 */
final class CollabSteps {

    private CollabSteps() {
    }

    static void run(MelviVanActivity screen, MeetingClient other, ContentSteps.Show show) throws Exception {
        String steps = System.getProperty("collab");
        if (steps == null) {
            return;
        }
        TextChatRoomModel otherChat = null;
        PollRoomModel otherPoll = null;
        if (other != null) {
            otherChat = new TextChatRoomModel(other.session, other.session.getHandler());
            otherChat.onRoomInitialized();
            otherPoll = new PollRoomModel(other.session.getHandler(), other.session);
            otherPoll.onRoomInitialized();
            // Its video tool's capabilities, as the app's gives them (2 unless it leads).
            other.session.setRoleProperty(69, new IntHolder(2), other.session.getLocalClientId());
            MeetingTestBase.settle();
        }
        for (String step : steps.split(",")) {
            String value = step.substring(step.indexOf(':') + 1);
            int panel = R.id.SessionHeader_Button_Participants;
            if (step.startsWith("chat:")) {
                open(screen, R.id.Chat_EditText_ChatText, R.id.SessionHeader_Button_Chat);
                ((EditText) screen.findViewById(R.id.Chat_EditText_ChatText)).setText(value);
                AppStart.tap(screen.findViewById(R.id.chat_send));
                panel = R.id.SessionHeader_Button_Chat;
            } else if (step.startsWith("answer:")) {
                ListView choices = (ListView) screen.findViewById(R.id.PollListView);
                int choice = Integer.parseInt(value);
                choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
            } else if (step.equals("other-ask-camera")) {
                for (short id : other.session.getClientIds()) {
                    if (id != other.session.getLocalClientId()) {
                        other.session.getHandler().sendMessage(new Message2(588, new ShortHolder(id)));
                    }
                }
                MeetingTestBase.waitFor(() -> PermissionPrompt.allow(screen) || MelviVanActivity.isCameraStarted(), "the camera's permission asked");
                MeetingTestBase.waitFor(() -> screen.findViewById(R.id.camera_preview).isShown(), "the camera");
            } else if (step.equals("other-hand")) {
                other.session.getHandler().addRoomPropertyObject(23, new BooleanHolder(true), other.session.getLocalClientId());
            } else if (step.startsWith("other-chat:")) {
                otherChat.sendChatMessage("All", value);
                panel = R.id.SessionHeader_Button_Chat;
            } else if (step.startsWith("other-poll:")) {
                other.session.setGlobalProperty(18, new BooleanHolder(true));
                MeetingTestBase.settle();
                otherPoll.showPoll(Integer.parseInt(value));
            } else if (step.equals("other-results")) {
                otherPoll.js_setShowResults("true");
            } else if (step.equals("other-hide")) {
                other.session.getHandler().removeRoomProperty(2, new ShortHolder((short) 2));
            } else if (ids(step, PERSON_STEPS) != 0) {
                open(screen, R.id.people_list, R.id.SessionHeader_Button_Participants);
                MeetingTestBase.tapPerson(screen, other.session.getLocalClientId());
                AppStart.tap(screen.findViewById(ids(step, PERSON_STEPS)));
            } else {
                if (step.equals("clear") && !screen.findViewById(R.id.hand_total).isShown()) {
                    AppStart.tap(screen.findViewById(R.id.clear_trigger));
                }
                AppStart.tap(screen.findViewById(ids(step, OWN_STEPS)));
            }
            MeetingTestBase.settle();
            boolean poll = screen.findViewById(R.id.poll_layout).getVisibility() == View.VISIBLE;
            boolean open = screen.findViewById(R.id.people_list).isShown() || screen.findViewById(R.id.chat_list).isShown();
            View arrow = screen.findViewById(R.id.panel_arrow);
            if (!arrow.isShown()) {
                // a tablet: an open panel takes the poll's place; a poll step closes it with its tab
                poll |= step.startsWith("other-poll:") || step.startsWith("answer:") || step.equals("other-results");
            }
            if (poll && open) {
                AppStart.tap(arrow.isShown() ? arrow : screen.findViewById(screen.findViewById(R.id.people_list).isShown()
                        ? R.id.SessionHeader_Button_Participants : R.id.SessionHeader_Button_Chat));
                MeetingTestBase.settle();
            } else if (!poll) {
                open(screen, panel == R.id.SessionHeader_Button_Chat ? R.id.chat_list : R.id.people_list, panel);
            }
            show.show("collab: " + step);
        }
    }

    /**
     * The panel that holds the view opened, when the view is not shown, as a user does: on a phone the
     * panel arrow when no panel is open, then the panel's tab.
     */
    private static void open(MelviVanActivity screen, int view, int tab) throws InterruptedException {
        View arrow = screen.findViewById(R.id.panel_arrow);
        if (!screen.findViewById(view).isShown() && arrow.isShown() && !screen.findViewById(R.id.people_list).isShown()
                && !screen.findViewById(R.id.chat_list).isShown()) {
            AppStart.tap(arrow);
            MeetingTestBase.settle();
        }
        if (!screen.findViewById(view).isShown()) {
            AppStart.tap(screen.findViewById(tab));
            MeetingTestBase.settle();
        }
    }

    private static final Object[] OWN_STEPS = {"hand", R.id.PeoplePanel_Gesture_RaiseHand, "yes", R.id.PeoplePanel_Gesture_Yes,
        "no", R.id.PeoplePanel_Gesture_No, "laugh", R.id.laugh_toggle, "applause", R.id.applause_toggle,
        "away", R.id.PeoplePanel_Gesture_SteppedOut, "clear", R.id.hand_total, "session", R.id.session_button,
        "record", R.id.record_button};

    private static final Object[] PERSON_STEPS = {"give-mic", R.id.person_give_mic, "take-mic", R.id.person_withdraw_mic,
        "give-camera", R.id.person_give_camera, "take-camera", R.id.person_withdraw_camera,
        "ask-camera", R.id.person_ask_camera, "ask-share", R.id.person_ask_share, "promote", R.id.person_promote,
        "demote", R.id.person_demote, "eject", R.id.person_eject};

    /** The view id of the step's name in the pairs; 0 for none. */
    private static int ids(String step, Object[] pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i].equals(step)) {
                return (Integer) pairs[i + 1];
            }
        }
        return 0;
    }
}
