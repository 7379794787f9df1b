/*
 * Rectangle shape with RectangleData's fields and text form, told apart only by serializable type
 * 123.
 */
package tools.whiteboard;

//=======================================================================================
public class FilledRectangleData extends RectangleData {

	public int getSerializableType() { return 123; }
}
