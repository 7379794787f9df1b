package tools.content.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;

import java.util.ArrayList;

import logging.Log2;

import protocol.Message2;

import properties.BooleanHolder;
import properties.ClientPropertyEvent;

/**
 * BufferingModel is the model for the buffering mechanism.
 * 
 * <p>When a buffering message is received, BufferingModel passes its boolean flag
 * on to all of its views.</p>
 */
public class BufferingModel extends BaseRoomModel {

  /**
   * Create the model and register it as handler for the buffering message (556).
   */
  public BufferingModel (AppletRoom context, CentraSession session) {
    super (context, session);
    // Only this id is routed here, and it must match the case handled in onMessage.
    m_centraSession.sendToClients(new int[] {556},this);
  }

  /**
   * Passes the boolean flag of the buffering message on to the views.
   * @param msg the message
   */
  private void handleBufferingMessage (Message2 msg) {
    // Get boolean flag
    BooleanHolder bh = (BooleanHolder)msg.getObject(0);
    // Update views
    if (bh != null) {
      // Views receive a one-element list holding the flag. A message whose first argument is null
      // updates no view.
      ArrayList<Boolean> args = new ArrayList<Boolean> ();
      args.add (bh.value);
      update (args);
    }
  }
  
  /**
   * Processes incoming messages.
   * @param msg the message
   */   
  @Override
  public void onMessage (Message2 msg) {
    switch (msg.getOpcode()) {
      case 556:
        handleBufferingMessage (msg);
        break;
      // Other ids are only logged and are otherwise ignored.
      default:
           Log2.debug("onMessage: unhandled message received: " + msg.toString (), this);
           break;
    }
  }

  /**
   * Room and client events don't affect buffering, so these are deliberately empty.
   */
  @Override
  public void onClientEnteredRoom (short clientId) {}

  @Override
  public void onClientLeftRoom (short clientId, int reason) {}

  @Override
  public void onClientRoomPropertyChanged (int clientId, ClientPropertyEvent evt) {}

  @Override
  public void onClientSessionPropertyChanged (int clientId, ClientPropertyEvent evt) {}

  @Override
  public void onRoomInitialized () {}

  @Override
  public void onRoomPropertyChanged (int propertyId) {}

  @Override
  public void onSessionPropertyChanged (int propertyId) {}
}
