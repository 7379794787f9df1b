/*
 * Adds a location and an image key to ShapeData's text description, parsing and equality hooks,
 * appending and reading them after the base fields.
 */
package tools.whiteboard;

import java.util.NoSuchElementException;
import java.util.Vector;

import logging.Log2;

/** Shape identified by an image key and placed at a location on the whiteboard. */
//=========================================================================================================
public class EmphasisData extends ShapeData {

	public String imageKey;
	public int _x, _y;

	//-----------------------------------------------------

	protected boolean equalsByData( ShapeData other) {
		// Accepts subclasses too, since instanceof is used, but compares only the position and
		// imageKey.
		if ((other == null) || !(other instanceof EmphasisData))
			return false;
		EmphasisData ed = (EmphasisData)other;
		return ((_x == ed._x) && (_y == ed._y) && (imageKey.equals(ed.imageKey)));
	}
	
	protected Vector getShapeDescription() {
		// The order of the appended values must match the token order populateShape reads.
		Vector v = super.getShapeDescription();
		v.addElement(new Integer(_x));
		v.addElement(new Integer(_y));
		v.addElement(imageKey);
		return v;
	}
	
	protected void populateShape(String desc) {
		super.populateShape(desc);
		try {
			// A missing token is logged, and the remaining fields keep their old values. A
			// non-numeric token throws NumberFormatException, which is not caught here.
			_x = Integer.parseInt(descriptionTokenizer.nextToken());
			_y = Integer.parseInt(descriptionTokenizer.nextToken());
			imageKey = descriptionTokenizer.nextToken();
		} catch (NoSuchElementException e){
			Log2.debug("populateShape " + e.getMessage(), 2, this);
		}
	}

	public int getSerializableType() { return 129; }
    
	public String toString() {return "EMPHASIS ID " + getID() + ": " + _x + "," + _y + "," + imageKey;}
}
