/*
 * Handles a user action by fetching the whiteboard model from ServiceLocator and asking it to send
 * a sample shape, ignoring all arguments; the String overload does nothing and errors are only
 * printed.
 */
package tools.video.clientNext;

import applications.centraApplet.UserActionHandler;
import applications.centraApplet.ServiceLocator;

import tools.whiteboard.clientNext.WhiteboardModel;

public class WhiteBoardAction implements UserActionHandler {

  public void performUserAction(String arg0, short arg1, String arg2) {

  }

  @Override
  public void performUserAction(String arg0, short arg1, Object arg2) {

    try {
      WhiteboardModel lModel = (WhiteboardModel) ServiceLocator.getInstance().getService("tools.whiteboard.clientNext.WhiteboardModel");
      lModel.sendSampleShape();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
