/*
 * Keeps a map of people-panel entries, one per client whose role has any of the low three bits
 * set, and keeps each entry's hand, yes/no, mic, stepped-out, camera, speaking and
 * laughter/applause state in step with room and session properties. The constructor subscribes to
 * five message opcodes and registers for room and session property ids. Events then arrive through
 * onMessage, the property callbacks and the enter/leave callbacks; each recomputes the affected
 * people and calls the inherited update(). onRoomInitialized creates the map, pending set, bitset
 * and timer id that the handlers use, so callbacks that arrive before it find m_people null.
 * Clients whose name property 6 is missing on entry wait in a pending set until that property
 * changes.
 */
package tools.people.clientNext;

import androidx.core.app.AppSettings;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;

import events.RoomEventListener;

import app.lobby.net.GameRoom;

import app.icons.PropertyKey;

import protocol.Message2;

import logging.Log2;

import properties.BooleanHolder;
import properties.ByteProperty;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.ShortArrayProperty;
import properties.StringHolder;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PeopleRoomModel extends BaseRoomModel implements RoomEventListener {

	private static final int LAUGH_APPLAUSE_INTERVAL = 250;
	private static final String PEOPLE_DATA = "peopleData";
	/**
	 * Camera states that setCameraState stores on each person; it writes them as the literals 0 to
	 * 3.
	 */
	public static final int VIDEO_USER_STATE_BROADCASTING = 3;
	public static final int VIDEO_USER_STATE_DISABLED = 1;
	public static final int VIDEO_USER_STATE_ENABLED = 2;
	public static final int VIDEO_USER_STATE_OFF = 0;
	/**
	 * Clients that entered without a name property 6, keyed by client id. onSessionClientName
	 * drains it, deletePerson prunes it, and onRoomInitialized replaces it.
	 */
	private HashSet<Short> m_clientsWaitingToBeInserted = new HashSet<Short>();
	/**
	 * Keyed by client id and null until onRoomInitialized. Its key-set iterators are weakly
	 * consistent, so the loops over keySet do not throw when insertPerson removes and re-puts an
	 * entry while they run.
	 */
	private ConcurrentHashMap<Short, PeoplePanelPerson> m_people;
	/**
	 * Set by setVideoEnabled and read by setCameraState: true only when room property 65 has both
	 * bit 0x1 and bit 0x2.
	 */
	private boolean m_roomVideoEnabled;
	/**
	 * The last client inserted with role bit 0x4. deletePerson leaves it unchanged.
	 */
	private int mLeaderClientId;
	/**
	 * Indexed by client id. While any bit is set, updateLaughterAndApplause keeps the repeating
	 * timer alive.
	 */
	private BitSet m_clientsLaunghingAndApplauding;
	/**
	 * A copy of room property 64, or null when that property is absent or empty. Readers consider
	 * only the first SESSION_PROP_VIDEOMAXCHANNELS entries.
	 */
	private short[] m_videoChannelOwners;
	/**
	 * -1 means no laughter/applause timer has been created yet.
	 */
	private int m_viewLaughApplauseTimerId;

	/**
	 * Each opcode here needs a case in onMessage; any other opcode only gets logged there.
	 */
	private int[] getMessageIds()
	{
		return new int[] {
				225,
				245,
				441,
				555,
				371
		};
	}

	/**
	 * Dispatched by onRoomPropertyChanged for room-wide values and by onClientRoomPropertyChanged
	 * for per-client values.
	 */
	private int[] getRoomPropertyIds()
	{
		return new int[] {
				145,
				58,
				83,
				5,
				183,
				57,
				23,
				4,
				7,
				64,
				65,
				48,
		};
	}

	private int[] getSessionPropertyIds()
	{
		return new int[] {
				99,
				100,
				19,
				6,
				3,
				69
		};
	}

	/**
	 * Returns -1 while there is no session; otherwise returns the role of the local client.
	 */
	public int getMyRole() {
		if (m_centraSession == null) {
			return -1;
		}
		return m_centraSession.getClientRole(m_centraSession.getLocalClientId());
	}

	public PeopleRoomModel(AppletRoom applet, CentraSession centraSession) {
		super(applet, centraSession);
		this.m_centraRoom.subscribe(getMessageIds(), this);
		this.m_centraRoom.sendToGroups(getRoomPropertyIds(), this);
		this.m_centraSession.registerIds(getSessionPropertyIds(), this);
		this.m_centraRoom.addRoomListener(this);
	}

	/**
	 * Runs in two passes so that clients who lowered their hand lose their number. First every
	 * person is reset to -1, then each is numbered by position in room property 7, starting at 1.
	 * For example, [12, 7] gives client 12 order 1 and client 7 order 2. Ids with no person are
	 * skipped.
	 */
	private void checkHandRaiseOrder() {
		ShortArrayProperty room_prop = (ShortArrayProperty) this.m_centraRoom.getRoomProperty(7);
		short[] clients = null;
		if (room_prop != null) {
			clients = (short[]) room_prop.value;
		}
		for (short clientId : m_people.keySet()) { //reset
			PeoplePanelPerson person = m_people.get(clientId);
			if (person != null) {
				person.setHandRaiseOrder(-1);
			}
		}
		for (int i = 0; clients != null && i < clients.length; i++) { //set
			short clientId = clients[i];
			PeoplePanelPerson person = m_people.get(clientId);
			if (person != null) {
				person.setHandRaiseOrder(i + 1);
			}
		}
	}

	/**
	 * Reads property 57 as laughing and 58 as applause, with a missing holder counting as false.
	 */
	private void checkLaughterApplause(short clientId) {
		BooleanHolder booleanHolder1 = (BooleanHolder) this.m_centraRoom.getClientProperty(clientId, 57);
		BooleanHolder booleanHolder2 = (BooleanHolder) this.m_centraRoom.getClientProperty(clientId, 58);
		boolean laughing = booleanHolder1 != null && booleanHolder1.value;
		boolean applause = booleanHolder2 != null && booleanHolder2.value;
		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(clientId);
		if (person != null) {
			person.setLaughterAndApplause(laughing, applause);
		}
	}

	/**
	 * Removes the client from both the map and the pending set, so a client who leaves before its
	 * name arrives is not inserted later.
	 */
	private void deletePerson(short clientId) {
		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(clientId);
		this.m_people.remove(Short.valueOf(clientId));
		this.m_clientsWaitingToBeInserted.remove(Short.valueOf(clientId));
	}

	private String getClientNameForId(short clientId) {
		StringHolder stringHolder = (StringHolder) this.m_centraSession.getClientProperty(clientId, 6);

		return stringHolder == null ? null : (String) stringHolder.value;
	}

	/**
	 * Missing parts are dropped, so ("Ann", null) gives "Ann", ("Ann", "Lee") gives "Ann Lee", and
	 * both null give "".
	 */
	private String getFullName(String firstName, String lastName) {
		if ( firstName == null && lastName == null )
			return "";
		if ( firstName == null )
			return lastName;
		if ( lastName == null )
			return firstName;
		return firstName + " " + lastName;
	}

	/**
	 * Shorts 0 and 1 of the message are the previous and current leader. When the previous leader
	 * is -1, the current leader is refreshed instead. Only that one person's role is re-read from
	 * the session.
	 */
	private void handleRoomLeaderChange(Message2 msg) {
		short prevLeader = msg.getShort(0);
		short currLeader = msg.getShort(1);
		if (prevLeader == -1) {
			prevLeader = currLeader;
		}
		PeoplePanelPerson p = m_people.get(prevLeader);
		if (p != null) {
			int role = m_centraSession.getClientRole(prevLeader);
			p.setRole(role);
		}
	}

	/**
	 * The setters look the person up in m_people, so this has to run after the person is put
	 * there.
	 */
	private void initializeIconState(short clientId) {
		setRaisedHandState(clientId, false);
		setSteppedOutState(clientId);
		setYesNoState(clientId);
		setHasMic(clientId);
		setCameraState(clientId);
	}

	/**
	 * Rebuilds an entry for every room client, with insertPerson filtering by role. It then
	 * renumbers raised hands and calls update() once.
	 */
	private void initializePeopleList() {
		if (m_centraRoom == null)
			return;
		short[] clients = this.m_centraRoom.getClientIds();
		for (int i = 0; i < clients.length; i++)
			insertPerson(clients[i]);
		checkHandRaiseOrder();
		update();
	}

	/**
	 * A client with none of role bits 0x7 is not added, and any entry it already has stays as it
	 * is.
	 */
	private void insertPerson(short clientId) {
		int roles = m_centraSession.getClientRole(clientId);
		if ((roles & 0x7) == 0) {
			return;
		}
		if ((roles & 0x4) != 0) {
			this.mLeaderClientId = clientId;
		}

		// The replacement starts without the speaking, hand-raise order and laughter state of the
		// old entry; initializeIconState restores only hand, stepped-out, yes/no, mic and camera.
		if (this.m_people.containsKey(Short.valueOf(clientId)))
			this.m_people.remove(Short.valueOf(clientId));
		// Missing name, first-name (32) and last-name (31) properties become "".
		StringHolder stringHolder = (StringHolder) this.m_centraSession.getClientProperty(clientId, 6);
		String clientName = stringHolder == null ? "" : (String) stringHolder.value;
		StringHolder firstNameHolder = (StringHolder) this.m_centraSession.getClientProperty(clientId, 32);
		StringHolder lastNameHolder = (StringHolder) this.m_centraSession.getClientProperty(clientId, 31);
		String firstName = firstNameHolder == null ? "" : (String) firstNameHolder.value;
		String lastName = lastNameHolder == null ? "" : (String) lastNameHolder.value;
		PeoplePanelPerson person = new PeoplePanelPerson(clientId, this.m_centraSession.getClientUserId(clientId), clientName, firstName, lastName, roles, getCentraRoomId());
		if (this.m_centraSession.getLocalClientId() == clientId) {
			person.setMyPersonObject(true);
		}
		// Presenter when bit 0x1 is clear or bit 0x10000 is set. For example, roles 0x4 and
		// 0x10001 make a presenter, and 0x1 does not.
		if (((roles & 0x1) == 0) || ((roles & 0x10000) != 0))
			person.setPresenter(true);
		else
			person.setPresenter(false);

		this.m_people.put(Short.valueOf(clientId), person);

		initializeIconState(clientId);
	}

	/**
	 * Only clients that the event marks as changed are visited. For id 48, each visited client
	 * recomputes speaking for everyone, and that calls update() each time.
	 */
	private void onBitSetPropertyChangedForRoom(int prop_id, ClientPropertyEvent e) {
		short[] clients = this.m_centraRoom.getClientIds();
		for (int i = 0; i < clients.length; i++) {
			short clientId = clients[i];
			if (!e.isChanged(clientId))
				continue;
			switch (prop_id) {
				case 5:
				case 14:
					setHasMic(clientId);
					break;
				case 4:
					setYesNoState(clientId);
					break;
				case 23:
					setRaisedHandState(clientId, false);
					break;
				case 48:
					ShortArrayProperty prop = (ShortArrayProperty) this.m_centraRoom.getRoomProperty(48);
					onChannelGrantChange(prop);
					break;
				case 83:
				case 145:
					setHasMic(clientId);
					break;
				case 183:
					setCameraState(clientId);
					break;
				case 57:
				case 58:
					checkLaughterApplause(clientId);
					break;
				default:
					Log2.error(this, "onBitSetPropertyChangedForRoom: internal error, unknown property: " + prop_id);
			}
		}
	}

	/**
	 * The flag is raised only for ids this handles; unknown ids take the continue, so update() is
	 * not called for them.
	 */
	private void onBitSetPropertyChangedForSession(int id, ClientPropertyEvent e) {
		short[] clients = this.m_centraSession.getClientIds();
		boolean update = false;
		for (int i = 0; i < clients.length; i++) {
			short clientId = clients[i];
			if (!e.isChanged(clientId))
				continue;
			switch (id) {
				case 69:
					setCameraState(clientId);
					break;
				case 99:
				case 100:
					setHasMic(clientId);
					break;
				case 3:
					setSteppedOutState(clientId);
					break;
				default:
					Log2.error(this, "onBitSetPropertyChangedForSession: internal error, unknown property: " + id);
					continue;
			}
			update = true;
		}
		if (update) {
			update();
		}
	}

	/**
	 * A person is speaking when its id appears anywhere in the array. A null property gives an
	 * empty array, so nobody is speaking. Every person in the map is visited and update() runs at
	 * the end.
	 */
	private void onChannelGrantChange(ShortArrayProperty prop) {
		short[] speakers = new short[0];
		if (prop != null) {
			speakers = (short[]) prop.value;
		}

		Iterator it = this.m_people.keySet().iterator();
		while (it.hasNext()) {
			short id = ((Short) it.next()).shortValue();
			PeoplePanelPerson min = (PeoplePanelPerson) this.m_people.get(Short.valueOf(id));
			boolean speaking = false;
			for (int i = 0; i < speakers.length; i++) {
				if (speakers[i] == id) {
					speaking = true;
				}
			}
			min.setIsSpeaking(speaking);
		}
		update();
	}

	/**
	 * The first pass inserts pending clients whose name changed and drops them from the pending
	 * set. The second pass rebuilds people already listed, so their new name is shown.
	 */
	private void onSessionClientName(ClientPropertyEvent e) {
		Iterator it = this.m_clientsWaitingToBeInserted.iterator();
		while (it.hasNext()) {
			short clientId = ((Short) it.next()).shortValue();
			if (e.isChanged(clientId)) {
				insertPerson(clientId);
				it.remove();
			}
		}
		Iterator pepleIt = this.m_people.keySet().iterator();
		while (pepleIt.hasNext()) {
			short clientId = ((Short) pepleIt.next()).shortValue();
			if (e.isChanged(clientId)) {
				((StringHolder) this.m_centraSession.getClientProperty(clientId, 6)).getClass();
				insertPerson(clientId);
			}
		}
	}

	/**
	 * Compares the previous owner list with the new one and refreshes the camera only of clients
	 * who lost or gained a channel. For example, with 2 channels, old [4, 9] and new [9, 11]
	 * refresh 4 (if still in the room) and 11, but not 9.
	 */
	private void onVideoChannelOwnersChanged() {
		int channels = AppSettings.getInstance().getInt(PropertyKey.SESSION_PROP_VIDEOMAXCHANNELS);
		// The old list must be copied before m_videoChannelOwners is overwritten, because the
		// comparison below needs it.
		short[] old = (short[]) null;
		if (this.m_videoChannelOwners != null) {
			old = (short[]) this.m_videoChannelOwners.clone();
		}
		ShortArrayProperty arrProp = (ShortArrayProperty) this.m_centraRoom.getRoomProperty(64);
		if ((arrProp != null) && (arrProp.value.length > 0)) {
			this.m_videoChannelOwners = ((short[]) arrProp.value.clone());
		} else {
			this.m_videoChannelOwners = null;
		}

		// Old owners: negative entries are skipped. When there is no new list, every remaining old
		// owner is refreshed.
		if ((old != null) && (old.length > 0)) {
			for (int i = 0; i < old.length; i++) {
				short clientId = old[i];
				if (clientId < 0) {
					continue;
				}

				if ((this.m_videoChannelOwners == null) || (this.m_videoChannelOwners.length == 0)) {
					setCameraState(clientId);
				} else {
					boolean found = false;
					// Only the first channels entries count, so an owner in a later slot is
					// treated as having lost its channel.
					for (int currIdx = 0; (currIdx < this.m_videoChannelOwners.length) && (currIdx < channels); currIdx++) {
						if (clientId == this.m_videoChannelOwners[currIdx]) {
							found = true;
							break;
						}
					}
					if (this.m_centraRoom.isClientInRoom(clientId) && !(found)) {
						setCameraState(clientId);
					}
				}
			}
		}
		if (this.m_videoChannelOwners == null) {
			return;
		}
		// New owners: these are compared against the whole old array, which is not capped by
		// channels.
		for (int currIdx = 0; (currIdx < this.m_videoChannelOwners.length) && (currIdx < channels); currIdx++) {
			short clientId = this.m_videoChannelOwners[currIdx];
			if ((clientId < 0) || (!(isAllowedInPeoplePanel(clientId)))) {
				continue;
			}
			if ((old == null) || (old.length == 0)) {
				setCameraState(clientId);
			} else {
				boolean notChangd = false;
				for (int i = 0; i < old.length; i++) {
					if (clientId == old[i]) {
						notChangd = true;
						break;
					}
				}
				if (!(notChangd)) {
					setCameraState(clientId);
				}
			}
		}
	}

	/**
	 * m_roomVideoEnabled is recomputed first because setCameraState reads it. The role filter here
	 * uses the room's getClientRole2.
	 */
	private void onVideoServerCapabilitesChanged() {
		setVideoEnabled();
		short[] clients = this.m_centraRoom.getClientIds();
		for (int i = 0; i < clients.length; i++) {
			short clientId = clients[i];
			int roles = this.m_centraRoom.getClientRole2(clientId);
			if ((roles & 0x7) != 0)
				setCameraState(clientId);
		}
	}

	/**
	 * State 0 (off) applies when room video is disabled or the client lacks capability bit 0x2,
	 * which its video tool sets (3 for a leader, 2 for the others). Otherwise the state is 1 when
	 * property 183 is false or absent, 3 when it is true and the client holds a video channel, and
	 * 2 when it is true and the client holds none.
	 */
	private void setCameraState(short clientId) {
		if (!(isAllowedInPeoplePanel(clientId))) {
			return;
		}
		int newState = 0;
		if (this.m_roomVideoEnabled) {
			IntHolder intHolder = (IntHolder) this.m_centraSession.getClientProperty(clientId, 69);
			int caps = intHolder == null ? 0 : intHolder.value;
			if ((caps & 0x2) != 0) {
				BooleanHolder boolHolder = (BooleanHolder) this.m_centraRoom.getClientProperty(clientId, 183);
				int mute = (boolHolder != null) && (boolHolder.value) ? 1 : 0;
				if (mute == 0) {
					newState = 1;
				} else if (isClientBroadcastingVideo(clientId))
					newState = 3;
				else
					newState = 2;
			}
		}
		// The map may still be null before onRoomInitialized; in that case the computed state is
		// dropped.
		if (this.m_people != null) {
			PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(Short.valueOf(clientId));
			if (person != null)
				person.setCameraState(newState);
		}
	}

	/**
	 * Whichever mic-related id triggered the call, only room property 5 is read, and a missing
	 * value counts as no mic.
	 */
	private void setHasMic(short clientId) {
		if (this.m_people == null) {
			return;
		}
		BooleanHolder booleanHolder = (BooleanHolder) this.m_centraRoom.getClientProperty(clientId, 5);
		boolean hasMic = booleanHolder == null ? false : booleanHolder.value;
		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(Short.valueOf(clientId));
		if (person != null)
			person.setHasMic(hasMic);
	}

	/**
	 * Reads session property 3; a missing value counts as not stepped out.
	 */
	private void setSteppedOutState(short clientId) {
		BooleanHolder booleanHolder = (BooleanHolder) this.m_centraSession.getClientProperty(clientId, 3);

		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(Short.valueOf(clientId));
		boolean steppedOut = booleanHolder == null ? false : booleanHolder.value;
		if (person != null)
			person.setSteppedOut(steppedOut);
	}

	/**
	 * Both bits are needed: 0x3 enables video, while 0x1 or a missing property (0) leaves it
	 * disabled.
	 */
	private void setVideoEnabled() {
		IntHolder intHolder = (IntHolder) this.m_centraRoom.getRoomProperty(65);
		int server_caps = intHolder == null ? 0 : intHolder.value;
		int caps = server_caps;
		this.m_roomVideoEnabled = (((caps & 0x1) != 0) && ((caps & 0x2) != 0));
	}

	/**
	 * For each set bit, properties 57 and 58 are re-read and the bit is kept only while either is
	 * true; ids with no person keep their bit. While bits remain, a persistent timer carrying
	 * opcode 555 is created once, and its delivery comes back here through onMessage.
	 */
	private void updateLaughterAndApplause() {
		if (!(this.m_clientsLaunghingAndApplauding.isEmpty())) {
			// nextSetBit jumps to the next set id, and id++ continues the search after it; -1 ends
			// the loop.
			for (int id = 0; (id = this.m_clientsLaunghingAndApplauding.nextSetBit(id)) != -1; id++) {
				BooleanHolder booleanHolder = (BooleanHolder) this.m_centraRoom.getClientProperty((short) id, 57);
				BooleanHolder applause = (BooleanHolder) this.m_centraRoom.getClientProperty((short) id, 58);
				boolean laughing = (booleanHolder == null) || (!(booleanHolder.value)) ? false : true;
				boolean applausing = (applause == null) || (!(applause.value)) ? false : true;
				PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get((short) id);
				if (person != null) {
					this.m_clientsLaunghingAndApplauding.set(id, (laughing) || (applausing));
				}
			}
		}

		if (!(this.m_clientsLaunghingAndApplauding.isEmpty())) {
			if (-1 == this.m_viewLaughApplauseTimerId) {
				Message2 msg = new Message2(555);
				this.m_viewLaughApplauseTimerId = this.m_centraSession.createPersistentTimer(msg, 250);
			} else {
				this.m_centraSession.isTimerSet(this.m_viewLaughApplauseTimerId, 250);
			}
		} else {
			// Resetting to -1 lets the next non-empty round create a new timer.
			this.m_viewLaughApplauseTimerId = -1;
			this.m_clientsLaunghingAndApplauding.clear();
		}
	}

	/**
	 * Returns -1 when the session has no handler room.
	 */
	public int getCentraRoomId() {
		GameRoom room = this.m_centraSession.getHandler();
		if (room != null) {
			return room.getRoomState();
		}
		return -1;
	}

	/**
	 * Only the first maxVideoChannels entries are searched. With owners [5, 8, 3] and a maximum of
	 * 2, client 3 is not broadcasting.
	 */
	public boolean isClientBroadcastingVideo(short clientId) {
		if ((this.m_videoChannelOwners == null) || (this.m_videoChannelOwners.length <= 0)) {
			return false;
		}
		int maxVideoChannels = AppSettings.getInstance().getInt(PropertyKey.SESSION_PROP_VIDEOMAXCHANNELS);
		for (int i = 0; (i < this.m_videoChannelOwners.length) && (i < maxVideoChannels); i++) {
			if (this.m_videoChannelOwners[i] == clientId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When the name is not yet known, insertion and update() wait until onSessionClientName sees
	 * property 6 change.
	 */
	@Override
	public void onClientEnteredRoom(short clientId) {
		StringHolder holder = (StringHolder) this.m_centraSession.getClientProperty(clientId, 6);
		if (holder == null) {
			this.m_clientsWaitingToBeInserted.add(Short.valueOf(clientId));
			return;
		}
		insertPerson(clientId);
		update();
	}

	/** A role change (RoleChanged) rebuilds the person with its new role. */
	@Override
	public void clientBecameAssistant(short clientId) {
		insertPerson(clientId);
		update();
	}

	/**
	 * Rebuilds the entry so the new role, presenter flag and leader id are recomputed.
	 */
	@Override
	public void clientBecameParticipant(short clientId) {
		insertPerson(clientId);
		update();
	}

	@Override
	public void onClientLeftRoom(short clientId, int reason) {
		deletePerson(clientId);
		update();
	}

	/**
	 * update() may run more than once per event, since onChannelGrantChange also calls it.
	 */
	@Override
	public void onClientRoomPropertyChanged(int id, ClientPropertyEvent e) {
		boolean update = false;

		switch (id) {
			case 4:
			case 5:
			case 14:
			case 23:
			case 48:
			case 83:
			case 145:
			case 183:
			case 57:
			case 58:
				onBitSetPropertyChangedForRoom(id, e);
				update = true;
				break;
			default:
				Log2.error(this, "onClientRoomPropertyChanged: internal error, unknown property: " + id);
		}

		if (update) {
			update();
		}

	}

	/**
	 * Only the name case calls update() here; the other cases let
	 * onBitSetPropertyChangedForSession decide.
	 */
	@Override
	public void onClientSessionPropertyChanged(int id, ClientPropertyEvent e) {
		boolean update = false;
		switch (id) {
			case 3:
				onBitSetPropertyChangedForSession(id, e);
				break;
			case 69:
			case 19:
			case 99:
			case 100:
				onBitSetPropertyChangedForSession(id, e);
				break;
			case 6: // Name
				onSessionClientName(e);
				update = true;
				break;
			default:
				Log2.error(this, "onClientSessionPropertyChanged: internal error, unknown property: " + id);
		}
		if (update) {
			update();
		}
	}

	@Override
	public void onMessage(Message2 msg) {
		// Opcode 225 rebuilds the list, 245 carries the grant array as object 0, and 555 is the
		// laughter timer's message. Opcode 441 re-diffs video owners without calling update().
		boolean update = false;
		switch (msg.getOpcode()) {
			case 225:
				initializePeopleList();
				break;
			case 245:
				ShortArrayProperty arrayProperty = (ShortArrayProperty) msg.getObject(0);
				onChannelGrantChange(arrayProperty);
				break;
			case 555: //Laughter in People Panel
				updateLaughterAndApplause();
				update = true;
				break;
			case 441:
				onVideoChannelOwnersChanged();
				break;
			case 371:
				handleRoomLeaderChange(msg);
				update = true;
				break;
			default:
				Log2.error(this, "onMessage: internal error, unknown message id: " + msg.getOpcode());
		}

		if (update) {
			update();
		}
	}

	/**
	 * Publishes the local client's name fields only where the session has no value yet. It then
	 * computes room video before building the list, so the camera states set by insertPerson see
	 * it.
	 */
	@Override
	public synchronized void onRoomInitialized() {
		String firstName = AppSettings.getInstance().getString(PropertyKey.SESSION_FIRSTNAME);
		String lastName = AppSettings.getInstance().getString(PropertyKey.SESSION_LASTNAME);
		String login = AppSettings.getInstance().getString(PropertyKey.SESSION_LOGIN);
		String loginName = AppSettings.getInstance().getString(PropertyKey.SESSION_USERNAME);
		setVideoEnabled();

		if ((firstName != null) && (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 32) == null)) {
			this.m_centraSession.setRoleProperty(32, new StringHolder(firstName), this.m_centraSession.getLocalClientId());
		}

		if ((lastName != null) && (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 31) == null)) {
			this.m_centraSession.setRoleProperty(31, new StringHolder(lastName), this.m_centraSession.getLocalClientId());
		}
		if ((loginName != null) && (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 6) == null)) {
			this.m_centraSession.setRoleProperty(6, new StringHolder(loginName), this.m_centraSession.getLocalClientId());
			this.m_centraRoom.sendTo(new StringHolder(loginName), this.m_centraSession.getLocalClientId());
		}
		// Property 97 needs both names and holds getFullName's "first last".
		if ((firstName != null) && (lastName != null) && (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 97) == null)) {
			this.m_centraSession.setRoleProperty(97, new StringHolder(getFullName(firstName, lastName)), this.m_centraSession.getLocalClientId());
		}

		if ((login != null) && (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 182) == null)) {
			this.m_centraSession.setRoleProperty(182, new StringHolder(login), this.m_centraSession.getLocalClientId());
		}

		// Fresh collections discard any pending clients and laughter bits, and -1 marks that no
		// timer exists.
		this.m_people = new ConcurrentHashMap<Short, PeoplePanelPerson>();
		this.m_clientsWaitingToBeInserted = new HashSet<Short>();
		this.m_clientsLaunghingAndApplauding = new BitSet();
		this.m_viewLaughApplauseTimerId = -1;
		initializePeopleList();
		// Replays grants (48) and video owners (64) so that speaking and camera state start out
		// current.
		onRoomPropertyChanged(48);
		onRoomPropertyChanged(64);

	}

	@Override
	public void onRoomPropertyChanged(int id) {
		boolean update = false;
		switch (id) {
			case 7:
				checkHandRaiseOrder();
				update = true;
				break;
			case 48:
				ShortArrayProperty prop = (ShortArrayProperty) this.m_centraRoom.getRoomProperty(48);
				onChannelGrantChange(prop);
				break;
			case 64:
				onVideoChannelOwnersChanged();
				update = true;
				break;
			case 65:
				onVideoServerCapabilitesChanged();
				update = true;
				break;
			case 4:
			case 23:
			case 57:
			case 58:
				// One value for the whole room (a presenter's clear) stands for every client's.
				for (short clientId : m_people.keySet()) {
					initializeIconState(clientId);
					checkLaughterApplause(clientId);
				}
				update = true;
				break;
			default:
				Log2.error(this, "onRoomPropertyChanged: internal error, unknown property ID: " + id);
		}
		if (update) {
			update();
		}
	}

	/**
	 * The state shown comes from property 23; the boolean argument has no effect on it.
	 */
	public void setRaisedHandState(short clientId, boolean newRaiseHand) {
		BooleanHolder booleanHolder = (BooleanHolder) this.m_centraRoom.getClientProperty(clientId, 23);

		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(Short.valueOf(clientId));
		boolean raiseHand = booleanHolder == null ? false : booleanHolder.value;
		if (person != null)
			person.setRaisedHand(raiseHand);
	}

	public void setYesNoState(short clientId) {
		ByteProperty prop = (ByteProperty) this.m_centraRoom.getClientProperty(clientId, 4);

		PeoplePanelPerson person = (PeoplePanelPerson) this.m_people.get(Short.valueOf(clientId));
		// A missing property gives yes/no value 0.
		byte yesno = prop == null ? 0 : prop.value;
		if (person != null)
			person.setYesNo(yesno);
	}

	/**
	 * Returns the people ordered with leaders first, then participants, then everyone else.
	 * Within the last two groups the local client comes first and the others
	 * are sorted alphabetically by display name.
	 */
	public PeoplePanelPerson[] sortedPeopleList() {
		// Returns null before onRoomInitialized. Leaders keep map iteration order, while the other
		// two groups are built by insertion. The local client goes to index 0, and others go
		// before the first non-local entry whose name compares greater, ignoring case. For
		// example, Bob, Ann, then local Zed gives [Zed, Ann, Bob].
		if (this.m_people == null) {
			return null;
		}
		int SIZE = this.m_people.size();
		PeoplePanelPerson[] people = new PeoplePanelPerson[SIZE];
		Collection c = this.m_people.values();
		PeoplePanelPerson[] model = (PeoplePanelPerson[]) c.toArray(new PeoplePanelPerson[0]);

		int offset = 0;
		ArrayList instructorsList = new ArrayList();
		ArrayList participantsList = new ArrayList();
		ArrayList attendeesList = new ArrayList();
		for (int i = 0; i < model.length; i++) {
			PeoplePanelPerson person = (PeoplePanelPerson) model[i];

			// Bit 0x4 is tested first, so a client with both 0x4 and 0x2 is listed only with the
			// leaders.
			if ((person.getRole() & 0x4) != 0) {
				instructorsList.add(person);
				continue;
			}

			if ((person.getRole() & 0x2) != 0) {
				if (participantsList.size() == 0) {
					participantsList.add(person);
				} else if (person.getClientId() != getMyClientID()) {
					int ptSize = participantsList.size();
					for (int j = 0; j < ptSize; j++) {
						PeoplePanelPerson objPtPerson = (PeoplePanelPerson) participantsList.get(j);
						if ((person.getDisplayName().compareToIgnoreCase(objPtPerson.getDisplayName()) < 0) && (objPtPerson.getClientId() != getMyClientID())) {
							participantsList.add(j, person);
							break;
						}
						if (j == ptSize - 1) {
							participantsList.add(person);
						}
					}
				} else {
					participantsList.add(0, person);
				}
			} else if (attendeesList.size() == 0) {
				attendeesList.add(person);
			} else if (person.getClientId() != getMyClientID()) {
				int attSize = attendeesList.size();
				for (int j = 0; j < attSize; j++) {
					PeoplePanelPerson objPtPerson = (PeoplePanelPerson) attendeesList.get(j);
					if ((person.getDisplayName().compareToIgnoreCase(objPtPerson.getDisplayName()) < 0) && (objPtPerson.getClientId() != getMyClientID())) {
						attendeesList.add(j, person);
						break;
					}
					if (j == attSize - 1) {
						attendeesList.add(person);
					}
				}
			} else {
				attendeesList.add(0, person);
			}
		}

		for (int i = 0; i < instructorsList.size(); i++) {
			model[offset] = ((PeoplePanelPerson) (PeoplePanelPerson) instructorsList.get(i));
			offset++;
		}
		for (int i = 0; i < participantsList.size(); i++) {
			model[offset] = ((PeoplePanelPerson) (PeoplePanelPerson) participantsList.get(i));
			offset++;
		}
		for (int i = 0; i < attendeesList.size(); i++) {
			model[offset] = ((PeoplePanelPerson) (PeoplePanelPerson) attendeesList.get(i));
			offset++;
		}

		return model;
	}

	/**
	 * Holds leaderId and one entry per person in map iteration order. If building fails partway,
	 * the stack trace is printed and the object built so far is returned.
	 */
	public JSONObject toJsonObject() {
		final JSONObject jsonObject = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("leaderId", mLeaderClientId);
			jsonObject.put("people", jsonArray);
			if (m_people != null) {
				for (short clientId : m_people.keySet()) {
					PeoplePanelPerson person = m_people.get(clientId);
					jsonArray.put(person.toJsonObject());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Uses the same role test as insertPerson, so camera updates skip the same clients that the
	 * panel leaves out.
	 */
	private boolean isAllowedInPeoplePanel(short clientId) {
		if ((this.m_centraSession.getClientRole(clientId) & 0x7) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the local client has no entry.
	 */
	public PeoplePanelPerson getMyPerson() {
		return this.m_people.get(Short.valueOf(this.m_centraRoom
				.getLocalClientId()));
	}

	/**
	 * No session-wide id is handled here, so every call only logs.
	 */
	@Override
	public void onSessionPropertyChanged(int id) {
		Log2.error(this,
				"onSessionPropertyChanged: internal error, unknown property ID: "
						+ id);
	}
}
