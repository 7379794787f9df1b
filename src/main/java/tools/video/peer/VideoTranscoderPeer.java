/*
 * Wraps a native transcoder addressed through _cppPeerObjectPtr. The no-argument constructor runs
 * native init, while the int constructor skips it for VideoPeer.load. finalize deletes the native
 * object when the pointer is nonzero.
 */
package tools.video.peer;

//=========================================================================================================
public class VideoTranscoderPeer {

	// jni section -----------------------------------------------------------
	public native void init();
	public native void reset();
	public native void delete() throws VideoPeerException;

	public native boolean setup( VideoDescriptor dIn, VideoDescriptor dOut);

	public native int transcodeFrame( VideoSample inSample, VideoSample outSample, int flags);
	
	//========================================================
	private long _cppPeerObjectPtr;
	//----------------cons/dest-----------------------
	public VideoTranscoderPeer(){
		init();
	}
  
	public VideoTranscoderPeer(int useless) { }
	
	@Override
	public void finalize(){
		// The pointer is zeroed only after delete returns, so a failed delete leaves it set and
		// the error is only printed.
		if( _cppPeerObjectPtr != 0) 
			synchronized (this) {
			try{
				this.delete(); 
				_cppPeerObjectPtr = 0;
			} catch( tools.video.peer.VideoPeerException vpe){
				System.out.println( "exception finalizing VideoInPeer: " + vpe);
			}
		}
	}
	//=========================================================
}
