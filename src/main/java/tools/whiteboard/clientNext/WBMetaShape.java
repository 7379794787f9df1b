/*
 * Holds one whiteboard shape's geometry, pen, brush, text and capability flags, and converts it to
 * and from QtShapeData. A QtShapeData comes in through the converting constructor and goes back
 * out through getQtShapeData, while clone and copyWBMetaShape duplicate shapes in between. All
 * instances share a static map from short RTTI codes to WBRTTI values, which the no-argument
 * constructor builds on first use. The static getRTTI lookup therefore needs an instance to have
 * been constructed, or setS_rttiMap to have been called, beforehand. Shapes sort by z order alone,
 * and the supportsX tests each read one bit of the supports mask.
 */
package tools.whiteboard.clientNext;

import java.util.HashMap;
import java.util.Vector;

import logging.Log2;

import tools.whiteboard.IWBShapeConstants;
import android.graphics.Point;
import tools.whiteboard.QFont;
import tools.whiteboard.QtShapeData;

public class WBMetaShape implements IWBShapeConstants, Comparable<WBMetaShape>{

	/**
	 * Shared by every instance and keyed by each WBRTTI's own code; it stays null until the first
	 * no-argument construction or a setS_rttiMap call.
	 */
	protected static HashMap<Short, WBRTTI> s_rttiMap;
	/**
	 * Starts as Clear and is changed only through setLastPropertyChange or clearLastProprtyChange;
	 * copyWBMetaShape carries it over, but equals and getQtShapeData ignore it.
	 */
	private PropertyChange m_lastPropertyChange = PropertyChange.Clear;

	public WBMetaShape(QtShapeData qtShape)
	{
		// Must run first so that s_rttiMap exists before the lookup on the next lines.
		this();
		
		Short tempShort = new Short(qtShape.getRTTI());
		// Any code that has no WBRTTI entry becomes WBShapeInvalid instead of null, so later calls
		// to getRTTI().getRTTI() do not meet a null.
		m_rtti = s_rttiMap.containsKey(tempShort) ? s_rttiMap.get(tempShort) : WBRTTI.WBShapeInvalid;
		this.m_supports = qtShape.getSupports();
		this.m_shapeID = qtShape.getId();
		this.m_clientID = qtShape.getClientID();
		this.xCoord = qtShape.getX();
		this.yCoord = qtShape.getY();
		this.zOrder = qtShape.getZ();
		this.m_width = qtShape.getWidth();
		this.m_height = qtShape.getHeight();		
		this.m_isTransparent = qtShape.isTransparent();
		this.m_isHighlight = qtShape.isHighlight();
		this.m_isArrow = qtShape.isArrow();
		this.m_isBackground = qtShape.isBackground();
		// The point and vector references returned by qtShape are stored as they are, with no copy
		// made here.
		this.m_startPoint = qtShape.getStartPoint();
		this.m_endPoint = qtShape.getEndPoint();
		this.m_pointArray = qtShape.getPointArray();
		this.m_penColor = qtShape.getPenColor();
		this.m_penWidth = qtShape.getPenWidth();
		this.m_penStyle = qtShape.getPenStyle();
		this.m_penCapStyle = qtShape.getPenCapStyle();
		this.m_penJoinStyle = qtShape.getPenJoinStyle();
		this.m_brushColor = qtShape.getBrushColor();
		this.m_brushStyle = qtShape.getBrushStyle();
		this.m_text = qtShape.getText();
		this.m_textFont = qtShape.getTextFont();
		this.m_textColor = qtShape.getTextColor();
		this.m_isOldTextShape = qtShape.isOldTextShape();
		
	}
	
	/**
	 * Needs s_rttiMap to be set already, because this static method does not build the map itself.
	 */
	public static WBRTTI getRTTI(short rtti)
	{
		Short tempShort = new Short(rtti);
		return s_rttiMap.containsKey(tempShort) ? s_rttiMap.get(tempShort) : WBRTTI.WBShapeInvalid;
	}

