/*
 * Converts between big-endian byte sequences and Java ints, longs, chars and strings, and formats
 * a millisecond count as a clock string. Readers combine bytes high first, masking each with 0xff
 * so sign extension cannot leak into upper bits; writers fill a caller's buffer from its last byte
 * backward. Strings take two bytes per char in both directions, so the reader and writer pair up.
 */
package tools.appshare.viewer;

/*
*  Macros for byte array handling.
*/
final class Macro
 {
    static public final int BYTES_TO_INT( final byte hiByte, final byte loByte ) {
        return (hiByte << 8 & 0xff00) | (loByte & 0xff);
    }
    
    /**
     * The short cast sign-extends bit 15: bytes 0xFF, 0xFE give 65534 unsigned but -2 here.
     */
    static public final int BYTES_TO_INT_SIGNED( final byte hiByte, final byte loByte ) {
        return (short)BYTES_TO_INT(hiByte, loByte);
    }
    
    static public final int BYTES_TO_INT( final byte b1, final byte b2, final byte b3, final byte b4 ) {
        return (b1 << 24)&0xff000000 | (b2 << 16)&0xff0000 | (b3 << 8)&0xff00 | b4&0xff;
    }
    
    /**
     * No cast is needed because the 32-bit result already carries the sign in bit 31.
     */
    static public final int BYTES_TO_INT_SIGNED( final byte b1, final byte b2, final byte b3, final byte b4 ) {
        return BYTES_TO_INT(b1, b2, b3, b4);
    }
    
    static public final char BYTES_TO_CHAR( final byte hiByte, final byte loByte ) {
        return (char)(((hiByte << 8)&0x0000ff00) | (loByte&0xff));
    }
    
    /**
     * Reads eight bytes from offset, high byte first; index starts at offset-1 so the first
     * pre-increment lands on offset.
     */
    static public final long BYTES_TO_LONG( final byte[] buffer, final int offset, final int numBytes ) {
        int index = offset-1;
        return
              (((long)buffer[++index] & 0xFF) << 56) +
              (((long)buffer[++index] & 0xFF) << 48) +
              (((long)buffer[++index] & 0xFF) << 40) +
              (((long)buffer[++index] & 0xFF) << 32) +
              (((long)buffer[++index] & 0xFF) << 24) +
              (((long)buffer[++index] & 0xFF) << 16) +
              (((long)buffer[++index] & 0xFF) << 8) +
              (((long)buffer[++index] & 0xFF) << 0);
    }
   
    /**
     * A numBytes of 4 reads four bytes; any other value reads two, e.g. 0x01, 0x02 gives 258.
     */
    static public final int BYTES_TO_INT( final byte[] buffer, final int offset, final int numBytes ) {
        int value = (buffer[ offset ] <<  8)&0xff00 | (buffer[ offset + 1 ]&0xff);
        if( numBytes == 4 ) {
            value = value << 16 | (buffer[ offset + 2 ] << 8)&0xff00 | buffer[ offset + 3 ]&0xff;
        }
        return value;
    }
    
    static public final int BYTES_TO_INT_SIGNED( final byte[] buffer, final int offset, final int numBytes ) {
        final int value = BYTES_TO_INT(buffer, offset, numBytes);
        // Only two-byte values are narrowed to short, so their sign bit is extended.
        return numBytes == 4 ? value : (short)value;
    }
    
    static public final String BYTES_TO_STRING( final byte[] data, final int offset, final int numChars ) {
        // two bytes per character
        final int terminator = offset + numChars * 2;
        final char[] newname = new char[numChars];
        int newnameLength = 0;
        int index = offset;
        while( index < terminator ) {
            // Arguments are evaluated left to right, so the first index++ supplies the high byte.
            newname[newnameLength++] = BYTES_TO_CHAR( data[ index++ ], data[ index++ ] );
        }
        return new String( newname );
    }
    
    /**
     * Writes from index+numBytes-1 down to index, shifting right each time, so higher bytes beyond
     * numBytes are dropped; 258 with two bytes gives 0x01, 0x02.
     */
    static public final void INT_TO_BYTES( int intValue, final byte[] buffer, final int index, final int numBytes ) {
        int iteration = numBytes + index;
        while( iteration > index ) {
            buffer[ --iteration ] = (byte)(intValue & 0xff);
            intValue = intValue >> 8;
        } 
    }
    
    static public final void STRING_TO_BYTES( final String string, final int stringOffset, final byte[] buffer, final int bufferOffset, final int numChars ) {
        final char[] data = string.toCharArray();
        final int finish = stringOffset + numChars;
        int offset = bufferOffset;
        for( int cursor = stringOffset; cursor < finish; cursor++ ) {
            INT_TO_BYTES( data[ cursor ], buffer, offset, 2 );
            offset += 2;
        }
    }
    /**
     * Hours pad to three characters with a leading space below 100 and a zero below 10; 3723000 ms
     * gives hrs 1, min 2, secs 3, so " 01:02:03".
     */
    static final String MILLISECS_TO_TIME_STRING( final int time ) {
        final StringBuffer tempTime = new StringBuffer( );
        int hrs = time / 3600000;
        int min = (time / 60000) % 60;
        int secs = (time/1000) % 60;
        
        if ( hrs < 100 )
            tempTime.append( ' ' );
        if ( hrs < 10 )
            tempTime.append( '0' );
        tempTime.append( hrs ).append( ':' );
        if ( min < 10 )
            tempTime.append( '0' );
        tempTime.append( min ).append( ':' );
        if ( secs < 10 )
            tempTime.append( '0' );
        tempTime.append( secs );
        return new String( tempTime );
    }
}
