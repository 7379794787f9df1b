package tools.appshare.viewer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

import logging.Log2;

import properties.PropertyValue;

/**
 *  Holds the host's mouse pointer position, the pointer type
 *  and the cached pointer shapes.
 */
public final class PointerHandler implements PropertyValue
{
    /**
     * The position of the mouse pointer on the host, in pixels from the left edge. 
     */
    public int mXPosition = 0;
      
   /** 
    * The position of the mouse pointer on the host, in pixels from the top edge.
    */
    public int mYPosition = 0;
    
    /**
     * The pointer type. 
     */
    public int mType = 0;
       
    /**
     * Cache index of the current pointer.
     */
    public int mPointerIndex = 0;
 
    /**
     * The same as SIZE_COLOR_POINTER, from VGP
     */
    public static final int VGP_SIZE_COLOR_POINTER = 4104;
    
    /** 
     * The cached pointer shapes, indexed by cache index
     */
    public byte[][] mPointers = new byte[26][VGP_SIZE_COLOR_POINTER];
    
    /**
     * Construct an empty pointer change message. 
     */
    public PointerHandler() {
    }

    /**
     * Read this object from an a stream
     * @param source the stream to read from
     */
    @Override
    public void serializeIn( final DataInputStream source ) throws IOException {
        mXPosition = source.readInt();
        mYPosition = source.readInt();
        mType = source.readInt();
        mPointerIndex = source.readInt();
        final int numPointers = source.readInt();
        mPointers = (byte[][])Array.newInstance( byte.class, numPointers, VGP_SIZE_COLOR_POINTER );
        for(int index = 0; index<mPointers.length; index++) {
            final int length = source.readInt();
            final byte[] pointer = new byte[ length ];
            source.readFully( pointer );
            mPointers[index] = pointer;
        }
    }
    
    @Override
    public void serializeOut( final DataOutputStream dest ) throws IOException {
        dest.writeInt( mXPosition );
        dest.writeInt( mYPosition );
        dest.writeInt( mType );
        dest.writeInt( mPointerIndex );
        dest.writeInt( mPointers.length );
        for(int index = 0; index<mPointers.length; index++) {
            final byte[] pointer = mPointers[index];
            final int length = pointer.length;
            dest.writeInt( length );
            dest.write( pointer, 0, length );
        }
    }
    
    /**
     * Returns the serializable type code of this object.
     */
    @Override
    public int getSerializableType() {
        return 153;
    }
    
    public final void updatePointerPosition( final int messageLength, final byte[] buffer ) {
        // longer messages carry one more byte ahead of the position fields
        if(messageLength > VGP.PPOS_LEN) {
            mXPosition = Macro.BYTES_TO_INT( buffer[ VGP.PPOS_XPOS_HI + 1 ], buffer[ VGP.PPOS_XPOS_LO + 1 ] );
            mYPosition = Macro.BYTES_TO_INT( buffer[ VGP.PPOS_YPOS_HI + 1 ], buffer[ VGP.PPOS_YPOS_LO + 1 ] );
        }
        else {
            mXPosition = Macro.BYTES_TO_INT( buffer[ VGP.PPOS_XPOS_HI ], buffer[ VGP.PPOS_XPOS_LO ] );
            mYPosition = Macro.BYTES_TO_INT( buffer[ VGP.PPOS_YPOS_HI ], buffer[ VGP.PPOS_YPOS_LO ] );
        }
    }
    
    public final int updatePointerShape( final int messageLength, final byte[] buffer ) {
        final byte pointerType = buffer[ VGP.PSHP_POINT_TYPE ];
        byte width = 0;
        byte height = 0;
        final boolean colorPointer = ( pointerType == VGP.COLOR_TYPE );        
        if(colorPointer) {
            width = buffer[VGP.PSHP_WIDTH];
            height = buffer[VGP.PSHP_HEIGHT];        
        }

        if( (pointerType == VGP.NULL_TYPE && messageLength != VGP.PNULL_LEN)
            || (pointerType == VGP.COLOR_TYPE && messageLength != VGP.PSHP_DATA + (width * height * 4) ) // 32bpp
            || (pointerType == VGP.CACHED_TYPE && messageLength != VGP.PCACH_LEN)
            || (colorPointer && ((width < 16) || (width > 32)))
            )
            throw new InvalidPacketException( "Invalid pointer shape message." );
            
        final byte pointerIndex = (pointerType!=VGP.NULL_TYPE)?buffer[VGP.PSHP_CACHE_INDX]:-1;
        if( pointerType != VGP.NULL_TYPE && (pointerIndex < 0 || pointerIndex >= mPointers.length) )
            throw new InvalidPacketException( "Invalid pointer cache index." );
        
        if( colorPointer) {
            mPointers[ pointerIndex ] = buffer;
        }
        
        if ( pointerType != mType || mPointerIndex != pointerIndex )
        {
            mType = pointerType;
            mPointerIndex = pointerIndex;
        }
        else
        {
            Log2.debug( "Received a pointer changed message but pointer did not actually change.", 21, this );
        }
        return pointerIndex;
    }
}
