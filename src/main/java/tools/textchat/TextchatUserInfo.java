/*
 * Links a client ID to a textchat ID and a first and last name. TextchatParticipant.getClientID
 * reads the client ID from entries like this in a vector. The client ID comes before the textchat
 * ID both in the stream and in the constructor's arguments, and both ids default to -1.
 */
package tools.textchat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.ShortHolder;
import properties.StringHolder;
import properties.PropertyValue;

public class TextchatUserInfo implements PropertyValue {

    /**
     * Tag 220 differs from the 103 and 112 used by the message and participant classes.
     */
    public int getSerializableType() {
        return 220;
    }
    private ShortHolder textchatID;
    private ShortHolder clientID;
    private StringHolder firstName;
    private StringHolder lastName;

    public TextchatUserInfo() {
        this((short) -1, (short) -1, new String(), new String());
    }

    /**
     * Both ids are shorts, so swapping the two reads would silently exchange them instead of
     * failing; the order must stay in step with serializeOut.
     */
    public void serializeIn(DataInputStream dis) throws IOException {
        clientID.value = dis.readShort();
        textchatID.value = dis.readShort();
        firstName.value = dis.readUTF();
        lastName.value = dis.readUTF();
    }

    public void serializeOut(DataOutputStream dos) throws IOException {
        dos.writeShort(clientID.value);
        dos.writeShort(textchatID.value);
        dos.writeUTF(firstName.value);
        dos.writeUTF(lastName.value);
    }

    /**
     * Argument order is clientID then textchatID, the same order as the stream.
     */
    public TextchatUserInfo(short clientID, short textchatID, String firstName, String lastName) {
        this.clientID = new ShortHolder(clientID);
        this.textchatID = new ShortHolder(textchatID);
        this.firstName = new StringHolder(firstName);
        this.lastName = new StringHolder(lastName);
    }

    public short getClientID() {
        return clientID.value;
    }

    public String getFirstName() {
        return firstName.value;
    }

    public String getLastName() {
        return lastName.value;
    }

    public short getTextchatID() {
        return textchatID.value;
    }

    /**
     * Replaces the holder rather than setting its value; the getters return plain values, so
     * callers see the same result either way.
     */
    public void setClientID(short clientID) {
        this.clientID = new ShortHolder(clientID);
    }

    public void setFirstName(String firstName) {
        this.firstName = new StringHolder(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = new StringHolder(lastName);
    }

    public void setTextchatID(short textchatID) {
        this.textchatID = new ShortHolder(textchatID);
    }
}
