/*
 * Text shape built on the rectangle record. It appends a font face, size, style and the text
 * itself to the description, and compares by data on position, size and text.
 */
package tools.whiteboard;

import java.util.NoSuchElementException;
import java.util.Vector;

import logging.Log2;

public class TextData extends RectangleData
{
	public int _size;
	public int _style;
	public String _face;
	public String _text;

	protected boolean equalsByData(ShapeData dobj)
	{
		boolean equals = false;
		if (dobj != null && dobj instanceof TextData)
		{
			TextData td = (TextData)dobj;
			// A null _text never compares equal. Face, size and style are not compared.
			if (_x == td._x && _y == td._y && _h == td._h && _w == td._w && _text != null && _text.equals(td._text))
			{
				equals = true;
			}
		}

		return equals;
	}

	/* (non-Javadoc)
	 * @see tools.whiteboard.ShapeData#getShapeDescription()
	 */
	protected Vector getShapeDescription() 
	{
		Vector result;
		// The four text fields follow everything the rectangle appends, so the order is type, ID,
		// x, y, w, h, _lwidth, face, size, style, text.
		result = super.getShapeDescription();
		result.addElement(_face);
		result.addElement(new Integer(_size));
		result.addElement(new Integer(_style));
		result.addElement(_text);
		return result;
	}

	protected void initThis(String face, int size, int style, String text)
	{
		this._size=size;
		this._style=style;
		this._face=face;
		this._text=text;
	}

	/* (non-Javadoc)
	 * @see tools.whiteboard.ShapeData#populateShape(java.lang.String)
	 */
	protected void populateShape(String shapeDescription) 
	{
		// The base call consumes the type and ID tokens and leaves descriptionTokenizer positioned
		// after them; the next four tokens are then taken as face, size, style and text.
		super.populateShape(shapeDescription);
		try
		{
			this.initThis(	descriptionTokenizer.nextToken(),
							Integer.parseInt(descriptionTokenizer.nextToken()),
							Integer.parseInt(descriptionTokenizer.nextToken()),
							descriptionTokenizer.nextToken() );
		}
		catch (NoSuchElementException e)
		{
			// With too few tokens, initThis is never reached, so all four text fields keep their
			// previous values and only a debug line is logged.
			Log2.debug("populateShape " + e.getMessage(), 2, this);
		}
	}

	public int getSerializableType()
	{
		return 126;
	}

	public String toString()
	{
		return "TEXT " + _x + "," + _y + " h=" + _h + " w=" + _w + "text: "+_text;
	}
}
