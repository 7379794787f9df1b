/*
 * Rectangle shape record whose position, size and _lwidth are appended to the base type-and-ID
 * description, so its serialized form reads type, ID, x, y, w, h, _lwidth in that order.
 */
package tools.whiteboard;

import java.util.Vector;

public class RectangleData extends ShapeData
{
	public int _x;
	public int _y;
	public int _w;
	public int _h;
	/**
	 * Starts at 1 when no value is assigned.
	 */
	public int _lwidth = 1;

	/* (non-Javadoc)
	 * @see tools.whiteboard.ShapeData#getShapeDescription()
	 */
	protected Vector getShapeDescription() 
	{
		Vector result;
		result = super.getShapeDescription();
		result.addElement(new Integer(_x));
		result.addElement(new Integer(_y));
		result.addElement(new Integer(_w));
		result.addElement(new Integer(_h));
		result.addElement(new Integer(_lwidth));
		return result;
	}

	public int getSerializableType()
	{
		return 124;
	}

	/* (non-Javadoc)
	 * @see tools.whiteboard.ShapeData#populateShape(java.lang.String)
	 */
	protected void populateShape(String shapeDataString) 
	{
		super.populateShape(shapeDataString);
	}

	public String toString()
	{
		return "RECTANGLE " + _x + "," + _y + " h=" + _h + " w=" + _w;
	}
}
