/*
 * Emphasis shape of serializable type 131 whose data equality accepts only other PointerData.
 */
package tools.whiteboard;

/** Pointer shape, drawn from an image key at a location. */
//=======================================================================================
public class PointerData extends EmphasisData {

	/**
	 * Compares the same position and image key as EmphasisData and differs only in the type check.
	 */
	protected boolean equalsByData( ShapeData other) {
		if ((other == null) || !(other instanceof PointerData))
			return false;
		EmphasisData ed = (EmphasisData)other;
		return ((_x == ed._x) && (_y == ed._y) && (imageKey.equals(ed.imageKey)));
	}

	public int getSerializableType() { return 131; }

	public String toString() {return "POINTER ID " + getID() + ": " + _x + "," + _y + "," + imageKey;}
}
