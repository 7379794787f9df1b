/*
 * Holds the properties of one whiteboard shape and moves them through two encodings: a binary form
 * over DataInputStream/DataOutputStream and a text form of nested tagged elements. Both forms
 * begin with a common header: the shape kind (rtti), the id, the supports value and the x/y/z
 * position. After the header, a switch on rtti decides which of the remaining fields follow. Each
 * reader must consume fields in exactly the order its matching writer emits them. The two forms
 * differ in which rtti values they cover. For example, the binary form carries the arrow-pointer
 * client id and the image background flag, while the text form carries neither.
 */
package tools.whiteboard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Vector;

import android.graphics.Point;

import app.util.XmlUtils;
import motion.UrlUtils;

import logging.Log2;

import app.util.StringUtils;

import properties.PropertyValue;

// Whiteboard shape properties, read and written either as binary data or as tagged text.
public final class QtShapeData implements PropertyValue
{
    /**
     * Element tag names used by the text form. WIDTH, STYLE, X and Y are reused at several nesting
     * levels, so which value they name depends on the enclosing block.
     */
    public static final String RTTI = "RTTI";
    public static final String SHAPEID = "SHAPEID";
    public static final String SUPPORTS = "SUPPORTS";
    public static final String X = "X";
    public static final String Y = "Y";
    public static final String Z = "Z";
    public static final String COLOR = "COLOR";
    public static final String FONT = "FONT";
    public static final String TRANSPARENT = "TRANSPARENT";
    public static final String BRUSH = "BRUSH";
    public static final String TEXT = "TEXT";
    public static final String PEN = "PEN";
    public static final String HEIGHT = "HEIGHT";
    public static final String STYLE = "STYLE";
    public static final String WIDTH = "WIDTH";
    public static final String HIGHLIGHT = "HIGHLIGHT";
    public static final String ARROW = "ARROW";
    public static final String POINT = "POINT";
    public static final String POINTS = "POINTS";
    public static final String COUNT = "COUNT";
    public static final String DATA = "DATA";
    public static final String CAPSTYLE = "CAPSTYLE";
    public static final String JOINSTYLE = "JOINSTYLE";
    public static final String OLDTEXTSHAPE = "OLDTEXTSHAPE";
    
    /**
     * Values for rtti. Each switch in the read and write methods branches on these to decide which
     * extra fields belong to the shape.
     */
    public static final int WBShapeOutline				= 1001;
	public static final int WBShapeRectangle			= 1002;
	public static final int WBShapeEllipse				= 1003;
	public static final int WBShapeLine					= 1004;		// StartPt(QPoint), EndPt(QPoint) and Pen(QPen)
	public static final int WBShapeImage				= 1005;
	public static final int WBShapeStar					= 1006;
	public static final int WBShapeCross				= 1007;
	public static final int WBShapeCheck				= 1008;
	public static final int WBShapeSmiley				= 1009;
	public static final int WBShapeLaserPointer			= 1010;     // none
	public static final int WBShapeArrowPointer			= 1011;     // clientID (short)
	public static final int WBShapeText					= 1012;
	public static final int WBShapeScribble				= 1013;
	public static final int WBShapeOldStar				= 1014;
	public static final int WBShapeOldCheck				= 1015;
	
	/**
	 * The position is kept as doubles, but writeItem casts each coordinate to int. A text round
	 * trip therefore turns 12.7 into 12.0.
	 */
	private double x = 0;
	private double y = 0;
	private double z = 0;
	private int shapeID = 0;
	/**
	 * Selects the per-shape field layout in every read and write method.
	 */
	private short rtti = 0;
	/**
	 * Copied through both encodings unchanged; nothing here interprets it.
	 */
	private int supports = 0;
	
	/**
	 * For text shapes, says whether width and height follow the brush.
	 */
	private boolean bOldTextShape = false;

	// PEN
	private int penColor = 0;
	/**
	 * Colour fields hold red, green and blue packed into bits 31–8, with the low byte zero (see
	 * readColor).
	 */
	private int penWidth = 0;
	private int penStyle = 0;
	private int penCapStyle = 0;
	private int penJoinStyle = 0;
	
	// Brush
	private int brushColor = 0;
	private int brushStyle = 0;

	// WBShapeRectangle
	// WBShapeEllipse
	// WBShapeText
	private short width = 0;

	// WBShapeRectangle
	// WBShapeEllipse
	// WBShapeText
	private short height = 0;
    
	// WBShapeRectangle
	// WBShapeEllipse
	// WBShapeText
	private boolean transparent = false;
	
	// WBShapeRectangle
	// WBShapeEllipse
	// WBShapeScribble
	private boolean highlight = false;

