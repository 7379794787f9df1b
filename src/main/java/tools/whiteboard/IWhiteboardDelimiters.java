/*
 * Single-character delimiter strings built from fixed char codes, plus a format version byte and
 * two bit flags.
 */
package tools.whiteboard;

public interface IWhiteboardDelimiters {
	char EVTCHAR = (char)150, SCRIBCHAR = (char)157, COORDCHAR = (char)151, IMGCHAR = (char)59;
  char[] evtChars = { EVTCHAR },
    scribChars = { SCRIBCHAR },
    imageChar = { IMGCHAR },
    coordChars = { COORDCHAR };
  /**
   * Each string holds exactly one character, taken from the matching array.
   */
  public static final String EVENTDELIMITER = new String(evtChars),
    IMAGEDELIMITER = new String(imageChar),
    SCRIBDELIMITER = new String(scribChars),
    COORDDELIMITER = new String(coordChars);
	public static final byte SWB_VERSION = 4,
                           FIRST_SWB_VERSION = 4;
	/**
	 * The two values are distinct bits, so both can be set in one int.
	 */
	public static final int SHAPES_PRESENT = 1,
                          IMAGE_PRESENT = 2;
}
