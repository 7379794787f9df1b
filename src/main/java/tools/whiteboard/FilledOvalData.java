/*
 * Oval shape with OvalData's fields and text form, told apart only by serializable type 125.
 */
package tools.whiteboard;

//=======================================================================================
public class FilledOvalData extends OvalData {

	public int getSerializableType() { return 125; }
}
