/*
 * Codec whose operations are all native methods working on the native object held in
 * _nativeObjectRef; Java code here never sets that reference and only clears it after finalize has
 * released the native object.
 */
package tools.audio.codec;

import logging.Log2;

class NativeCodec extends Codec
{
	private long _nativeObjectRef;

	@Override
	public void finalize() {
		if (_nativeObjectRef != 0)
		{
			synchronized (this) {
				try {
					// The reference is zeroed only after delete returns normally, so a delete that
					// throws leaves it nonzero.
					delete();
					_nativeObjectRef = 0;
				} catch (CodecException e) {
					Log2.debug("exception finalizing CodecManager: " + e, this);
				}
			}
		}
	}

	private native void delete() throws CodecException;

	public native void compressFrame(byte[] inFrame, int inFrameOffset,
			byte[] outFrame, int outFrameOffset);

	public native void decompressFrame(byte inFrame[], int inFrameOffset,
			byte[] outFrame, int outFrameOffset);

	public native String getCodecName();

	public native int getNumberOfChannels();

	public native int getSampleRate();

	public native int getSampleWordSize();

	public native int getSamplesPerFrame();

	public native int getCompressedFrameSize();
}
