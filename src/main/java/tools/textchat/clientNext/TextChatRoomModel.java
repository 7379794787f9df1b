/*
 * Keeps one room's text chat state. The constructor subscribes the model to the session and room,
 * and onMessage sends each incoming opcode to a handler. Those handlers filter chat messages into
 * m_chatLog and pass TextChatUpdateInfo lists to the views through update or updateAll. Recipient
 * names map to negative special target IDs or to a user's text-chat ID from session property 158,
 * and back again for display. The breakout entries depend on the room-name table that
 * onRoomInitialized fills. Outgoing chat is built by sendChatMessage and sent as opcode 384, and
 * saveToFile and toJsonObject export the log.
 */
package tools.textchat.clientNext;

import androidx.activity.result.Transport;
import androidx.core.app.AppSettings;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.CentraView;

import app.icons.PropertyKey;

import logging.Log2;

import i18n.ResourceStrings;

import messaging.Subscriber;

import protocol.Message2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import properties.BooleanHolder;
import properties.ClientPropertyEvent;
import properties.VectorHolder;
import properties.ShortHolder;
import properties.StringHolder;

import tools.textchat.TextchatConstants;
import tools.textchat.TextchatMessage;
import tools.textchat.TextchatParticipant;
import tools.textchat.TextchatUserInfo;

import user.UserId;

/**
 * Acts as the Subscriber for the opcodes it registers and as a room listener, so every entry point
 * is one of the overridden callbacks below or one of the public send, save and export methods.
 */
public class TextChatRoomModel extends BaseRoomModel implements Subscriber,TextchatConstants,ITextChatResourceKeys
{
	private static final String USER = "user";
	private static final String CLIENT_ID = "clientId";
	private static final String FULL_NAME = "fullName";
	private static final String MESSAGES = "messages";
	private static final String MESSAGE = "message";
	private static final String TARGET = "target";
	private static final String DATE_TIME = "date_time";
	public static final Integer SET_RECIPIENT = new Integer(1);
	/**
	 * Internal target names for outgoing messages; the first two come from resource keys
	 * textchat_11 and textchat_12, and the rest are fixed strings.
	 */
	private String m_strAll;
	private String m_strAllPresenters;
	private String m_strMainRoomLeader;
	private String m_strAllInMainRoom;
	/**
	 * A MessageFormat pattern whose single argument is a breakout room number.
	 */
	private String m_strAllInRoomX;
	/**
	 * Messages accepted by processReceivedMessage, in arrival order; a refresh response replaces
	 * this list with a new one.
	 */
	private ArrayList<TextchatMessage> m_chatLog;
	/**
	 * Index 0 holds the main room name and index n holds the display name of breakout room n, so a
	 * name's index is its room number; the list stays empty until onRoomInitialized runs.
	 */
	private ArrayList<String> m_BreakoutRoomNames;
	/**
	 * Built from resource textchat_19, which receives first name as argument 0 and last name as
	 * argument 1.
	 */
	private MessageFormat m_fullNameFormat;
	/**
	 * Cleared when a new message is logged while no registered panel is visible.
	 */
	private boolean m_haveMessagesBeenRead;
	
	public TextChatRoomModel(CentraSession centraSession, AppletRoom centraRoom)
	{
		super(centraRoom, centraSession);
		
		m_strAll = getI18NStr("textchat_11");
		m_strAllPresenters = getI18NStr("textchat_12");
		m_strMainRoomLeader = "Main Room Leader";
		m_strAllInMainRoom = "All in Main Room";
		m_strAllInRoomX = "All in Room (B{0,number,integer})";
		m_chatLog = new ArrayList<TextchatMessage>();
		m_BreakoutRoomNames = new ArrayList<String>();
		m_fullNameFormat = new MessageFormat(getI18NStr("textchat_19"));
		m_haveMessagesBeenRead = false;
		
		// Registers for the opcodes from messagesOfInterest before the room listener is added, and
		// also for session property 158, which the lookups below read as the user list.
		m_centraRoom.subscribe(messagesOfInterest(), this);
		m_centraSession.sendToClients(new int[] {22, 383}, this);
		m_centraRoom.sendToGroups(new int[] {130, 131, 132, 133}, this);
		m_centraSession.registerIds(new int[] {158}, this);
		m_centraRoom.addRoomListener(this);
	}
	
	/**
	 * Drops a missing part instead of formatting it: for example ("Ann", null) returns "Ann", and
	 * only when both parts are present does the resource pattern combine them.
	 */
	private String getFullName(String firstName, String lastName)
	{
		if(firstName == null && lastName == null)
			return ("");
		else if(firstName == null)
			return (lastName);
		else if(lastName == null)
			return (firstName);
		else
			return (m_fullNameFormat.format(new Object[] {firstName, lastName}));
	}
	
