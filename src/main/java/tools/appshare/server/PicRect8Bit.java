/*
 * Applies the 24-bit tile scheme to a 6×6×6 colour cube. setImageData quantizes 256 RGB ints to
 * one byte each and packs them as runs or raw bytes, and decompress unpacks them and caches the
 * result. On the wire each set costs 2 bytes, a run length and a colour byte, and the raw form is
 * 256 bytes. Index, coordinate mapping and the direction flag in the top bit work as in
 * PicRect24Bit.
 */
package tools.appshare.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PicRect8Bit{
  
  
  //
  // constants
  //
  
  private static final int   HORIZONTAL_COMPRESSION          = 1;
  private static final int   VERTICAL_COMPRESSION            = 2;

  private static final int   APPSHARE_COMPRESSION_FIELD_MASK = 0x8000;
  private static final int   APPSHARE_VERTICAL_COMPRESSION   = 0x8000;
  private static final int   APPSHARE_HORIZONTAL_COMPRESSION = 0x0000;
  
  private static final short APPSHARE_INDEX_FIELD_MASK       = ( short ) 0x7FFF;


  //
  // instance data
  //
   
  public  int              index;
  private int              compressionType;
  public  byte             numCompressedSets;
  public  byte[]           compressedPixelData;
  /**
   * Filled by decompressHort and returned by later decompress calls.
   */
  public  byte[]           decompressedImageData;
  
  private boolean          hasBeenDecompressed = false;
  
  //
  // these 2 are computed.
  //   not transferred.
  //
  public  int              x                   = 0;
  public  int              y                   = 0;
  
  // 
  // this flag is used to indicate whether or not the 
  //  rect has been displayed
  //
  private boolean          displayed           = false;
  
  //
  // constructors
  //
  
  public PicRect8Bit(){
  }
  
  
  //
  // methods
  //
  
  public void computeRectangleCoordinates( int imageWidth, int imageHeight ){
    
    // Tiles per row is width / 16 rounded up: width 100 gives 7, so index 15 maps to x = 16, y =
    // 32.
    int  mod            = imageWidth % 16;
    int  remainder      = 0;
    int  offset         = 0;
    int  horizontalRes  = imageWidth / 16;
    
    if( mod > 0 ){
      horizontalRes++;
    }
    
    int i = index & APPSHARE_INDEX_FIELD_MASK;
    remainder      = i % horizontalRes;
    offset         = i / horizontalRes;
    x              = remainder * 16;
    y              = offset    * 16;
  }
  
  public int computeRectangleIndex( int picx, int picy, int imageWidth ){
    
    int mod         = imageWidth % 16;
    int res         = imageWidth / 16;
    int cres        = res;
    
    if( mod > 0 )  cres = res + 1;
                   
    // Pixel (20, 40) in a 100-wide image gives row 2, column 1, so 2 * 7 + 1 = 15.
    int index       = picx / 16;
    int y           = picy / 16;
    
    index           = y    * cres + index;
    
    return( index );
  }

  public byte[] decompress(){
    // Repeat calls return the same cached array rather than decoding again.
    if( hasBeenDecompressed ) return( decompressedImageData );
  	return( decompressHort() );
  }
  
  public byte[] decompressHort(){

    byte[] imagePixels = new byte[256];

    //
    // init info
    //
    int    position    = 0;
    int    ncolors     = numCompressedSets & 0xFF;
    int    imageIndex  = 0;
    byte   color;
    byte   length;

    if ( ncolors > 1 ) {
      //
      // super cool RLE style decompression
      //
      for ( int i = 0; i < ncolors; i++ ) {
        // With n sets, byte i is the length of run i and byte n + i is its colour.
        length     = compressedPixelData[i];
        position   = i + ncolors;
        color      = compressedPixelData[position];
        int l      = length & 0xFF;
    	// The length is read unsigned; the bound keeps runs from writing past 256 entries.
    	for( int k = 0; k < l && imageIndex < imagePixels.length; k++ ){
    	  imagePixels[imageIndex++] = color;
    	}
      }
    } 
    else if ( ncolors == 1 ) {
      // Layout is [length, colour]. The length byte is skipped, since a 256-pixel run is stored as
      // 0 after byte overflow.
      color              = compressedPixelData[1];
      for( int i = 0; i < 256; i++ )
    	imagePixels[i] = color;
    } 
    else if ( ncolors == 0 ) {
      for ( int i = 0; i < 256; i++ ) {
        imagePixels[i] = compressedPixelData[i];
      }
    }

    hasBeenDecompressed  = true;
    decompressedImageData = imagePixels;
    
    return( imagePixels );
  }

  public void serializeIn( DataInputStream dis ) throws IOException{
    
      // readShort sign-extends into the int, so a set flag gives a negative value until the mask
      // clears it: 0x8005 becomes 5.
      index = dis.readShort();
      if( ( index & APPSHARE_COMPRESSION_FIELD_MASK ) == APPSHARE_HORIZONTAL_COMPRESSION )
        compressionType = HORIZONTAL_COMPRESSION;
      else 
        compressionType = VERTICAL_COMPRESSION;
        
      index = index & APPSHARE_INDEX_FIELD_MASK;
      
      // Sized unsigned: 0 reads 256 raw bytes, otherwise 2 per set, e.g. 3 sets read 6 bytes.
      numCompressedSets = dis.readByte();
      
      //read pixel data
      if( numCompressedSets == 0 )
        dis.readFully( compressedPixelData = new byte[256] );
      else
        dis.readFully( compressedPixelData = new byte[( numCompressedSets & 0xFF ) * 2] );
  }
  
  
  public void serializeOut( DataOutputStream dos ) throws IOException{

    if( compressionType == HORIZONTAL_COMPRESSION )
      dos.writeShort( index );
    else
      dos.writeShort( index | APPSHARE_VERTICAL_COMPRESSION );

    dos.writeByte( numCompressedSets );
    dos.write( compressedPixelData, 0, compressedPixelData.length );
  }
  
  public void setImageData( int[] imagePixels ){
    compressionType   = HORIZONTAL_COMPRESSION;
    
    int color          = 0;
    int newColor       = imagePixels[0];
    byte[] colorArray  = new byte[256];
    byte[] compressionArray = new byte[256];
    byte   newByteColor;
    int compressionIndex = 0; 
    numCompressedSets       = 0;
    compressionArray[0]    = 1;
    int r,g,b;
    // Each channel is rounded to one of six levels by (c + 26) / 51 and packed as r*36 + g*6 + b,
    // giving 0 to 215. Red 255, green 128, blue 0 give 5*36 + 3*6 + 0 = 198, stored as byte -58.
    r = ( newColor >> 16 & 0xFF ) + 26;
    r = ( r / 51 ) * 36;
    g = ( newColor >> 8 & 0xFF ) + 26;
    g = ( g / 51 ) * 6;
    b = ( newColor & 0xFF ) + 26;
    b = b / 51;
    color = ( newColor = r + g + b );
    newByteColor = ( byte ) color;
    colorArray[0] = newByteColor;
    
    for ( int i = 1; i < imagePixels.length; i++ ) {
      newColor = imagePixels[i];
      r = ( newColor >> 16 & 0xFF ) + 26;
      r = ( r / 51 ) * 36;
      g = ( newColor >> 8 & 0xFF ) + 26;
      g = ( g / 51 ) * 6;
      b = ( newColor & 0xFF ) + 26;
      b = b / 51;
      newColor = r + g + b;
      newByteColor = ( byte ) newColor;
            
     // Runs compare quantized values, so nearby shades that round to the same level join one run.
     if ( newColor == color )
        compressionArray[compressionIndex]++; 
      else {
        compressionIndex++;
        compressionArray[compressionIndex] = 1;
        colorArray[compressionIndex] = newByteColor;
        color = newColor;
      }
    }

    //post processing
    if ( compressionIndex != 255 ) {
      // Each set costs 2 bytes: all run lengths come first, then one colour byte per run.
      compressedPixelData = new byte[( compressionIndex + 1 ) * 2];
      for ( int i = 0; i < ( compressionIndex + 1 ); i++ )
    	compressedPixelData[i] = compressionArray[i];
      for ( int i = 0; i < ( compressionIndex + 1 ); i++ )
    	compressedPixelData[i + ( compressionIndex + 1 )] = colorArray[i];
      numCompressedSets = ( byte ) ( compressionIndex + 1 );
    } 
    else {
      // compressionIndex 255 means 256 runs of one pixel each, so colorArray already lists every
      // pixel in order and serves as the raw form.
      compressedPixelData = new byte[256];
      for ( int i = 0; i < 256; i++ )
    	compressedPixelData[i] = colorArray[i];
      numCompressedSets = 0;
    }
  }
  
  public boolean hasBeenDecompressed(){
    return( hasBeenDecompressed);
  };
 
  public boolean isDisplayed(){
    return( displayed );
  }
  
  public void setDisplayed( boolean t ){
    displayed = t;
  }

  public int size(){
    return( compressedPixelData.length + 3 );
  }
  
}
