/*
 * Holds one person's state for the people panel: identity, role, presenter flag, hand raise,
 * yes/no answer, laughter and applause, and the microphone and camera icons with their tool-tip
 * keys. Setters fill this state in from outside, and the getters, the icon checks and toJsonObject
 * read it back. Instances sort by display name, ignoring case. getLaughterAndApplause and
 * setLaughterAndApplause share a blink counter, so the icon returned depends on how many times it
 * has been called since the last reset.
 */
package tools.people.clientNext;

import app.icons.IconResource;
import user.UserId;

import org.json.JSONException;
import org.json.JSONObject;

public final class PeoplePanelPerson implements Comparable<PeoplePanelPerson> {
	/**
	 * Column indexes for the panel's cells: audio 0, video 1, name 2, icon 3, raise hand 4.
	 */
	public static final int AUDIO_COLUMN = 0;

	public static final int ICON_COLUMN = 3;

	public static final int NAME_COLUMN = 2;

	/**
	 * NO, YES and NONE are the values held in m_yesNo, and the constructor starts every person at
	 * NONE (12).
	 */
	public static final int NO = 10;

	public static final int NONE = 12;

	public static final int RAISE_HAND_COLUMN = 4;

	public static final int VIDEO_COLUMN = 1;

	public static final int YES = 11;

	private boolean m_applauding;

	private boolean m_hasCamera = false;

	private boolean m_hasMic = false;

	private boolean m_isHandRaised;

	private boolean m_isPresenter;

	private boolean m_isSpeaking = false;

	private boolean m_isTransmitting = false;

	private boolean m_laughing;

	private boolean m_steppedOut;

	private boolean m_hasAppshareControl;

	private boolean myPersonObject;

	private int m_role;

	private int m_roomId;

	private UserId m_userId;

	private short m_clientId;

	private String m_displayName;

	private String m_firstName;

	private String m_lastName;

	private int m_row;

	private int m_yesNo;

	/**
	 * Starts at -1 in the constructor and keeps that value until setHandRaiseOrder assigns
	 * another.
	 */
	private int m_handRaiseOrder;

	private IconResource m_microphoneIconFile = null;
	private String m_micToolTipTextKey = null;
	private IconResource m_cameraIconFile = null;
	private String m_cameraToolTipTextKey = null;
	private int m_cameraState;
	
	/**
	 * Call counter for getLaughterAndApplause; whether it is odd or even decides which icon is
	 * returned.
	 */
	private int m_blinker = 0;

	public PeoplePanelPerson(short dataChannel, UserId userId, String userName,
			String firstName, String lastName, int role, int roomId) {
		m_clientId = dataChannel;
		m_firstName = firstName;
		m_lastName = lastName;
		m_role = role;
		m_roomId = roomId;
		m_userId = userId;
		m_isHandRaised = false;
		// Hand order and row both start at -1, and every flag set here starts false.
		m_handRaiseOrder = -1;
		m_displayName = userName;
		myPersonObject = false;
		m_isPresenter = false;
		m_steppedOut = false;
		m_row = -1;
		m_hasAppshareControl = false;
		m_yesNo = NONE;
		m_cameraState = 0;
	}

	/**
	 * Each call made while laughing or applauding increments m_blinker; an odd count gives the
	 * first icon and an even count gives the second icon or null. With both set, calls alternate
	 * applause (blinker 1), laughter (2), applause (3). With only laughter set, calls alternate
	 * the laughter icon and null, so the icon blinks. With neither set it returns null and leaves
	 * the counter unchanged.
	 */
	public IconResource getLaughterAndApplause() {
		if (m_laughing == true || m_applauding == true) {
			m_blinker++;
			if (m_laughing == true && m_applauding == true) {
					return ((m_blinker % 2) == 1) ? IconResource.ICON_PEOPLE_APPLAUSE
						: IconResource.ICON_PEOPLE_LAUGHTER;	
			} else if (m_laughing == true && m_applauding == false) {
				return ((m_blinker % 2) == 1) ? IconResource.ICON_PEOPLE_LAUGHTER : null;
			} else if (m_laughing == false && m_applauding == true) {
				return ((m_blinker % 2) == 1) ? IconResource.ICON_PEOPLE_APPLAUSE : null;
			}
		}
		return null;
	}
	
	public void setCameraIcon(int cameraState, IconResource cameraIcon, String toolTip) {
		m_cameraState = cameraState;
		m_cameraIconFile = cameraIcon;
		m_cameraToolTipTextKey = toolTip;
	}
	
	public void setLaughterAndApplause(boolean laughter, boolean applause) {
		m_laughing = laughter;
		m_applauding = applause;
		// The counter is reset only when both stop, so the next first call lands on 1 and shows
		// the icon rather than null.
		if (m_laughing == false && m_applauding == false) {
			m_blinker = 0;
		}
	}

	public void setMicrophoneIcon(IconResource microphoneIcon, String toolTip) {
		m_microphoneIconFile = microphoneIcon;
		m_micToolTipTextKey = toolTip;
	}
	
