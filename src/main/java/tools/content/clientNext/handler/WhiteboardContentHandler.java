/*
 * Claims tool 2 updates, and WBSNAPSHOT items while an agenda item is showing, clearing the panel
 * text and setting the WHITEBOARD content type.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;

import device.DeviceUtils;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class WhiteboardContentHandler implements IContentHandler {
	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel ) {
		boolean handled = false;
		
		// Tool 2 is claimed even when no agenda item is showing; only otherwise is the item
		// checked, and a missing item returns false.
		if (update.getTool() == 2) {
			handled = true;
			panel.setContentText("");
			DeviceUtils.getInstance().setContentType("WHITEBOARD");
		}
		
		else if( update.getAgendaItemShowing() == true ) {
				ContentItem item = update.getContentItem();
				if (item == null) {
					return false;
				}
				if( item.getType().equals("WBSNAPSHOT")) {
					handled = true;
					DeviceUtils.getInstance().setContentType("WHITEBOARD");
					panel.setContentText("");				
				}
			}
		
		return handled;
	}
	
	@Override
	public boolean usesEmbeddedBrowser() {
		return false;
	}

}
