/*
 * Shared whiteboard constants. Most int fields are single-bit flags naming shape definition
 * fields; FILL_COLOR and BRUSH_COLOR share bit 0x0002, and ARROWLEN is a plain number, 20, rather
 * than a bit. The WBRTTI enum maps each shape kind to a short code.
 */
package tools.whiteboard;

//=======================================================================================
public interface IWBShapeConstants {
 //===========================================================
  // *** Values for the shape definition fields ********************
  public static final int
  PEN_COLOR        = 0x0001,
  BRUSH_COLOR      = 0x0002,
  FILL_COLOR       = 0x0002,   // brush & fill color fields are different names
                               //   for the same field
  FONT_COLOR       = 0x0004,
  FONT             = 0x0008,
  TEXT             = 0x0010,
  MOVABLE          = 0x0020,
  DELETABLE        = 0x0040,
  Z_ORDER          = 0x0080,
  BACKGROUND       = 0x0200,
  POINTER          = 0x0100,
  DIMESIONS        = 0x0400,   // x,y,width,height
  ENDPOINTS        = 0x0800,   // x1,y1,x2,y2
  SCRIBBLE         = 0x1000,
  LINE_WIDTH       = 0x2000,
  HILITELINE_WIDTH = 0x4000,
  ARROWLEN         = 20;
  public static final double
  ARROWANGLE       = 1.0/6.0;
  /**
   * TEXT_RIGHT_JUSTIFIED takes the next free bit after 0x4000, while LOWEST_TEMPORARY_SHAPE_ID is
   * an ordinary int, not a bit.
   */
  public static final int
  TEXT_RIGHT_JUSTIFIED = 0x8000,
  LOWEST_TEMPORARY_SHAPE_ID = 3000000;


  /**
   * Codes run from 1001 to 1016 in declaration order, with WBShapeInvalid at -1. There is no
   * lookup from a code back to a constant.
   */
  public enum WBRTTI { 
    WBShapeInvalid((short)-1),
    WBShapeOutline((short)1001),
    WBShapeRectangle((short)1002),
    WBShapeEllipse((short)1003),
    WBShapeLine((short)1004),
    WBShapeImage((short)1005),
    WBShapeStar((short)1006),
    WBShapeCross((short)1007),
    WBShapeCheck((short)1008),
    WBShapeSmiley((short)1009),
    WBShapeLaserPointer((short)1010),
    WBShapeArrowPointer((short)1011),
    WBShapeText((short)1012),
    WBShapeScribble((short)1013),
    WBShapeOldStar((short)1014),
    WBShapeOldCheck((short)1015),
    WBShapeZoomPtr((short)1016);

    private WBRTTI(short rtti) { m_rtti = rtti; }

    private WBRTTI() { m_rtti = -1; }

    private short m_rtti;
    public short getRTTI() { return m_rtti; }
  }
 }