	/**
	 * Matches a display name case-sensitively against the four special resource strings and
	 * returns the matching internal name. Otherwise it tries the breakout table, so a name at
	 * index 3 becomes "All in Room (B3)". Any unmatched name, such as a person's name, is returned
	 * unchanged.
	 */
	private String getInternalNameFromDisplayName(String displayName)
	{
		if(displayName.compareTo(getI18NStr("textchat_11")) == 0)
			displayName = m_strAll;
		else if(displayName.compareTo(getI18NStr("textchat_12")) == 0)
			displayName = m_strAllPresenters;
		else if(displayName.compareTo(getI18NStr("textchat_13")) == 0)
			displayName = m_strMainRoomLeader;
		else if(displayName.compareTo(getI18NStr("textchat_14")) == 0)
			displayName = m_strAllInMainRoom;
		else
		{
			// Index 0, the main room name, was already caught by the textchat_14 branch, so a hit
			// here is a real breakout room number.
			short roomId = getRoomIdFromName(displayName);
			
			if(roomId != -1)
			{
				MessageFormat allInRoom = new MessageFormat(m_strAllInRoomX);
				
				displayName = allInRoom.format(new Object[] {new Integer(roomId)});
			}
		}
		
		return (displayName);
	}
	
	/**
	 * Converts a display name into a target chat ID. The special names map to -10, -11, -12 and
	 * -100, and breakout room n maps to -100 - n, so room 2 gives -102. A user name maps to that
	 * user's text-chat ID. When nothing matches, the result stays -13.
	 */
	private short getTextChatIdFromName(String displayName)
	{
		short chatId = -13;
		
		if(displayName.compareToIgnoreCase(getI18NStr("textchat_11")) == 0)
			chatId = -10;
		else if(displayName.compareToIgnoreCase(getI18NStr("textchat_12")) == 0)
			chatId = -11;
		else if(displayName.compareToIgnoreCase(getI18NStr("textchat_13")) == 0)
			chatId = -12;
		else if(displayName.compareToIgnoreCase(getI18NStr("textchat_14")) == 0)
			chatId = -100;
		else
		{
			int roomNumber = getRoomIdFromName(displayName);
			
			if(roomNumber != -1)
				return ((short)(-100 - roomNumber));

			// Scans the user list in order and takes the first user whose formatted full name
			// equals the display name, so duplicate names resolve to the earliest entry.
			VectorHolder userList = (VectorHolder) m_centraSession.getPropertyById(158);
			
			for(int userInfoIndex = 0; userInfoIndex < userList.value.size(); userInfoIndex++)
			{
				TextchatUserInfo userInfo = (TextchatUserInfo) userList.value.get(userInfoIndex);
				String userDisplayName = getFullName(userInfo.getFirstName(), userInfo.getLastName());
				
				if(displayName.equals(userDisplayName))
				{
					chatId = userInfo.getTextchatID();
					
					break;
				}
			}				
		}
		
		return chatId;
	}
	
	/**
	 * Linear search by text-chat ID; when there is no match it returns a new empty
	 * TextchatUserInfo instead of null, so callers can chain getters without a null check.
	 */
	private TextchatUserInfo getUserInfoDatafromChatID(short chatId)
	{
		VectorHolder userList = (VectorHolder) m_centraSession.getPropertyById(158);
		
		for(int userInfoIndex = 0; userInfoIndex < userList.value.size(); userInfoIndex++)
		{
			TextchatUserInfo userInfo = (TextchatUserInfo) userList.value.get(userInfoIndex);
			
			if(userInfo.getTextchatID() == chatId)
				return userInfo;
		}				
		
		return new TextchatUserInfo();
	}
	
	/**
	 * Same search keyed on client ID, with the same empty-object fallback.
	 */
	private TextchatUserInfo getUserInfoDatafromClientID(short clientId)
	{
		VectorHolder userList = (VectorHolder) m_centraSession.getPropertyById(158);
		
		for(int userInfoIndex = 0; userInfoIndex < userList.value.size(); userInfoIndex++)
		{
			TextchatUserInfo userInfo = (TextchatUserInfo) userList.value.get(userInfoIndex);
			
			if(userInfo.getClientID() == clientId)
				return userInfo;
		}				
		
		return new TextchatUserInfo();
	}
	
