/*
 * Declares a frame codec that compresses or decompresses one frame between byte arrays at
 * caller-given offsets, plus getters for its name and frame format.
 */
package tools.audio.codec;

public abstract class Codec
{
	public abstract void compressFrame(byte[] inFrame, int inFrameOffset,
			byte[] outFrame, int outFrameOffset);
	
	public abstract void decompressFrame(byte inFrame[], int inFrameOffset,
			byte[] outFrame, int outFrameOffset);

	public abstract String getCodecName();
	
	public abstract int getNumberOfChannels();

	public abstract int getSampleRate();

	public abstract int getSampleWordSize();

	public abstract int getSamplesPerFrame();

	public abstract int getCompressedFrameSize();
	
}
