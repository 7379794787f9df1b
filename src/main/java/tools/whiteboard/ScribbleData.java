/*
 * Freehand stroke record that appends _x1, _y1, _lwidth and the stroke's coordinates to the base
 * type and ID, with the coordinates flattened into one delimited string.
 */
package tools.whiteboard;

import java.util.Vector;

public class ScribbleData extends ShapeData
{
	public int size;
	public int _x1;
	public int _y1;
	public int _x2;
	public int _y2;
	public int _lwidth;
	public int[] coords;

	/**
	 * Writes the first size entries of coords, each followed by SCRIBDELIMITER, so size 2 with
	 * coords {5, 9} gives 5, delimiter, 9, delimiter. coords must hold at least size entries.
	 */
	protected String coordsToString(){
		StringBuffer cs = new StringBuffer();
		for (int i = 0; i < size; i++){
			cs.append(coords[i]);
			cs.append(SCRIBDELIMITER);
		}
		return cs.toString();
	}

	protected boolean equalsByData(ShapeData dobj)
	{
		if (dobj == null || !(dobj instanceof ScribbleData))
			return false;
		else
		{
			ScribbleData sd = (ScribbleData)dobj;
			// Only the start point and entry count are compared; _x2, _y2, _lwidth and the
			// coordinate values are not.
			if (_x1 == sd._x1 && _y1 == sd._y1 && size == sd.size)
				return true;
		}
		return false;
	}

	protected Vector getShapeDescription()
	{
		Vector result;
		result = super.getShapeDescription();
		result.addElement(new Integer(_x1));
		result.addElement(new Integer(_y1));
		result.addElement(new Integer(_lwidth));
		result.addElement(this.coordsToString());
		return result;
	}

	public int getSerializableType()
	{
		return 121;
	}

}