	/**
	 * Writes every field into the caller's qs and returns that same object. The Point values are
	 * duplicated and the Vector is cloned, but Vector.clone is shallow, so the Point objects
	 * inside it, the text and the font stay shared. When a point field of this shape is null, qs
	 * keeps whatever value it had before.
	 */
	public WBMetaShape copyWBMetaShape(WBMetaShape qs)
	{
		qs.m_brushColor=this.m_brushColor;
		qs.m_brushStyle=this.m_brushStyle;
		qs.m_clientID=this.m_clientID;
		qs.m_height=this.m_height;
		qs.m_isArrow=this.m_isArrow;
		qs.m_isBackground=this.m_isBackground;
		qs.m_isHighlight=this.m_isHighlight;
		qs.m_isTransparent=this.m_isTransparent;
		qs.m_isOldTextShape=this.m_isOldTextShape;
		qs.m_penCapStyle=this.m_penCapStyle;
		qs.m_penColor=this.m_penColor;
		qs.m_penJoinStyle=this.m_penJoinStyle;
		qs.m_penStyle=this.m_penStyle;
		qs.m_penWidth=this.m_penWidth;
		if (m_pointArray != null)
			qs.m_pointArray = (Vector<Point>) this.m_pointArray.clone();
		qs.m_rtti=this.m_rtti;
		qs.m_shapeID=this.m_shapeID;
		if (m_startPoint != null)
			qs.m_startPoint= new Point(this.m_startPoint.x, this.m_startPoint.y);
		if (m_endPoint != null)
			qs.m_endPoint= new Point(this.m_endPoint.x, this.m_endPoint.y);
		qs.m_supports=this.m_supports;
		qs.m_text=this.m_text;
		qs.m_textColor=this.m_textColor;
		qs.m_textFont=this.m_textFont;
		qs.m_width=this.m_width;
		qs.xCoord=this.xCoord;
		qs.yCoord=this.yCoord;
		qs.zOrder=this.zOrder;
		qs.m_lastPropertyChange = this.m_lastPropertyChange;

		return qs;
	}

	/**
	 * m_textColor and m_lastPropertyChange take no part in this comparison. The double coordinates
	 * use ==, so 0.0 matches -0.0 and a NaN coordinate never matches anything.
	 */
	@Override
	public boolean equals(Object obj) {

		if(!(obj instanceof WBMetaShape)) {
			return false;
		}

		WBMetaShape other = (WBMetaShape) obj;
		boolean retval = false;

		if(
				other.m_rtti == this.m_rtti &&
						other.m_supports == this.m_supports &&
						other.m_shapeID == this.m_shapeID &&
						other.m_clientID == this.m_clientID &&
						other.xCoord == this.xCoord &&
						other.yCoord == this.yCoord &&
						other.zOrder == this.zOrder &&
						other.m_width == this.m_width &&
						other.m_height == this.m_height &&
						other.m_isTransparent == this.m_isTransparent &&
						other.m_isHighlight == this.m_isHighlight &&
						other.m_isArrow == this.m_isArrow &&						
						other.m_isBackground == this.m_isBackground &&
						(other.m_startPoint == null ? this.m_startPoint == null : other.m_startPoint.equals(this.m_startPoint)) &&
						(other.m_endPoint == null ? this.m_endPoint == null : other.m_endPoint.equals(this.m_endPoint)) &&
						(other.m_pointArray == null ? this.m_pointArray == null : other.m_pointArray.equals(this.m_pointArray)) &&
						((other.m_penColor == 0 && this.m_penColor == 0) || other.m_penColor == this.m_penColor) &&
						other.m_penWidth == this.m_penWidth &&
						other.m_penStyle == this.m_penStyle &&
						other.m_penCapStyle == this.m_penCapStyle &&
						other.m_penJoinStyle == this.m_penJoinStyle &&
						((other.m_brushColor == 0 && this.m_brushColor == 0) || other.m_brushColor == this.m_brushColor) &&
						other.m_brushStyle == this.m_brushStyle &&
						(other.m_text == null ? this.m_text == null : other.m_text.equals(this.m_text)) &&
						(other.m_textFont == null ? this.m_textFont == null : other.m_textFont.equals(this.m_textFont)) &&
						other.m_isOldTextShape == this.m_isOldTextShape 
				){
			retval = true;
		}

		return retval;

	}
	/**
	 * Returns an empty array, and logs, unless this is a scribble whose point vector is non-null.
	 * The array is sized from the vector before the loop runs, so a vector of 3 points yields 3 x
	 * values in vector order.
	 */
	public int[] getPointsX()
	{
		int[] array;
		if (m_pointArray != null && this.m_rtti == WBRTTI.WBShapeScribble)
		{
			array = new int [m_pointArray.size()];
			int index=0;
			for(Point point : m_pointArray){
				// Guards the write against the vector yielding more points than the size taken on
				// the line above.
				if(index >= array.length) {
					Log2.debug("About to go beyond expected array bonds: index: " + index + "  array length: "+array.length, 32,this);
					break;
				}
				array[index++] = point.x;
			}
			// A count lower than the array length leaves the trailing entries at 0, and this line
			// only logs that case.
			if(index != array.length) {
				Log2.debug("Unexpected count for Y co-ords: index: " + index + "  array length: "+array.length, 32,this);
			}
		}
		else
		{
			Log2.debug("Attempting to get X co-ordinates for a " + this.m_rtti, this);
			array = new int[0];
		}

		return array;
	}

