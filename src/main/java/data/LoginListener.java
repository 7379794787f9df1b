package data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

/** The credential a client logs in (and relogs in) with: the ticket of its meeting. */
public class LoginListener implements PropertyValue {

    private String ticket = "";

    public LoginListener() {
    }

    public LoginListener(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public int getSerializableType() {
        return 24;
    }

    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        ticket = in.readUTF();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeUTF(ticket);
    }
}
