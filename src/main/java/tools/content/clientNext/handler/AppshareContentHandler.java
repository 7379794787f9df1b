/*
 * Claims updates whose tool type is 3 or 7 and returns false for every other tool; it never
 * touches the panel and reports no embedded browser use.
 */
package tools.content.clientNext.handler;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class AppshareContentHandler implements IContentHandler {

	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel )	{
		boolean handled = false;
		
		short tool = update.getTool();
		// tools 3 and 7 are application and desktop sharing
		if( (tool == 3) || 
		   (tool == 7)) {		
			
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	public boolean usesEmbeddedBrowser() {
		return false;
	}

}
