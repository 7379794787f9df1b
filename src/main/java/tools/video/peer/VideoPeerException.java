/*
 * Checked exception declared by the native video peer methods; toString returns only the message,
 * without the class name.
 */
package tools.video.peer;

//=========================================================================================================
public class VideoPeerException extends Exception{

	public VideoPeerException( String s){
		super( "VideoPeer exception: " + s);
	}

	VideoPeerException() {
		super( "Unspecified AudioPeer Exception");
	}

	@Override
	public String toString(){
		return getMessage();
	}
}
