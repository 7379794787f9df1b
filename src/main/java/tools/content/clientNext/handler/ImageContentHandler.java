/*
 * Shows image and browser-file items while an agenda item is showing. It sets the device content
 * type, points the panel at the file URL and enables or disables the panel. It also saves the
 * room's current primary video owner in the content model when no owner has been saved yet.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;
import agenda.FileContentItem;

import device.DeviceUtils;

import java.net.MalformedURLException;
import java.net.URL;

import properties.VideoChannelState;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;
import tools.video.PrimaryChannelDescriptor;

public class ImageContentHandler implements IContentHandler {

  @Override
  public boolean handle(ContentRoomModel.Update update, ContentPanelView panel) {
    boolean handled = false;
    if (update.getAgendaItemShowing()) {
      ContentItem item = update.getContentItem();
      if (item == null) {
        return false;
      }
      if (item.getType().equals("IMAGE") || item.getType().equals("BROWSER_FILE")) {
        handled = true;
        DeviceUtils.getInstance().setContentType("IMAGE");
        FileContentItem fc = (FileContentItem) item.getData();
        String filename = fc.getFileName();
        String lowercaseFilename = filename.toLowerCase();
        // Matching uses the lowercased name, so "PIC.BMP" also gets the bitmap error text.
        if (lowercaseFilename.endsWith(".bmp")) {
          panel.setContentError("<html>BITMAP FILE NOT SUPPORTED</html>");
        }
        try {
          String urlString = ContentPanelView.getURLForFileItem(item);
          panel.setContentLabel(new URL(urlString));

          // Agenda item 0 disables the panel; any other value enables it.
          if (update.getAgendaItem() == 0) {
            panel.setContentDisabled();
          } else {
            panel.setContentEnabled();
          }

          // Remember the current primary video channel (room property 184)
          PrimaryChannelDescriptor room = new PrimaryChannelDescriptor(
              (VideoChannelState) panel.getContentRoomModel().getRoom()
                  .getRoomProperty(184));

          PrimaryChannelDescriptor lastVideoOwner;
          // On a change of property 184 the owner before the change comes from the update;
          // otherwise the model's saved value is used.
          if (update.getPropertyId() == 184) {
            // When primary video channel changes, last primary video will
            // be last owner (can be null)
            lastVideoOwner = update.getLastPrimaryVideoOwner();
          } else {
            lastVideoOwner = panel.getContentRoomModel().getLastPrimaryVideoOwner();
          }
          // Save owner if there is a primary video and the last owner is undefined
          if (room.m_channelID != -1 && room.m_owner != -1
              && (lastVideoOwner == null || lastVideoOwner.m_owner == -1)) {
            panel.getContentRoomModel().setLastPrimaryVideoOwner(room);
          }
        } catch (MalformedURLException ex) {
          // A malformed URL still counts as handled and shows the exception text.
          panel.setContentError(ex.toString());
        }
      }

    }
    return handled;
  }

  @Override
  public boolean usesEmbeddedBrowser() {
    return false;
  }

}