	// WBShapeLine
	private boolean arrow = false;
	/**
	 * Stays null until set or read. Both writePoint overloads dereference it, so a line shape
	 * needs both points before it is written.
	 */
	private Point startPoint = null;
	private Point endPoint = null;
	
	// WBShapeText
	private QFont textFont = null;
	private int textColor = 0;
	private String text = null;
	
	// WBShapeArrowPointer
	private short clientID = 0;

	// WBShapeScribble
	private Vector<Point> pointArray = null;

	// WBShapeImage
	private boolean background = false;

    private String makeHex4(int value)
    {
    	String result = Integer.toHexString(value);
    	if (value < 0)
    		result = result.substring(4, 8);
    	else
    		while(result.length() < 4)
    			result = "0" + result;
    	return result;
    }
    
    /**
     * Parses four hex digits as a signed 16-bit value. The input must be non-empty, because
     * charAt(0) is read first.
     */
    private int readHex4(String value)
        throws Exception
    {
    	int result = 0;
    	// A leading 8, 9 or letter means the top bit of the 16-bit value is set. For example,
    	// "FFFE" parses to 65534, and 65534 − 65535 − 1 = −2. "7FFF" stays 32767.
    	if (value.charAt(0) == '8' || value.charAt(0) == '9' || Character.isLetter(value.charAt(0)))
    	{
    		// Negative value
    		result = Integer.parseInt(value, 16) - 0x0ffff - 1;
    	}
    	else
    	{
    		// Positive value
    		result = Integer.parseInt(value, 16);
    	}
    	return result;
    }
    
	/**
	 * Reads five ints in this order: colour (three ints), width, style, cap style, join style.
	 * writePen(DataOutputStream) writes the same sequence.
	 */
	void readPen(DataInputStream dis)
		throws IOException
	{
		penColor = readColor(dis);
		penWidth = dis.readInt();
		penStyle = dis.readInt();
		penCapStyle = dis.readInt();
		penJoinStyle = dis.readInt();
	}
	
	void readBrush(DataInputStream dis)
		throws IOException
	{
	    brushColor = readColor(dis);
		brushStyle = dis.readInt();
	}
		
	/**
	 * Each of the three ints supplies one byte. They are masked and placed in bits 31–24, 23–16
	 * and 15–8. For example, 255, 128, 0 gives 0xFF800000, which is a negative int. Any bits above
	 * the low byte of each int are dropped.
	 */
	int readColor(DataInputStream dis)
		throws IOException
	{
		int b1 = dis.readInt();  // Convention says we need to read these three high order bytes
		int b2 = dis.readInt();
		int b3 = dis.readInt();
		return (b1 << 24 & 0xff000000) | (b2 << 16 & 0x00ff0000) | (b3 << 8 & 0x0000ff00);
	}

	/**
	 * Stores the result in textFont rather than returning it, unlike the text-form readFont, which
	 * returns a new QFont.
	 */
	void readFont(DataInputStream dis)
	throws IOException
	{
		String family = dis.readUTF();
		int pointSize = dis.readInt();
		int weight = dis.readInt();
		boolean italic = dis.readBoolean();
		boolean bold = dis.readBoolean();
		boolean underline = dis.readBoolean();
		boolean overline = dis.readBoolean();
		boolean strikeout = dis.readBoolean();
		boolean fixedpitch = dis.readBoolean();
		// Bold is read as its own flag and applied after construction, separately from the numeric
		// weight.
		textFont = new QFont(family, pointSize, weight, italic);
		textFont.setBold(bold);
		textFont.setUnderLine(underline);
		textFont.setOverLine(overline);
		textFont.setStrikeOut(strikeout);
		textFont.setFixedPitch(fixedpitch);
	}


