package tools.controlPanel.clientNext;

import androidx.core.app.AppSettings;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;

import app.icons.PropertyKey;

import java.util.ArrayList;


import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

import properties.ByteProperty;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.BooleanHolder;
import properties.ShortHolder;

import protocol.Message2;

import device.DeviceUtils;

import tools.status.clientNext.IRecordingStatus;
import tools.video.VideoConstants;

/**
 * Class representing the control panel model.
 */

public class ControlPanelModel extends BaseRoomModel implements VideoConstants
{

    public static final String SHOW_PUBLISING_DIALOG = "SHOW_PUBLISING_DIALOG";
    public static final String HIDE_PUBLISING_DIALOG = "HIDE_PUBLISING_DIALOG";
    private static final String ACTION_APPLAUSE = "PEOPLE_PROP_APPLAUSE";
    private static final String ACTION_LAUGHTER = "PEOPLE_PROP_LAUGHTER";
    private static final String ACTION_RAISE_HAND = "PEOPLE_PROP_RAISE_HAND";
    private static final String ACTION_YESNO = "PEOPLE_PROP_YESNO";
    /**
     * Starts at -10, the same value used when property 47 is missing, so the first report of state
     * 1 or 2 refreshes the record button. The refresh is skipped only when the stored previous
     * state is 4.
     */
    private int m_recordingState = -10; // Must initially be unknown
    
    /*
     * Publishing state for the recordings
     * 
     * m_exitAfterPublish - The user wants to publish and then exit.
     */
    private boolean m_exitAfterPublish  = false;
    /**
     * Read once in the constructor, so later changes to these settings are not seen by this model.
     */
    private Boolean m_appshareAndVideoAllowed;
    private Boolean m_breakoutVideoAllowed;
    
    /**
     * Create a ControlPanelModel, which is the middle man between the session
     * and the ControlPanelView UI.
     *
     * @param context The applet context
     * @param centraSession The session data
     */
    public ControlPanelModel(AppletRoom context, CentraSession centraSession)
    {
        super(context, centraSession);
        m_appshareAndVideoAllowed = AppSettings.getInstance().getBoolean(PropertyKey.SESSION_PROP_VIDEO_APPSHARE_ALLOWED);
        m_breakoutVideoAllowed = AppSettings.getInstance().getBoolean(PropertyKey.SESSION_PROP_VIDEO_BREAKOUT_ALLOWED);
        // Messages 320 and 360 are the two IDs onMessage handles; anything else reaching it is
        // logged as unhandled.
        m_centraRoom.subscribe(new int[] { 320, 360 }, this);
        m_centraRoom.sendToGroups(getInterestedProperties(), this);
        // The listener is registered last, after both settings are read and the subscriptions are
        // made.
        m_centraRoom.addRoomListener(this);
    }


    /**
     * Returns the properties this model listens to.
     *
     * @return list of interested properties
     */
    private int[] getInterestedProperties()
    {
        // Each ID here must have a case in onClientRoomPropertyChanged (58, 57, 23, 4) or
        // onSessionPropertyChanged (47, 18, 105, 106). Otherwise the change is logged as unknown
        // or ignored.
        int[] interestedProperties = { 
                58,     // applause
                57,     // laugh
                23,     // raise hand
                4,      // yes / no
                47,     // recording state
                18,     // session
                105,    // appshare refresh rate
                106     // appshare color depth
        };
        return interestedProperties;

    }


    /**
     * Set appshare refresh rate property
     * 
     * @param refreshRate
     */
    public void setAppshareRefreshRate(int refreshRate)
    {
        m_centraRoom.removeRoomProperty(105, new IntHolder(refreshRate));
    }


    /**
     * Set appshare color depth property
     * 
     * @param colorDepth
     */
    public void setAppshareColorDepth(int colorDepth)
    {
        m_centraRoom.removeRoomProperty(106, new IntHolder(colorDepth));
    }


    /**
     * Get the appshare refresh rate, falling back to the configured value.
     */
    public String getAppshareRefreshRate()
    {
        IntHolder intHolder = (IntHolder) m_centraSession.getPropertyById(105);
        // A value stored in the session wins over the configured default; both paths return a
        // string.
        if (intHolder != null) {
            return Integer.toString(intHolder.value);
        }
        return AppSettings.getInstance().getString(PropertyKey.APPSHARE_HOM_TIMER_INTERVAL_PROP);
    }


