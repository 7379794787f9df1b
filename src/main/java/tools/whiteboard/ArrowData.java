/*
 * Line shape with LineData's fields and text form, differing only in serializable type 134.
 */
package tools.whiteboard;

//=======================================================================================
public class ArrowData extends LineData {

	public int getSerializableType() { return 134; }
}