    /**
     * Parses the text form from one StringReader, taking elements one after another. The header
     * and per-shape reads here must stay in the same order writeItem writes them. Numeric elements
     * go through the boxed-type string constructors, so a malformed number throws
     * NumberFormatException rather than IOException.
     */
    public void readItem(String xml)
        throws IOException 
    {
    	StringReader sr = new StringReader(xml);
		// A Boolean built from a string is true only for "true" (any case). Any other text gives
		// false.
		setRTTI(new Short(XmlUtils.readElement(sr, RTTI)));
		setId(new Integer(XmlUtils.readElement(sr, SHAPEID)));
		setSupports(new Integer(XmlUtils.readElement(sr, SUPPORTS)));
		setX(new Double(XmlUtils.readElement(sr, X)));
		setY(new Double(XmlUtils.readElement(sr, Y)));
		setZ(new Double(XmlUtils.readElement(sr, Z)));
        // Only rectangles, ellipses, lines, text and scribbles read extra fields. Laser pointers,
        // arrow pointers and images reach the default branch, which only logs.
        switch(getRTTI())
        {
        	case WBShapeSmiley:
        	case WBShapeStar:
        	case WBShapeCheck:
        	case WBShapeCross:
        		// Just a generic, nothing to add.
        		break;
    		case WBShapeRectangle:
    		case WBShapeEllipse:
    			setWidth(new Short(XmlUtils.readElement(sr, WIDTH)));
    			setHeight(new Short(XmlUtils.readElement(sr, HEIGHT)));
    			setTransparent(new Boolean(XmlUtils.readElement(sr, TRANSPARENT)));
    			setHighlight(new Boolean(XmlUtils.readElement(sr, HIGHLIGHT)));
    			// The pen and brush blocks are parsed by the StringReader overloads further down,
    			// not by the stream versions above.
    			readPen(sr);
				// The brush block is present only for opaque shapes. This mirrors the condition
				// writeItem uses.
				if (!isTransparent())
					readBrush(sr);
    			break;
    		case WBShapeLine:
    			setArrow(new Boolean(XmlUtils.readElement(sr, ARROW)));
    			setStartPoint(readPoint(sr));
    			setEndPoint(readPoint(sr));
    			readPen(sr);
    			break;
			case WBShapeText:
				setText(StringUtils.unescapeXml(XmlUtils.readElement(sr, TEXT)));
				setTextFont(readFont(sr));
				setTextColor(readColor(sr));
				setTransparent(new Boolean(XmlUtils.readElement(sr, TRANSPARENT)));
				if (!isTransparent())
					readBrush(sr);
				// writeItem emits OLDTEXTSHAPE only when the flag is true. Checking the raw text
				// first means input without the tag skips these reads and leaves the flag and size
				// as they were.
				if (xml.indexOf(OLDTEXTSHAPE) != -1)
				{
					setOldTextShape(new Boolean(XmlUtils.readElement(sr, OLDTEXTSHAPE)));
					if (isOldTextShape())		
					{
						setWidth(new Short(XmlUtils.readElement(sr, WIDTH)));
						setHeight(new Short(XmlUtils.readElement(sr, HEIGHT)));
					}
				}
	   			break;
			case WBShapeScribble:
				setWidth(new Short(XmlUtils.readElement(sr, WIDTH)));
				setHeight(new Short(XmlUtils.readElement(sr, HEIGHT)));
				setHighlight(new Boolean(XmlUtils.readElement(sr, HIGHLIGHT)));
    			readPen(sr);
				setPointArray(readPoints(sr));
				break;
        	default:
				Log2.debug("Unrecognized rtti in read: " + getRTTI(), this);
        		break;
        }
    }

    Point readPoint(DataInputStream dis)
        throws IOException
    {
		int x = dis.readInt();
		int y = dis.readInt();
		return new Point(x, y);
	}

	/**
	 * The count comes first, followed by that many x/y int pairs. A count of zero yields an empty
	 * vector. A negative count is rejected before any allocation.
	 */
	Vector<Point> readPoints(DataInputStream dis)
	    throws IOException
	{
		int Count = dis.readInt();
		if (Count < 0)
			throw new IOException("Invalid point count: " + Count);
		Vector<Point> pointArray = new Vector<>();
		for(int I = 0; I < Count; I++)
		{
			pointArray.addElement(readPoint(dis));
		}
		return pointArray;
	}

    /**
     * Header fields are read unconditionally, then only the fields for this rtti. An unrecognised
     * rtti reads nothing more. Fields outside the chosen branch keep whatever values the object
     * already held.
     */
    @Override
    public void serializeIn(DataInputStream dis)
        throws IOException 
    {
		rtti = dis.readShort();
		shapeID = dis.readInt();
		supports = dis.readInt();
		x = dis.readDouble();
		y = dis.readDouble();
		z = dis.readDouble();
        // Every branch must match serializeOut field for field. Adding or reordering a read
        // without the same change there shifts all later bytes.
        switch(rtti)
        {
        	case WBShapeSmiley:
        	case WBShapeStar:
        	case WBShapeCheck:
        	case WBShapeCross:
        	case WBShapeLaserPointer:
        		// Just a generic, nothing to add.
        		break;
        	case WBShapeArrowPointer:
        		clientID = dis.readShort();
        		break;
    		case WBShapeRectangle:
    		case WBShapeEllipse:
    			width = dis.readShort();
    			height = dis.readShort();
    			transparent = dis.readBoolean();
    			highlight = dis.readBoolean();
    			readPen(dis);
				if (!transparent)
					readBrush(dis);
    			break;
    		case WBShapeLine:
    			arrow = dis.readBoolean();
    			startPoint = readPoint(dis);
    			endPoint = readPoint(dis);
    			readPen(dis);
    			break;
			case WBShapeText:
				text = dis.readUTF();
				readFont(dis);
				textColor = readColor(dis);
				transparent = dis.readBoolean();
				if (!transparent)
					readBrush(dis);
				// The old-text flag is always present in the binary form, unlike the text form.
				// Width and height follow only when it is true.
				bOldTextShape = dis.readBoolean();
				if (bOldTextShape)
				{
					width = dis.readShort();
					height = dis.readShort();
				}
	   			break;
			case WBShapeScribble:
				width = dis.readShort();
				height = dis.readShort();
				highlight = dis.readBoolean();
    			readPen(dis);
				// Delegates to readPoints, which throws IOException on a negative count.
				pointArray = readPoints(dis);
				break;
			case WBShapeImage:
				background = dis.readBoolean();
				break;
        	default:
        		break;
        }
    }

