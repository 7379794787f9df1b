/*
 * Part of the replacement meeting server (see MeetingServer): the work of the content tools. The
 * agenda: AgendaRequestLoadMessage (52) [agenda url, request, subject, course url, cache] is
 * answered with AgendaRespondLoadedMessage (54) [agenda, request] from the meeting's agenda, which
 * is loaded once from the web server (agenda url + request, in the codec's form) and kept as
 * session property 15, which the others are sent. The whiteboard: WhiteboardAddShapeRequest (390)
 * [list key, shape] gives the shape a real id (one more than the board's highest, below the
 * clients' temporary ids) and keeps it in room property 40 (list key -> shape id -> shape), which
 * goes to all. The application share: ASSIsHosting (102) [hosting] makes the
 * sender the host in room property 12 (-10 when none), and the host's screen data goes on to the
 * others as the viewers' messages: 103/104/105 as 112/113/114, 604/609 as 605/610.
 */
package meetingserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import agenda.Agenda;
import data.PropertyList;
import properties.PropertyMap;
import properties.PropertyValue;
import properties.ShortHolder;
import properties.StringHolder;
import protocol.Message2;
import protocol.MessageTypes;
import tools.whiteboard.IWBShapeConstants;
import tools.whiteboard.QtShapeData;

final class ContentWork {

    /** Room property 12 when nobody shares. */
    static final short NO_HOST = -10;

    private ContentWork() {
    }

    static void register(MeetingServer server) {
        server.on(52, ContentWork::loadAgenda);
        server.on(390, ContentWork::addShape);
        server.on(102, ContentWork::hosting);
        server.on(103, (from, m) -> screenData(from, m, 112));
        server.on(104, (from, m) -> screenData(from, m, 113));
        server.on(105, (from, m) -> screenData(from, m, 114));
        server.on(604, (from, m) -> screenData(from, m, 605));
        server.on(609, (from, m) -> screenData(from, m, 610));
    }

    private static void loadAgenda(Client from, Message2 request) throws IOException {
        Meeting meeting = from.meeting;
        Agenda agenda;
        synchronized (meeting) {
            agenda = (Agenda) meeting.sessionProperties.getById(15);
        }
        if (agenda == null) {
            agenda = new Agenda();
            try (InputStream in = new URL(request.getString(0) + request.getString(1)).openStream()) {
                agenda.serializeIn(new DataInputStream(in));
            }
            synchronized (meeting) {
                meeting.sessionProperties.set(15, agenda, from.id);
            }
            PropertyList change = new PropertyList();
            change.addGlobalProperty(15, agenda, from.id);
            meeting.sendToOthers(from, new Message2(483, change));
        }
        from.send(new Message2(54, agenda, new StringHolder(request.getString(1))));
    }

    private static void addShape(Client from, Message2 request) {
        int key = request.getInt(0);
        QtShapeData shape = (QtShapeData) request.getObject(1);
        Meeting meeting = from.meeting;
        PropertyMap shapes;
        synchronized (meeting) {
            PropertyValue kept = meeting.roomProperties.getForClient(40, (short) key);
            shapes = kept instanceof PropertyMap ? (PropertyMap) kept : new PropertyMap();
            shape.setId(nextId(shapes));
            shapes.put(shape.getId(), shape);
            meeting.roomProperties.setClientProperty(40, (short) key, shapes, from.id);
        }
        PropertyList change = new PropertyList();
        change.addRoleProperty(40, (short) key, shapes, from.id);
        meeting.sendToOthers(null, new Message2(482, change));
    }

    private static int nextId(PropertyMap shapes) {
        int highest = 0;
        for (java.util.Enumeration<Integer> ids = shapes.keys(); ids.hasMoreElements(); ) {
            int id = ids.nextElement();
            if (id < IWBShapeConstants.LOWEST_TEMPORARY_SHAPE_ID) {
                highest = Math.max(highest, id);
            }
        }
        return highest + 1;
    }

    private static void hosting(Client from, Message2 request) {
        short host = request.getBoolean(0) ? from.id : NO_HOST;
        Meeting meeting = from.meeting;
        synchronized (meeting) {
            ShortHolder current = (ShortHolder) meeting.roomProperties.getById(12);
            if (host == NO_HOST && (current == null || current.value != from.id)) {
                return;
            }
            meeting.roomProperties.set(12, new ShortHolder(host), from.id);
        }
        PropertyList change = new PropertyList();
        change.addGlobalProperty(12, new ShortHolder(host), from.id);
        meeting.sendToOthers(null, new Message2(482, change));
    }

    /** The host's packet as the viewers' message (a segment keeps its first four arguments). */
    private static void screenData(Client from, Message2 message, int toViewers) {
        PropertyValue[] args = new PropertyValue[toViewers == 114 ? 4 : MessageTypes.types[toViewers].argCount];
        for (int i = 0; i < args.length; i++) {
            args[i] = message.getObject(i);
        }
        Message2 out = new Message2(toViewers, args);
        out.setSenderId(from.id);
        from.meeting.sendToOthers(from, out);
    }
}
