package tools.whiteboard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import logging.Log2;

/**
 * Base for shapes sent as one text description: type, then ID, then the subclass fields, joined by
 * COORDDELIMITER.
 */
public abstract class ShapeData implements IShapeSerializable,IWhiteboardDelimiters{
	private int ID;
	protected java.util.StringTokenizer descriptionTokenizer;
	public static final int NULLID = 0;

	public ShapeData() 
	{
		super();
		descriptionTokenizer = null;
		ID = NULLID;
	}

	/**
	 * A zero ID on either side means the shape has not been numbered yet, so the comparison falls
	 * back to the data.
	 */
	public boolean equals(Object dobj)
	{
		if (dobj instanceof ShapeData)
		{
			ShapeData sd = (ShapeData)dobj;
			//if either one has 0 as the ID equality check should be based on the data.
			if (sd.getID() ==0 || this.getID()==0)
				return equalsByData(sd);
			if (sd.getID() == this.getID())
				return true;
		}
		return false;
	}

	protected boolean equalsByData(ShapeData dobj)
	{
		//should not come here!
		Log2.info("DUMMY IMPLEMENTATION OF EQUALS BY DATA - SHOULD NOT COME HERE. IF IT DOES IMPLEMENT THIS IN ALL THE CHILDREN");
		return false;
	}

	//this is the lingua-franca for each shape, ie. serialize this then we split this
	protected Vector getShapeDescription()
	{
		//child classes extend this description with their own fields
		Vector result = new Vector();
		result.addElement(new Integer(this.getSerializableType()));
		result.addElement(new Integer(this.getID()));
		return result;
	}

	//from the result of splitting a serialize, we need to set it again!
	protected void populateShape(String shapeDescription)
	{
		Log2.debug("populateShape " + shapeDescription, 32, this);
		// StringTokenizer skips empty tokens, so an empty field or a field containing the
		// delimiter shifts every later field.
		descriptionTokenizer = new StringTokenizer(shapeDescription, COORDDELIMITER);
		try
		{
			// The leading type token is read and discarded. A non-numeric type or ID throws
			// NumberFormatException, which is not caught here.
			Integer.parseInt(descriptionTokenizer.nextToken());
			ID = Integer.parseInt(descriptionTokenizer.nextToken());
		}
		catch (NoSuchElementException e)
		{
			Log2.debug("populateShape " + e.getMessage(), 2, null);
		}
	}

	/**
	 * A failed read is logged and not rethrown, and the shape keeps its previous ID.
	 */
	public void serializeIn(DataInputStream in)
			throws IOException
	{
		Log2.debug("serializeIn " + in, 32, this);
		String inputDescription = null;
		try {
			inputDescription = in.readUTF();
		} catch (IOException e) {
			Log2.debug("serializeIn: io exception: " + e.getMessage(), 2, this);
			return;
		}
		populateShape(inputDescription);
	}

	/**
	 * Write failures are logged and rethrown. A null description is only logged, so the caller's
	 * stream can be left short without any exception.
	 */
	public void serializeOut(DataOutputStream out)
			throws IOException
	{
		String outputDescription = serializeShape();
		Log2.debug("serializeOut " + outputDescription, 32, this);
		if (outputDescription != null){
			try {
				out.writeUTF(outputDescription);
			} catch (IOException e) {
				Log2.warn(this, "serializeOut: io exception: " + e);
				throw e;
			}
		}else{
			Log2.warn(this, "serializeOut: no shape description!! ");
		}
	}

	//every sub-class has to implement this
	public abstract int getSerializableType();

	public int getID()
	{
		return ID;
	}

	/**
	 * A different ID replaces the current one.
	 */
	public void setID(int newID)
	{
		if (this.ID != newID )
			this.ID = newID;
	}

	/**
	 * The delimiter goes between fields and not after the last one. Each field is appended through
	 * its string form, so a null field becomes "null".
	 */
	public String serializeShape()
	{
		Vector shapeDescription = this.getShapeDescription();
		StringBuffer tempDescription = new StringBuffer();
		int n = shapeDescription.size();
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
				tempDescription.append(COORDDELIMITER);
			tempDescription.append(shapeDescription.elementAt(i));
		}
		return tempDescription.toString();
	}
}
