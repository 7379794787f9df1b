package tools.content.clientNext;

import android.util.Log;

import androidx.core.app.AppSettings;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;

import agenda.Agenda;
import agenda.ContentItem;

import com.garrinix.melvivan.insession.MelviVanActivity;

import app.icons.PropertyKey;

import device.DeviceUtils;

import java.util.ArrayList;

import logging.Log2;

import properties.BooleanHolder;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.ShortHolder;
import properties.StringHolder;
import properties.VideoChannelState;

import protocol.Message2;


import tools.video.PrimaryChannelDescriptor;

/**
 * Content room model.
 *
 * This class encapsulates all of the access to the the room and all of the listeners
 *
 */
public class ContentRoomModel extends BaseRoomModel implements IContentResourceKeys
{
	
    public static final String ITEM_NOT_AVAILABLE = "ITEM_NOT_AVAILABLE";

    /**
     * Cached copies of room properties 2, 16 and 128. onRoomPropertyChanged compares new values
     * against these to skip redraws when a value repeats.
     */
    private short        m_tool;
    private int          m_agendaItem;
    private boolean      m_agendaItemShowing;
    /**
     * Starts as a default descriptor, and clearLastPrimaryVideoOwner resets it to the same, so it
     * is normally non-null.
     */
    private PrimaryChannelDescriptor m_lastPrimaryVideoOwner = new PrimaryChannelDescriptor();
		
    
    public ContentRoomModel( AppletRoom applet, CentraSession session ) {
    	super(applet, session);
    	
    	// Initialize listeners
    	m_centraRoom.subscribe(new int[] {54}, this); // agenda update
    	// Every ID registered here needs a case in onRoomPropertyChanged; otherwise it reaches the
    	// default branch and logs an error.
    	m_centraRoom.sendToGroups(new int[] {
    			128,	// agenda item showing
    			2,		// current tool
    			16,		// current agenda item index
    			184,	// video channel active owner
    			201},	// YouTube player state
    			this);
    	m_centraRoom.addRoomListener(this);    			
    	
    	return;
    }
    
    /**
     * propertyID records which property triggered the redraw, and 0 is used for initial and
     * role-change refreshes. The content item stays null unless an agenda exists and an item is
     * showing.
     */
    private void displayCurrentContentItem(int propertyID) {
    	
    	// Update model and then update views, which is the responsibility
    	
        Agenda agenda;
        agenda = (Agenda)m_centraSession.getPropertyById(15);
        
        ContentItem contentItem = null;
        
		if(agenda != null) {
			
			if(m_agendaItemShowing == true) {
				// The cached index is boxed here to look up the item in the agenda.
				contentItem = agenda.getContentItem(Integer.valueOf(m_agendaItem));
			}
        }
		
    	Update update = new Update(m_tool, m_agendaItem, m_agendaItemShowing, 
    			inSession(), contentItem, propertyID);
    	ArrayList col = new ArrayList();
    	col.add(update);
    	update(col);
    	
    	return;
    }    

    private boolean inSession() {
    	// Boolean session property 18; if it is absent, this counts as false.
    	BooleanHolder recording = (BooleanHolder)m_centraSession.getPropertyById(18);
    	if (recording != null) {
    		return recording.value;
    	}
    	return false;
    }
    

    /**
     * Video primary channel (or owner) has changed.
     */
    private void onVideoPrimaryChannelOwnerChanged()
	{
        // The new state of property 184 is compared with the previously recorded owner before it
        // replaces it.
        PrimaryChannelDescriptor descriptor = new PrimaryChannelDescriptor(
        		(VideoChannelState)m_centraRoom.getRoomProperty(184));

        // Only display when a primary video channel becomes active and none was active before.
        if ( (descriptor.m_channelID != -1) && (descriptor.m_owner != -1) )
        {
            // Redraws only on the change from no active owner (missing or -1) to an active one. It
            // passes the previous descriptor, not the new one.
            if ( (getLastPrimaryVideoOwner() == null)
            	  || (getLastPrimaryVideoOwner().m_owner == -1) )
                displayCurrentContentItem(getLastPrimaryVideoOwner());
        }

        // Always recorded, even when nothing was drawn, so the next change compares against the
        // latest state.
        setLastPrimaryVideoOwner(descriptor);
    }
    