	/**
	 * Opcodes this model subscribes to; onMessage treats 381 as an incoming chat, 557 and 558 as
	 * local requests, and 365 and 366 as triggers to rebuild the recipient list.
	 */
	private int[] messagesOfInterest()
	{
		return new int[] 
		    {
				365,
				366,
				557,
				381,
				558
		    };
	}
	
	/**
	 * Runs the message through the same filter a refresh uses and then checks whether it actually
	 * landed in the log. Only then does it push a one-message update to the views and, if no panel
	 * is visible, raise the new-message event.
	 */
	private void onMessageFromTextChatClient(Message2 inMessage)
	{
		Transport.debug("TextChatRoomModel", "onMessageFromTextChatClient = " + inMessage);
		
		TextchatMessage chatMessage = (TextchatMessage) inMessage.getObject(0);
		processReceivedMessage(chatMessage,false);
		// A rejected message leaves the log unchanged, and an empty log cannot contain this
		// message, so there is nothing to publish.
		if(m_chatLog == null || m_chatLog.size() == 0)
			return;
		
		// Reference equality is true only when processReceivedMessage has just appended this exact
		// object, which happens only if it passed validation and has non-empty text.
		if(chatMessage == m_chatLog.get(m_chatLog.size() -1)) //Check whether the message is last of all the messages
		{
			ArrayList updateList = new ArrayList();
			ArrayList<TextchatMessage> messages = new ArrayList<TextchatMessage>();
			messages.add( chatMessage);
			updateList.add(new TextChatUpdateInfo(messages));
			update(updateList);
		}
		if (chatMessage == m_chatLog.get(m_chatLog.size() -1) && !hasRegisteredVisibleCentraPanels())
		{
			m_haveMessagesBeenRead = false;
			fireCentraEvent(new TextChatEvent(TextChatEvent.EventType.NEW_TEXT_MESSAGE));
		}
		
	}
	
	/**
	 * Argument 0 is the target client ID and argument 1 is a user ID string; negative IDs, blank
	 * strings and null holders are ignored.
	 */
	private void onTextchatLocalSelectChatRecipient(Message2 inMessage)
	{
		ShortHolder chatTarget = (ShortHolder) inMessage.getObject(0);
		StringHolder fullNameText = (StringHolder) inMessage.getObject(1);
		
		if(chatTarget == null || fullNameText == null)
			return;
		
		if(chatTarget.value > -1 && fullNameText.value != null && fullNameText.value.length() > 0)
		{
			short chatTargetClientId = chatTarget.value;
			// The session's current user for that client must still equal this ID, otherwise a
			// reused client slot could select the wrong person.
			UserId userIdentifier = UserId.fromString(fullNameText.value);
			
			//Make sure the user for this client has not changed since this message was sent
			if(m_centraSession.getClientUserId(chatTargetClientId).equals(userIdentifier))
			{
				String fullName = getFullName(chatTargetClientId);
				
				if(fullName != null && fullName.length() > 0)
				{
					ArrayList updateList = new ArrayList();
					
					// Wraps the single full name in an update so the views can select that person
					// as the recipient.
					updateList.add(new TextChatUpdateInfo(fullName));
					update(updateList);
				}
			}
		}
	}
	
	private void onTextchatLocalSendChatToAll(Message2 inMessage)
	{
		StringHolder textToSend = (StringHolder) inMessage.getObject(0);
		
		// Sends to the internal everyone target only when there is text to send.
		if(textToSend != null && textToSend.value.length() > 0)
			sendChatMessage(m_strAll,textToSend.value);
	}
	
	/**
	 * Rebuilds the log from a server snapshot by replaying each message through the receive
	 * filter, so the same visibility rules apply as for live messages.
	 */
	private void onTextchatResponseRefresh(Message2 inMessage)
	{
		Transport.debug("TextChatRoomModel", "onTextchatResponseRefresh = " + inMessage);
		
		// The log is reset before the null check, so a response without a payload leaves the log
		// empty and sends no update.
		m_chatLog = new ArrayList<TextchatMessage>();
		
		boolean isData = false;
		VectorHolder textChatSequence = (VectorHolder) inMessage.getObject(0);
		if(textChatSequence != null)
		{
			isData = true; 
			Vector messageList = textChatSequence.value;
			
			for(int messageIndex = 0; messageIndex < messageList.size(); messageIndex++)
				processReceivedMessage((TextchatMessage) messageList.elementAt(messageIndex),false);
		}
		
		ArrayList updateList = new ArrayList();
		updateList.add(new TextChatUpdateInfo(m_chatLog));
		if(isData == true)
		{
			
			updateAll(updateList);
		}
	}
	
