/*
 * Rectangle shape with RectangleData's fields, told apart only by serializable type 127.
 */
package tools.whiteboard;

//=======================================================================================

public class HighlightData extends RectangleData {

	public int getSerializableType() { return 127; }
}
