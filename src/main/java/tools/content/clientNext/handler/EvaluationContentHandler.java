/*
 * Shows an evaluation item by building its URL and loading it into the content panel. It checks
 * the item type and whether the item may be shown outside a session. It then picks the giver or
 * taker base URL by the local client's role and appends the item's data string and a jit flag.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;

import device.DeviceUtils;

import java.net.MalformedURLException;
import java.net.URL;

import app.lobby.net.Session;

import properties.StringHolder;

import androidx.core.app.AppSettings;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class EvaluationContentHandler implements IContentHandler 
{
	/**
	 * Both prefixes are read once when the handler is created, so later settings changes are not
	 * seen by this instance.
	 */
	private String m_evalTakerUrl = AppSettings.getInstance().getProperties().getProperty("session.takerEvaluationURL");
	private String m_evalGiverUrl = AppSettings.getInstance().getProperties().getProperty("session.giverEvaluationURL");
	
	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel )	{
		boolean handled = true;
		
		final ContentItem item = update.getContentItem();
		if( null == item || !item.getType().equals("EVALUATION") ) {
			return false;		
		}
		
		if( !item.isAvailableOutOfSession() ) {
			// Some out of session evaluations are allowed
			if( !update.getInSession() ) {
				panel.setContentError("Session ONLY CONTENT");
				return handled;
			}		
		}

		Session session = panel.getContentRoomModel().getSession();

		String paramstring = "jit=false";

		short userID = session.getLocalClientId();
		// Assistants and leaders get the giver prefix; everyone else gets the taker prefix.
		boolean longParam = session.isClientAssistant( userID ) || session.isLeader( userID );		
		String evalUrlPrefix = longParam ? m_evalGiverUrl : m_evalTakerUrl; 
		
		StringHolder holder = (StringHolder)item.getData();
		if( null == holder ) {
			return false;
		}


		if (item.isEvent()) {
			paramstring = "jit=true";
		}

		// Example: prefix "P", data "id=5" and a non-event item give "P&id=5&jit=false".
		String largeUrl = evalUrlPrefix + "&" + holder.value + "&" + paramstring;
					
		try {
			panel.setContentLabel(new URL(largeUrl));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			panel.setContentError(ex.toString());
			// A malformed URL is still reported as handled, with the exception text shown as the
			// error.
			return handled;
		}
		DeviceUtils.getInstance().setContentType("EVALUATION");
		panel.setContentEnabled();
		return handled;
	}
	
	@Override
	public boolean usesEmbeddedBrowser() {
		return true;
	}
}
