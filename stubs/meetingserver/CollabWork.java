/*
 * Part of the replacement meeting server (see MeetingServer): its work for the people, gesture and
 * control panel, chat and poll tools, written from what those tools send and read. Chat: messages
 * are stamped, kept, and delivered (381) to the clients their recipients name, the log is sent on
 * request (388 -> 383), and the chat user directory (session property 158) follows the clients'
 * names (session client properties 32 and 31, after the session's own work for 478). People: a
 * presenter's requests to share (303) and to grant or withdraw the assistant role (305/306 ->
 * RoleChanged 26); the request to start the camera is AudioVideoWork's. Recording (331 -> session
 * property 47). Polls:
 * added questions get the next question id in room property 26.
 */
package meetingserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import content.PollQuestionDef;
import data.PropertyList;
import properties.IntHolder;
import properties.PropertyMap;
import properties.PropertyValue;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;
import properties.VectorHolder;
import tools.textchat.TextchatMessage;
import tools.textchat.TextchatParticipant;
import tools.textchat.TextchatUserInfo;

public final class CollabWork {

    /** Recording states of session property 47. */
    static final int RECORDER_RUNNING = 1;
    static final int RECORDER_PAUSED = 2;

    /** What the server keeps of one meeting's chat. */
    private static final class Chat {
        final ArrayList<TextchatMessage> log = new ArrayList<>();
        /** User name to its chat user, kept after the user leaves so that the log keeps its names. */
        final HashMap<String, TextchatUserInfo> users = new HashMap<>();
    }

    private final HashMap<Meeting, Chat> chats = new HashMap<>();

    private CollabWork() {
    }

    public static void register(MeetingServer server) {
        CollabWork work = new CollabWork();
        MeetingServer.Handler properties = server.handler(478);
        server.on(478, (from, m) -> {
            properties.handle(from, m);
            updateUser(from, work.chat(from.meeting));
        });
        server.on(384, work::chatMessage);
        server.on(388, work::chatLog);
        server.on(303, (from, m) -> toTarget(from, m, new Message2(303, m.getObject(0))));
        server.on(305, (from, m) -> assistant(from, m, true));
        server.on(306, (from, m) -> assistant(from, m, false));
        server.on(331, CollabWork::recording);
        server.on(321, CollabWork::addQuestion);
    }

    private synchronized Chat chat(Meeting meeting) {
        return chats.computeIfAbsent(meeting, m -> new Chat());
    }

    /** TextchatRequestAddPublicMessage (384): stamped, kept and sent as 381 to whom it is for. */
    private void chatMessage(Client from, Message2 message) {
        TextchatMessage text = (TextchatMessage) message.getObject(0);
        Chat chat = chat(from.meeting);
        updateUser(from, chat);
        synchronized (chat) {
            text.setDateTimeNOW();
            text.setMsgId(chat.log.size());
            chat.log.add(text);
        }
        Message2 out = new Message2(381, text);
        out.setSenderId(from.id);
        for (Client client : from.meeting.present()) {
            if (client == from || isFor(text, client, chat)) {
                client.send(out);
            }
        }
    }

    /** TextchatRequestRefresh (388): the messages of the log that are for the client, as 383. */
    private void chatLog(Client from, Message2 message) {
        Chat chat = chat(from.meeting);
        updateUser(from, chat);
        Vector<TextchatMessage> mine = new Vector<>();
        synchronized (chat) {
            for (TextchatMessage text : chat.log) {
                if (isFor(text, from, chat) || sentBy(text, from, chat)) {
                    mine.add(text);
                }
            }
        }
        from.send(new Message2(383, new VectorHolder(mine)));
    }

