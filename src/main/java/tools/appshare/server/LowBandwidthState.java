/*
 * Collects the indices of changed screen tiles and packs them into one byte packet. The packet
 * holds a colour-depth byte, a short count, then for each tile its index, set count and compressed
 * bytes, all fetched from the RLE handler of the shared state. setAppshareState must be called
 * before an update is built, because the handler comes from that state. Repeated setIndex calls
 * for the same tile collapse to one entry. A successful build empties the set, so the next packet
 * holds only later changes.
 */
package tools.appshare.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import tools.appshare.viewer.AppShareState;
import tools.appshare.viewer.AppShareStateHandlerRLE;

public class LowBandwidthState {

  //
  // instance data
  //

  private AppShareState m_state = null;
  private AppShareStateHandlerRLE m_handler = null;
  /**
   * Keys and values are the same boxed tile index, so the map works as a set of pending tiles.
   */
  private HashMap m_changeMap = new HashMap();


  //
  // constructors
  //

  public LowBandwidthState() {
  }
  

  //
  // Low bandwidth methods
  //
	
  public byte[] getLowBandwitdhUpdate() {
		
    //
    // iterate through the changed PicRects and serialize them out.
    //
    Integer           index;
    PicRect24Bit      picrect24;
    PicRect8Bit       picrect8;
    // The count is cast to short, so more than 32767 changed tiles would wrap.
    short             length = ( short ) m_changeMap.size();

    // Nothing is pending, so there is nothing to clear either.
    if( length == 0 ) return( null );

    // The handler is re-read from the state on each call, so the handler the state currently holds
    // is the one used.
    m_handler = m_state.getRLEHandler();
    byte depth = m_handler.getColorDepth();

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream      dos  = new DataOutputStream( baos );
    try{
      //
      // write the color depth and the number of rects
      //
      dos.writeByte( depth );
      dos.writeShort( length );
      //
      Iterator list = m_changeMap.keySet().iterator();
      // HashMap order is unspecified, so tiles leave in no set order; each record carries its own
      // index.
      while( list.hasNext() ){
        index = (Integer) list.next();
		int i = index.intValue();
		// -111 marks 24 bit color depth
		if( depth == -111 ){
		  picrect24 = m_handler.getPicRect24Bit( i );
          // A missing tile drops the whole packet. Unlike the IOException path, this keeps the
          // change set, so the same indices are tried again on the next call.
          if( picrect24 == null ) return( null );
          dos.writeShort( picrect24.index );
          dos.writeByte( picrect24.numCompressedSets );
          dos.write( picrect24.compressedPixelData, 0, picrect24.compressedPixelData.length );
        }
        else{
          picrect8 = m_handler.getPicRect8Bit( i );
          if( picrect8 == null ) return( null );
          dos.writeShort( ( short ) picrect8.index );
          dos.writeByte( picrect8.numCompressedSets );
          dos.write( picrect8.compressedPixelData, 0, picrect8.compressedPixelData.length );
        }
      }
      dos.flush();
    }catch( IOException e ){
      e.printStackTrace();
      clear();
      return( null );
    }
    byte[] b = baos.toByteArray();
    clear();

    return( b );
  }

  public void setAppshareState( AppShareState state ){
    m_state = state;
	m_handler = state.getRLEHandler();
  }

  public void clear(){
    m_changeMap.clear();
  }

  public Set getIndexSet(){
	// Returns a sorted copy, so callers see ascending indices and cannot change the pending set
	// through it.
	return( new TreeSet( m_changeMap.keySet() ) );
  }

  public void setIndex( int index ){
    m_changeMap.put( new Integer( index ), new Integer( index ) );
  }
  
}
