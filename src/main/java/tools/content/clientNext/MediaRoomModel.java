/*
 * Chooses which card of a media panel is shown, based on the room's tool-type property. The
 * constructor registers the model as a room listener, subscribes to three room property IDs and
 * then creates the content model/view pair. When the room finishes initializing, or one of those
 * properties changes, showCurrentTool maps the tool type to a view name. setMediaPanelView then
 * sends that name with ACTION_SHOW_CARD through update. Session and client property callbacks are
 * not expected and only log errors.
 */
package tools.content.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;
import applications.centraApplet.ModelViewPairBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Log2;

import protocol.Message2;

import properties.ClientPropertyEvent;
import properties.ShortHolder;

public class MediaRoomModel  extends BaseRoomModel {
	/**
	 * View names used as card keys in ACTION_SHOW_CARD updates.
	 */
	public static final String SLIDESHARE_VIEW = "SLIDESHARE_VIEW";
	public static final String APPSHARE_VIEW = "APPSHARE_VIEW";
	public static final String POLL_VIEW = "POLL_VIEW";
	
	/**
	 * Action tags placed first in the list sent through update; setMediaPanelView uses
	 * ACTION_SHOW_CARD.
	 */
	public static final String ACTION_SHOW_CARD = "ACTION_SHOW_CARD";
	public static final String ACTION_ADD_VIEW_TO_STACK = "ACTION_ADD_VIEW_TO_STACK";
	
	private HashMap<String, Object> m_viewMap;
	
	/**
	 * Construct the model for the media room.
	 * @param appletContext the applet context.
	 * @param session the session that this room belongs to.
	 */
	public MediaRoomModel(AppletRoom appletContext, CentraSession session) {
		super(appletContext,session);

		m_centraRoom.addRoomListener( this );
		
		// Be sure to include any properties on this line which you need to react to!
		// (property 2 is the tool type)
		int[] interestingProperties = new int[] {
			15
			, 2
			, 16
		};
		
		// These IDs must match the cases in onRoomPropertyChanged; a subscribed ID without a case
		// there is logged as unknown instead of switching views.
		m_centraRoom.sendToGroups(interestingProperties,this);
		
		// init runs last, after the listener and subscriptions, and creates the view map and the
		// model/view pair.
		init();
	}

	/**
	 * Builds a model/view pair from class names with default options and creates it in the current
	 * session.
	 */
	private void setUpModelViewPair (String viewName, String modelName, String defaultViewName) {
		ModelViewPairBuilder builder = new ModelViewPairBuilder();
		builder.setViewClass(viewName);
		builder.setModelClass(modelName);
		builder.setDefaultOptions();
		builder.create(this.m_centraSession);
	}
	
	public void init() {
		m_viewMap = new HashMap<>();
		setUpModelViewPair("tools.content.clientNext.ContentPanelView", "tools.content.clientNext.ContentRoomModel", SLIDESHARE_VIEW);
	}
	
	/**
	 * Shows the slide-share card, the same card showCurrentTool falls back to.
	 */
	public void initializeDefaultView() {
		setMediaPanelView(SLIDESHARE_VIEW);
	}
	
	@Override
	public void onClientRoomPropertyChanged(int propertyID, ClientPropertyEvent propertyValue) {
		Log2.error(this, "onClientRoomPropertyChanged: called unexpectedly");	
	}
	
	@Override
	public void onClientSessionPropertyChanged(int propertyID, ClientPropertyEvent propertyValue) {
		Log2.error(this, "onClientSessionPropertyChanged: called unexpectedly");	
	}
	
	/** Room or Session initialization completed, automatically called. */
	@Override
	public void onRoomInitialized() {
		// Brings the visible card in line with the tool-type property once the room's initial
		// state is available.
		showCurrentTool();		
	}
	
	/**
	 * Messages are not handled by this model; they are only logged.
	 */
	@Override
	public void onMessage(Message2 message) {
		Log2.warn(this,"onMessage: unhandled message received: " + message.toString());
	}

	/** A room property has been changed. */
	@Override
	public void onRoomPropertyChanged(int property) {
        // The three cases are the IDs subscribed in the constructor; each one re-reads the tool
        // type rather than using which property changed.
        switch (property) {
		case 2:
		case 15:
		case 16:
			showCurrentTool();
			break;
		
		default:
			Log2.warn(this, "onRoomPropertyChanged: unknown property ID: " + property);
			break;
		}
	}
	
	/**
	 * Examples: a property holding 7 selects APPSHARE_VIEW, 1 selects POLL_VIEW, and 2, any other
	 * value or a missing property selects SLIDESHARE_VIEW.
	 */
	private void showCurrentTool() {
		
		short tool;
		ShortHolder sh = (ShortHolder) m_centraRoom.getRoomProperty(2);
		
		if (sh != null) {
			tool = sh.value;
			// tools 3 and 7 are application and desktop sharing
			if ( tool == 3 || tool == 7) {
				setMediaPanelView(APPSHARE_VIEW);
				return;
			}
		}
		
		// Reached only when the tool is not 3 or 7; a null holder becomes 0, which falls into the
		// default slide-share branch.
		tool = sh != null ? sh.value : 0;
		
		if (tool == 2) {
			setMediaPanelView(SLIDESHARE_VIEW);
		}
		else if (tool == 1) {
			setMediaPanelView(POLL_VIEW);
		}
		else {
			setMediaPanelView(SLIDESHARE_VIEW);
		}
		
		
	}
	
	@Override
	public void onSessionPropertyChanged(int property) {
		Log2.error(this, "onSessionPropertyChanged: called unexpectedly");
	}
	
	public void setMediaPanelView(String viewName) {
		// The list is ordered as action then view name, so the action tag must be added first.
		ArrayList params = new ArrayList();
		params.add(ACTION_SHOW_CARD);
		params.add(viewName);
		this.update(params);
	}
	
	private void getRoomProperty(int propertyID) {
	}
	
	@Override
	public void onClientEnteredRoom(short clientID) { }
	@Override
	public void onClientLeftRoom(short clientID, int reason) { }
	
	
	public Object getMediaRoomView(String viewName) {
		return m_viewMap.get(viewName);
	}

}
