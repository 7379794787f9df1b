/*
 * Turns control panel actions into session, room and message updates. Hand, applaud, laugh and
 * step-out are toggles: each reads the value now in force, inverts it, records it in mProperties
 * and writes it back, while yes/no writes the byte it is given. Stepping out clears every gesture
 * this client last turned on, and turning on laugh or applaud starts a timer thread that turns it
 * off five seconds later. The toggle, the reset and the timer's write all lock this instance. JSON
 * actions send the record flag, set the session flag or drive YouTube seek and pause.
 */
package tools.controlPanel.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;
import applications.centraApplet.ServiceLocator;

import app.lobby.net.GameRoom;


import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.Message2;

import properties.BooleanHolder;
import properties.ByteProperty;

import tools.content.clientNext.ContentRoomModel;

public class ControlPanelAction implements UserActionHandler {

	private static final String APPLAUD = "Applaud";
	private static final String LAUGH = "Laugh";
	
	private static final String IS_HANDRAISED = "isHandRaised";
	private static final String IS_APPLAUDING = "isApplauding";
	private static final String IS_LAUGHING = "isLaughing";
	private static final String IS_STEPPEDOUT = "isSteppedOut";
	private static final String IS_YESNO = "isYesNo";
	
	private static final String HAND = "Hand";
	
	/**
	 * The value this client last sent per gesture property id.
	 */
	private HashMap<Integer, Boolean> mProperties = new HashMap<Integer, Boolean>();
	/**
	 * Gesture name to property id. A name with no entry makes the toggle return at once.
	 */
	private static final HashMap<String, Integer> mGestureToPropertyMap = new HashMap<String, Integer>();
	
	static {
        mGestureToPropertyMap.put(HAND, Integer.valueOf(23));
		mGestureToPropertyMap.put(APPLAUD, Integer.valueOf(58));
		mGestureToPropertyMap.put("StepOut", Integer.valueOf(3));
		mGestureToPropertyMap.put(LAUGH, Integer.valueOf(57));
	}
	
	/**
	 * Last yes/no byte this client wrote as room property 4, where zero means no answer is set.
	 */
	private byte mYesNo;
	private AppletRoom mCentraRoom;
	private CentraSession mCentraSession;
	/**
	 * Only the newest laugh or applaud timer, so an older one can no longer be interrupted.
	 */
	private GestureOffTimer timerThread;
	
	public ControlPanelAction(CentraSession session, AppletRoom room) {
		mCentraRoom= room;
		mCentraSession= session;
	}
	
	/**
	 * For example, with Hand's room property 23 currently true, enabled becomes false and false is
	 * written back.
	 */
	private synchronized void handleBooleanProperty(String prop, AppletRoom room) {
		Integer propId= mGestureToPropertyMap.get(prop);
		if (propId == null) {
			return;
		}
		GameRoom gameRoom= (GameRoom)room;
		short localClientId= gameRoom.getLocalClientId();
		// Step-out is the client's session property, the other gestures its room properties. The
		// value in force (a presenter may have cleared it) is what the toggle inverts.
		boolean stepOut= prop.equals("StepOut");
		BooleanHolder current= (BooleanHolder) (stepOut ? mCentraSession.getClientProperty(localClientId, propId)
				: gameRoom.getClientProperty(localClientId, propId));
		// A gesture never set counts as off, so the first toggle turns it on.
		boolean enabled= !(current != null && current.value);
		mProperties.put(propId, enabled);
		
		if (stepOut) {
			mCentraSession.setRoleProperty(propId.intValue(), new BooleanHolder(enabled), localClientId);
		} else {
			gameRoom.addRoomPropertyObject(propId.intValue(), new BooleanHolder(enabled), localClientId);
		}
		
		if (prop.equals("StepOut") && enabled) {
			// if the client stepped out, auto reset all the gestures
			resetAllMyGestures();
		}
		
		// Only the most recently started timer is held in timerThread, and Laugh and Applaud share
		// it. Disabling either one interrupts the held timer only if it belongs to that gesture.
		if (prop.equals(LAUGH) || prop.equals(APPLAUD)) {
			// After laugh on and then applaud on, this holds the applaud timer, so turning laugh
			// off leaves its timer running and it still writes false after five seconds.
			if (enabled) {
				// start a timer thread to auto turn off the Laugh or Applaud gesture
				timerThread= new GestureOffTimer(prop);
				timerThread.start();
			} else {
				if (timerThread != null && timerThread.isAlive() && timerThread.mGesture.equals(prop)) {
					timerThread.interrupt();
					timerThread= null;
				}
			}
		}
	}
	
	public void performUserAction(String command, short value, String data) {
	}
	
