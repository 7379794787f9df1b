/*
 * Maps named clear commands to the removal of a room property through the AppletRoom; the session
 * reference is stored but never read here.
 */
package tools.people.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;

import properties.BooleanHolder;
import properties.ByteProperty;

public class PeopleClearActions implements UserActionHandler {
	private AppletRoom mCentraRoom = null;
	private CentraSession mCentraSession = null;
	
	public PeopleClearActions(CentraSession s, AppletRoom ro) {
		mCentraRoom = ro;
		mCentraSession = s;
	}
	
	public void performUserAction(String str, short dc, String s) {
		
	}
	
	@Override
	public void performUserAction(String str, short dc, Object obj) {
		if ((obj.equals("sabaClearYes")) || (obj.equals("sabaClearNo"))) {
			mCentraRoom.removeRoomProperty(4, new ByteProperty((byte)0));
		} else if (obj.equals("sabaClearHand")) {
			mCentraRoom.removeRoomProperty(23, new BooleanHolder(false));
		} else if (obj.equals("sabaClearLaugh")) {
			mCentraRoom.removeRoomProperty(57, new BooleanHolder(false));
		} else if (obj.equals("sabaClearApplaud")) {
			mCentraRoom.removeRoomProperty(58, new BooleanHolder(false));
		}
	}
}
