/*
 * Checked codec error whose message always carries a fixed prefix; toString shows only that
 * message.
 */
package tools.audio.codec;

public class CodecException extends Exception
{
	public CodecException(String msg) {
		super("Codec exception: " + msg);
	}
	public CodecException() {
		super("Unspecified Codec Exception");
	}
  @Override
	public String toString()
	{
		return getMessage();
	}
}