	/**
	 * Mirrors getPointsX for the y values, with the same scribble-only rule and the same
	 * empty-array fallback.
	 */
	public int[] getPointsY()
	{
		int[] array;
		if (m_pointArray != null && this.m_rtti == WBRTTI.WBShapeScribble)
		{
			array = new int [m_pointArray.size()];
			int index=0;
			for(Point point : m_pointArray){
				if(index >= array.length) {
					Log2.debug("About to go beyond expected array bonds: index: " + index + "  array length: "+array.length, 32,this);
					break;
				}
				array[index++] = point.y;
			}
			if(index != array.length) {
				Log2.debug("Unexpected count for Y co-ords: index: " + index + "  array length: "+array.length, 32,this);
			}
		}
		else
		{
			Log2.debug("Attempting to get Y co-ordinates for a " + this.m_rtti, this);
			array = new int[0];
		}
		
		return array;
	}

	/**
	 * Builds a new QtShapeData holding copied Points and a shallow clone of the point vector, so
	 * changing their coordinates afterwards does not reach this shape. The text and font
	 * references are passed on without copying.
	 */
	public QtShapeData getQtShapeData ()
	{
        QtShapeData s = new QtShapeData();

        // Set the fields in QtShapeData
        s.setArrow(this.m_isArrow);
        s.setBackground(this.isBackground());
        s.setBrushColor(this.m_brushColor);
        s.setBrushStyle(this.m_brushStyle);
        if (this.m_endPoint != null)
        	s.setEndPoint(new Point(this.m_endPoint.x, this.m_endPoint.y));
        else
        	s.setEndPoint(null);
        
        s.setHeight(this.m_height);
        s.setHighlight(this.m_isHighlight);
        s.setId(this.m_shapeID);
        s.setClientID(this.m_clientID);
        s.setOldTextShape(this.m_isOldTextShape);
        s.setPenCapStyle(this.m_penCapStyle);
        s.setPenColor(this.m_penColor);
        s.setPenJoinStyle(this.m_penJoinStyle);
        s.setPenStyle(this.m_penStyle);
        s.setPenWidth(this.m_penWidth);
        if (this.m_pointArray != null)
        	s.setPointArray((Vector<Point>) this.m_pointArray.clone());
        else
        	s.setPointArray(null);
        
        // Needs m_rtti to be non-null, which the converting constructor guarantees, but a shape
        // made with the no-argument constructor has it only after setM_rtti.
        s.setRTTI(this.getRTTI().getRTTI());
        if (this.m_startPoint != null)
        	s.setStartPoint(new Point(this.m_startPoint.x, this.m_startPoint.y));
        else
        	s.setStartPoint(null);
        
        s.setSupports(this.m_supports);
        s.setText(this.m_text);
        s.setTextColor(this.m_textColor);
        s.setTextFont(this.m_textFont);
        s.setTransparent(this.m_isTransparent);
        s.setWidth(this.m_width);
        s.setX(this.xCoord);
        s.setY(this.yCoord);
        s.setZ(this.zOrder);

        return s;
	}

