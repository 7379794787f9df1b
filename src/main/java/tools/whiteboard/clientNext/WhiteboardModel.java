/*
 * Tracks the shared whiteboard state of a room and turns it into update lists for the view. The
 * constructor registers for session and room messages and properties. Property changes, opcode 348
 * and room initialization all lead to getUpdatedShapeState, which reads the room mode, active node
 * and shape map, rebuilds the shape lists and pushes them through update, then tells listeners
 * whether whiteboard mode is on. saveNodeId keeps one locked-shape list per list id and resets the
 * laser and arrow pointer state on every refresh. createNewShape sends locally drawn shapes to the
 * room under a temporary id.
 */
package tools.whiteboard.clientNext;

import android.util.Log;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraSession;

import events.RoomEventListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import logging.Log2;

import agenda.Agenda;
import agenda.ContentItem;

import properties.BooleanHolder;
import properties.ShortHolder;
import properties.StringHolder;
import properties.PropertyMap;
import properties.IntHolder;
import properties.ClientPropertyEvent;

import protocol.Message2;

import tools.whiteboard.IWBShapeConstants;
import tools.whiteboard.QtShapeData;

/**
 * Map shared data in whiteboard session
 */

public class WhiteboardModel extends BaseRoomModel implements RoomEventListener, IWBShapeConstants 
{
   public static final String HIDE_VIEW = "hideview";
   public static final String SHOW_WHITEBOARD = "showwhiteboard";
   public static final String SHOW_WHITEBOARD_VIEWER = "showwhiteboardviewer";

   /**
    * Every shape created locally through createNewShape is stamped with this depth before it is
    * sent.
    */
   public static final double DEFAULT_Z = 1.0;
   public static final double DELTA_Z = 1.0;

   private static final String TAG = "WhiteboardModel";

   /**
    * Set by getUpdatedShapeState: true in room mode 2, or when the active content node is a
    * WBSNAPSHOT item; reset to false at the start of every refresh.
    */
   private boolean m_inWhiteboardMode;
   /**
    * Keyed by shape list id (0 for mode 2, content node index plus one otherwise); each value is
    * the locked-shape list that saveNodeId stored when it left that id.
    */
   private HashMap<Integer, Object> m_shapeIdMap;
   /**
    * Shared by all instances and filled once, by the first constructor, with every WBRTTI value
    * keyed by its short RTTI code.
    */
   private static HashMap<Short, IWBShapeConstants.WBRTTI> s_rttiMap;
   private ArrayList<String> m_lockedShapesList;
   /**
    * Id of the shape list currently shown, also sent as the first argument of each opcode 390
    * message.
    */
   private int m_shapeListId;

   private boolean m_laserExists;
   private WBMetaShape m_laserShape;

   private boolean m_arrowExists;
   private WBMetaShape m_arrowShape;
   /**
    * Source of temporary shape ids; starts at 3000000 and grows by one with each createNewShape
    * call.
    */
   private int m_NextTemporaryShapeId = 3000000;
   /**
    * Notified in list order by fireSetWhiteboard after each full shape refresh.
    */
   private ArrayList<WhiteboardModelListener> m_whiteboardListeners;

   public WhiteboardModel(AppletRoom appletContext, CentraSession centraSession) 
   {
      super(appletContext, centraSession);

      m_inWhiteboardMode = false;
      m_shapeIdMap = new HashMap<Integer, Object>();
      m_lockedShapesList = new ArrayList<String>();
      m_shapeListId = 0;

      m_laserExists = false;
      m_laserShape = null;
      m_arrowExists = false;
      m_arrowShape = null;
      
      m_whiteboardListeners = new ArrayList<WhiteboardModelListener>();

      // Register for the messages that we may receive from the server
      m_centraSession.sendToClients(messagesOfInterest(), this);
      m_centraRoom.subscribe(messagesOfInterestRoom(), this);

      // Register for session properties
      m_centraSession.registerIds(new int[] { 3, 18 }, this);
      // Of these ids, onClientRoomPropertyChanged acts on 40 and onRoomPropertyChanged on 2; the
      // session ids 3 and 18 above match onClientSessionPropertyChanged and
      // onSessionPropertyChanged.
      m_centraRoom.sendToGroups(new int[] { 40, 127, 5, 2 }, this);
      m_centraRoom.addRoomListener(this);

      // Build the lookup from RTTI value to shape type once
      if ( s_rttiMap == null ) 
      {
         s_rttiMap = new HashMap<Short, IWBShapeConstants.WBRTTI>();
         for ( IWBShapeConstants.WBRTTI rtti : IWBShapeConstants.WBRTTI.values() ) 
         {
            s_rttiMap.put(new Short(rtti.getRTTI()), rtti);
         }
      }
   }

