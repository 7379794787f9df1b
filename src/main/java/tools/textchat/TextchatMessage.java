/*
 * Carries one chat message: text, sender, main recipient, a recipient list, an urgent flag, room
 * and message ids, reply links and a timestamp. Each field sits in a mutable holder, so getters
 * that return a holder let callers change the message in place. serializeIn and serializeOut
 * handle the fields in the same fixed order. Constructors put -1 in all ids and 0 in reply level
 * and time until callers set them.
 */
package tools.textchat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import properties.BooleanHolder;
import properties.ShortHolder;
import properties.StringHolder;
import properties.VectorHolder;
import properties.PropertyValue;
import properties.IntHolder;
import properties.LongHolder;

public class TextchatMessage implements PropertyValue {

  private TextchatParticipant sender;
  private VectorHolder recipients;
  private TextchatParticipant mainRecipient;
  private StringHolder messageText;
  private BooleanHolder urgent;
  private IntHolder roomId;

  /**
   * Tag 103 differs from the 112 and 220 returned by TextchatParticipant and TextchatUserInfo.
   */
  public int getSerializableType() {
    return 103;
  }

  private IntHolder msgId;
  private IntHolder replyToRoomId;
  private IntHolder replyToMsgId;
  private ShortHolder replyLevel;
  private LongHolder dateTime;

  public TextchatMessage() {
    // Gives an empty sender with chatID -1, no recipients and empty text, and creates every
    // holder, because serializeIn assigns into holders and needs them to exist.
    this (new TextchatParticipant(), new TextchatParticipant[0], new String());
  }
  /**
   * Builds a new array on each call, so changing the array leaves the message's vector alone, but
   * the participant objects are shared.
   */
  public TextchatParticipant[] getRecipients() {
    TextchatParticipant[] recipientsArray = new TextchatParticipant[recipients.value.size()];
    for (int i=0; i<recipients.value.size(); i++) {
      recipientsArray[i] = (TextchatParticipant)recipients.value.elementAt(i);
    }
    return recipientsArray;
  }

  /**
   * Order must match serializeOut field for field, or every field after the first mismatch is read
   * wrongly. sender and mainRecipient are filled in place, so any other reference to them sees the
   * values read here.
   */
  public void serializeIn(DataInputStream dis) throws IOException{
    messageText.value = dis.readUTF();
    recipients.serializeIn(dis);
    sender.serializeIn(dis);
    mainRecipient.serializeIn(dis);
    urgent.value = dis.readBoolean();
    roomId.value = dis.readInt();
    msgId.value = dis.readInt();
    replyToRoomId.value = dis.readInt();
    replyToMsgId.value = dis.readInt();
    replyLevel.value = dis.readShort();
    dateTime.value = dis.readLong();
  }
  /**
   * writeUTF throws if the text's encoded form exceeds 65535 bytes.
   */
  public void serializeOut(DataOutputStream dos) throws IOException{
    dos.writeUTF(messageText.value);
    recipients.serializeOut(dos);
    sender.serializeOut(dos);
    mainRecipient.serializeOut(dos);
    dos.writeBoolean(urgent.value);
    dos.writeInt(roomId.value);
    dos.writeInt(msgId.value);
    dos.writeInt(replyToRoomId.value);
    dos.writeInt(replyToMsgId.value);
    dos.writeShort(replyLevel.value);
    dos.writeLong(dateTime.value);
  }

  /**
   * Addresses a single participant and leaves the sender and the text empty.
   */
  public TextchatMessage(short recipientID, String recipientName) {
   this (new TextchatParticipant(), new TextchatParticipant[] {new TextchatParticipant(recipientID, recipientName)} , new String());
  }
  
  public TextchatMessage(TextchatParticipant sender, TextchatParticipant[] recipients, String messageText) {
    this.sender=sender;
    this.recipients = new VectorHolder();
    this.messageText = new StringHolder(messageText);
    // The placeholder uses chatID NO_MAIN_RECIPIENT (-5), so a message always has a main recipient
    // to serialize.
    this.mainRecipient = new TextchatParticipant(TextchatParticipant.NO_MAIN_RECIPIENT, "NONE");
    for (int i=0; i<recipients.length; i++) {
      this.recipients.value.addElement(recipients[i]);
    }
    this.urgent = new BooleanHolder(false);
    this.roomId = new IntHolder(-1);
    this.msgId=new IntHolder(-1);
    this.replyToMsgId=new IntHolder(-1);
    this.replyToRoomId = new IntHolder(-1);
    this.replyLevel = new ShortHolder((short) 0);
    this.dateTime = new LongHolder(0L);

  }
  /**
   * Same defaults as the other constructor, but keeps the caller's mainRecipient object instead of
   * making a placeholder.
   */
  public TextchatMessage(TextchatParticipant sender, TextchatParticipant mainRecipient, TextchatParticipant[] recipients, String messageText) {
    this.sender=sender;
    this.recipients = new VectorHolder();
    this.messageText = new StringHolder(messageText);
    this.mainRecipient = mainRecipient;
    for (int i=0; i<recipients.length; i++) {
      this.recipients.value.addElement(recipients[i]);
    }
    this.urgent = new BooleanHolder(false);
    this.roomId = new IntHolder(-1);
    this.msgId=new IntHolder(-1);
    this.replyToMsgId=new IntHolder(-1);
    this.replyToRoomId = new IntHolder(-1);
    this.replyLevel = new ShortHolder((short) 0);
    this.dateTime = new LongHolder(0L);

  }

  /**
   * @return The dateTime.
   */
  public LongHolder getDateTime() {
    // Returns the holder itself; because setDateTimeNOW swaps in a new holder, a holder fetched
    // earlier keeps the old time.
    return dateTime;
  }

  /**
   * @return Returns the mainRecipient.
   */
  public TextchatParticipant getMainRecipient() {
    return mainRecipient;
  }

  /**
   * @return Returns the messageText.
   */
  public String getMessageText() {
    return messageText.value;
  }

  /**
   * @return Returns the msgId.
   */
  public IntHolder getMsgId() {
    return msgId;
  }

  /**
   * @return Returns the replyLevel.
   */
  public ShortHolder getReplyLevel() {
    return replyLevel;
  }

  /**
   * @return Returns the replyToMsgId.
   */
  public IntHolder getReplyToMsgId() {
    return replyToMsgId;
  }

  /**
   * @return Returns the replyToRoomId.
   */
  public IntHolder getReplyToRoomId() {
    return replyToRoomId;
  }

  /**
   * @return Returns the roomId.
   */
  public IntHolder getRoomId() {
    return roomId;
  }

  /**
   * @return Returns the sender.
   */
  public TextchatParticipant getSender() {
    return sender;
  }

  /**
   * @return Returns the urgent.
   */
  public BooleanHolder getUrgent() {
    return urgent;
  }

  /**
   * Stores milliseconds since the epoch, replacing the default 0.
   */
  public void setDateTimeNOW() {
    Date date = new Date();
    this.dateTime = new LongHolder(date.getTime());
  }

  /**
   * @param msgId The msgId to set.
   */
  public void setMsgId(int msgId) {
    // Replaces the holder, so a holder taken earlier from getMsgId keeps the previous id.
    this.msgId = new IntHolder(msgId);
  }

}