	@Override
	public WBMetaShape clone()
	{
		// Starts from the no-argument constructor, so its default styles exist briefly before
		// copyWBMetaShape overwrites every field, including a null m_rtti.
		WBMetaShape newShape = new WBMetaShape();
		WBMetaShape copiedShape = copyWBMetaShape(newShape);

		return copiedShape;
	}
	
	/**
	 * Compares z order only, so two shapes at the same depth return 0 even when equals is false.
	 * Double.compare puts -0.0 before 0.0 and a NaN after every number.
	 */
	@Override
	public int compareTo(WBMetaShape otherShape) {
	    return Double.compare(getZ(), otherShape.getZ());
	}
	
	public WBRTTI getRTTI() {
		return m_rtti;
	}

	private WBRTTI m_rtti;
	private int m_supports;
	private int m_shapeID;
	private short m_clientID;
	private double xCoord;
	private double yCoord;
	private double zOrder;
	private short m_width;
	private short m_height;
	private boolean m_isTransparent;
	private boolean m_isHighlight;
	private boolean m_isArrow;
	private boolean m_isBackground;
	private Point m_startPoint;
	private Point m_endPoint;
	/**
	 * Holds the ordered points of a scribble and is read by getPointsX and getPointsY.
	 */
	private Vector<Point> m_pointArray;
	private int m_penColor;
	private int m_penWidth;
	private int m_penStyle;
	private int m_penCapStyle;
	private int m_penJoinStyle;
	private int m_brushColor;
	private int m_brushStyle;
	private String m_text;
	private QFont m_textFont;
	/**
	 * Copied by copyWBMetaShape and getQtShapeData but not compared in equals.
	 */
	private int m_textColor;
	private boolean m_isOldTextShape;

	/**
	 * Builds the shared code map only while it is null, so later constructions reuse it. If two
	 * WBRTTI values shared a code, the one later in values() would win.
	 */
	public WBMetaShape(){
		if (s_rttiMap==null) {
			s_rttiMap = new HashMap<Short, WBRTTI>();

			WBRTTI[] values = WBRTTI.values();

			for (WBRTTI e : values) {
				s_rttiMap.put(new Short(e.getRTTI()), e);
			}
		}
		// Default brush, pen, cap and join style codes, which the converting constructor and
		// copyWBMetaShape overwrite.
		m_brushStyle = 1;
		m_penCapStyle = 16;
		m_penStyle = 1;
		m_penJoinStyle = 64;
	}

	/**
	 * Replaces the map for every instance. Passing null makes the next no-argument construction
	 * rebuild it from WBRTTI.values().
	 */
	public static void setS_rttiMap(HashMap<Short, WBRTTI> s_rttiMap) {
		WBMetaShape.s_rttiMap = s_rttiMap;
	}

	/**
	 * Resets the marker to Clear, the same state a new shape starts in.
	 */
	public void clearLastProprtyChange() { setLastPropertyChange(PropertyChange.Clear);}

	public short getClientID()
	{
		return this.m_clientID;
	}

	public Point getEndPoint()
	{
		return this.m_endPoint;
	}

	public int getFillColor()
	{
		return this.m_brushColor;
	}

	public int getFillStyle()
	{
		return this.m_brushStyle;
	}

	public int getFontColor()
	{
		return this.m_textColor;
	}

	public short getHeight()
	{
		return this.m_height;
	}

	public PropertyChange getLastPropertyChange() {
		return m_lastPropertyChange;
	}

	public int getPenCapStyle()
	{
		return this.m_penCapStyle;
	}

	public int getPenColor()
	{
		return this.m_penColor;
	}

	public int getPenJoinStyle()
	{
		return this.m_penJoinStyle;
	}

	public int getPenStyle()
	{
		return this.m_penStyle;
	}

	public int getPenWidth()
	{
		return this.m_penWidth;
	}