   /**
    * Builds a fixed ellipse owned by the local client, used by sendSampleShape; createNewShape
    * later overwrites its client id and depth anyway.
    */
   private WBMetaShape createSampleWBMetaShape() 
   {
      WBMetaShape shape = new WBMetaShape();
      shape.setM_rtti(IWBShapeConstants.WBRTTI.WBShapeEllipse);
      shape.setM_supports(9441);
      shape.setM_shapeID(2);
      shape.setM_clientID(this.m_centraRoom.getLocalClientId());
      shape.setX(415.0);
      shape.setY(191.0);
      shape.setZ(1d);
      shape.setM_width((short) 234);
      shape.setM_height((short) 187);
      shape.setM_isTransparent(true);
      shape.setM_isHighlight(false);
      shape.setM_isArrow(false);
      shape.setM_isBackground(false);
      shape.setM_startPoint(null);
      shape.setM_endPoint(null);
      shape.setM_pointArray(null);
      shape.setM_penColor(0);
      shape.setM_penWidth(5);
      shape.setM_penStyle(1);
      shape.setM_penCapStyle(16);
      shape.setM_penJoinStyle(64);
      shape.setM_brushColor(0);
      shape.setM_brushStyle(0);
      shape.setM_text(null);
      shape.setM_textFont(null);
      shape.setM_textColor(0);
      shape.setM_isOldTextShape(false);
      shape.setLastPropertyChange(WBMetaShape.PropertyChange.Clear);

      return shape;
   }

   /**
    * Compares the session's local client id with the shape's owner; updateLaserArrowShapes uses it
    * so only the local client's arrow pointer is tracked.
    */
   public boolean isMyArrowPointer(WBMetaShape item) 
   {
      return m_centraSession.getLocalClientId() == item.getClientID();
   }

   /**
    * Reads client property 6 of the shape's owner as a StringHolder and returns its value, or null
    * when the property is absent; WhiteboardView sets the result as the text of arrow pointers.
    */
   public String getArrowPointerUserName(WBMetaShape item) 
   {
      StringHolder rv = (StringHolder) m_centraSession.getClientProperty(item.getClientID(), 6);
      return rv != null ? rv.value : null;
   }

   /**
    * Stamps the shape with the local client id and DEFAULT_Z, gives its shape data the next
    * temporary id and sends it as opcode 390 with the current shape list id. For example, the
    * first call uses id 3000000 and the next 3000001. A null shape is logged and nothing is sent.
    */
   public void createNewShape(WBMetaShape item) 
   {
      if ( item == null ) 
      {
         Log2.warn(this,"createNewShape: null or invalid shape specified");
         return;
      }

      item.setM_clientID(m_centraRoom.getLocalClientId());
      item.setZ(DEFAULT_Z);

      QtShapeData data = item.getQtShapeData();
      data.setId(m_NextTemporaryShapeId++);

      Message2 amsg = new Message2(390, new IntHolder(m_shapeListId), data);
      m_centraRoom.sendMessage(amsg);
   }

   /**
    * Runs on the calling thread and notifies the listeners in list order.
    */
   private void fireSetWhiteboard(boolean inWhiteboardMode) 
   {
      for ( int iLoop=0; iLoop < m_whiteboardListeners.size(); iLoop++ ) 
      {
         m_whiteboardListeners.get(iLoop).onSetWhiteboardMode(inWhiteboardMode);
      }
   }

   /**
    * Sends the fixed sample ellipse through the normal createNewShape path and logs it with the
    * local client id.
    */
   public void sendSampleShape() {
      WBMetaShape shapeToSend = createSampleWBMetaShape();
      createNewShape(shapeToSend);
      Log.d(TAG, "sendSampleShape------------>" + shapeToSend + "-- m_centraSession.getLocalClientId() = "
            + (int) m_centraSession.getLocalClientId());
   }

   /**
    * Room property 2 rebuilds the shape state; any other index is only logged.
    */
   @Override
   public void onRoomPropertyChanged(int index) 
   {
      switch ( index ) 
      {
      case 2:
         getUpdatedShapeState();
         break;
      default:
         Log2.debug("Unknown session property: " + index, 32, this);
         break;
      }
   }

