/*
 * Holds one 16×16 tile of 24-bit pixels in compact form and converts it both ways. setImageData
 * packs 256 RGB ints into run-length sets or raw bytes, and decompressHort or decompressVert
 * unpacks them back to ints. serializeIn and serializeOut move the tile over a stream as three
 * parts: a short whose top bit is the scan direction and whose low 15 bits are the tile index, a
 * set-count byte, and the pixel bytes. computeRectangleCoordinates maps the index and image width
 * to the tile's top-left pixel, and computeRectangleIndex maps a pixel back to an index. Colours
 * are stored blue, green, red in each byte triple.
 */
package tools.appshare.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PicRect24Bit{
  
  
  //
  // constants
  //
  
  private static final int   HORIZONTAL_COMPRESSION          = 1;
  private static final int   VERTICAL_COMPRESSION            = 2;

  /**
   * The top bit of the wire index chooses scan order: clear for row order, set for column order.
   */
  private static final int   APPSHARE_COMPRESSION_FIELD_MASK = 0x8000;
  private static final int   APPSHARE_VERTICAL_COMPRESSION   = 0x8000;
  private static final int   APPSHARE_HORIZONTAL_COMPRESSION = 0x0000;
  
  /**
   * The low 15 bits of the wire short hold the tile index, so indices range from 0 to 32767.
   */
  private static final short APPSHARE_INDEX_FIELD_MASK       = ( short ) 0x7FFF;


  //
  // instance data
  //
   
  public  short            index;
  private int              compressionType;
  /**
   * Read as unsigned 0 to 255; zero means the raw form.
   */
  public  byte             numCompressedSets;
  /**
   * With n sets (n > 0) this holds n run lengths followed by n blue-green-red triples, 4n bytes in
   * all; with n == 0 it holds 768 raw bytes, one triple per pixel.
   */
  public  byte[]           compressedPixelData;
  
  private boolean          hasBeenDecompressed = false;
  
  //
  // these 2 are computed.
  //   not transfered.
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
  
  public PicRect24Bit(){
  }
  
  
  //
  // methods
  //
  
  public void computeRectangleCoordinates( int imageWidth, int imageHeight ){
    
    // Tiles per row is width / 16 rounded up, so a partial column of pixels still gets a tile:
    // width 100 gives 6 remainder 4, hence 7.
    int  mod            = imageWidth % 16;
    int  remainder      = 0;
    int  offset         = 0;
    int  horizontalRes  = imageWidth / 16;
    
    if( mod > 0 ){
      horizontalRes++;
    }
    
    // The direction flag is stripped first. Then index 15 with 7 tiles per row gives column 1, row
    // 2, so x = 16 and y = 32.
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
                   
    int index       = picx / 16;
    int y           = picy / 16;
    
    // Inverse of computeRectangleCoordinates: pixel (20, 40) in a 100-wide image lies in column 1,
    // row 2, giving 2 * 7 + 1 = 15.
    index           = y    * cres + index;
    
    return( index );
  }

  public int[] decompress(){
    
    if( hasBeenDecompressed ) 
      return( null );
    
    // Any type other than horizontal goes to the column-order decoder, including the default 0
    // before serializeIn or setImageData sets it.
    if( compressionType == HORIZONTAL_COMPRESSION ) 
      return( decompressHort() );
    else return( decompressVert() );
  }
  
  public int[] decompressHort(){

    int[] imagePixels = new int[256];
    int   ncolors     = numCompressedSets & 0xFF;

    int r,g,b;
    byte byteR, byteG, byteB;
    byte length;
    r = g = b = 0;
    
    // Runs fill the tile left to right, top to bottom; run i takes its length from byte i and its
    // colour from bytes n + 3i to n + 3i + 2.
    if( ncolors > 1 ){
      int imageIndex = 0;
      for( int i = 0; i < ncolors; i++ ){
        length = compressedPixelData[i];
        byteB  = compressedPixelData[i*3  + ncolors];
        byteG  = compressedPixelData[i*3  + ncolors + 1];
        byteR  = compressedPixelData[i*3  + ncolors + 2];
        b      = byteB & 0xFF;        
        g      = byteG & 0xFF;
        r      = byteR & 0xFF;
        r      = r << 16;
        g      = g << 8;
        int rgb= r | g | b;
        // The length is read unsigned, and the pixel bound stops over-long runs from writing past
        // the 256 entries.
        for( int k = 0; k < ( length & 0xFF ) && imageIndex < imagePixels.length; k++ ){
          imagePixels[imageIndex++] = rgb;
        }
      }
    }
    else if( ncolors == 1 ){
      // A single set fills the whole tile. Its run length in byte 0 is never read, because a
      // 256-pixel run does not fit in a byte and is stored as 0.
      byteB     = compressedPixelData[1];
      byteG     = compressedPixelData[2];
      byteR     = compressedPixelData[3];
      b         = byteB & 0xFF;
      g         = byteG & 0xFF;
      r         = byteR & 0xFF;
      r         = r << 16;
      g         = g << 8;
      int rgb   = r | g | b;
      for( int i = 0; i < 256; i++ )
        imagePixels[i] = rgb;
    }
    else if( ncolors == 0 ){
      byteB     = compressedPixelData[0];
      // Raw form: 768 bytes, three per pixel in row order.
      for( int i = 0, k = 0 ; i < 768; ){
        byteB  = compressedPixelData[i];
        byteG  = compressedPixelData[i+1];
        byteR  = compressedPixelData[i+2];
        b      = byteB & 0xFF;
        g      = byteG & 0xFF;
        r      = byteR & 0xFF;
        r      = r << 16;
        g      = g << 8;
        r      = r | g | b;
        imagePixels[k++] = r;
        i = i + 3;
      }
    }
  
    hasBeenDecompressed = true;

    return( imagePixels );
  }


  public int[] decompressVert(){

    int[] imagePixels = new int[256];

    int   ncolors     = numCompressedSets & 0xFF;

    int r,g,b;
    byte byteR, byteG, byteB;
    byte length;
    r = g = b = 0;

    if( ncolors > 1 ){
      int imageIndex = 0;
      for( int i = 0; i < ncolors; i++ ){
        length = compressedPixelData[i];
        for( int k = 0; k < ( length & 0xFF ) && imageIndex < imagePixels.length; k++ ){
          byteB  = compressedPixelData[i*3 + ncolors ];
          byteG  = compressedPixelData[i*3 + ncolors + 1 ];
          byteR  = compressedPixelData[i*3 + ncolors + 2 ];
          b      = byteB & 0xFF;          
          g      = byteG & 0xFF;
          r      = byteR & 0xFF;       
          r      = r << 16;
          g      = g << 8;
          r      = r | g | b;
          // Column order: the k-th decoded pixel goes to row k % 16, column k / 16, so k = 1 lands
          // at 16 and k = 16 lands at 1.
          imagePixels[( imageIndex % 16 ) * 16 + imageIndex / 16] = r;
          imageIndex++;
        }
      }
    }
    else if( ncolors == 1 ){
      byteB     = compressedPixelData[1];
      byteG     = compressedPixelData[2];
      byteR     = compressedPixelData[3];
      b         = byteB & 0xFF;
      g         = byteG & 0xFF;
      r         = byteR & 0xFF;
      r         = r << 16;
      g         = g << 8;
      r         = r | g | b;  //32 bit integer
      for( int i = 0; i < 256; i++ )
        imagePixels[i] = r;
    }
    else if( ncolors == 0 ){
      // Same raw layout as the row-order decoder, but each pixel is placed in column order.
      for( int i = 0, k = 0 ; i < 768; ){
        byteB  = compressedPixelData[i];
        byteG  = compressedPixelData[i+1];
        byteR  = compressedPixelData[i+2];
        b      = byteB & 0xFF;
        g      = byteG & 0xFF;
        r      = byteR & 0xFF;
        r      = r << 16;
        g      = g << 8;
        r      = r | g | b;
        imagePixels[( k % 16 ) * 16 + k / 16] = r;
        k++;
        i = i + 3;
      }
    }
    
    return( imagePixels );
  }
  
  
  public void serializeIn( DataInputStream dis ) throws IOException{
    
      // readShort sign-extends when masked as an int, so 0x8005 tests as vertical and is then
      // masked and narrowed back to index 5.
      index = dis.readShort();
      if( ( index & APPSHARE_COMPRESSION_FIELD_MASK ) == APPSHARE_HORIZONTAL_COMPRESSION )
        compressionType = HORIZONTAL_COMPRESSION;
      else 
        compressionType = VERTICAL_COMPRESSION;
        
      index = ( short ) ( index & APPSHARE_INDEX_FIELD_MASK );
      
      // The count byte is signed, so it is masked to 0 to 255 before sizing: 0 reads 768 raw
      // bytes, otherwise 4 bytes per set, e.g. 3 sets read 12 bytes.
      numCompressedSets = dis.readByte();
      
      //read pixel data
      if( numCompressedSets == 0 )
        dis.readFully( compressedPixelData = new byte[768] );
      else
        dis.readFully( compressedPixelData = new byte[( numCompressedSets & 0xFF ) * 4 ] );
  }
  
  
  public void serializeOut( DataOutputStream dos ) throws IOException{

    // Row order writes the index as it is; column order sets the top bit, matching the test in
    // serializeIn.
    if( compressionType == HORIZONTAL_COMPRESSION )
      dos.writeShort( index );
    else
      dos.writeShort( index | APPSHARE_VERTICAL_COMPRESSION );

    dos.writeByte( numCompressedSets );
    dos.write( compressedPixelData, 0, compressedPixelData.length );
  }
  
  
  /**
   * Expects 256 pixels, one tile, since the scratch arrays hold 256 runs and 768 colour bytes. A
   * pixel starts a new run when it differs from the one before, and every pixel is also copied to
   * a raw buffer in case runs do not pay off. The result is always row order.
   */
  public void setImageData( int[] imagePixels ){
    
    compressionType   = HORIZONTAL_COMPRESSION;
    
    int    color      = imagePixels[0];
    byte[] finalColor = new byte[768];
    byte[] finalSet   = new byte[256];
    byte[] finalImage = new byte[768];
    int compressionIndex = 0;
    numCompressedSets      = 0;

    finalSet[0]            = 1;
    byte byteR, byteG, byteB;
    finalColor[0]          = byteB = (byte ) ( color & 0xFF ); 
    finalColor[1]          = byteG = (byte ) ( ( color >> 8 ) & 0xFF );
    finalColor[2]          = byteR = (byte ) ( ( color >> 16 ) & 0xFF );
    int  imageIndex        = 0;
    finalImage[imageIndex++] = byteB;
    finalImage[imageIndex++] = byteG;
    finalImage[imageIndex++] = byteR;
    
    int r,g,b,newColor;
    for ( int i = 1; i < imagePixels.length; i++ ) {
      newColor = imagePixels[i];
      r = ( newColor >> 16 ) & 0xFF;
      g = ( newColor >> 8 )  & 0xFF;
      b = newColor           & 0xFF;
      // Whole ints are compared, so pixels that differ only in the top byte start a new run even
      // though their stored bytes match.
      if ( newColor == color ) {
        // A run of all 256 pixels overflows this byte to 0; the single-set decoders ignore that
        // length, so the tile still decodes fully.
        finalSet[compressionIndex]++;
      } 
      else {
        compressionIndex++;
        finalSet[compressionIndex]   = 1;
        finalColor[( compressionIndex*3 )]     = ( byte ) b;
        finalColor[( compressionIndex*3 ) + 1] = ( byte ) g;
        finalColor[( compressionIndex*3 ) + 2] = ( byte ) r;
        color  = newColor;
      }
      finalImage[imageIndex++] = ( byte ) b;
      finalImage[imageIndex++] = ( byte ) g;
      finalImage[imageIndex++] = ( byte ) r;
    }

    //finish up the post processing
    if ( compressionIndex < 192 ) {
      // compressionIndex is the set count minus one. At 4 bytes per set, runs are no larger than
      // raw up to 192 sets (768 bytes); from 193 sets the raw triples are kept and the count
      // becomes 0.
      compressedPixelData = new byte[( compressionIndex + 1 ) * 4];
      for ( int i = 0; i < ( compressionIndex + 1 ); i++ )
        compressedPixelData[i] = finalSet[i];
      for ( int i = 0; i < ( compressionIndex + 1 ) * 3; i++ ){
        compressedPixelData[i + ( compressionIndex + 1 )] = finalColor[i];
      }
      numCompressedSets = ( byte ) ( compressionIndex + 1 );
    } 
    else{
      compressedPixelData = new byte[768];
      for ( int i = 0; i < 768; i++ ){
        compressedPixelData[i] = finalImage[i];
      }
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

  /**
   * Wire size: 2 bytes of index, 1 set-count byte, plus the pixel data.
   */
  public int size(){
    return( compressedPixelData.length + 3 );
  }
  
}