	/**
	 * Returns the live vector, so edits made by the caller change this shape and what getPointsX
	 * and getPointsY return.
	 */
	public Vector<Point> getPoints()
	{
		return this.m_pointArray;
	}

	public int getShapeID()
	{
		return this.m_shapeID;
	}


	public Point getStartPoint()
	{
		return this.m_startPoint;
	}

	public int getSupports()
	{
		return this.m_supports;
	}

	public String getText()
	{
		return this.m_text;
	}

	public int getTextColor()
	{
		return this.m_textColor;
	}

	public QFont getTextFont()
	{
		return this.m_textFont;
	}

	public short getWidth()
	{
		return this.m_width;
	}

	public double getX()
	{
		return this.xCoord;
	}

	/**
	 * The casts truncate toward zero, for example x = 3.7 and y = -2.5 give Point(3, -2).
	 */
	public Point getXY()
	{
		return new Point((int)getX(), (int)getY());
	}

	public double getY()
	{
		return this.yCoord;
	}

	public double getZ()
	{
		return this.zOrder;
	}
	
	public boolean isArrow()
	{
		return this.m_isArrow;
	}

	public boolean isBackground()
	{
		return this.m_isBackground;
	}

	public boolean isHighLight()
	{
		return this.m_isHighlight;
	}

	public boolean isOldTextShape()
	{
		return this.m_isOldTextShape;
	}

	public boolean isTransparent()
	{
		return this.m_isTransparent;
	}

	public void setLastPropertyChange(PropertyChange lastPropertyChange) {
		m_lastPropertyChange = lastPropertyChange;
	}

	public void setM_brushColor(int m_brushColor) {
		this.m_brushColor = m_brushColor;
	}

	public void setM_brushStyle(int m_brushStyle) {
		this.m_brushStyle = m_brushStyle;
	}

	public void setM_clientID(short m_clientID) {
		this.m_clientID = m_clientID;
	}
	
	public void setM_endPoint(Point m_endPoint) {
		this.m_endPoint = m_endPoint;
	}

	public void setM_height(short m_height) {
		this.m_height = m_height;
	}

	public void setM_isArrow(boolean m_isArrow) {
		this.m_isArrow = m_isArrow;
	}

	public void setM_isBackground(boolean m_isBackground) {
		this.m_isBackground = m_isBackground;
	}

	public void setM_isHighlight(boolean m_isHighlight) {
		this.m_isHighlight = m_isHighlight;
	}

	public void setM_isOldTextShape(boolean m_isOldTextShape) {
		this.m_isOldTextShape = m_isOldTextShape;
	}

	public void setM_isTransparent(boolean m_isTransparent) {
		this.m_isTransparent = m_isTransparent;
	}

	public void setM_penCapStyle(int m_penCapStyle) {
		this.m_penCapStyle = m_penCapStyle;
	}

	public void setM_penColor(int m_penColor) {
		this.m_penColor = m_penColor;
	}

	public void setM_penJoinStyle(int m_penJoinStyle) {
		this.m_penJoinStyle = m_penJoinStyle;
	}

	public void setM_penStyle(int m_penStyle) {
		this.m_penStyle = m_penStyle;
	}

	public void setM_penWidth(int m_penWidth) {
		this.m_penWidth = m_penWidth;
	}

	/**
	 * Stores the given vector itself, so later changes the caller makes to it show up in this
	 * shape.
	 */
	public void setM_pointArray(Vector<Point> m_pointArray) {
		this.m_pointArray = m_pointArray;
	}

	public void setM_rtti(WBRTTI m_rtti) {
		this.m_rtti = m_rtti;
	}

	public void setM_shapeID(int m_shapeID) {
		this.m_shapeID = m_shapeID;
	}
	public void setM_startPoint(Point m_startPoint) {
		this.m_startPoint = m_startPoint;
	}

	public void setM_supports(int m_supports) {
		this.m_supports = m_supports;
	}

	public void setM_text(String m_text) {
		this.m_text = m_text;
	}

	public void setM_textColor(int m_textColor) {
		this.m_textColor = m_textColor;
	}

	public void setM_textFont(QFont m_textFont) {
		this.m_textFont = m_textFont;
	}

