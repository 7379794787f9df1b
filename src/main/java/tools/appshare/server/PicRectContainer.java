/*
 * Carries only a tile count, read and written as one big-endian short, the same size as the count
 * LowBandwidthState writes after its depth byte.
 */
package tools.appshare.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PicRectContainer{

  //
  // instance data
  //
  public short numberOfRects;


  //
  // constructors
  //
  
  public PicRectContainer(){
    super();
  }
  
  public PicRectContainer( short length ){
    super();
    numberOfRects = length;
  }
  
  
  //
  // methods
  //
  
  public void serializeIn( DataInputStream dis ) throws IOException {
    numberOfRects = dis.readShort();
  }
  
  
  public void serializeOut( DataOutputStream dos ) throws IOException {
    dos.writeShort( numberOfRects );
  }
  
}
