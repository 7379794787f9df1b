/*
 * Scribble stroke of serializable type 130 whose data equality needs another
 * HighlightScribbleData.
 */
package tools.whiteboard;

//=======================================================================================

/** Highlight pen stroke; shares its data layout with EraserData. */
public class HighlightScribbleData extends EraserData {

	/**
	 * Only the start point and size are compared, so strokes that differ elsewhere count as equal.
	 */
	protected boolean equalsByData( ShapeData other) {
		if ((other == null) || !(other instanceof HighlightScribbleData))
			return false;
        ScribbleData ed = (HighlightScribbleData)other;
		return ((_x1 == ed._x1) && (_y1 == ed._y1) && (size == ed.size));
	}
	public int getSerializableType() { return 130; }
}