	public void setM_width(short m_width) {
		this.m_width = m_width;
	}

	public void setX(double d)
	{
		this.xCoord = d;
	}

	public void setY(double d)
	{
		this.yCoord = d;
	}

	public void setZ(double d)
	{
		this.zOrder = d;
	}

	/**
	 * Returns the masked bits rather than a boolean, for example a supports mask of 0x22 with i =
	 * 0x20 gives 0x20, and with i = 0x10 gives 0.
	 */
	public int supports(int i)
	{
		return i & this.getSupports();
	}

	/**
	 * Each supportsX test checks whether one fixed bit of the supports mask is set, and the bit
	 * used here is 0x200.
	 */
	public boolean supportsBackGround()
	{
		return (this.getSupports() & 0x200) != 0;
	}

	public boolean supportsDelete()
	{
		return (this.getSupports() & 0x40) != 0;
	}

	public boolean supportsDimensions()
	{
		return (this.getSupports() & 0x400) != 0;
	}

	public boolean supportsEndPoints()
	{
		return (this.getSupports() & 0x800) != 0;
	}

	public boolean supportsFillColor()
	{
		return (this.getSupports() & 2) != 0;
	}

	public boolean supportsFont()
	{
		return (this.getSupports() & 8) != 0;
	}

	public boolean supportsFontColor()
	{
		return (this.getSupports() & 4) != 0;
	}

	public boolean supportsHighLighterWidth()
	{
		return (this.getSupports() & 0x4000) != 0;
	}

	public boolean supportsLineWidth()
	{
		return (this.getSupports() & 0x2000) != 0;
	}

	public boolean supportsMove()
	{
		return (this.getSupports() & 0x20) != 0;
	}

	public boolean supportsPenColor()
	{
		return (this.getSupports() & 1) != 0;
	}

	public boolean supportsPointer()
	{
		return (this.getSupports() & 0x100) != 0;
	}

	public boolean supportsScribbling()
	{
		return (this.getSupports() & 0x1000) != 0;
	}

	public boolean supportsText()
	{
		return (this.getSupports() & 0x10) != 0;
	}

	public boolean supportsTextRightJustified()
	{
		return (this.getSupports() & 0x8000) != 0;
	}

	public boolean supportsZOrder()
	{
		return (this.getSupports() & 0x80) != 0;
	}

	/**
	 * Values that setLastPropertyChange records, with Clear as the reset state used by
	 * clearLastProprtyChange and as the initial value.
	 */
	enum PropertyChange {
		Clear,
		LineColor,
		TheFont,
		FillColor,
		LineWidth,
		HighlighterLineWidth,
		Invalid
	}



	/**
	 * Lists every field, including m_lastPropertyChange. The point vector and font appear through
	 * their own toString output.
	 */
	@Override
	public String toString() {
		return "WBMetaShape [m_rtti=" + m_rtti + ", m_supports=" + m_supports + ", m_shapeID=" + m_shapeID
				+ ", m_clientID=" + m_clientID + ", x=" + xCoord + ", y=" + yCoord + ", z=" + zOrder + ", m_width=" + m_width
				+ ", m_height=" + m_height + ", m_isTransparent=" + m_isTransparent + ", m_isHighlight=" + m_isHighlight
				+ ", m_isArrow=" + m_isArrow + ", m_isBackground=" + m_isBackground + ", m_startPoint=" + m_startPoint
				+ ", m_endPoint=" + m_endPoint + ", m_pointArray=" + m_pointArray + ", m_penColor=" + m_penColor
				+ ", m_penWidth=" + m_penWidth + ", m_penStyle=" + m_penStyle + ", m_penCapStyle=" + m_penCapStyle
				+ ", m_penJoinStyle=" + m_penJoinStyle + ", m_brushColor=" + m_brushColor + ", m_brushStyle=" + m_brushStyle
				+ ", m_text=" + m_text + ", m_textFont=" + m_textFont + ", m_textColor=" + m_textColor
				+ ", m_isOldTextShape=" + m_isOldTextShape + ", m_lastPropertyChange=" + m_lastPropertyChange + "]";
	}




}
