/*
 * Displays a TEXT_STRING item as centered HTML text: the item's string data is escaped so it shows
 * literally, set as the panel text, and the panel is enabled. Items of other types, and a missing
 * item, return false.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;

import device.DeviceUtils;

import properties.StringHolder;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class TextContentHandler implements IContentHandler {

  @Override
  public boolean handle(ContentRoomModel.Update update, ContentPanelView panel) {
    boolean handled = false;
    ContentItem item = update.getContentItem();
    if (item == null) {
      return false;
    }
    if (item.getType().equals("TEXT_STRING")) {
      handled = true;
      DeviceUtils.getInstance().setContentType("TEXT_STRING");
      // The cast assumes TEXT_STRING items carry a StringHolder.
      StringHolder holder = (StringHolder) item.getData();
      String text = holder.value;
      // Escaping before wrapping keeps text like "<b>" visible as characters instead of markup; a
      // null value appears as "null" because of String.valueOf.
      panel.setContentText("<HTML><P><P><CENTER>" + escapeHtml(text) + "</CENTER></HTML>");
      panel.setContentEnabled();
    }

    return handled;
  }

  /**
   * Each character is mapped exactly once, so existing entities are escaped again. For example,
   * "&amp;" becomes "&amp;amp;".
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
    return false;
  }

}
