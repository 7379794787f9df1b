/*
 * Describes a video stream format as five public ints (descriptor ID, format code, width, height,
 * maximum buffer size) that native peer methods fill in or read. serializeIn and serializeOut move
 * these to and from a stream as five big-endian ints in one fixed order. formatFromString builds a
 * format code from text, and the copy constructor duplicates all five fields.
 */
package tools.video.peer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

//=========================================================================================================
public class VideoDescriptor implements PropertyValue{

	/**
	 * Predefined values for the format field, kept as plain ints.
	 */
	public static final int	CS_RGB32 =		842223180;
	public static final int	CS_InvRGB32 =	842221900;
	public static final int	CS_MirRGB32 =	842222924;
	public static final int	CS_RGB555 =		892679500;
	public static final int	CS_RGB565 =		892745036;
	public static final int	CS_RGB24 =		875712076;
	public static final int	CS_InvRGB24 =	875710796;
	public static final int WAVELET_2000_CODEC = 1798461015;

	public int			descId;
	public int			format;			// fourcc
	public int 			width;
	public int 			height;
	public int 			maxBufferSize;


	//-----------------------------------------------------------------------------------------------------
	public VideoDescriptor(){
		descId = 0;
		format = 0;
		width = 0;
		height = 0;
    maxBufferSize = 0;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int formatFromString( String fmt){
		// packs the first four characters, character 0 in the lowest byte
		int	ret = 0;
		// Strings shorter than four characters give 0, and characters after the fourth are
		// ignored. For "ABCD" the shifts give 0x44434241, with 'D' in the top byte and 'A' in the
		// lowest. A null fmt throws NullPointerException here.
		int count = fmt.length();
		if( count >= 4){
			ret += fmt.charAt(3);
			ret <<= 8;
			ret += fmt.charAt(2);
			ret <<= 8;
			ret += fmt.charAt(1);
			ret <<= 8;
			ret += fmt.charAt(0);
		}
		return ret;
	}
	//-------------------------------------------------------------
	@Override
 	public void serializeIn(DataInputStream ds) throws IOException {
		// Field order must match serializeOut exactly. A stream shorter than twenty bytes ends in
		// an EOFException, and the fields already read stay overwritten.
		descId              = ds.readInt();
		format              = ds.readInt();
		width               = ds.readInt();
		height              = ds.readInt();
		maxBufferSize       = ds.readInt();  
	}
	//-------------------------------------------------------------
	@Override
	public void serializeOut(DataOutputStream ds) throws IOException {
		ds.writeInt(descId);
		ds.writeInt(format);
		ds.writeInt(width);
		ds.writeInt(height);
		ds.writeInt(maxBufferSize);
	}
	/************************************************************************/
	/** constructor from another VideoDescriptor  					        */
	/************************************************************************/
	public VideoDescriptor(VideoDescriptor orig){
		// Copies every field, all primitives, so the new descriptor shares nothing with orig; orig
		// must be non-null.
		descId = orig.descId;
		format = orig.format;
		width = orig.width;
		height = orig.height;
    maxBufferSize = orig.maxBufferSize; 
	}
	/*------------------------------------------------------------------------------*/
	@Override
	public int getSerializableType(){return 150;}
	/*------------------------------------------------------------------------------*/
}