	/**
	 * name and fullName both carry the display name, and hasMarkupTools is always true. m_userId
	 * must be non-null because toString is called on it. On a JSONException the trace is printed
	 * and the object built so far is returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("userId", this.m_userId.toString());
			result.put("name", this.m_displayName);
			result.put("firstName", this.m_firstName);
			result.put("lastName", this.m_lastName);
			result.put("fullName", this.m_displayName);
			result.put("clientId", this.m_clientId);
			result.put("role", this.m_role);
			result.put("roomId", this.m_roomId);
			result.put("hasMic", this.m_hasMic);
			result.put("hasAppshare", this.m_hasAppshareControl);
			result.put("isLaughing", this.m_laughing);
			result.put("isApplauding", this.m_applauding);
			result.put("isSteppedOut", this.m_steppedOut );
			result.put("isHandRaised", this.m_isHandRaised);
			result.put("handRaisedOrder", this.m_handRaiseOrder);
			result.put("yesNo", this.m_yesNo);
			result.put("isSpeaking", this.m_isSpeaking);
			result.put("hasMarkupTools", true); //TODO make client pass whether or not the user 
												//should be able to marker
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
		return result;
	}
	
	@Override
	public int compareTo(PeoplePanelPerson p) {
		return m_displayName.compareToIgnoreCase(p.m_displayName);
	}

	/**
	 * Reuses the microphone check, so the appshare answer always matches the microphone icon.
	 */
	public boolean doesIconIndicateAbilityToAppshare() {
		return doesIconIndicateAbilityToTalk();
	}

	/**
	 * True only for the broadcasting or enabled camera icon; any other icon, or null, gives false.
	 */
	public boolean doesIconIndicateAbilityToBroadcastVideo() {
		if (m_cameraIconFile == IconResource.ICON_CAMERA_BROADCASTING
			|| m_cameraIconFile == IconResource.ICON_CAMERA_ENABLED) {
			return true;
		}
		return false;
	}

	/**
	 * True for the enabled or broadcasting microphone or phone icons; any other icon, or null,
	 * gives false.
	 */
	public boolean doesIconIndicateAbilityToTalk() {
		if (m_microphoneIconFile == IconResource.ICON_PEOPLE_MIC_BROADCASTING
			|| m_microphoneIconFile == IconResource.ICON_PEOPLE_MIC_ENABLED
			|| m_microphoneIconFile == IconResource.ICON_PEOPLE_PHONE_BROADCASTING
			|| m_microphoneIconFile == IconResource.ICON_PEOPLE_PHONE_ENABLED) {
			return true;
		}
		return false;
	}

	public IconResource getCameraIcon() {
		return m_cameraIconFile;
	}

	public int getCameraState() {
		return m_cameraState;
	}
	
	public short getClientId() {
		return m_clientId;
	}

	public String getDisplayName() {
		return m_displayName;
	}

	public int getHandRaiseOrder() {
		return m_handRaiseOrder;
	}

	public boolean getHasAppshareControl() {
		return m_hasAppshareControl;
	}

	public String getM_cameraToolTipTextKey() {
		return m_cameraToolTipTextKey;
	}

	public IconResource getMicrophoneIcon() {
		return m_microphoneIconFile;
	}

	public boolean getRaisedHand() {
		return m_isHandRaised;
	}

	public int getRole() {
		return m_role;
	}

	public int getRow() {
		return m_row;
	}

	public boolean getSteppedOut() {
		return m_steppedOut;
	}

	public UserId getUserId() {
		return m_userId;
	}

	public int getYesNo() {
		return m_yesNo;
	}

	public boolean hasCamera() {
		return m_hasCamera;
	}

	public boolean hasMic() {
		return m_hasMic;
	}

	public boolean isApplauding() {
		return m_applauding;
	}

	public boolean isLaughing() {
		return m_laughing;
	}

	public boolean isParticipant() {
		return !m_isPresenter;
	}

	public boolean isPresenter() {
		return m_isPresenter;
	}

	public boolean isSpeaking() {
		return m_isSpeaking;
	}

	public boolean isThisMe() {
		if (myPersonObject == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isTransmitting() {
		return m_isTransmitting;
	}
	
	public void setCameraState(int state) {
		m_cameraState = state;
	}

	public void setDisplayName(String displayName) {
		m_displayName = displayName;
	}

	public void setHandRaiseOrder(int rn) {
		m_handRaiseOrder = rn;
	}

	public void setHasAppshareControl(boolean hasAC) {
		m_hasAppshareControl = hasAC;
	}

	public void setHasCamera(boolean hasCamera) {
		m_hasCamera = hasCamera;
	}

	public void setHasMic(boolean hasMic) {
		m_hasMic = hasMic;
	}

	public void setIsSpeaking(boolean isSpeaking) {
		m_isSpeaking = isSpeaking;
	}

	public void setMyPersonObject(boolean mpo) {
		myPersonObject = mpo;
	}

	public void setPresenter(boolean ip) {
		m_isPresenter = ip;
	}

	public void setRaisedHand(boolean ih) {
		m_isHandRaised = ih;
	}

	public void setRole(int role) {
		m_role = role;
	}

	public void setRow(int row) {
		m_row = row;
	}

	public void setSteppedOut(boolean so) {
		m_steppedOut = so;
	}

	public void setYesNo(int ppo) {
		m_yesNo = ppo;
	}

	public void setisTransmitting(boolean isTransmitting) {
		m_isTransmitting = isTransmitting;
	}

}