	/**
	 * Picks the recipient entry that concerns the local client, then validates it against the
	 * sender and logs non-empty messages. If the loop never breaks, the last recipient's ID is
	 * used. The doUpdate flag only reads the urgent flag, and that value is not used afterwards.
	 */
	private void processReceivedMessage(TextchatMessage message,boolean doUpdate)
	{
		TextchatParticipant[] recipients = message.getRecipients();
		
		if(recipients == null || recipients.length == 0)
		{
			Log2.error(this, "TextChat::processReceivedMessage receiver NULL");
			
			return;
		}
		
		TextchatParticipant sender = message.getSender();
		short clientId = (short) -13; // no user
		String name = null;
		
		// The size of session property 138's list sets the breakout ID range: with 5 entries, IDs
		// -101 through -105 count as breakout targets.
		VectorHolder onlineUserList = (VectorHolder) m_centraSession.getPropertyById(138);
		
		for(int recipientIndex = 0; recipientIndex < recipients.length; recipientIndex++)
		{
			TextchatParticipant recipient = recipients[recipientIndex];
			name = recipient.getName();
			clientId = (short)getClientIDFromTextChatID(recipient.getChatID());
			
			// Stops on an entry addressed to the local client, but only when the recipient name
			// also equals the local full name.
			if(m_centraSession.getLocalClientId() == clientId && name.equals(getMyName()))
				break;
			else if(-10 == clientId || 
					( clientId < -100 && clientId >= (-100 - onlineUserList.value.size()) ) )
			{
				// Everyone and breakout targets stop the search for a participant.
				if(m_centraSession.isClientParticipant(m_centraSession.getLocalClientId()))
					break;
			}
			if(-10 == clientId
					|| -11 == clientId
					|| ( clientId < -100 && clientId >= (-100 - onlineUserList.value.size()) ) )
			{
				// Everyone, presenter and breakout targets stop the search for a presenter or
				// breakout leader, so each of these targets also counts as addressed to such a
				// user.
				if(isPresenter() || m_centraSession.isClientBreakoutLeader(m_centraSession.getLocalClientId()))
					break;
			}
		}
		
		
		// The sender's text-chat ID is converted to a client ID here, because validateMessage
		// compares client IDs with the local client.
		if(validateMessage(clientId,(short)getClientIDFromTextChatID(sender.getChatID())) == false)
			return;
			
		getClientIDFromTextChatID(sender.getChatID());
		
		// Empty-text messages pass validation but are never stored.
		if(message.getMessageText().length() != 0)
			m_chatLog.add(message);
		
		if(true == doUpdate)
		{
			boolean noticeForThisReceiver = message.getUrgent().value;
		}
		
	}
	