    /**
     * Method that manages the YouTube player state. When the YouTube player emits an event which causes a change in state,
     * we send that state in the channel property back to other peers so that they can take action appropriately. Here, we
     * schedule an update to the views which can cause the video to replay, pause, stop, or seek on the YouTube player.
     */
    private void onYouTubePlayerStateChanged() {
    	Log.d("CRM", "onRoomPropertyChanged: onYouTubePlayerStateChanged");
		VideoChannelState state = (VideoChannelState)m_centraRoom.getRoomProperty(201);
		if (state == null) {
			Log2.error(this, "onYouTubePlayerStateChanged: unable to find YouTube player state property");
			return;
		}
		// The payload is {command, position, client id}, the same layout built in
		// js_onYouTubePause and js_onYouTubeSeekAndPlay.
		if (state.value.length != 3) {
			Log2.error(this, "onYouTubePlayerStateChanged: invalid YouTube player state, length: " + state.value.length);
			return;
		}
		// Skipping our own echo stops the views from re-applying an action the local player
		// already performed.
		if (state.value[2] == m_centraRoom.getLocalClientId()) {
			// Update was caused by the current client's action.  No need to update again.
			return;
		}
		
		int command = state.value[0];
		int position = state.value[1];
		
		// 1 = play, 2 = pause
		if (command == 1 || command == 2) {
			ArrayList col = new ArrayList();
			Update update = new Update(command, position);
	    	col.add(update);
	    	update(col);			
		} else {
			Log2.error(this, "onYouTubePlayerStateChanged: player state contains invalid command: " + command);
		}
		
		return;

    }
    
