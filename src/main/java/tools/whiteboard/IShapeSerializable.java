/*
 * Contract for whiteboard shapes that carry an integer ID and a numeric type and that read and
 * write themselves through data streams, on top of PropertyValue.
 */
package tools.whiteboard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

//=======================================================================================

public interface IShapeSerializable extends PropertyValue {
  static final int NULLID = 0;

  public abstract int getID();
  public abstract void setID(int i);
  public abstract int getSerializableType();
  public abstract void serializeIn(DataInputStream dis) throws IOException;
  public abstract void serializeOut(DataOutputStream dos) throws IOException;
}