	/**
	 * Uses the same recipient selection and validation as processReceivedMessage, then builds
	 * {target, message, user{fullName, clientId, date_time}}. It returns null when the message is
	 * rejected or its text is empty.
	 */
	private JSONObject singleMessageToJson(TextchatMessage message)
	{
		TextchatParticipant[] recipients = message.getRecipients();
		
		if(recipients == null || recipients.length == 0)
		{
			Log2.error(this, "TextChat::processReceivedMessage receiver NULL");
			
			return null;
		}
		
		TextchatParticipant sender = message.getSender();
		String name = null;
		short clientId = (short) -13; // no user
		
		VectorHolder onlineUserList = (VectorHolder) m_centraSession.getPropertyById(138);
		
		for(int recipientIndex = 0; recipientIndex < recipients.length; recipientIndex++)
		{
			TextchatParticipant recipient = recipients[recipientIndex];
			name = recipient.getName();
			clientId = (short) getClientIDFromTextChatID(recipient.getChatID());
			
			if(m_centraSession.getLocalClientId() == clientId && name.equals(getMyName()))
				break;
			else if(-10 == clientId 
					|| ( clientId < -100 && clientId >= (-100 - onlineUserList.value.size()) ) )
			{
				if(m_centraSession.isClientParticipant(m_centraSession.getLocalClientId()))
					break;
			}
			if(-10 == clientId
					|| -11 == clientId
					|| ( clientId < -100 && clientId >= (-100 - onlineUserList.value.size()) ) )
			{
				if(isPresenter() || m_centraSession.isClientBreakoutLeader(m_centraSession.getLocalClientId()))
					break;
			}
		}
		
		
		if(validateMessage(clientId,(short)getClientIDFromTextChatID(sender.getChatID())) == false)
			return null;
			
		getClientIDFromTextChatID(sender.getChatID());
		JSONObject j_object = null;
		String text = message.getMessageText();
		if(text.length() != 0){
			j_object = new JSONObject();
			JSONObject userJson = new JSONObject();	
			try {
				// The target label comes from the chosen recipient, so special and breakout IDs
				// become their localized names.
				j_object.put(TARGET, getDisplayNameFromInternalID(clientId, name));
				j_object.put(MESSAGE, text);
				j_object.put(USER, userJson);
				userJson.put(FULL_NAME, sender.getName());
				userJson.put(CLIENT_ID, (short)getClientIDFromTextChatID(sender.getChatID()));
				// date_time is included only when the message carries a date holder.
				if (message.getDateTime() != null)
					userJson.put(DATE_TIME, message.getDateTime().value);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return j_object;
	}
	
	/**
	 * Builds the recipient names in a fixed order: the everyone entry, then the presenters entry,
	 * then the other people in the room. Each group is controlled by room property 130, 131 or 132
	 * in turn. When a property is missing or false, only presenters get that group; when it is
	 * true, every user gets it.
	 */
	private void updateRecipientList()
	{
		ArrayList<String> rooms = new ArrayList<String>();
		BooleanHolder bool = (BooleanHolder)m_centraRoom.getRoomProperty(130);
		if(bool == null || bool.value == false)
		{
			if(isPresenter()){
				rooms.add(getI18NStr("textchat_11"));
			}
		}
		else
			rooms.add(getI18NStr("textchat_11"));
		
		bool = (BooleanHolder)m_centraRoom.getRoomProperty(131);
		if(bool == null || bool.value == false)
		{
			if(isPresenter())
				rooms.add(getI18NStr("textchat_12"));
			
		}
		else
			rooms.add(getI18NStr("textchat_12"));
		
		bool = (BooleanHolder)m_centraRoom.getRoomProperty(132);
		if(bool == null || bool.value == false)
		{
			if(isPresenter()){
				short[] clientlist = m_centraRoom.getClientIds();
				for( int clientListindex = 0; clientListindex < clientlist.length; clientListindex++){
					// Skips the local client and any client whose role has none of the bits in
					// mask 7.
					if(m_centraSession.getLocalClientId() != clientlist[clientListindex] 
					                          && (m_centraSession.getClientRole(clientlist[clientListindex]) & 7 ) != 0
						){
						StringHolder clientUserIdFirstName = (StringHolder) m_centraSession.getClientProperty(clientlist[clientListindex], 32);
						StringHolder clientUserIdlastName = (StringHolder) m_centraSession.getClientProperty(clientlist[clientListindex], 31);
						// A client is listed only if both of its name properties, 32 and 31, are
						// present.
						if(clientUserIdFirstName != null){
							String firstName = clientUserIdFirstName.value;
							if(clientUserIdlastName != null){
								String lastName = clientUserIdlastName.value;
								rooms.add(getFullName(firstName, lastName));
							}
						}
					}
				}
			}
		}
		else{
			short[] clientlist = m_centraRoom.getClientIds();
			for( int clientListindex = 0; clientListindex < clientlist.length; clientListindex++){
				if(m_centraSession.getLocalClientId() != clientlist[clientListindex] 
				                          && (m_centraSession.getClientRole(clientlist[clientListindex]) & 7 ) != 0)
				{
					StringHolder clientUserIdFirstName = (StringHolder) m_centraSession.getClientProperty(clientlist[clientListindex], 32);
					StringHolder clientUserIdlastName = (StringHolder) m_centraSession.getClientProperty(clientlist[clientListindex], 31);
					if(clientUserIdFirstName != null){
						String firstName = clientUserIdFirstName.value;
						if(clientUserIdlastName != null){
							String lastName = clientUserIdlastName.value;
							rooms.add(getFullName(firstName, lastName));
						}
					}
				}
			}
		}
		
		ArrayList updateList = new ArrayList();
		
		updateList.add(new TextChatUpdateInfo(rooms, null));
		
	}
	
	/**
	 * Accepts when the local client is the sender or the destination, or when the destination is
	 * -10, -100 or a breakout ID from -101 to -151. Destinations -11 and -12 are accepted only for
	 * presenters. The -151 bound matches the 51 rooms that onRoomInitialized creates.
	 */
	private boolean validateMessage(short destClient, short srcClient)
	{
		boolean isPresenter = isPresenter();
		return (
			(m_centraSession.getLocalClientId() == srcClient)
			|| (-10 == destClient)
			|| (m_centraSession.getLocalClientId() == destClient)
			|| ((-11 == destClient) && (true == isPresenter))
			|| ((-12 == destClient) && (true == isPresenter))
			|| (-100 == destClient)
			|| ( destClient < -100  && ( destClient >= -151) )
		);
	}
	
	/**
	 * Resolves the participant's text-chat ID to a client ID first, because the overload below
	 * switches on client IDs.
	 */
	public String getDisplayNameFromInternalID(TextchatParticipant participant)
	{
		return getDisplayNameFromInternalID(getClientIDFromTextChatID(participant.getChatID()), participant.getName());
	}
	
	/**
	 * Turns a target ID into a display label. The special IDs give their resource strings, and
	 * breakout IDs give a formatted room name. Any other ID is looked up as a client, and the
	 * formatted full name replaces the passed-in name only when both name parts are non-empty.
	 */
	public String getDisplayNameFromInternalID(short inID,String name)
	{
		switch(inID)
		{
			case -10:
				name = getI18NStr("textchat_11");
				break;
			case -11:
				name = getI18NStr("textchat_12");
				break;
			case -12:
				name = getI18NStr("textchat_13");
				break;
			case -100:
				name = getI18NStr("textchat_14");
				break;
			default:
				VectorHolder onlineUserList = (VectorHolder) m_centraSession.getPropertyById(138);
				if(inID < -100 && inID >= (-100 - onlineUserList.value.size()))
				{
					MessageFormat breakoutRoomX = new MessageFormat(getI18NStr("textchat_15"));
					// Recovers the room number from the ID: -103 gives 0 + 103 - 100 = 3, which is
					// formatted with resource textchat_15.
					int roomNumber =  0 - inID - 100;
					name = breakoutRoomX.format(new Object[] {new Integer(roomNumber)});
					break;
				}
				else
				{
					TextchatUserInfo userInfo = getUserInfoDatafromClientID(inID);
					String userFirstName = userInfo.getFirstName();
					String userLastName = userInfo.getLastName();
					if(userFirstName.length() > 0 && userLastName.length() > 0)
						name = getFullName(userFirstName, userLastName);
					break;
				}
		}

		return (name);
	}
	
	/**
	 * Negative IDs are special targets and are the same in both ID spaces, so they pass through
	 * unchanged; zero and positive IDs go through the user list.
	 */
	private short getClientIDFromTextChatID(short textChatID)
	{
		if(textChatID < 0)
			return textChatID;
		else
			return getUserInfoDatafromChatID(textChatID).getClientID();
	}
	
	private String getI18NStr(String resourceKey)
	{
		return ResourceStrings.get(resourceKey);
	}
	
	private String getMyName()
	{
		return (getFullName(m_centraSession.getLocalClientId()));
	}
	
	/**
	 * Returns the index in m_BreakoutRoomNames, which is the room number, or -1 when the name is
	 * absent or the table is not yet filled.
	 */
	private short getRoomIdFromName(String name)
	{
		return (short) m_BreakoutRoomNames.indexOf(name);
	}
	
	/**
	 * The reverse of getClientIDFromTextChatID, with the same pass-through for negative IDs.
	 */
	private short getTextChatIDFromClientID(short clientId)
	{
		if(clientId < 0)
			return clientId;
		else
			return getUserInfoDatafromClientID(clientId).getTextchatID();
	}
	
	/**
	 * A leader or an assistant counts as a presenter; without a session, nobody does.
	 */
	private boolean isPresenter() {
		if (m_centraSession != null) {
			return (m_centraSession.isLeader(m_centraSession.getLocalClientId())
					|| m_centraSession.isClientAssistant(m_centraSession.getLocalClientId()));
		} else
			return false;
	}
	
	/**
	 * Saving is on only when room property 133 is present and true.
	 */
	public boolean isTextChatSaveEnabled()
	{
		BooleanHolder saveEnable = (BooleanHolder)m_centraRoom.getRoomProperty(133);
		if(saveEnable != null && saveEnable.value ==  true)
			return true;
		else
			return false;
	}
	
	@Override
	public void onMessage(Message2 inMessage)
	{
		// Opcodes 372, 385, 386, 388 and 367 are accepted with no action, so only opcodes not
		// listed here reach the warning.
		int msgType = inMessage.getOpcode();
		
		switch(msgType)
		{
			case 372:
				break;
			case 381:
				onMessageFromTextChatClient(inMessage);
				break;
			case 383:
				onTextchatResponseRefresh(inMessage);
				break;
			case 385:
			case 386:
			case 388:
				break;
			case 557:
				onTextchatLocalSelectChatRecipient(inMessage);
				break;
			case 558:
				onTextchatLocalSendChatToAll(inMessage);
				break;
			case 365:
			case 366:
				updateRecipientList();
				break;
			case 367:
				break;
			default:
				Log2.warn(this, "Unknown message type: " + msgType);
				
		}
	}
	
	@Override
	public void onSessionPropertyChanged(int sessionPropertyId)
	{
		switch(sessionPropertyId)
		{
			// A change to the user list can change which names are offered as recipients.
			case 158:
				updateRecipientList();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClientSessionPropertyChanged(int clientId, ClientPropertyEvent clientProperty)
	{
		
	}
	
	@Override
	public void onRoomInitialized()
	{
		/*
		 Copy the first name, last name and login of the initial logon into the local client's
		 properties unless these properties are already set.
		 */
		AppSettings appProps = AppSettings.getInstance();
		
		String firstName = appProps.getString(PropertyKey.SESSION_FIRSTNAME);
		String lastName = appProps.getString(PropertyKey.SESSION_LASTNAME);
		String eventLogin = appProps.getString(PropertyKey.SESSION_LOGIN);
		// Each property is written only when the local client does not have it yet, so values
		// already in the session are kept.
		if(firstName != null && m_centraSession.getClientProperty(m_centraSession.getLocalClientId(), 32) == null)
			m_centraSession.setRoleProperty(32, new StringHolder(firstName), m_centraSession.getLocalClientId());
		if(lastName != null && m_centraSession.getClientProperty(m_centraSession.getLocalClientId(), 31) == null)
			m_centraSession.setRoleProperty(31, new StringHolder(lastName), m_centraSession.getLocalClientId());
		// Property 97 gets the formatted full name, and only when both parts are known.
		if(firstName != null && lastName != null && m_centraSession.getClientProperty(m_centraSession.getLocalClientId(), 97) == null)
			m_centraSession.setRoleProperty(97, new StringHolder(getFullName(firstName,lastName)), m_centraSession.getLocalClientId());
		if(eventLogin != null && m_centraSession.getClientProperty(m_centraSession.getLocalClientId(), 182) == null)
			m_centraSession.setRoleProperty(182, new StringHolder(eventLogin), m_centraSession.getLocalClientId());
		
		m_centraSession.sendMessage(new Message2(388));

		// Fills the breakout table: index 0 is the main room name and indexes 1 to 51 are
		// textchat_15 formatted with the room number, so index 3 reads as room 3.
		Format format = new MessageFormat(getI18NStr("textchat_15"));
		
		m_BreakoutRoomNames.add(getI18NStr("textchat_14"));
		
		// 51 rooms give chat IDs down to -151, which is the lower bound that validateMessage
		// accepts.
		int maxRoomId = 51;
		
		for(int breakoutRoomIndex = 1; breakoutRoomIndex <= maxRoomId; breakoutRoomIndex++)
			m_BreakoutRoomNames.add(format.format(new Object[] {new Integer(breakoutRoomIndex)}));
		
	}
	
	@Override
	public void onViewRegistered(CentraView view)
	{
		// A newly registered view needs the current recipient list.
		updateRecipientList();
	}
	
	@Override
	public void onRoomPropertyChanged(int propertyId)
	{
		// Properties 130 to 132 control who may be addressed, so they rebuild the recipient list;
		// property 133 (saving) is read on demand, so its change needs no action.
		switch(propertyId)
		{
			case 130:
			case 131:
			case 132:
				updateRecipientList();
				break;
			case 133:
				break;
			default:
				Log2.warn(this, "TextChat::onRoomPropertyChanged unknown propertyId: " + propertyId);
				break;
		}
	}
	
	@Override
	public void onClientRoomPropertyChanged(int clientId, ClientPropertyEvent roomProperty)
	{
		
	}
	
	@Override
	public void onClientEnteredRoom(short clientId)
	{
		
	}
	
	@Override
	public void onClientLeftRoom(short clientId, int reason)
	{
		
	}
	
	/**
	 * Writes a header, then the caller's text, to the file, replacing any existing content. It
	 * returns false when writing throws and true otherwise.
	 */
	public boolean saveToFile(File file, String output)
	{
		AppSettings appProps = AppSettings.getInstance();
		String firstName = appProps.getString(PropertyKey.SESSION_FIRSTNAME);
		String lastName = appProps.getString(PropertyKey.SESSION_LASTNAME);
		String startTime = appProps.getString(PropertyKey.SESSION_START_DATE);
			
		// The start date is stored in seconds, so 90 becomes 90000 ms. Parsing happens outside the
		// try block, so a missing or non-numeric value throws to the caller instead of producing
		// false.
		long time = Long.parseLong(startTime);
		
		time*=1000;
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		
		String r_line = TextchatConstants.NEWLINE;
		String eventName = "Event Name: " + getEventName();
		String eventStart = "Start Time: " + (cal.getTime()).toLocaleString();
		String fileSaveInfo = "File Saved by: " + firstName + " " + lastName;
		String dateInfo = "Date Time: " + (Calendar.getInstance().getTime()).toLocaleString();
		
		// The header is a leading newline, four labelled lines, and then three newlines before the
		// log text.
		String fileHeader = r_line + eventName + r_line + eventStart + r_line + fileSaveInfo + r_line + dateInfo + r_line + r_line + r_line;
	
		BufferedWriter writer = null;
		try
		{
			// FileWriter uses the platform default charset.
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(fileHeader);
			writer.write(output);
			writer.close();
		}
		catch(Exception e)
		{
			Log2.error(this, "Problems saving chat log to " + file.getAbsolutePath());
			Log2.logException(e);
			return false;
		}
		finally
		{
			// Closes again on the failure path, since the close inside the try is skipped when a
			// write throws.
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(Exception e)
				{
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Builds a message with a single recipient from the local client and sends it as opcode 384.
	 * The recipient's ID and internal name both come from the display name, so an unmatched name
	 * gets ID -13. Missing local name properties become empty strings.
	 */
	public void sendChatMessage(String recipient, String messageText)
	{
		StringHolder localfname = (StringHolder) m_centraSession.getClientProperty( m_centraSession.getLocalClientId(), 32);
        StringHolder locallname = (StringHolder) m_centraSession.getClientProperty( m_centraSession.getLocalClientId(), 31);
        
        String s_UserFName = localfname != null ? localfname.value : "";
        String s_UserLName = locallname != null ? locallname.value : "";
    	
        short chatTargetID = getTextChatIdFromName(recipient);
		TextchatParticipant receiver = new TextchatParticipant(chatTargetID, getInternalNameFromDisplayName(recipient));
		
		// The sender's text-chat ID comes from the user-list entry for the local client, or from
		// the empty fallback object when there is none.
		TextchatUserInfo localUserInfo = getUserInfoDatafromClientID(m_centraSession.getLocalClientId());
        TextchatParticipant sender = new TextchatParticipant(localUserInfo.getTextchatID(), getFullName(s_UserFName, s_UserLName));
        
        
        TextchatMessage textMsg = new TextchatMessage(sender, receiver, new TextchatParticipant[] {receiver}, messageText);
		m_centraSession.sendMessage(new Message2(384, textMsg));
		
	} 
	
	/**
	 * Returns the live list, not a copy; a refresh replaces the field, so a list held from before
	 * the refresh no longer receives new messages.
	 */
	public ArrayList<TextchatMessage> getChatLog()
	{
		return (m_chatLog);
	}
	public String getEventName()
	{
		AppSettings appProps = AppSettings.getInstance();
		String eventName = appProps.getString(PropertyKey.SESSION_EVENTNAME);
		return eventName;
	}
	
	/**
	 * Returns "" unless the client has both name properties 32 and 31.
	 */
	private String getFullName(short clientId)
	{
		StringHolder fnameProp = (StringHolder) m_centraSession.getClientProperty(clientId, 32);
		StringHolder lnameProp = (StringHolder) m_centraSession.getClientProperty(clientId, 31);
		
		if(fnameProp == null || lnameProp == null)
			return ("");
		else	
			return (getFullName(fnameProp.value, lnameProp.value));
	}
	
	/**
	 * Requires a non-empty list with a TextChatUpdateInfo at index 0, and reads only that
	 * element's messages. Each message is converted with singleMessageToJson, and rejected or null
	 * messages are left out. The result is always {"messages": [...]}, possibly with an empty
	 * array.
	 */
	public JSONObject toJsonObject(ArrayList<?> list){
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArrayMessages = new JSONArray();
		try {
			jsonObject.put(MESSAGES, jsonArrayMessages);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ArrayList<TextchatMessage> _list = ((TextChatUpdateInfo) list.get(0)).getMessages();
		if (_list != null && _list.size() != 0){
			for (int i = 0, size = _list.size(); i < size; i++){
				TextchatMessage message = (TextchatMessage) _list.get(i);
				if(message != null) {
					JSONObject jsonObjectMessage = singleMessageToJson(message);
					if (jsonObjectMessage != null)
						jsonArrayMessages.put(jsonObjectMessage);
				}
			}
		}
		return jsonObject;
		
	}
}