    /**
     * Retrieves the agenda preferences (agenda server URL, title request, subject name, caching)
     * from the session config, and will send these
     * preferences to the server to retrieve the agenda for the class session.
     */
    private void requestAgenda() {
		String agendaServerURL = AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_AGENDAURL);		
		String serverPassedTitleRequest = AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_REQUESTURL);
		String serverPassedTenantName = AppSettings.getInstance().getString(PropertyKey.SESSION_SUBJECTNAME);
		String serverPassedCourseURL = AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_COURSEURL);
		String serverPassedAgendaURL = AppSettings.getInstance().getString(PropertyKey.SESSION_AGENDAURL);
		
		if (serverPassedAgendaURL == null) {
			Log2.error(this, PropertyKey.SESSION_AGENDAURL
					+ " property was not set.  It should have been.");
		} else {
			if (!serverPassedAgendaURL.endsWith("/")) {
				serverPassedAgendaURL += "/";
			}
		}
		
		if (agendaServerURL == null) {
			Log2.error(this, PropertyKey.SESSION_SERVER_AGENDAURL
					+ " property was not set.  It should have been");
			// Falls back to the agenda URL, which may itself be null if that property was also
			// missing.
			agendaServerURL = serverPassedAgendaURL;
		} else {
			if (!agendaServerURL.endsWith("/")) {
				agendaServerURL += "/";
			}
		}
		
		String serverPassedCourseRef = AppSettings.getInstance().getString(PropertyKey.SESSION_EVENTURL);
		if (serverPassedCourseRef == null) {
			// The session ID fallback does not get a trailing slash appended.
			serverPassedCourseRef = String.valueOf(m_centraSession.getSessionId());
		} else {
			if (!serverPassedCourseRef.endsWith("/")) {
				serverPassedCourseRef += "/";
			}
		}
		
		Agenda a = (Agenda)m_centraSession.getPropertyById(15);
		// The agenda is requested only once. The reply arrives as message 54 and is stored and
		// shown in onMessage.
		if (a == null) {

			// Compute caching for debug info and request.
			// The caching property is retrieved from AppSettings.
			boolean serverPassedBCache = AppSettings.getInstance().getBoolean(PropertyKey.SESSION_SERVER_AGENDACACHE);

	    	Log2.debug(PropertyKey.SESSION_SERVER_AGENDAURL
			  + " sent to server: "+agendaServerURL, 20, this);		
			Log2.debug(PropertyKey.SESSION_SERVER_REQUESTURL
			   + " sent to server: "+serverPassedTitleRequest, 20, this);   	
	    	Log2.debug(PropertyKey.SESSION_SUBJECTNAME
			   + " sent to server: "+serverPassedTenantName, 20, this);
	    	Log2.debug(PropertyKey.SESSION_SERVER_COURSEURL
			   + " sent to server: "+serverPassedCourseURL, 20, this);
	    	Log2.debug(PropertyKey.SESSION_SERVER_AGENDACACHE
			   + " sent to server: "+serverPassedBCache, 20, this);
						
	    	// Create a new agenda message and send it out - don't render agenda until response
			// is received
			m_centraSession.sendMessage(new Message2(52,
					new StringHolder(agendaServerURL),
					new StringHolder(serverPassedTitleRequest),
					new StringHolder(serverPassedTenantName),
					new StringHolder(serverPassedCourseURL),
					new BooleanHolder(serverPassedBCache))
				);
		}
		
		DeviceUtils u = DeviceUtils.getInstance();
		MelviVanActivity activity = u.getActivity();
		if (activity != null) {
			// When a request was just sent, a is still null at this point.
			activity.showAgenda(a);
		}
    }

	@Override
	public void onClientEnteredRoom(short clientID) {
		// Do nothing
	}

	@Override
	public void onClientLeftRoom(short clientID, int reason) {
		if ( (getLastPrimaryVideoOwner() != null)
				&& (getLastPrimaryVideoOwner().m_owner == clientID) )
			clearLastPrimaryVideoOwner();		
	}

	@Override
	public void onClientLeftSession(short clientID, int reason) {
		if ( (getLastPrimaryVideoOwner() != null)
				&& (getLastPrimaryVideoOwner().m_owner == clientID) )
			clearLastPrimaryVideoOwner();				
	}

	@Override
	public void onClientRoomPropertyChanged(int id, ClientPropertyEvent e) {
		// Should never happen
		Log2.warn(this, "onClientRoomPropertyChanged: called unexpectedly");		
	}

	@Override
	public void onClientSessionPropertyChanged(int id, ClientPropertyEvent e) {
		// Should never happen		
    	Log2.warn(this, "onClientSessionPropertyChanged: called unexpectedly");
	}

	@Override
	public void onMessage(Message2 msg) {
        int type = msg.getOpcode();

		switch( type ) {
		case 54: // agenda update
			Agenda a = (Agenda)msg.getObject(0);
			// The agenda is stored on the room before display, so later displayCurrentContentItem
			// calls can find its items.
			m_centraRoom.sendMessageRaw(a);
			DeviceUtils u = DeviceUtils.getInstance();
			MelviVanActivity activity = u.getActivity();
			if (activity != null) {
				activity.showAgenda(a);
			}
			break;
		default:
			Log2.error(this, "onMessage: unhandled message received: "+msg.toString());
		}
	}

	@Override
	public void onRoomInitialized() {
		// The agenda is requested first. The cached fields are then seeded, with 0 or false when a
		// property is absent, before the first redraw.
		requestAgenda();
		
        ShortHolder currentTool = (ShortHolder)m_centraRoom.getRoomProperty(2);
		m_tool = (currentTool != null) ? currentTool.value : 0;
		
		IntHolder currentAgendaItemIndex = (IntHolder)m_centraRoom.getRoomProperty(16);
		m_agendaItem = (currentAgendaItemIndex != null) ? currentAgendaItemIndex.value : 0;
	
		BooleanHolder agendaItemShowing = (BooleanHolder)m_centraRoom.getRoomProperty(128);
		m_agendaItemShowing = (agendaItemShowing != null) ? agendaItemShowing.value : false;
		displayCurrentContentItem(0);
	}

	@Override
	public void onRoomPropertyChanged(int id) {

		// Do nothing if any error
		
	   boolean propertyChanged = true;
	   
	   switch (id) {
	   case 2: // current tool
		   ShortHolder currentTool = (ShortHolder)m_centraRoom.getRoomProperty(id);
		   if (currentTool != null) {
			   if (currentTool.value != m_tool) {
				   m_tool = currentTool.value;
			   } else {
				   propertyChanged = false;
			   }
		   }
		   else
			   m_tool = 0;
		   break;
	   case 16: // current agenda item index
		   IntHolder currentAgendaItemIndex = (IntHolder)m_centraRoom.getRoomProperty(id);
		   if (currentAgendaItemIndex == null) {
			   m_agendaItem = 0;
		   } else if (currentAgendaItemIndex.value != m_agendaItem) {
			   m_agendaItem = currentAgendaItemIndex.value;
		   } else {
			   propertyChanged = false;
		   }
		   break;
	   case 128: // agenda item showing
		   BooleanHolder agendaItemShowing = (BooleanHolder)m_centraRoom.getRoomProperty(id);
		   if ((agendaItemShowing != null) && (agendaItemShowing.value != m_agendaItemShowing)) {
			   m_agendaItemShowing = agendaItemShowing.value;
		   } else {
			   propertyChanged = false;
		   }
		   break;

       case 184: // video channel active owner
           // Handlers for 184 and 201 send their own updates, so the generic redraw below is
           // suppressed.
           onVideoPrimaryChannelOwnerChanged();
    	   propertyChanged = false;
           break;
           
       case 201: // YouTube player state
           onYouTubePlayerStateChanged();
           propertyChanged = false;
           break;
       
	   default:
		   Log2.error(this, "onRoomPropertyChanged: unknown property ID: "+id);
		   propertyChanged = false;
	   }
		
	   if (propertyChanged) {
		   displayCurrentContentItem(id);
	   }

	}

	@Override
	public void onSessionPropertyChanged(int id) {
		// Should never happen
    	Log2.warn(this, "onSessionPropertyChanged: called unexpectedly");		
	}
	
	/**
	 * Overload for video owner changes. The update is tagged with property 184 and carries the
	 * previous owner descriptor.
	 */
	private void displayCurrentContentItem(PrimaryChannelDescriptor descriptor) {
    	
    	// Update model and then update views, which is the responsibility
    	
        Agenda agenda;
        agenda = (Agenda)m_centraSession.getPropertyById(15);
        
        ContentItem contentItem = null;
        
		if(agenda != null) {
			
			if(m_agendaItemShowing == true) {
				contentItem = agenda.getContentItem(Integer.valueOf(m_agendaItem));
			}
        }
		
    	Update update = new Update(m_tool, m_agendaItem, m_agendaItemShowing, 
    			inSession(), contentItem, descriptor);
		
		AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_AGENDAURL);
		AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_REQUESTURL);
		AppSettings.getInstance().getString(PropertyKey.SESSION_SUBJECTNAME);
		AppSettings.getInstance().getString(PropertyKey.SESSION_SERVER_COURSEURL);
		AppSettings.getInstance().getString(PropertyKey.SESSION_AGENDAURL);
		AppSettings.getInstance().getBoolean(PropertyKey.SESSION_SERVER_AGENDACACHE);

    	ArrayList col = new ArrayList();
    	col.add(update);
    	update(col);
    	
    	return;
		
	}
	
	public void clearLastPrimaryVideoOwner() {
		// Resets to a default descriptor rather than null. Getters' callers still check for null.
		this.setLastPrimaryVideoOwner(new PrimaryChannelDescriptor());
	}

	@Override
	public void clientBecameAssistant(short clientID) {
		
	    	// A role change re-renders the current item with property 0, as on initialization.
	    	displayCurrentContentItem(0);
            
            return;
	}

	@Override
	public void clientBecameParticipant(short clientID) {
		displayCurrentContentItem(0);
	}
		
	public PrimaryChannelDescriptor getLastPrimaryVideoOwner() {
		return m_lastPrimaryVideoOwner;
	}

	// For YouTube player
	public void js_onYouTubePlayerReady() {
		// Do nothing.
	}
	
	// For YouTube player
	public void js_onYouTubePlayerError(String code) {
		int codeInt = 0;
		
		try {
			codeInt = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			Log2.error(this, "js_onYouTubePlayerError: player error, invalid error code returned: " + code);
			// A non-numeric code is logged, and no further handling takes place.
			return;
		}
		
		switch (codeInt) {
		case ContentRoomModel.YT_ERR_INVALID_PARAMETER:
			Log2.error(this, "js_onYouTubePlayerError: invalid parameter specified in player API");
			break;
		case ContentRoomModel.YT_ERR_HTML5:
			Log2.error(this, "js_onYouTubePlayerError: video encountered an HTML5 error, may not be supported");
			break;
		case ContentRoomModel.YT_ERR_NOT_FOUND:
			Log2.error(this, "js_onYouTubePlayerError: the requested video was not found, may have been removed or made private");
			break;
		// Codes 101 and 150 share one message.
		case ContentRoomModel.YT_ERR_CANNOT_EMBED:
			// fall through
		case ContentRoomModel.YT_ERR_CANNOT_EMBED_II:
			Log2.error(this, "js_onYouTubePlayerError: video cannot be played in embedded players");
			break;
		default:
			Log2.error(this, "js_onYouTubePlayerError: unknown error returned from YouTube player: " + codeInt);
		}
		
		return;
	}
	
	// For YouTube player
	public void js_onYouTubePause() {
		// Pause keeps the last shared position, or 0 when property 201 is missing or does not have
		// three values.
		int position = 0;
		
		VideoChannelState state = (VideoChannelState)m_centraRoom.getRoomProperty(201); 
		if (state != null && state.value.length == 3) {
			position = state.value[1];
		}
		
		// 2 = pause
		int[] packet = new int[] {2, position, m_centraRoom.getLocalClientId()};
		VideoChannelState videoChannelState = new VideoChannelState(packet);
		m_centraRoom.removeRoomProperty(201, videoChannelState);
	}
	
	// For YouTube player
	public void js_onYouTubeSeekAndPlay(String durationStr) {
		int duration = 0;
		
		// The fraction is cut off, not rounded: "12.7" becomes 12 and "-3.5" becomes -3. ".5"
		// leaves an empty string, which fails to parse and keeps 0, the start.
		int dotIndex = durationStr.indexOf('.');
		String roundedDurationStr = (dotIndex == -1 ? durationStr : durationStr.substring(0, dotIndex));
		
		try {
			duration = Integer.parseInt(roundedDurationStr);
		} catch (NumberFormatException e) {
			// Fall back to the start of the video
			Log2.error(this, "js_onYouTubSeekAndPlay: invalid number specified for seek position: " + durationStr +
					", converted: " + roundedDurationStr);
		}
		
		// 1 = play
		int[] packet = new int[] {1, duration, m_centraRoom.getLocalClientId()};
		VideoChannelState videoChannelState = new VideoChannelState(packet);
		m_centraRoom.removeRoomProperty(201, videoChannelState);
	}
	
	public void setLastPrimaryVideoOwner(PrimaryChannelDescriptor lastPrimaryVideoOwner) {
		this.m_lastPrimaryVideoOwner = lastPrimaryVideoOwner;
	}
	
	/**
	 * Either a content item update (type 1) or a player update (type 2). Fields belonging to the
	 * other kind hold -1, false or null.
	 */
	public static final class Update {
		
		private int m_type;
		private int m_command;
		private int m_position; 
		private short  _tool;
		private int    _agendaItem;
		private boolean  _agendaItemShowing;
		private boolean  _inSession;
		private ContentItem  _contentItem;
		private int _propertyId;
		private PrimaryChannelDescriptor _lastPrimaryVideoOwner;
		
		public static final int CONTENT_ITEM_UPDATE = 1;
		public static final int YOUTUBE_PLAYER_UPDATE = 2;
		
		Update (short tool, int agendaItem, boolean  agendaItemShowing, boolean  inSession, ContentItem contentItem, int property) {
			
			m_type = CONTENT_ITEM_UPDATE;
			_tool = tool;
			_agendaItem = agendaItem;
			_agendaItemShowing = agendaItemShowing;
			_inSession = inSession;
			_contentItem = contentItem;
			_propertyId = property;
			// The int-keyed constructor supplies a default descriptor; only player updates leave
			// the owner null.
			_lastPrimaryVideoOwner = new PrimaryChannelDescriptor();
			m_command = -1;
			m_position = -1;
		}
		
		Update (short tool, int agendaItem, boolean  agendaItemShowing, boolean  inSession, ContentItem contentItem, PrimaryChannelDescriptor lastPrimaryVideoOwner) {
			
			m_type = CONTENT_ITEM_UPDATE;
			_tool = tool;
			_agendaItem = agendaItem;
			_agendaItemShowing = agendaItemShowing;
			_inSession = inSession;
			_contentItem = contentItem;
			_propertyId = 184; // video channel active owner
			_lastPrimaryVideoOwner = lastPrimaryVideoOwner;
			m_command = -1;
			m_position = -1;
			} 
		
		Update (int command, int position) {
			m_type = YOUTUBE_PLAYER_UPDATE;
			m_command = command;
			m_position = position;
			_tool = -1;
			_agendaItem = -1;
			_agendaItemShowing = false;
			_inSession = false;
			_contentItem = null;
			_propertyId = -1;
			_lastPrimaryVideoOwner = null;
		}
		
		/**
		 * @return the type of update
		 */
		public int getType() {
			return m_type;
		}
		
		/**
		 * @return true if this update is a content item update
		 */
		public boolean isContentItemUpdate() {
			return m_type == CONTENT_ITEM_UPDATE;
		}
		
		/**
		 * @return true if this update is a YouTube player update
		 */
		public boolean isYouTubePlayerUpdate() {
			return m_type == YOUTUBE_PLAYER_UPDATE;
		}
		
		/**
		 * @return the action to perform on the YouTube player
		 */
		public int getCommand() {
			return m_command;
		}
		
		/**
		 * @return the position to seek to in the YouTube player
		 */
		public int getPosition() {
			return m_position;
		}
		
		/**
		 * @return the current agenda item index
		 */
		public int getAgendaItem() {
		    return _agendaItem;
		}
		
		/**
		 * @return whether the agenda item is being shown
		 */
		public boolean getAgendaItemShowing() {
		    return _agendaItemShowing;
		}
		
		/**
		 * @return whether the session is in progress
		 */
		public boolean getInSession() {
		    return _inSession;
		}
		
		/**
		 * @return the content item
		 */
		public ContentItem getContentItem() {
		    return _contentItem;
		}
		
		/**
		 * @return the property id of the update
		 */
		public int getPropertyId() {
			return _propertyId;
		}
		
		public short getTool() {
			return _tool;
		}
		
		public PrimaryChannelDescriptor getLastPrimaryVideoOwner() {
			return _lastPrimaryVideoOwner;
		}
			
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			// The platform line separator is used, so the output differs between systems.
			String newline = System.getProperty("line.separator"); 
		    buffer.append(Update.class.getName() + " Object {"+newline);
		    buffer.append("_tool: ");
		    buffer.append(_tool);
		    buffer.append(newline);
		    buffer.append("_agendaItem: ");
		    buffer.append(_agendaItem);
		    buffer.append(newline);
		    buffer.append("_agendaItemShowing: ");
		    buffer.append(_agendaItemShowing);
		    buffer.append(newline);
		    buffer.append("_inSession: ");
		    buffer.append(_inSession);
		    buffer.append(newline);
		    if (_contentItem != null ) {
		    	buffer.append("_contentItem: ");
		    	buffer.append(_contentItem.toString());
		        buffer.append(newline);
		    }
		    else {
		    	buffer.append("_contentItem: null");
		    	buffer.append(newline);
		    }
		    buffer.append("_propertyId: ");
		    buffer.append(_propertyId);
		    buffer.append(newline);
		    if (_lastPrimaryVideoOwner != null ) {
		    	buffer.append("_lastPrimaryVideoOwner: ");
		    	buffer.append(_lastPrimaryVideoOwner.toString());
		        buffer.append(newline);
		    }
		    else {
		    	buffer.append("_lastPrimaryVideoOwner: null");
		    	buffer.append(newline);
		    }
		    buffer.append("}");
		    return buffer.toString();
		} 	
	}
	
	// For YouTube player error handling, bad parameter (refer to YouTube player API)
	private static final int YT_ERR_INVALID_PARAMETER = 2;
	
	// For YouTube player error, HTML5 error (refer to YouTube player API)
	private static final int YT_ERR_HTML5 = 5;
	
	// For YouTube player error, video not found (refer to YouTube player API)
	private static final int YT_ERR_NOT_FOUND = 100;
	
	// For YouTube player error, embedding not allowed on player (refer to YouTube player API)
	private static final int YT_ERR_CANNOT_EMBED = 101;
	
	// For YouTube player error, embedding not allowed on player II (refer to YouTube player API)
	private static final int YT_ERR_CANNOT_EMBED_II = 150;

}
