/*
 * Part of the replacement meeting server (see MeetingServer): one client of a meeting and the
 * connection it is reached through.
 */
package meetingserver;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import data.ClientInfo;
import protocol.Message2;
import user.UserId;

/** A client slot of a meeting; its socket is null while it is away (lost, waiting to relog in). */
public final class Client {

    final Meeting meeting;
    final short id;
    final String userName;
    int role;
    private Socket socket;
    private DataOutputStream out;

    Client(Meeting meeting, short id, String userName, int role) {
        this.meeting = meeting;
        this.id = id;
        this.userName = userName;
        this.role = role;
    }

    /** A leader or an assistant. */
    boolean privileged() {
        return (role & (Meeting.LEADER | Meeting.ASSISTANT)) != 0;
    }

    public short getId() {
        return id;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    ClientInfo info() {
        return new ClientInfo(id, role, UserId.fromString(userName));
    }

    synchronized void attach(Socket socket) throws IOException {
        this.socket = socket;
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    synchronized boolean isAttachedTo(Socket socket) {
        return this.socket == socket;
    }

    synchronized boolean isPresent() {
        return socket != null;
    }

    /** Lets go of the client's socket; its connection ends at the next thing it sends or on close. */
    synchronized void detach() {
        socket = null;
        out = null;
    }

    /** Sends if the client is present; a failed write drops its socket. */
    public synchronized void send(Message2 message) {
        if (out == null) {
            return;
        }
        try {
            message.write(out);
            out.flush();
        } catch (IOException e) {
            MeetingServer.close(socket);
        }
    }
}
