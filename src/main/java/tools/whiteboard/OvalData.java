/*
 * Rectangle data reported as an ellipse, with serializable type 128.
 */
package tools.whiteboard;

//=======================================================================================

public class OvalData extends RectangleData {
    public int getSerializableType() { return 128; }
    public String toString() {return "ELLIPSE " + _x + "," + _y + " w=" + _w + " h=" + _h;}
}