   /**
    * Swaps the locked-shape list when the active list id changes: the current list is stored under
    * the old id, and the list for the new id is reused or created empty. For example, moving from
    * 0 to 5 files the list under 0 and loads the one kept for 5. The pointer state is cleared even
    * when the id is unchanged, because getUpdatedShapeState rebuilds it from the shapes it is
    * about to read.
    */
   private void saveNodeId(int activeNodeId) 
   {
      if ( activeNodeId != m_shapeListId ) 
      {
         if ( m_shapeIdMap.containsKey(m_shapeListId) ) 
         {
            m_shapeIdMap.remove(m_shapeListId);
         }
         m_shapeIdMap.put(m_shapeListId, m_lockedShapesList);
         m_shapeListId = activeNodeId;
         if ( m_shapeIdMap.containsKey(activeNodeId) ) 
         {
            m_lockedShapesList = (ArrayList<String>) m_shapeIdMap.get(activeNodeId);
         }
         else 
         {
            m_lockedShapesList = new ArrayList<String>();
         }
      }

      // Reset laser/arrow pointers
      m_laserExists = false;
      m_laserShape = null;
      m_arrowExists = false;
      m_arrowShape = null;
   }

   /**
    * Room client property 40 holds the per-node shape map, so a change there rebuilds the view
    * state.
    */
   @Override
   public void onClientRoomPropertyChanged(int index, ClientPropertyEvent event) 
   {
      switch ( index ) 
      {
      case 40:
         onWhiteBoardShapeList(event);
         break;

      default:
         Log2.debug("Unknown session property: " + index, 32, this);
         Log2.warn(this,"1Unknown session property: " + index);
         break;
      }
   }

   /**
    * Index 18 is accepted without any action; other indices are only logged.
    */
   @Override
   public void onSessionPropertyChanged(int index) 
   {
      switch ( index ) 
      {
         case 18:
         break;
         
         default:
         Log2.debug("Unknown session property: " + index, 32, this);
         break;
      }
   }

   /**
    * For property 3 the local client's own BooleanHolder decides: true disables all views, while
    * false or a missing value enables them.
    */
   @Override
   public void onClientSessionPropertyChanged(int index,  ClientPropertyEvent event) 
   {
      switch (index) 
      {
         case 3:
         BooleanHolder holder = (BooleanHolder) m_centraSession.getClientProperty(m_centraSession.getLocalClientId(), 3);
         if ( holder != null && holder.value )
         {
            disableAllViews();
         }
         else 
         {
            enableAllViews();
         }
         break;

         default:
         Log2.debug("Unknown client session property: " + index, 32, this);
         break;
      }
   }

   /**
    * Synchronized because message, property and initialization callbacks all call it. The list
    * sent to the view is [command, added list, updated list, deleted ids, whiteboard-mode
    * Boolean]; the hide case sends only the command. Listeners hear the mode only after a full
    * pass, not on the hide, missing-agenda or no-shapes exits.
    */
   synchronized void getUpdatedShapeState() 
   {
      PropertyMap shapeMap = (PropertyMap) m_centraRoom.getRoomProperty(40);

      ArrayList<Object> updateObj = new ArrayList<Object>();

      // Cleared first so every exit path below starts from not being in whiteboard mode.
      m_inWhiteboardMode = false;

      String showViewCmd = SHOW_WHITEBOARD;

      ShortHolder modeHolder = (ShortHolder) m_centraRoom.getRoomProperty(2);
      IntHolder activeNodeHolder = (IntHolder) m_centraRoom.getRoomProperty(16);

      int activeNodeId = 0;

      // Any mode other than 9 or 4, or a missing active node, is shown as the plain whiteboard if
      // the mode is 2 and hidden otherwise; for example, mode 4 with no room property 16 hides the
      // view.
      if ( modeHolder == null || (modeHolder.value != 9 && modeHolder.value != 4) || activeNodeHolder == null )
      {
         if ( modeHolder == null || modeHolder.value != 2 ) 
         {
            updateObj.add(HIDE_VIEW);
            update(updateObj);
            return;
         }
         else 
         {
            // Mode 2 always uses shape list 0.
            saveNodeId(0);
            m_inWhiteboardMode = true;
         }
      }
      else 
      {
         // We are in show content or hidecontent mode
         Agenda agenda = (Agenda) (m_centraRoom.getGlobalProperty(15));
         if ( agenda == null ) 
         {
            // Without an agenda nothing is sent, so the view keeps what it last showed.
            return;
         }

         ContentItem activeNode = agenda.getContentItem(new Integer(activeNodeHolder.value));

         // Offset by one so content node 0 maps to list 1 and never shares list 0 with mode 2; for
         // example, node 3 reads shapeMap entry 4.
         activeNodeId = activeNodeHolder.value + 1;
         saveNodeId(activeNodeId);
         showViewCmd = SHOW_WHITEBOARD_VIEWER;
         
         // Only a whiteboard snapshot node turns whiteboard mode on; other content still goes to
         // the viewer with the mode off.
         if ( activeNode != null && activeNode.getType().equals("WBSNAPSHOT") ) 
         {
            m_inWhiteboardMode = true;
         }
      }
      PropertyMap shapes = null;
      if ( shapeMap != null ) 
      {
         shapes = (PropertyMap) shapeMap.get(activeNodeId);
      }

      ArrayList<WBMetaShape> addedShapeList = new ArrayList<WBMetaShape>();
      ArrayList<WBMetaShape> updatedShapeList = new ArrayList<WBMetaShape>();
      ArrayList<Integer> deletedShapeList = new ArrayList<Integer>();

      // The view reads the command at index 0 and the shapes at index 2, so the order of these
      // adds must stay as is.
      updateObj.add(showViewCmd);
      updateObj.add(addedShapeList);
      updateObj.add(updatedShapeList);
      updateObj.add(deletedShapeList);
      updateObj.add(Boolean.valueOf(m_inWhiteboardMode));

      // A node with no shape map still shows the view, with empty lists.
      if ( shapes == null ) 
      {
         update(updateObj);
         return;
      }
      // Deal with shapes
      Enumeration<Integer> shapeIds = shapes.keys();
      while ( shapeIds.hasMoreElements() ) 
      {   
         Integer shapeObj = (Integer) shapeIds.nextElement();

         if ( shapeObj == null ) 
         {
            continue;
         }
 
         QtShapeData shapeData = (QtShapeData)shapes.get(shapeObj);

         // A key whose value is null is reported as a deleted shape id.
         if ( shapeData == null ) 
         {
            deletedShapeList.add(shapeObj);
         }
         else 
         {
            WBMetaShape newShape = new WBMetaShape(shapeData);
            // Records laser and local arrow pointers as the shapes are read; saveNodeId cleared
            // them earlier in this pass.
            updateLaserArrowShapes(newShape);
            updatedShapeList.add(newShape);
            if ( shapeObj.intValue() != newShape.getShapeID()) 
            {
            }
         }
      }
      update(updateObj);   
      fireSetWhiteboard(m_inWhiteboardMode);
   }

