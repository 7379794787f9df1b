package tools.whiteboard;

/** Eraser stroke; equal to another when start point and size match. */
//=======================================================================================
public class EraserData extends ScribbleData {

	public boolean equals( Object o) {
		if ((o == null) || !(o instanceof EraserData))
			return false;
		ScribbleData ed = (ScribbleData)o;
		return ((_x1 == ed._x1) && (_y1 == ed._y1) && (size == ed.size));
	}

	public int getSerializableType() { return 122; }
}
