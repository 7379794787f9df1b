/*
 * Names a chat participant by a short chatID. Negative chatIDs are markers: -5 to -2 are named
 * constants and -1 is the default. Zero or above is an index into a vector of TextchatUserInfo. It
 * is serialized as the id, then the name.
 */
package tools.textchat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import properties.ShortHolder;
import properties.StringHolder;
import properties.PropertyValue;

/**
 * Identifies a textchat participant by a short chatID and a name.
 */
public class TextchatParticipant implements PropertyValue {

    public int getSerializableType() {
        return 112;
    }

    /**
     * Reserved negative ids, kept apart from real indexes.
     */
    public final static short NO_MAIN_RECIPIENT = (short) -5;
    public final static short PARTICIPANTSEPERATOR = (short) -4;
    public final static short ALLPRESENTERS = (short) -3;
    public final static short EVERYONE = (short) -2;
    private ShortHolder chatID;
    private StringHolder name;

    public TextchatParticipant() {
        this((short) -1, new String());
    }

    /**
     * Returns the client ID of the user info at the index chatID,
     * or the chatID itself if it is negative.
     */
    public short getClientID(Vector participants) {
        // EVERYONE (-2) comes back unchanged, while chatID 3 reads element 3 of the vector, so the
        // vector must be that long and hold TextchatUserInfo entries.
        if (this.chatID.value < 0) { // illegal chatID

            return this.chatID.value;

        } else {
            return ((TextchatUserInfo) participants.elementAt(getChatID())).getClientID();
        }

    }

    public void serializeIn(DataInputStream dis) throws IOException {
        chatID.value = dis.readShort();
        name.value = dis.readUTF();
    }

    public void serializeOut(DataOutputStream dos) throws IOException {
        dos.writeShort(chatID.value);
        dos.writeUTF(name.value);
    }

    public TextchatParticipant(short chatID, String name) {
        this.chatID = new ShortHolder(chatID);
        this.name = new StringHolder(name);
    }

    public short getChatID() {
        return chatID.value;
    }

    public String getName() {
        return name.value;
    }

    /**
     * Changes the existing holder in place, unlike TextchatUserInfo's setters, which replace their
     * holders.
     */
    public void setChatID(short id) {
        this.chatID.value = id;
    }

    public void setName(String n) {
        this.name.value = n;
    }

    public String toString() {
        return getName();
    }
}
