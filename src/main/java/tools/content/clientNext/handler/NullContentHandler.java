/*
 * Claims only updates whose tool type is 0 and shows a fixed "NULL TOOL" error in the panel; any
 * other tool returns false and leaves the panel unchanged.
 */
package tools.content.clientNext.handler;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class NullContentHandler implements IContentHandler {

  @Override
  public boolean handle(ContentRoomModel.Update update, ContentPanelView panel) {
    boolean handled = false;

    short tool = update.getTool();
    if (tool != 0) {
      return false;
    }

    handled = true;
    panel.setContentError("<HTML>NULL TOOL</HTML>");

    return handled;
  }

  @Override
  public boolean usesEmbeddedBrowser() {
    return false;
  }
}