    /**
     * Get the appshare color depth, falling back to the configured value.
     */
    public String getAppshareColorDepth()
    {
        IntHolder intHolder = (IntHolder) m_centraSession.getPropertyById(106);
        // A value stored in the session wins over the configured default; both paths return a
        // string.
        if (intHolder != null) {
            return Integer.toString(intHolder.value);
        }
        return AppSettings.getInstance().getString(PropertyKey.APPSHARE_COLOR_DEPTH_PROP);
    }


    /**
     * Called when a specific client property is changed.
     *
     * @param propertyID The key of the property that was changed
     * @param cpe The property event
     */
    @Override
    public void onClientRoomPropertyChanged(int propertyID, ClientPropertyEvent cpe)
    {
        BooleanHolder mHolder;
        ByteProperty bytePropertyYesNo;
        // The first element is always the action key, followed by "true"/"false" flags as strings.
        ArrayList args = new ArrayList();

        switch (propertyID) {
        case 58:
            args.add(ACTION_APPLAUSE);
            mHolder = (BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 58);

            // A null holder means the local client has no such property yet; no update is sent.
            if (mHolder != null) {
                if (mHolder.value) {
                    args.add("true");
                } else {
                    args.add("false");
                }

                update(args);
            }
            break;

        case 57:
            args.add(ACTION_LAUGHTER);
            mHolder = (BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 57);

            if (mHolder != null) {
                if (mHolder.value) {
                    args.add("true");
                } else {
                    args.add("false");
                }

                update(args);
            }
            break;

        case 23:
            args.add(ACTION_RAISE_HAND);
            mHolder = (BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),
                    23);

            if (mHolder != null) {
                if (mHolder.value) {
                    args.add("true");
                } else {
                    args.add("false");
                }

                update(args);
            }
            break;

        case 4:
            args.add(ACTION_YESNO);
            bytePropertyYesNo = (ByteProperty) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),
                    4);

            if (bytePropertyYesNo != null) {
                // The shared yes/no byte becomes two flags. For example, 1 (written by sayYes)
                // gives "false","true"; 2 (written by sayNo) gives "true","false"; 0 or any other
                // value gives "false","false".
                if (bytePropertyYesNo.value == 0) {
                    args.add("false");
                    args.add("false");
                } else if (bytePropertyYesNo.value == 2) {
                    args.add("true");
                    args.add("false");
                } else if (bytePropertyYesNo.value == 1) {
                    args.add("false");
                    args.add("true");
                } else {
                    args.add("false");
                    args.add("false");
                }

                update(args);
            }
            break;
            
        default:
            Log2.warn(this, "onClientRoomPropertyChanged: unknown property ID: " + propertyID);
            break;
        }
    }


    /**
     * Called when a specific server property is changed.
     *
     * @param propertyID The key of the property that was changed
     */
    @Override
    public void onSessionPropertyChanged(int propertyID)
    {
        ArrayList args = new ArrayList();
        JSONObject data = new JSONObject();    
        int state;
        IntHolder intHolder;
        
        switch (propertyID) {
              
        case 47:
            intHolder = (IntHolder)getSession().getPropertyById(47);
            // A missing property maps to -10, the same value as the initial unknown state.
            state = (intHolder != null ? intHolder.value : -10);
            
            // Update the record button when a recording becomes active
            if (m_recordingState != 4 &&
                (state == 1 ||
                 state == 2))    {
                 args.add("RECORDER_STATE");
                 args.add("RECORDER_RUNNING");
                 if (getSession().getHandler().isRoomOpen()) 
                    update(args);              //  Update the local recording button
            }
            
            // Stored only after the comparison above, so that check always sees the previous state
            // rather than the new one.
            m_recordingState = state; // Update recording state
            
            // The "record" flag is recomputed and sent to the device on every change of property
            // 47, even when the button was not updated.
            try {                // Update the remote control device
                data.put("record", 
                         IRecordingStatus.RecordingState.convertInt(state) == IRecordingStatus.RecordingState.RECORDER_RUNNING);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Re-reads property 47 itself rather than using state; a missing property counts as
            // RECORDER_NOT_PRESENT there.
            onRecorderStateChange();
            break;
            
        case 105:
            update();
            break;
            
        case 106:
            update();
            break;
            
        case 18:
            BooleanHolder holder = (BooleanHolder)getSession().getPropertyById(18);
            try {
                // A missing session property is reported as false.
                data.put("session", (holder != null && holder.value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
            
        default:
        }
        
        // Only cases 47 and 18 fill data, so changes to 105 and 106 send nothing to the device. If
        // put throws, data can also stay empty.
        if (data.length() > 0)               // Update the remote control device
            DeviceUtils.getInstance().sendJson(data);
    }

    /**
     * Raises or lowers the hand of the local client.
     */
    public boolean raiseHand()
    {
        // Toggles the local hand and returns its new state.
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),
                23)).value;

        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(23,
                    new BooleanHolder(false), m_centraRoom.getLocalClientId());
            return false;
        } else {
            m_centraRoom.addRoomPropertyObject(23, new BooleanHolder(true), m_centraRoom.getLocalClientId());
            return true;
        }
    }

    public void raiseHandStop()
    {
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),
                23)).value;

        // Writes only when the hand is raised, so an already lowered hand produces no property
        // change.
        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(23, new BooleanHolder(false), m_centraRoom.getLocalClientId());
        }
    }

    /**
     * indicate Yes
     */
    public void sayYes()
    {
        ByteProperty yesNoHolder = (ByteProperty)m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
            4);

        // Yes and no share one byte, so they exclude each other. Pressing yes while "no" (2) is
        // set replaces it with 1; pressing it again clears it to 0.
        if (yesNoHolder.value == 1) {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 0), m_centraRoom.getLocalClientId());
        } else {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 1), m_centraRoom.getLocalClientId());
        }
    }

    public void sayYesStop()
    {
        ByteProperty yesNoHolder = (ByteProperty)m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
                4);

        // Clears only a standing yes (1); a standing no (2) is left untouched.
        if (yesNoHolder.value == 1) {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 0), m_centraRoom.getLocalClientId());
        }
    }

    /**
     * indicate No
     */
    public void sayNo()
    {
        ByteProperty yesNoHolder = (ByteProperty)m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
            4);

        if (yesNoHolder.value == 2) {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 0), m_centraRoom.getLocalClientId());
        } else {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 2), m_centraRoom.getLocalClientId());
        }
    }

    public void sayNoStop()
    {
        ByteProperty yesNoHolder = (ByteProperty)m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
                4);

        // Clears only a standing no (2); a standing yes (1) is left untouched.
        if (yesNoHolder.value == 2) {
            m_centraRoom.addRoomPropertyObject(4, new ByteProperty((byte) 0), m_centraRoom.getLocalClientId());
        }
    }


    /**
     * indicate Applause
     */
    public void applaud()
    {
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),
                58)).value;

        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(58,
                    new BooleanHolder(false), m_centraRoom.getLocalClientId());
        } else {
            m_centraRoom.addRoomPropertyObject(58, new BooleanHolder(true),  m_centraRoom.getLocalClientId());
            // Message 320 is handled in onMessage by clearing both laughter and applause, so
            // either timer ends whichever of the two is still set.
            m_centraRoom.createTimer(new Message2(320), 5000);
        }
    }

    public void applaudStop()
    {
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 58))
                               .value;

        // Writes only when applause is set, so the timer message and stepOut cause no change when
        // it is already off.
        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(58,
                new BooleanHolder(false), m_centraRoom.getLocalClientId());
        }
    }

    /**
     * indicate Laughter
     */
    public void laugh()
    {
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 57)).value;

        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(57, new BooleanHolder(false), m_centraRoom.getLocalClientId());
        } else {
            m_centraRoom.addRoomPropertyObject(57, new BooleanHolder(true), m_centraRoom.getLocalClientId());
            m_centraRoom.createTimer(new Message2(320), 5000);
        }
    }

    public void laughStop()
    {
        boolean mHolder = ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 57)).value;

        if (mHolder) {
            m_centraRoom.addRoomPropertyObject(57, new BooleanHolder(false), m_centraRoom.getLocalClientId());
        }
    }

    /**
     * Called when a client enters the room.  Not needed in this case.
     *
     * @param clientID The ID of the client that entered
     */
    public void onClientEntered(short clientID)
    {

    }


    /**
     * Called when a client enters this room.  Not needed in this case.
     *
     * @param clientID The ID of the client that entered
     */
    @Override
    public void onClientEnteredRoom(short clientID)
    {

    }


    /**
     * Called when a client leaves the room.  Not needed in this case.
     *
     * @param clientID The ID of the client that left
     */
    public void onClientLeft(short clientID)
    {
    }
    
    /**
     * Called when a client leaves the room.
     *
     * @param clientID The ID of the client that left
     * @param oldRoom The previous room of the client that left.
     */
    @Override
    public void onClientLeftRoom(short clientID, int oldRoom)
    {     
        // Only the local client's own departure counts, and only while the handler is active. This
        // resyncs m_recordingState so the next comparison in onSessionPropertyChanged uses the
        // real state.
        if (getSession().getLocalClientId() == clientID)                 // If we leave, capture the actual recording state
            if (getSession().getHandler().isRoomOpen()) {
                IntHolder intHolder = (IntHolder)getSession().getPropertyById(47);
                m_recordingState = (intHolder != null ? intHolder.value : -10);
            }
    }


    /**
     * Called when a client property is changed from outside the room.  Not needed.
     *
     * @param propertyID The key of the property that was changed
     * @param cpe The property event
     */
    @Override
    public void onClientSessionPropertyChanged(int propertyID, ClientPropertyEvent cpe)
    {

    }

    /**
     * Called when a room property (not a client property) is changed.  Not needed in this case.
     *
     * @param propertyID The key of the property that was changed
     */
    @Override
    public void onRoomPropertyChanged(int propertyID)
    {

    }

    /**
     * Called when the room is initialized.  Pushes the initial recording and session state.
     */
    @Override
    public void onRoomInitialized()
    {
        // Overwrites the tracked state with the session's current value and pushes both flags
        // unconditionally.
        IntHolder intHolder = (IntHolder)getSession().getPropertyById(47);
        m_recordingState = (intHolder != null ? intHolder.value : -10);              // Push the initial recording button state.
        JSONObject data = new JSONObject();
        try {
            data.put("record", IRecordingStatus.RecordingState.convertInt(m_recordingState) == IRecordingStatus.RecordingState.RECORDER_RUNNING);
            data.put("session", isInSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (data.length() > 0)               //  Update the remote control device
            DeviceUtils.getInstance().sendJson(data);
    }


    /**
     * Called when a message is received from the room in groups this client subscribed to. Stops
     * laughter and applause when their timer runs out and handles publish responses.
     *
     * @param message The received room message
     */
    @Override
    public void onMessage(Message2 message)
    {
        switch (message.getOpcode()) {
        case 320:
            laughStop();
            applaudStop();
            break;
        case 360:
            onCRSPublishResponse(message);
            break;
        default:
            Log2.warn(this, "onMessage: unhandled message received: " + message.toString());
        }
    }

    /**
     * Handles publish status messages.  The values passed in the
     * message indicate whether the publishing of the files was successful.
     * 
     * Message:
     *  parms[0] = the server response code.
     * @param message - The received message.
     */
    private void onCRSPublishResponse(Message2 message)
    {
        // parms[0] holds the server response code.
        int responseCode = message.getInt(0);
        
        Log2.info("Recording published.  Server response code: " + responseCode);
        Log2.info("m_exitAfterPublish: " + m_exitAfterPublish);
        Log2.info("responseCode: " + responseCode);
       
        if(true == m_exitAfterPublish) {
            ArrayList args = new ArrayList();
            args.add(HIDE_PUBLISING_DIALOG);
            // Only code 1 is reported as success; every other code sends "false". Without
            // m_exitAfterPublish the response is only logged.
            if(1==responseCode) {
                args.add("true");
            }else{
                args.add("false");
            }
            update(args);
        }    
    }
    
    /**
     * Called when the recorder state changes (i.e., starts recording, publishing, etc).  If the
     * recorder is publishing and we are to exit after publishing, the publishing dialog is shown.
     */
    private void onRecorderStateChange()
    {
        IntHolder intHolder = (IntHolder)m_centraSession.getPropertyById(47);
        IRecordingStatus.RecordingState recState = (null == intHolder) ? IRecordingStatus.RecordingState.RECORDER_NOT_PRESENT : IRecordingStatus.RecordingState.convertInt(intHolder.value);
    
        // The dialog is shown only while publishing and only after setExitOnPublish(true).
        // onCRSPublishResponse hides it later under the same flag.
        if (IRecordingStatus.RecordingState.RECORDER_PUBLISHING == recState && true == m_exitAfterPublish) {
            ArrayList data = new ArrayList();
            data.add(SHOW_PUBLISING_DIALOG);
            data.add("true");
            update(data);            
        }
    }

    /**
     * Enables or disables video for the session.
     */
    public void setRoomVideoEnabled(boolean b)
    {
        // true is written as 3 and false as 0 to global property 65.
        int value = (b ? 3 : 0);

        getSession().setGlobalProperty(65, new IntHolder(value)); 
    }

    public void setExitOnPublish(boolean exitAfter)
    {
        Log2.info("setExitOnPublish called with state: " + exitAfter);
        m_exitAfterPublish = exitAfter;
    }
    
    /**
     * Step out of session.
     * @return true if the local client stepped out, false if it stepped back in.
     */
    public boolean stepOut() 
    {
        // A missing role property 3 counts as not stepped out, so the first call sets it to true.
        BooleanHolder mHolder = 
        (BooleanHolder) m_centraSession.getClientProperty(m_centraRoom.getLocalClientId(), 3);
        ArrayList args = new ArrayList();
        args.add("STEPPED_OUT");
        boolean bSessionValue = true;
        if(mHolder!=null && ((BooleanHolder) mHolder).value){
            m_centraSession.setRoleProperty(3, new BooleanHolder(false),
                    m_centraRoom.getLocalClientId());
            bSessionValue = false;           
            args.add("false");
        }
        else{
            m_centraSession.setRoleProperty(3, new BooleanHolder(true),
             m_centraRoom.getLocalClientId());
            // Stepping out withdraws every active reaction; stepping back in leaves them cleared.
            // The return value and the "true"/"false" update argument both equal the new value of
            // property 3.
            sayYesStop();
            sayNoStop();
            applaudStop();
            raiseHandStop();
            laughStop();             
            args.add("true");
        }
        update(args);
        return bSessionValue;
    }

    /**
     * This function will return a json object. <br>
     * @return the local client's panel state, or null if it is not available
     */
    JSONObject toJsonObject()
    {
        JSONObject data = new JSONObject();
        
        try {
            BooleanHolder applauding = (BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
                                                                               58);
            // Only a missing applause property yields null. On JSONException the partly filled
            // object is still returned.
            if (applauding == null ) return null;
              
            data.put("isApplauding",  applauding.value);               
            data.put("isLaughing",    ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),  57)).value);
            data.put("isHandRaised",  ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(), 
                                                                               23)).value);
            data.put("hasMic", ((BooleanHolder) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),  
                                                                               5)).value);
            // Sent as the raw byte: 0, 1 (yes) or 2 (no).
            data.put("yesNo",         ((ByteProperty) m_centraRoom.getClientProperty(m_centraRoom.getLocalClientId(),  
                                                                               4)).value);

        } catch (JSONException e) {
            e.printStackTrace();
        }   
        
        return data;
    }
    

 
    /**
     * Returns the session property holder.
     */
    public BooleanHolder areWeInSession()
    {
        // Returns null while property 18 is unset; isInSession treats that as false.
        return (BooleanHolder)getSession().getPropertyById(18);
    }
    /**
     * Begin the session and re-apply the audio and whiteboard tool room properties.
     *  
     */
    public void beginSession() {
        getSession().setGlobalProperty(18, new BooleanHolder(true));
        IntHolder audioSetting = (IntHolder)getRoom().getRoomProperty(16);
        ShortHolder boardTool = (ShortHolder)getRoom().getRoomProperty(2);
        getRoom().removeRoomProperty(16, audioSetting);
        getRoom().removeRoomProperty(2, boardTool);  
    }
    
    /**
     * Completely leave the conference.
     *  
     */
    public void endSession()
    {
          getSession().setGlobalProperty(18, new BooleanHolder(false));
    }    
    
    /**
     * See if we are in session.
     *
     * @return true if we are in session.
     */
    @Override
    public boolean isInSession()
    {
        // Property 18 may be unset before the session starts; that counts as not in session.
        if((BooleanHolder) getSession().getPropertyById(18) == null)
            return false;
        return ((BooleanHolder) getSession().getPropertyById(18)).value;
    }
    
    /**
     * Check if whiteboard is tool.
     *
     * @return true is we are in the whiteboard tool.
     */
    public boolean isWhiteBoardTool()
    {
        short toolId = ((ShortHolder)getRoom().getRoomProperty(2)).value;
        // Tool ID 2 is the value setWhiteboardMode writes to property 2.
        if(toolId == 2)
            return true;
        return false;
    }
    
    /**
     * Switch the room to whiteboard mode.
     */
    public void setWhiteboardMode() 
    {
        getRoom().removeRoomProperty(128, new BooleanHolder(false));
        getRoom().removeRoomProperty(2, new ShortHolder((short)2));
    }
}