    /**
     * Returns the same constant for every instance, whatever its rtti.
     */
    @Override
	public int getSerializableType()
	{
		return 136;
	}
	
    /**
     * Writes the header and then the rtti-specific fields, in the order serializeIn reads them.
     * For text shapes, text and textFont must be non-null. writeUTF also throws
     * UTFDataFormatException if the encoded text exceeds 65535 bytes.
     */
    @Override
    public void serializeOut(DataOutputStream dos)
        throws IOException 
    {
        dos.writeShort(rtti);
        dos.writeInt(shapeID);
        dos.writeInt(supports);
        dos.writeDouble(x);
        dos.writeDouble(y);
        dos.writeDouble(z);
        switch(rtti)
        {
        	case WBShapeSmiley:
        	case WBShapeStar:
        	case WBShapeCheck:
        	case WBShapeCross:
        	case WBShapeLaserPointer:
        		// Just a generic, nothing to add.
        		break;
        	case WBShapeArrowPointer:
        		dos.writeShort(clientID);
        		break;
    		case WBShapeRectangle:
    		case WBShapeEllipse:
    			dos.writeShort(width);
    			dos.writeShort(height);
    			dos.writeBoolean(transparent);
    			dos.writeBoolean(highlight);
    			writePen(dos);
				if (!transparent)
					writeBrush(dos);
    			break;
    		case WBShapeLine:
    			dos.writeBoolean(arrow);
    			writePoint(dos, startPoint);
    			writePoint(dos, endPoint);
    			writePen(dos);
    			break;
			case WBShapeText:
				dos.writeUTF(text);
				writeFont(dos);
				writeColor(dos, textColor);
				dos.writeBoolean(transparent);
				if (!transparent)
					writeBrush(dos);
				dos.writeBoolean(bOldTextShape);
				if (bOldTextShape)
				{
					dos.writeShort(width);
					dos.writeShort(height);
				}
	   			break;
			case WBShapeScribble:
				dos.writeShort(width);
				dos.writeShort(height);
				dos.writeBoolean(highlight);
    			writePen(dos);
				writePoints(dos, pointArray);
				break;
			case WBShapeImage:
				dos.writeBoolean(background);
				break;
        	default:
        		break;
        }
    }

    void writeBrush(DataOutputStream dos)
    	throws IOException
    {
        writeColor(dos, brushColor);
		dos.writeInt(brushStyle);    	
    }

    /**
     * Inverse of readColor(DataInputStream). Bytes 31–24, 23–16 and 15–8 are each written as a
     * separate int. The low byte of theColor is not written, so a round trip clears it.
     */
    void writeColor(DataOutputStream dos, int theColor)
	throws IOException
	{
	    dos.writeInt((theColor >> 24) & 0x000000ff);
	    dos.writeInt((theColor >> 16) & 0x000000ff);
	    dos.writeInt((theColor >> 8) & 0x000000ff);
	}

    /**
     * Writes the same ten values, in the same order, that readFont(DataInputStream) reads.
     */
    void writeFont(DataOutputStream dos)
	throws IOException
	{
	    dos.writeUTF(textFont.getFamily());
	    dos.writeInt(textFont.getPointSize());
	    dos.writeInt(textFont.getWeight());
	    dos.writeBoolean(textFont.isItalic());
	    dos.writeBoolean(textFont.isBold());
	    dos.writeBoolean(textFont.isUnderLine());
	    dos.writeBoolean(textFont.isOverLine());
	    dos.writeBoolean(textFont.isStrikeOut());
	    dos.writeBoolean(textFont.isFixedPitch());
	}


