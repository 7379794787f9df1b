/*
 * Shows the welcome page when there is no agenda, or when agenda item 0 is current with tool 8 or
 * 4. Assistants and leaders get the presenter page and everyone else the participant page, each
 * joined to the code-base URL. The panel is then disabled and given that URL as its text.
 */
package tools.content.clientNext.handler;

import agenda.Agenda;

import androidx.core.app.AppSettings;

import app.icons.PropertyKey;

import app.lobby.net.Session;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

import motion.UrlUtils;

public class WelcomePageContentHandler implements IContentHandler
{

	@Override
	public boolean handle(ContentRoomModel.Update update, ContentPanelView panel)
	{
		boolean handled = true;
		
		Agenda agenda = panel.getAgenda();
		// A null agenda matches whatever the tool or agenda item is.
		if ((agenda == null) || (update.getAgendaItem() == 0 && (update.getTool() == 8
				|| update.getTool() == 4))) {

			Session session = panel.getContentRoomModel().getSession();

			AppSettings settings = AppSettings.getInstance();			
			PropertyKey key = PropertyKey.CODE_BASE_URL;
			// Without a configured code base, the default "/SiteRoots/main/Install/" is used.
			String codeBaseURL = AppSettings.getInstance().getString( key, "/SiteRoots/main/Install/" );
			
			
			short userID = session.getLocalClientId();
	
			String contentURL;		
				
			boolean presenterWelcome = session.isClientAssistant( userID ) || session.isLeader( userID );
			if( presenterWelcome )
			{
				contentURL = UrlUtils.combine( codeBaseURL, "welcome_presenter.html" );
			}
			else
			{
				contentURL = UrlUtils.combine( codeBaseURL, "welcome_participant.html" );
			}
				
			panel.setContentDisabled();
			panel.setContentText(contentURL);
		}else
		{
			handled = false;
		}
		
		return handled;
	}

	@Override
	public boolean usesEmbeddedBrowser()
	{
		return true;
	}
	
}
