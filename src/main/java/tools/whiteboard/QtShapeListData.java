/*
 * Holds a list of QtShapeData shapes and converts it between two forms. One is an XML-like text: a
 * COUNT element followed by one WHITEBOARD_SHAPE element per shape, parsed by the String
 * constructor and written by writeItem. The other is a binary stream: a short count followed by
 * each shape's own serialization. Each shape reads and writes its own body, so this class only
 * frames the list.
 */
package tools.whiteboard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Vector;

import motion.UrlUtils;

import app.util.XmlUtils;

import logging.Log2;

import properties.PropertyValue;

public final class QtShapeListData implements PropertyValue
{
    private Vector shapeDataList = new Vector();
    
    /**
     * Reads COUNT first, then each WHITEBOARD_SHAPE in order. An empty element or an IOException
     * ends the loop, and a count that differs from the number read is only logged.
     */
    private void readWhiteBoardShapShot(String whiteboardShapeData) throws IOException
    {
    	StringReader reader = new StringReader(whiteboardShapeData);
    	// A missing or non-numeric COUNT throws here before any shape is read; the String
    	// constructor catches it and the list stays empty.
    	int count = new Integer(XmlUtils.readElement(reader, "COUNT")).intValue();
    	try
    	{
    		while (true)
    		{
    			String shapeData = XmlUtils.readElement(reader, "WHITEBOARD_SHAPE");
    			if (shapeData.length() > 0)
    			{
    				QtShapeData shape = new QtShapeData();
    				shape.readItem(shapeData);
    				shapeDataList.addElement(shape);
    			}
    			else
    				break;
    		}
    	}
    	catch (IOException e)
    	{
    		// no more shapes; reading stops here and the shapes read so far are kept
    	}
    	if (count != shapeDataList.size())
    		Log2.warn(this, "Expected " + count + " shapes but read " + shapeDataList.size());
    }
    
    public QtShapeListData()
    {
    }
    
    /**
     * Appends to the current list rather than replacing it; the count is read as a signed short.
     */
    public void serializeIn(DataInputStream in) throws IOException 
    {
        short count = in.readShort();
        for (short i = 0; i < count; i++)
        {
            QtShapeData shape = new QtShapeData();
            shape.serializeIn(in);
            shapeDataList.addElement(shape);
        }
    }

    public void serializeOut(DataOutputStream out) throws IOException 
    {
        int count = shapeDataList.size();
        out.writeShort((short)count);
        for (short i = 0; i < count; i++)
            ((QtShapeData)shapeDataList.elementAt(i)).serializeOut(out);
    }

    public void writeItem(Writer w, String indent) throws IOException
    {
        String newIndent = UrlUtils.concat(indent, "  ");
        // COUNT is written before the shapes, the same order readWhiteBoardShapShot expects when
        // reading them back.
        XmlUtils.writeWrappedElement(w, "COUNT", String.valueOf(shapeDataList.size()), newIndent);
        if (shapeDataList.size() > 0)
        {
            for (int i = 0; i < shapeDataList.size(); i++)
            {
                QtShapeData shape = (QtShapeData) shapeDataList.elementAt(i);
                XmlUtils.writeElement(w, "WHITEBOARD_SHAPE", newIndent);
                shape.writeItem(w, newIndent);
                XmlUtils.writeElement(w, "/WHITEBOARD_SHAPE", newIndent);
            }
        }
    }

    /**
     * Any parse failure is logged, not thrown, and the list keeps whatever shapes were added
     * before the failure.
     */
    public QtShapeListData(String whiteBoardShapeData)
    {
        this();
        try
        {
        	readWhiteBoardShapShot(whiteBoardShapeData);
        }
        catch (Throwable t)
        {
        	Log2.error(this, "Problem parsing QtShapeListData: " + whiteBoardShapeData);
        }
    }
    
    public int getSerializableType() 
	{
		return 137;
	}

    /**
     * Returns the live Vector, so a caller that changes it changes this object.
     */
    public Vector getShapeDataList()
    {
        return shapeDataList;
    }
}
