/*
 * Callback for whiteboard mode changes, fired by WhiteboardModel after each full shape refresh.
 */
package tools.whiteboard.clientNext;

public interface WhiteboardModelListener 
{
   public void onSetWhiteboardMode(boolean inWhiteboardMode);
}
