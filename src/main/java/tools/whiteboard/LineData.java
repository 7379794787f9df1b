/*
 * Line shape with two endpoints and a line width, placed after ShapeData's fields both in the text
 * description and when parsing it.
 */
package tools.whiteboard;

import java.util.NoSuchElementException;
import java.util.Vector;

import logging.Log2;

//=======================================================================================
public class LineData extends ShapeData {

	public int x1, y1, x2, y2;
  public int _lwidth;
	//-----------------------------------------------------

	protected Vector getShapeDescription() {
		// Appends x1, y1, x2, y2 and _lwidth in the order populateShape reads them back.
		Vector v = super.getShapeDescription();
		v.addElement(new Integer(x1));
		v.addElement(new Integer(y1));
		v.addElement(new Integer(x2));
		v.addElement(new Integer(y2));
    v.addElement(new Integer(_lwidth));
		return v;
	}
	//------------------------------------------------------
	protected void populateShape(String desc) {
		super.populateShape(desc);
		try {
			// A short description stops at the missing token with a log entry: earlier fields keep
			// their parsed values and later ones keep their old values. Non-numeric text throws
			// NumberFormatException out of this method.
			x1 = Integer.parseInt(descriptionTokenizer.nextToken());
			y1 = Integer.parseInt(descriptionTokenizer.nextToken());
			x2 = Integer.parseInt(descriptionTokenizer.nextToken());
			y2 = Integer.parseInt(descriptionTokenizer.nextToken());
      _lwidth = Integer.parseInt(descriptionTokenizer.nextToken());
		} catch (NoSuchElementException e){
			Log2.debug("populateShape " + e.getMessage(), 2, this);
		}
	}
	public int getSerializableType() { return 120; }
}
