/*
 * Holds one video frame as six header ints plus an int array of payload, where bufferLength counts
 * bytes of capacity and sampleLength counts bytes in use. Both lengths are rounded up to whole
 * ints when arrays are sized. serializeIn and serializeOut carry only the used part: the header,
 * then ceil(sampleLength/4) ints. The copy constructor keeps another sample's header and payload
 * while choosing a new capacity.
 */
package tools.video.peer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

// Video sample buffer; supports (de)serialization, all fields public
//=========================================================================================================
public class VideoSample implements PropertyValue {

	/**
	 * Each flag is a single bit, so several can be set in flags at once.
	 */
	public static final int FLAG_INVALID_SETUP = 0x8000,
							FLAG_HEADERFRAME = 0x4000,
							FLAG_NOCHANGE = 0x0004,
							FLAG_PFRAME = 0x0002,
							FLAG_KEYFRAME = 0x0001;

	public int 	descId,
				sampleTime,
				flags,
				bufferLength,	// total number of bytes
				sampleLength,
				crc;
	public int[] sampleData;


	public VideoSample(int length){
		// Rounds the byte length up to whole ints: 10 bytes gives 3 ints and bufferLength 12.
		// bufferLength briefly holds the int count before it is scaled to bytes, and sampleLength
		// starts at 0.
		int useLength = (length + 3)/4;
		sampleData = new int[ bufferLength = useLength];
		bufferLength *= 4;		// convert from int count to byte count
		crc = 0;
	}

	/**
	 * Replaces sampleData with a fresh array, so a sample made by the no-argument constructor,
	 * whose sampleData is null, can be filled this way.
	 */
	@Override
	public void serializeIn(DataInputStream dis) throws IOException {
		descId 			= dis.readInt();
		sampleTime 		= dis.readInt();
		flags 			= dis.readInt();
		bufferLength 	= dis.readInt();
		sampleLength	= dis.readInt();
		crc 			= dis.readInt();
		// Checked before allocating, so a corrupt header cannot request a negative array or a
		// payload larger than its buffer.
		if( bufferLength < 0 || sampleLength < 0 || sampleLength > bufferLength)
			throw new IOException( "invalid video sample lengths: buffer=" + bufferLength + " sample=" + sampleLength);
		// Long arithmetic keeps a bufferLength near Integer.MAX_VALUE from overflowing when 3 is
		// added. Buffer 12 with sample 5 allocates 3 ints and reads 2, and the last int stays 0.
		sampleData = new int[ (int)(((long)bufferLength + 3)/4)];
		int sLen = (int)(((long)sampleLength + 3)/4);
		for( int i=0; i<sLen; i++)
			sampleData[i] = dis.readInt();
	}

	@Override
	public void serializeOut(DataOutputStream dos) throws IOException {
		dos.writeInt(descId);
		dos.writeInt(sampleTime);
		dos.writeInt(flags);
		dos.writeInt(bufferLength);
		dos.writeInt(sampleLength);
		dos.writeInt(crc);
		// Uses int arithmetic, and sampleData must hold at least this many ints.
		int sLen = (sampleLength+3)/4;
		for( int i=0; i<sLen; i++)
			dos.writeInt(sampleData[i]);
	}

	/************************************************************************/
	/** constructor from other VideoSample and desired buffer length  		 */
	/************************************************************************/
	public VideoSample(VideoSample orig, int bl){

		descId = orig.descId;
		sampleTime =  orig.sampleTime;
		flags =  orig.flags;
		sampleLength =  orig.sampleLength;

		crc =  orig.crc;
		// Capacity is at least orig.sampleLength, so the copied payload fits. bl 6 with
		// sampleLength 10 gives 3 ints and bufferLength 12.
		int useBuffLen = bl;
		if( useBuffLen < orig.sampleLength)
			useBuffLen = orig.sampleLength;
		useBuffLen += 3;
		useBuffLen /= 4;
		sampleData = new int[useBuffLen];
		bufferLength = useBuffLen*4; // implied

		// Copies only the used ints; with sampleLength 0 nothing is copied and orig.sampleData is
		// not touched.
		int copyLength = ((orig.sampleLength + 3)/4);
		if( copyLength > 0)
			System.arraycopy(orig.sampleData, 0, sampleData, 0, copyLength);
	}
	/*------------------------------------------------------------------------------*/
	public VideoSample() {}
	/*------------------------------------------------------------------------------*/
	@Override
	public int getSerializableType(){return 151;}
	/*------------------------------------------------------------------------------*/
}
