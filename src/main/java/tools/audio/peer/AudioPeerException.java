/*
 * Checked error from the audio peer with a fixed message prefix; its constructors are
 * package-private, so only code in this package can create it.
 */
package tools.audio.peer;

public class AudioPeerException extends Exception
{
	AudioPeerException(String msg) {
		super("AudioPeer exception: " + msg);
	}
	AudioPeerException() {
		super("Unspecified AudioPeer Exception");
	}

  @Override
	public String toString()
	{
		return getMessage();
	}
}
