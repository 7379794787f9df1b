/*
 * load creates one instance each of VideoInPeer, VideoTranscoderPeer, VideoSample and
 * VideoDescriptor. It uses the constructors that skip native init and passes the instances to the
 * native classInit.
 */
package tools.video.peer;

import logging.Log2;

// A simple class to initialize the video C++ objects

public class VideoPeer
{
	public static native void classInit( VideoInPeer inPeer_uselessTemplate,
                                        VideoTranscoderPeer transcoderPeer_uselessTemplate,
                                        VideoSample sample_uselessTemplate,
                                        VideoDescriptor descriptor_uselessTemplate);

	public static void load()
	{
		try
		{
			VideoInPeer vip = new VideoInPeer();
			VideoTranscoderPeer vtp = new VideoTranscoderPeer(1);
			VideoSample vs = new VideoSample();
			VideoDescriptor vd = new VideoDescriptor();
			classInit(vip, vtp, vs, vd);
		}
		catch (Throwable vpe)
		{
      // Any Throwable, such as UnsatisfiedLinkError when no native library is loaded, is logged
      // and swallowed, so callers get no signal that setup failed.
      Log2.debug("Can't find video peer library:"+vpe.getMessage(),null);
      Log2.info("VideoPeer static block.  The exception is : " + vpe.getClass().getName());
		}
	}
}
