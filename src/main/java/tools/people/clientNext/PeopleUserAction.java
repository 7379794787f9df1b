/*
 * Turns people-panel action requests, given as JSON, into room operations aimed at one client,
 * either messages sent through the AppletRoom or room properties added for that client.
 */
package tools.people.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.Message2;

import properties.BooleanHolder;
import properties.ShortHolder;

public class PeopleUserAction implements UserActionHandler {
	private AppletRoom mCentraRoom = null;
	private CentraSession mCentraSession = null;
	
	public PeopleUserAction(CentraSession s, AppletRoom ro) {
		mCentraRoom = ro;
		mCentraSession = s;
	}

	/**
	 * s is URL-encoded JSON text decoded as UTF-8; decoding or parse errors are printed and
	 * nothing is sent.
	 */
	public void performUserAction(String str, short dc, String s) {
		try {
			JSONObject data = new JSONObject(URLDecoder.decode(s, "UTF-8"));
			handlePeopleActions(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void performUserAction(String str, short dc, Object obj) {
		// Objects of any other type are ignored.
		if (obj instanceof JSONObject) {
			try {
				handlePeopleActions((JSONObject)obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Nothing happens without peopleClientId. Each key is checked on its own, so one object can
	 * trigger several actions in the order below; for example {peopleClientId:7,
	 * peopleGiveMic:true, peopleEject:1} adds property 5 holding true for client 7, then sends
	 * message 309. A non-boolean value under a boolean key throws and skips the actions after it.
	 */
	private void handlePeopleActions(JSONObject data) throws JSONException {
		if (data.has("peopleClientId")){
			// The int is narrowed to short, so values outside the short range wrap around.
			short targetClientId = (short)data.getInt("peopleClientId");
			
			if (data.has("peopleAskAppshare")) {
				mCentraRoom.sendMessage(new Message2(303, new ShortHolder(targetClientId)));
			}
			if (data.has("peopleGiveMic")) {
				boolean give = data.getBoolean("peopleGiveMic");
				mCentraRoom.addRoomPropertyObject(5, new BooleanHolder(give), targetClientId);
			}
			if (data.has("peopleGiveCamera")) {
				boolean give = data.getBoolean("peopleGiveCamera");
				mCentraRoom.addRoomPropertyObject(183, new BooleanHolder(give), targetClientId);
			}
			if (data.has("peopleAskToStartCamera")) {
				mCentraRoom.sendMessage(new Message2(588, new ShortHolder(targetClientId)));
			}
			if (data.has("peopleEject")) {
				mCentraRoom.sendMessage(new Message2(309, new ShortHolder(targetClientId)));
			}
			if (data.has("peoplePromote")) {
				boolean promote = data.getBoolean("peoplePromote");
				if (promote) {
					mCentraRoom.sendMessage(new Message2(305, new ShortHolder(targetClientId)));
				} else {
					mCentraRoom.sendMessage(new Message2(306, new ShortHolder(targetClientId)));
				}
			}
		}
	}
}
