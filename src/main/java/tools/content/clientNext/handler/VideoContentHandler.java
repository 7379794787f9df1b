/*
 * Shows VIDEO items whose file name ends in .mp4, in any case, by loading the file URL into the
 * panel. Every VIDEO item is reported handled; other file types change nothing but the device
 * content type.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;
import agenda.FileContentItem;

import device.DeviceUtils;

import java.net.MalformedURLException;
import java.net.URL;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class VideoContentHandler implements IContentHandler {

	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel ) {
		boolean handled = true;
		ContentItem item = update.getContentItem();
		if (item == null) {
			return false;
		}
		if( item.getType().equals("VIDEO") ){
			DeviceUtils.getInstance().setContentType("VIDEO");
			FileContentItem fc = (FileContentItem)item.getData();
			String filename = fc.getFileName();
			String lowercaseFilename = filename.toLowerCase();
			if(lowercaseFilename.endsWith(".mp4")) {
				try {
					String urlString = ContentPanelView.getURLForFileItem(item);
					panel.setContentLabel(new URL( urlString ));
					// Agenda item 0 disables the panel; any other value enables it.
					if( update.getAgendaItem() == 0 ) {
						panel.setContentDisabled();
					} else {
						panel.setContentEnabled();
					}
				} catch (MalformedURLException ex) {
					// A malformed URL shows the exception text and still counts as handled.
					panel.setContentError(ex.toString());
				}
			} else
			{
				// video content specified but file type is unsupported -- nothing is shown
			}
		} else {
			handled = false;
		}

		return handled;
	}

	@Override
	public boolean usesEmbeddedBrowser() {
		return true;
	}
}