    /**
     * Recipients: -10 everyone, -100 and below the main and breakout rooms (one room here), -11 the
     * presenters, -12 the leader, 0 and above one chat user.
     */
    private static boolean isFor(TextchatMessage text, Client client, Chat chat) {
        for (TextchatParticipant recipient : text.getRecipients()) {
            short id = recipient.getChatID();
            if (id == -10 || id <= -100
                    || id == -11 && client.privileged()
                    || id == -12 && (client.role & Meeting.LEADER) != 0
                    || id >= 0 && id == chatId(client, chat)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sentBy(TextchatMessage text, Client client, Chat chat) {
        return text.getSender().getChatID() == chatId(client, chat);
    }

    private static short chatId(Client client, Chat chat) {
        synchronized (chat) {
            TextchatUserInfo user = chat.users.get(client.userName);
            return user == null ? -13 : user.getTextchatID();
        }
    }

    /**
     * The client's entry in the chat user directory, with the names it set (session client
     * properties 32 and 31); a changed directory goes to everyone.
     */
    private static void updateUser(Client client, Chat chat) {
        Meeting meeting = client.meeting;
        String first;
        String last;
        synchronized (meeting) {
            first = text(meeting.sessionProperties.getForClient(32, client.id));
            last = text(meeting.sessionProperties.getForClient(31, client.id));
        }
        Vector<TextchatUserInfo> directory = new Vector<>();
        synchronized (chat) {
            TextchatUserInfo user = chat.users.get(client.userName);
            if (user != null && user.getClientID() == client.id && user.getFirstName().equals(first)
                    && user.getLastName().equals(last)) {
                return;
            }
            for (TextchatUserInfo other : chat.users.values()) {
                if (other.getClientID() == client.id) {
                    other.setClientID((short) -1);
                }
            }
            if (user == null) {
                user = new TextchatUserInfo(client.id, (short) chat.users.size(), first, last);
                chat.users.put(client.userName, user);
            }
            user.setClientID(client.id);
            user.setFirstName(first);
            user.setLastName(last);
            directory.addAll(chat.users.values());
        }
        setSessionProperty(meeting, 158, new VectorHolder(directory));
    }

    private static String text(PropertyValue value) {
        return value instanceof StringHolder && ((StringHolder) value).value != null ? ((StringHolder) value).value : "";
    }

    /** A presenter's request about another client ([short client id]) goes to that client only. */
    private static void toTarget(Client from, Message2 request, Message2 out) {
        Client target = from.meeting.get(request.getShort(0));
        if (from.privileged() && target != null) {
            out.setSenderId(from.id);
            target.send(out);
        }
    }

    /** 305 / 306 [client id] from a presenter: the assistant role given or taken, RoleChanged (26) to all. */
    private static void assistant(Client from, Message2 request, boolean grant) {
        Meeting meeting = from.meeting;
        Client target = meeting.get(request.getShort(0));
        if (!from.privileged() || target == null || (target.role & Meeting.LEADER) != 0) {
            return;
        }
        synchronized (meeting) {
            target.role = grant ? (target.role | Meeting.ASSISTANT) & ~Meeting.PARTICIPANT
                    : (target.role & ~Meeting.ASSISTANT) | Meeting.PARTICIPANT;
        }
        meeting.sendToOthers(null, new Message2(26, new ShortHolder(target.id), new IntHolder(target.role), new IntHolder(0)));
    }

    /** RecorderRequestSetRunning (331) [boolean] from a presenter: recording state 47 running or paused. */
    private static void recording(Client from, Message2 request) {
        if (from.privileged()) {
            setSessionProperty(from.meeting, 47, new IntHolder(request.getBoolean(0) ? RECORDER_RUNNING : RECORDER_PAUSED));
        }
    }

    /**
     * PollAddQuestion (321) [PollQuestionDef] from a presenter: kept in room property 26 under the
     * next question id, unless the room has the same question with the same choices.
     */
    private static void addQuestion(Client from, Message2 request) {
        PollQuestionDef question = (PollQuestionDef) request.getObject(0);
        Meeting meeting = from.meeting;
        if (!from.privileged() || question == null) {
            return;
        }
        PropertyList change = new PropertyList();
        synchronized (meeting) {
            PropertyValue questions = meeting.roomProperties.getById(26);
            int next = 0;
            if (questions instanceof PropertyMap) {
                java.util.Enumeration<Integer> ids = ((PropertyMap) questions).keys();
                while (ids.hasMoreElements()) {
                    int id = ids.nextElement();
                    PollQuestionDef known = (PollQuestionDef) ((PropertyMap) questions).get(id);
                    if (known.toString().equals(question.toString())) {
                        return;
                    }
                    next = Math.max(next, id + 1);
                }
            }
            change.addRoleProperty(26, (short) next, question, from.id);
            change.merge(meeting.roomProperties);
        }
        meeting.sendToOthers(null, new Message2(482, change));
    }

    /** Sets a session property and sends the change (483) to every client. */
    static void setSessionProperty(Meeting meeting, int id, PropertyValue value) {
        PropertyList change = new PropertyList();
        change.addGlobalProperty(id, value, (short) -1);
        meeting.publish(change, false);
    }
}
