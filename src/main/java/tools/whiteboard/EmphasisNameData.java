package tools.whiteboard;

import java.util.NoSuchElementException;
import java.util.Vector;

import logging.Log2;

//=======================================================

/** contains not only the location and image key (like EmphasisData), but also
	a name with its font face and size.
*/
public class EmphasisNameData extends EmphasisData {

	public String name;
	public String face;
	public int size;

	//------------------------------------------------------------------------------------------
	protected boolean equalsByData( ShapeData other) {
		if ((other == null) || !(other instanceof EmphasisNameData))
			return false;
		EmphasisNameData end = (EmphasisNameData)other;
		return (super.equalsByData(end) && name.equals(end.name));
	}

	/** delivers coordinates, image key, name and font properties */
	protected Vector getShapeDescription() {
		Vector v = super.getShapeDescription();
		v.addElement(name);
		v.addElement(face);
		v.addElement(new Integer(size));
		return v;
	}

	protected void populateShape(String desc) {
		super.populateShape(desc);
		try {
			name = descriptionTokenizer.nextToken();
			face = descriptionTokenizer.nextToken();
			size = Integer.parseInt(descriptionTokenizer.nextToken());
		} catch (NoSuchElementException e){
			Log2.debug("populateShape " + e.getMessage(), 2, this);
		}
	}

	public int getSerializableType() { return 133; }

	public String toString() {return "EMPHASISNAME ID " + getID() + ": " + _x + "," + _y + "," + imageKey;}
	
}
