/*
 * Receives update lists from WhiteboardModel and hands them to DeviceUtils according to the
 * command string at index 0. The hide command clears the whiteboard, and the other two commands
 * show the whiteboard or the viewer with the whole list. Arrow pointer shapes are labelled with
 * their owner's name, read through the model, before display, so setModel must run before any
 * update that carries them.
 */
package tools.whiteboard.clientNext;

import applications.centraApplet.ViewBase;
import applications.centraApplet.BaseRoomModel;

import java.util.ArrayList;

import device.DeviceUtils;

import tools.whiteboard.IWBShapeConstants;

public class WhiteboardView extends ViewBase 
{

   WhiteboardModel mModel = null;

   /**
    * Lists without a String command, such as scale updates, and unknown commands pass through with
    * no effect.
    */
   public synchronized void doUpdate(ArrayList<?> data) 
   {
      if ( data == null ) 
      {
         return;
      }

      Object cmdObj = data.get(0);

      if ( cmdObj instanceof String && data.size() > 2 ) 
      {
         // Index 2 holds the shapes the model read for the active node; a scale update (four
         // Integers) and the hide command carry none. Arrow pointers get their
         // owner's display name as text before they are shown.
         ArrayList<WBMetaShape> addedShapes = (ArrayList<WBMetaShape>)data.get(2);

         for ( WBMetaShape shape : addedShapes ) 
         {
            if ( shape.getRTTI() == IWBShapeConstants.WBRTTI.WBShapeArrowPointer ) 
            {
               shape.setM_text(mModel.getArrowPointerUserName(shape));
            }
         }
      }
      if ( cmdObj instanceof String ) 
      {
         String cmd = (String) cmdObj;
         
			if (cmd.equals(WhiteboardModel.HIDE_VIEW))
			{
		         DeviceUtils.getInstance().showWhiteboard(null);
		         return;
			}
         if (cmd.equals(WhiteboardModel.SHOW_WHITEBOARD)) 
         {
            DeviceUtils.getInstance().showWhiteboard(data);
            return;
         }
         if (cmd.equals(WhiteboardModel.SHOW_WHITEBOARD_VIEWER)) 
         {
            DeviceUtils.getInstance().showWhiteboardViewer(data);
            return;
         }
      }
   }

   @Override
   public void setModel(BaseRoomModel model) 
   {
      // The cast fails for any model other than WhiteboardModel.
      mModel = (WhiteboardModel)model;
      mModel.registerView(this);
   }

   @Override
   public void update(ArrayList<?> data) 
   {
      doUpdate(data);
   }
   
	@Override
	public void update()
	{
		// A null list makes doUpdate return at once, so this call does nothing.
		doUpdate(null);
	
	}


}