	@Override
	public void performUserAction(String command, short value, Object data) {
		// Data must not be null, since it is compared with equals. The checks are independent, and
		// value is read only for yes/no.
		if (data instanceof JSONObject) {
			performUserActionOnJson(command, value, (JSONObject)data);
			return;
		}		
		
		if (data.equals(IS_HANDRAISED)){
			handleBooleanProperty(HAND, mCentraSession.getHandler());
		}
		
		if (data.equals(IS_YESNO)){
			// The short is narrowed to a byte, so 300 becomes 44.
			mYesNo= (byte)value;
			GameRoom room = mCentraSession.getHandler();
			short localClientId= room.getLocalClientId();
			room.addRoomPropertyObject(4, new ByteProperty(mYesNo), localClientId);
		}
		
		if (data.equals(IS_APPLAUDING)){
			handleBooleanProperty(APPLAUD, mCentraSession.getHandler());
		}
		
		if (data.equals(IS_LAUGHING)){
			handleBooleanProperty(LAUGH, mCentraSession.getHandler());
		}
		
		if (data.equals(IS_STEPPEDOUT)){
			handleBooleanProperty("StepOut", mCentraSession.getHandler());
		}
	}
	
	private void performUserActionOnJson(String command, short value, JSONObject obj) {
		// Each key is handled on its own, so one object may carry several actions, and a bad value
		// for one key is printed while the later keys are still read.
		if (obj.has("record")) {
			try {
					boolean recordnow= obj.getBoolean("record");
					// Message type 331 carries the record flag to the room.
					Message2 m= new Message2(331, new BooleanHolder(recordnow));
					mCentraRoom.sendMessage(m);
			} catch (JSONException e) {
				 e.printStackTrace();
			}
		}
		if (obj.has("session")) {
			try {
					boolean session= obj.getBoolean("session");
					if (mCentraSession != null) {
						// Global property 18 is written only when a session exists.
						mCentraSession.setGlobalProperty(18, new BooleanHolder(session));
					}
			} catch (JSONException e) {
				 e.printStackTrace();
			}
		}
		if (obj.has("YOUTUBE_COMMAND")) {
            try {
                ContentRoomModel contentRoomModel = (ContentRoomModel) ServiceLocator.getInstance().getService("tools.content.clientNext.ContentRoomModel");
                int youTubeCommand = obj.getInt("YOUTUBE_COMMAND");
                // Command 1 seeks to the YOUTUBE_POSITION string and plays, command 2 pauses, and
                // any other number is ignored.
                switch (youTubeCommand) {
                case 1:
                	String pos = obj.getString("YOUTUBE_POSITION");
                    contentRoomModel.js_onYouTubeSeekAndPlay(pos);
                    break;
                case 2:
                    contentRoomModel.js_onYouTubePause();
                    break;
                }
            } catch (JSONException e) {
                // malformed YouTube commands are ignored
            }
		}
		
	}
	
	/**
	 * This runs inside the toggle's lock when a step-out is turned on, and the lock is re-entered
	 * by the same thread.
	 */
	private synchronized void resetAllMyGestures() {
		if (mCentraSession == null) {
			return;
		}
		GameRoom room= this.mCentraSession.getHandler();
		if (room == null) {
			return;
		}
		
		// Yes/no is written only when it is set, so a client with no answer sends nothing.
		if (mYesNo != 0) {
			mYesNo= 0;
			short localClientId= room.getLocalClientId();
			room.addRoomPropertyObject(4, new ByteProperty(mYesNo), localClientId);
		}
		
		Iterator<String> it= mGestureToPropertyMap.keySet().iterator();
		while (it.hasNext()) {
			String gesture= it.next();
			int id= ((Integer)mGestureToPropertyMap.get(gesture)).intValue();
			Boolean value= (Boolean)mProperties.get(id);
			// Only gestures this client itself last recorded as on are cleared, and a gesture a
			// presenter turned on for it is left alone.
			if (value != null && value) {
				// Step-out stays on, because it is the action that caused this reset.
				if (!gesture.equals("StepOut")) {
					mProperties.put(id, Boolean.FALSE);
					short localClientId= room.getLocalClientId();
					room.addRoomPropertyObject(id, new BooleanHolder(false), localClientId);
				}
			}
		}
	}
	
	// thread to turn off a gesture after a specified time
	private class GestureOffTimer extends Thread {
		
		private String mGesture;
		private static final int TIMER= 5000;
		
		public GestureOffTimer(String gesture) {
			mGesture= gesture;
		}
		
		@Override
		public void run() {
			try {
				Thread.currentThread();
				// An interrupt during this sleep skips the write, and otherwise false is written
				// whatever the gesture's value is by then.
				Thread.sleep(TIMER);
				Integer propID= mGestureToPropertyMap.get(mGesture);
				if (propID == null) {
					return;
				}
				if (mCentraSession == null) {
					return;
				}
				GameRoom room= mCentraSession.getHandler();
				// Taking the outer lock keeps this write from interleaving with a toggle or reset
				// that is changing mProperties.
				synchronized (ControlPanelAction.this) {
					mProperties.put(propID, Boolean.FALSE);
					short localClientId= room.getLocalClientId();
					room.addRoomPropertyObject(propID.intValue(), new BooleanHolder(false), localClientId);
				}
			} 
			catch (InterruptedException e1) {
				// the gesture was turned off before the timer ran out
			}
		}
	}

}
