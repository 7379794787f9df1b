/*
 * Handles items of type UNKNOWN by showing a heading with the escaped item name and a
 * not-supported notice, then enabling the panel. Other types and a missing item return false.
 * usesEmbeddedBrowser returns true for every update.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;

import device.DeviceUtils;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class UnknownContentHandler implements IContentHandler {
	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel ) {
		boolean handled = true;
		ContentItem item = update.getContentItem();
		if( null == item ) {
			return false;			
		}
		
		// The name is escaped before use. For example, "a<b" is shown as "a&lt;b: Content Type Not
		// Supported".
		if( item.getType().equals("UNKNOWN") )
		{
			// The device content type is set to TEXT_STRING rather than UNKNOWN, matching the
			// plain text the panel displays.
			DeviceUtils.getInstance().setContentType("TEXT_STRING");
			panel.setContentText("<HTML><h1>" + escapeHtml(item.getName()) + ": Content Type Not Supported</h1></HTML>");
			panel.setContentEnabled();
		} else {
			handled = false;
		}

		return handled;
	}
	
	/**
	 * Uses the same five-character entity mapping as the other handlers; null becomes the text
	 * "null".
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public boolean usesEmbeddedBrowser() {
		return true;
	}

}