   /**
    * A laser pointer is kept whoever owns it, an arrow pointer only when it belongs to the local
    * client; with several matches the last one read wins.
    */
   private void updateLaserArrowShapes(WBMetaShape newShape) 
   {

      if ( newShape.getRTTI() == WBRTTI.WBShapeLaserPointer ) 
      {
         m_laserExists = true;
         m_laserShape = newShape;
      }
      else 
         if ( newShape.getRTTI() == WBRTTI.WBShapeArrowPointer ) 
         {
            if ( isMyArrowPointer(newShape) ) 
            {
               m_arrowExists = true;
               m_arrowShape = newShape;
            }
         }

   }

   /**
    * Client messages that onMessage handles: 559 carries scaling values and 348 triggers a shape
    * refresh.
    */
   protected int[] messagesOfInterest() 
   {
      return new int[] { 559, 348 };
   }

   protected int[] messagesOfInterestRoom() 
   {
      return new int[] { 393, 395 };
   }

   @Override
   public void onMessage(Message2 msg) 
   {
      switch ( msg.getOpcode() ) 
      {
         case 559: 
         {
            scalingChanged(msg);
            break;
         }
         case 348: 
         {
            getUpdatedShapeState();
            break;
         }
         default: 
         {
            Log2.warn(this,"onMessage: unhandled message received: " + msg.toString());
            break;
         }
      }
   }

   /**
    * Expects four IntHolders at positions 0 to 3 and drops the message if any is missing. The
    * update list holds four Integers and no command string, so WhiteboardView's doUpdate takes no
    * action on it.
    */
   private void scalingChanged(Message2 msg) 
   {
      IntHolder tagIdHolder = (IntHolder) msg.getObject(0);
      IntHolder tagDistHolder = (IntHolder) msg.getObject(1);
      IntHolder nominalDistHolder = (IntHolder) msg.getObject(2);
      IntHolder scaleHolder = (IntHolder) msg.getObject(3);

      if ( tagIdHolder == null || tagDistHolder == null || nominalDistHolder == null || scaleHolder == null ) 
      {
         return;
      }

      ArrayList<Object> updateObj = new ArrayList<Object>();
      updateObj.add(new Integer(tagIdHolder.value));
      updateObj.add(new Integer(tagDistHolder.value));
      updateObj.add(new Integer(nominalDistHolder.value));
      updateObj.add(new Integer(scaleHolder.value));
      update(updateObj);
   }

   private void onWhiteBoardShapeList(ClientPropertyEvent event) 
   {
      getUpdatedShapeState();
   }

   /**
    * Pulls the initial state once the room is ready.
    */
   @Override
   public void onRoomInitialized() 
   {
      getUpdatedShapeState();
   }

   @Override
   public void onClientLeftRoom(short clientId, int code) 
   {
   }

   @Override
   public void onClientEnteredRoom(short clientId) 
   {
   }

}