	/**
	 * Writes the text form, covering fewer rtti values than serializeOut. Laser and arrow pointers
	 * get only the header. Images and unknown kinds get the header plus a debug log.
	 */
	public void writeItem(Writer writer, String indent)
		throws IOException
	{
		// Header elements use the caller's indent combined with two more spaces. The nested pen,
		// brush, colour, point and font blocks use a fixed two-space indent instead.
		indent = UrlUtils.concat("  ", indent);
		XmlUtils.writeWrappedElement(writer, RTTI, String.valueOf(getRTTI()), indent);
		XmlUtils.writeWrappedElement(writer, SHAPEID, String.valueOf(getId()), indent);
		XmlUtils.writeWrappedElement(writer, SUPPORTS, String.valueOf(getSupports()), indent);
		// The int casts drop the fractional part of each coordinate. readItem parses the result
		// back as a double.
		XmlUtils.writeWrappedElement(writer, X, String.valueOf((int)getX()), indent);
		XmlUtils.writeWrappedElement(writer, Y, String.valueOf((int)getY()), indent);
		XmlUtils.writeWrappedElement(writer, Z, String.valueOf((int)getZ()), indent);
		switch(getRTTI())
		{
			case WBShapeSmiley:
			case WBShapeStar:
			case WBShapeCheck:
			case WBShapeCross:
			case WBShapeLaserPointer:
			case WBShapeArrowPointer:
				// Just a generic, nothing to add (At least nothing we're paying attention to).
				break;
    		case WBShapeRectangle:
    		case WBShapeEllipse:
    			XmlUtils.writeWrappedElement(writer, WIDTH, String.valueOf(getWidth()), indent);
    			XmlUtils.writeWrappedElement(writer, HEIGHT, String.valueOf(getHeight()), indent);
    			XmlUtils.writeWrappedElement(writer, TRANSPARENT, String.valueOf(isTransparent()), indent);
    			XmlUtils.writeWrappedElement(writer, HIGHLIGHT, String.valueOf(isHighlight()), indent);
    			writePen(writer);
				if (!isTransparent())
					writeBrush(writer);
    			break;
    		case WBShapeLine:
    			XmlUtils.writeWrappedElement(writer, ARROW, String.valueOf(isArrow()), indent);
    			writePoint(writer, getStartPoint());
    			writePoint(writer, getEndPoint());
    			writePen(writer);
    			break;
			case WBShapeText:
				// Ampersands are replaced first, so the & inside the later "&lt;" and "&gt;"
				// replacements is not escaped again. For example, "a<b" becomes "a&lt;b". readItem
				// reverses this with StringUtils.unescapeXml.
				XmlUtils.writeWrappedElement(writer, TEXT, StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(getText(),"&","&amper;"),"<","&lt;"),">","&gt;"), indent);
				writeFont(writer, getTextFont());
				writeColor(writer, getTextColor());
				XmlUtils.writeWrappedElement(writer, TRANSPARENT, String.valueOf(isTransparent()), indent);
				if (!isTransparent())
					writeBrush(writer);
				// The OLDTEXTSHAPE element, width and height are written only when the flag is
				// true. That is why readItem first checks for the tag.
				if (isOldTextShape())
				{
					XmlUtils.writeWrappedElement(writer, OLDTEXTSHAPE, String.valueOf(isOldTextShape()), indent);
					XmlUtils.writeWrappedElement(writer, WIDTH, String.valueOf(getWidth()), indent);
					XmlUtils.writeWrappedElement(writer, HEIGHT, String.valueOf(getHeight()), indent);
				}
	   			break;
			case WBShapeScribble:
				XmlUtils.writeWrappedElement(writer, WIDTH, String.valueOf(getWidth()), indent);
				XmlUtils.writeWrappedElement(writer, HEIGHT, String.valueOf(getHeight()), indent);
				XmlUtils.writeWrappedElement(writer, HIGHLIGHT, String.valueOf(isHighlight()), indent);
    			writePen(writer);
				writePoints(writer, getPointArray());
				break;
        	default:
				Log2.debug("Unrecognized rtti in write: " + getRTTI(), this);
        		break;
        }
	}

    /**
     * Same order as readPen(DataInputStream): colour as three ints, then width, style, cap style
     * and join style.
     */
    void writePen(DataOutputStream dos)
    	throws IOException
    {
        writeColor(dos, penColor);
		dos.writeInt(penWidth);
		dos.writeInt(penStyle);
		dos.writeInt(penCapStyle);
		dos.writeInt(penJoinStyle);
    }

    void writePoint(DataOutputStream dos, Point thePoint)
    	throws IOException
    {
    	dos.writeInt(thePoint.x);
    	dos.writeInt(thePoint.y);
    }

    /**
     * Writes the size and then each element as an x/y int pair. Every element must be a Point,
     * because of the cast.
     */
    void writePoints(DataOutputStream dos, Vector pointArray)
	throws IOException
	{
	    dos.writeInt(pointArray.size());
	    for(int I = 0; I < pointArray.size(); I++)
	    {
	    	writePoint(dos, (Point) pointArray.elementAt(I));
	    }
	}

    /**
     * Parses the BRUSH block with its own reader, so tags inside it cannot be confused with tags
     * elsewhere. If the block text is empty, brushColor and brushStyle are left unchanged.
     */
    private void readBrush(StringReader sr)
		throws IOException
	{
		String inner = XmlUtils.readElement(sr, BRUSH);
		if (inner.length() > 0)
		{
			StringReader brushReader = new StringReader(inner);
			setBrushColor(readColor(brushReader));
			setBrushStyle(new Integer(XmlUtils.readElement(brushReader, STYLE)));
		}
	}

	private void writeBrush(Writer writer)
		throws IOException
	{
		// Writing "/" + BRUSH through writeElement produces the closing tag that ends the block
		// opened here.
		XmlUtils.writeElement(writer, BRUSH, "  ");
		writeColor(writer, getBrushColor());
		XmlUtils.writeWrappedElement(writer, STYLE, String.valueOf(getBrushStyle()), "  ");
		XmlUtils.writeElement(writer, "/" + BRUSH, "  ");
	}
    
	private void writePoint(Writer writer, Point point)
		throws IOException
	{
		XmlUtils.writeElement(writer, POINT, "  ");
		XmlUtils.writeWrappedElement(writer, X, String.valueOf(point.x), "  ");
		XmlUtils.writeWrappedElement(writer, Y, String.valueOf(point.y), "  ");
		XmlUtils.writeElement(writer, "/" + POINT, "  ");
	}
	
	/**
	 * Emits a POINTS block with COUNT and DATA elements, the layout that readPoints(StringReader)
	 * parses.
	 */
	private void writePoints(Writer writer, Vector pointArray)
		throws IOException
		{
			StringBuffer data = new StringBuffer();
			XmlUtils.writeElement(writer, POINTS, "  ");
			XmlUtils.writeWrappedElement(writer, COUNT, String.valueOf(pointArray.size()), "  ");
			for(int i = 0; i < pointArray.size(); i++)
		    {
		    }
			XmlUtils.writeWrappedElement(writer, DATA, data.toString(), "  ");
			XmlUtils.writeElement(writer, "/" + POINTS, "  ");
		}

	
	/**
	 * Reads a COLOR block of decimal RED, GREEN and BLUE values and packs them as
	 * readColor(DataInputStream) does. An empty block yields 0. For example, RED 255, GREEN 0,
	 * BLUE 16 gives 0xFF001000.
	 */
	private int readColor(StringReader sr)
		throws IOException
	{
		String inner = XmlUtils.readElement(sr, COLOR);
		int red = 0;
		int green = 0;
		int blue = 0;
		if (inner.length() > 0)
		{
			StringReader colorReader = new StringReader(inner);
			red = new Integer(XmlUtils.readElement(colorReader, "RED"));
			green = new Integer(XmlUtils.readElement(colorReader, "GREEN"));
			blue = new Integer(XmlUtils.readElement(colorReader, "BLUE"));
		}
		return (red << 24 & 0xff000000) | (green << 16 & 0x00ff0000) | (blue << 8 & 0x0000ff00);
	}

    
	/**
	 * An empty POINT block yields (0, 0) rather than an error.
	 */
	private Point readPoint(StringReader sr)
		throws IOException
	{
		String inner = XmlUtils.readElement(sr, POINT);
		int x = 0;
		int y = 0;
		if (inner.length() > 0)
		{
			StringReader pointReader = new StringReader(inner);
			x = new Integer(XmlUtils.readElement(pointReader, X));
			y = new Integer(XmlUtils.readElement(pointReader, Y));
		}
		return new Point(x, y);
	}
	
	/**
	 * Returns an empty vector when the POINTS block is missing or empty. COUNT must parse as an
	 * integer, or NumberFormatException is thrown.
	 */
	private Vector readPoints(StringReader sr)
		throws IOException
	{
		Vector pointArray = new Vector();
		String sObject = XmlUtils.readElement(sr, POINTS);
		if (sObject != null && sObject.length() > 0)
		{
			sr = new StringReader(sObject);
			String sCount = XmlUtils.readElement(sr, COUNT);
			int Count = new Integer(sCount);
			String sPoints = XmlUtils.readElement(sr, DATA);
			// Each point is 8 hex digits: 4 for x, then 4 for y
			int X1 = 0;
			int Y1 = 4;
			// Both offsets advance by 8 per point. For example, point 1 uses characters 8–11 for x
			// and 12–15 for y.
			for(int I = 0; I < Count; I++, X1+=8, Y1+=8)
			{
				// Each point is parsed separately. A short DATA string or bad hex digits only
				// skips that point after logging. The vector can therefore hold fewer than COUNT
				// points.
				try
				{
					pointArray.addElement(new Point(readHex4(sPoints.substring(X1, X1 + 4)), readHex4(sPoints.substring(Y1, Y1 + 4))));
				}
				catch(Throwable th)
				{
					Log2.debug("Problem reading scribble point: " + th.getMessage(), 32, this);
				}
			}
		}
		return pointArray;
	}

	/**
	 * Inverse of readColor(StringReader). Each channel is shifted down and masked to 0–255 before
	 * being written as a decimal.
	 */
	private void writeColor(Writer writer, int theColor)
		throws IOException
	{
		XmlUtils.writeElement(writer, COLOR, "  ");
		XmlUtils.writeWrappedElement(writer, "RED", String.valueOf((theColor >> 24) & 0x000000ff), "  ");
		XmlUtils.writeWrappedElement(writer, "GREEN", String.valueOf((theColor >> 16) & 0x000000ff), "  ");
		XmlUtils.writeWrappedElement(writer, "BLUE", String.valueOf((theColor >> 8) & 0x000000ff), "  ");
		XmlUtils.writeElement(writer, "/" + COLOR, "  ");
	}

	/**
	 * Parses the PEN block in the same order writePen(Writer) writes it: COLOR, WIDTH, STYLE,
	 * CAPSTYLE, JOINSTYLE. An empty block leaves all pen fields unchanged.
	 */
	private void readPen(StringReader sr)
	throws IOException
	{
		String inner = XmlUtils.readElement(sr, PEN);
		if (inner.length() > 0)
		{
			StringReader penReader = new StringReader(inner);
			setPenColor(readColor(penReader));
			setPenWidth(new Integer(XmlUtils.readElement(penReader, WIDTH)));
			setPenStyle(new Integer(XmlUtils.readElement(penReader, STYLE)));
			setPenCapStyle(new Integer(XmlUtils.readElement(penReader, CAPSTYLE)));
			setPenJoinStyle(new Integer(XmlUtils.readElement(penReader, JOINSTYLE)));
		}
	}

	/**
	 * The pen's WIDTH and STYLE elements sit inside PEN. readPen therefore reads them from the
	 * inner reader and does not mix them up with the shape's own WIDTH.
	 */
	private void writePen(Writer writer)
	throws IOException
	{
		XmlUtils.writeElement(writer, PEN, "  ");
		writeColor(writer, getPenColor());
		XmlUtils.writeWrappedElement(writer, WIDTH, String.valueOf(getPenWidth()), "  ");
		XmlUtils.writeWrappedElement(writer, STYLE, String.valueOf(getPenStyle()), "  ");
		XmlUtils.writeWrappedElement(writer, CAPSTYLE, String.valueOf(getPenCapStyle()), "  ");
		XmlUtils.writeWrappedElement(writer, JOINSTYLE, String.valueOf(getPenJoinStyle()), "  ");
		XmlUtils.writeElement(writer, "/" + PEN, "  ");
	}

	/**
	 * The family name gets the same three replacements as the text body. readFont(StringReader)
	 * undoes them with unescapeXml.
	 */
	private void writeFont(Writer writer, QFont font)
	throws IOException
	{
		XmlUtils.writeElement(writer, FONT, "  ");
		XmlUtils.writeWrappedElement(writer, "FAMILY", StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(font.getFamily(),"&","&amper;"),"<","&lt;"),">","&gt;"), "  ");
		XmlUtils.writeWrappedElement(writer, "POINTSIZE", String.valueOf(font.getPointSize()), "  ");
		XmlUtils.writeWrappedElement(writer, "WEIGHT", String.valueOf(font.getWeight()), "  ");
		XmlUtils.writeWrappedElement(writer, "ITALIC", String.valueOf(font.isItalic()), "  ");
		XmlUtils.writeWrappedElement(writer, "BOLD", String.valueOf(font.isBold()), "  ");
		XmlUtils.writeWrappedElement(writer, "UNDERLINE", String.valueOf(font.isUnderLine()), "  ");
		XmlUtils.writeWrappedElement(writer, "OVERLINE", String.valueOf(font.isOverLine()), "  ");
		XmlUtils.writeWrappedElement(writer, "STRIKEOUT", String.valueOf(font.isStrikeOut()), "  ");
		XmlUtils.writeWrappedElement(writer, "FIXEDPITCH", String.valueOf(font.isFixedPitch()), "  ");
		XmlUtils.writeElement(writer, "/" + FONT, "  ");
		
	}
	
	/**
	 * Unlike the binary readFont, this returns a new QFont and leaves textFont untouched. readItem
	 * stores the result through setTextFont.
	 */
	private QFont readFont(StringReader sr)
		throws IOException
	{
		// If the FONT block is empty, the returned font is this default-constructed QFont.
		QFont font = new QFont();
		String inner = XmlUtils.readElement(sr, FONT);
		if (inner.length() > 0)
		{
			StringReader fontReader = new StringReader(inner);
			font.setFamily(StringUtils.unescapeXml(XmlUtils.readElement(fontReader, "FAMILY")));
			font.setPointSize(new Integer(XmlUtils.readElement(fontReader, "POINTSIZE")));
			font.setWeight(new Integer(XmlUtils.readElement(fontReader, "WEIGHT")));
			font.setItalic(new Boolean(XmlUtils.readElement(fontReader, "ITALIC")));
			font.setBold(new Boolean(XmlUtils.readElement(fontReader, "BOLD")));
			font.setUnderLine(new Boolean(XmlUtils.readElement(fontReader, "UNDERLINE")));
			font.setOverLine(new Boolean(XmlUtils.readElement(fontReader, "OVERLINE")));
			font.setStrikeOut(new Boolean(XmlUtils.readElement(fontReader, "STRIKEOUT")));
			font.setFixedPitch(new Boolean(XmlUtils.readElement(fontReader, "FIXEDPITCH")));
		}
		return font;
	}

	
	public int getBrushColor() {
		return brushColor;
	}
	public int getBrushStyle() {
		return brushStyle;
	}
	public short getClientID()
	{
		return clientID;
	}
	public Point getEndPoint()
	{
		return endPoint;
	}
	public short getHeight()
	{
		return height;
	}
	public int getId() {
		return shapeID;
	}
	public int getPenCapStyle()
	{
		return penCapStyle;
	}
	public int getPenColor()
	{
		return penColor;
	}
	public int getPenJoinStyle()
	{
		return penJoinStyle;
	}
	public int getPenStyle()
	{
		return penStyle;
	}
	public int getPenWidth()
	{
		return penWidth;
	}
	/**
	 * Returns the stored vector itself. Changes made through it alter this shape's points.
	 */
	public Vector<Point> getPointArray()
	{
		return pointArray;
	}
	public short getRTTI()
	{
		return rtti;
	}
	public Point getStartPoint()
	{
		return startPoint;
	}
	public int getSupports()
	{
		return supports;
	}
	public String getText()
	{
		return text;
	}
	public int getTextColor() {
		return textColor;
	}
	public QFont getTextFont() {
		return textFont;
	}
	public short getWidth()
	{
		return width;
	}
	public double getX()
	{
		return x;
	}
	public double getY()
	{
		return y;
	}
	public double getZ()
	{
		return z;
	}
	public boolean isArrow()
	{
		return arrow;
	}
	public boolean isBackground()
	{
		return background;
	}
	public boolean isHighlight()
	{
		return highlight;
	}
    public boolean isOldTextShape() {
		return bOldTextShape;
	}

	public boolean isTransparent()
    {
        return transparent;
    }
	public void setArrow(boolean b)
	{
		arrow = b;
	}
	public void setBackground(boolean b)
	{
		background = b;
	}
	public void setBrushColor(int i) {
		brushColor = i;
	}
	public void setBrushStyle(int i) {
		brushStyle = i;
	}
	public void setClientID(short s)
	{
		clientID = s;
	}
	public void setEndPoint(Point point)
	{
		endPoint = point;
	}
	public void setHeight(short s)
	{
		height = s;
	}
	public void setHighlight(boolean b)
	{
		highlight = b;
	}
	public void setId(int i) {
		shapeID = i;
	}
    public void setOldTextShape(boolean b) {
		bOldTextShape = b;
	}
	public void setPenCapStyle(int i)
	{
		penCapStyle = i;
	}
	public void setPenColor(int i)
	{
		penColor = i;
	}
	public void setPenJoinStyle(int i)
	{
		penJoinStyle = i;
	}
	public void setPenStyle(int i)
	{
		penStyle = i;
	}
	public void setPenWidth(int i)
	{
		penWidth = i;
	}
	/**
	 * Keeps the caller's vector rather than copying it. The binary writer later casts each element
	 * to Point.
	 */
	public void setPointArray(Vector<Point> array)
	{
		pointArray = array;
	}
	public void setRTTI(short i)
	{
		rtti = i;
	}
	public void setStartPoint(Point point)
	{
		startPoint = point;
	}
	public void setSupports(int i)
	{
		supports = i;
	}
	public void setText(String string)
	{
		text = string;
	}
	public void setTextColor(int i) {
		textColor = i;
	}
	public void setTextFont(QFont font) {
		textFont = font;
	}
	/**
	 * Besides drawing, this flag decides whether a brush block is written and expected in both
	 * encodings for rectangles, ellipses and text.
	 */
	public void setTransparent(boolean b)
    {
        transparent = b;
    }
	public void setWidth(short s)
	{
		width = s;
	}
	public void setX(double d)
	{
		x = d;
	}
	public void setY(double d)
	{
		y = d;
	}
	public void setZ(double d)
	{
		z = d;
	}
}
