/*
 * Handles the higher-quality sharing mode. It has no palette, and its screen-data update does
 * nothing here. Configuration messages of types 6 to 8 set the image size and tell the listener.
 * Its serialized form is a -128 marker, then width, height and the `mPH` data.
 */
package tools.appshare.viewer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import logging.Log2;

import tools.appshare.IASConstants;

public class AppShareStateHandlerHQ extends AppShareStateHandler implements IASConstants
{
	protected void screenDataUpdate(int type, byte[] message, boolean shouldSupportBackSpaceByte)
	{
		//higher quality version
	}

	protected void paletteUpdate(int type, byte[] message)
	{
		//this has no palette in higher quality mode
	}

	protected void configurationUpdate(int type, byte[] message)
	{
		// Equivalent to type 6 through 8; type 7 is accepted, type 5 throws.
		if( (type == 6) || (type >= 6 && type <= 8) )
		{
			int imageWidth = Macro.BYTES_TO_INT(message, 1, 2);
			int imageHeight = Macro.BYTES_TO_INT(message, 3, 2);
			
			// Rejecting before assignment leaves the old size in place.
			if (imageHeight < 0 || imageWidth < 0) {
				Log2.debug("Bad Gateway Config message" + imageWidth + ", " + imageHeight, this);
				throw new InvalidPacketException();
			}
			
			super.mImageWidth = imageWidth;
			super.mImageHeight = imageHeight;
			
			if(super.mListener!=null)
			{
				super.mListener.desktopSizeChanged();
			}
		}
		else
		{//this is the wrong message type!
			throw new InvalidPacketException();
		}
	}

	protected void serializeIn(DataInputStream dis, byte colorDepth)
		throws IOException
	{
		// The depth argument is ignored; -128 matches the marker that `serializeOut` writes.
		super.mColorDepth = -128;
		super.mImageWidth = dis.readInt();
		super.mImageHeight = dis.readInt();
		super.mPH.serializeIn(dis);
	}
	
	public void serializeOut(DataOutputStream dos)
		throws IOException
	{
		// `AppShareState.serializeIn` reads this marker to choose the HQ handler.
		dos.writeByte(-128);
		dos.writeInt(super.mImageWidth);
		dos.writeInt(super.mImageHeight);
		super.mPH.serializeOut(dos);
	}
}
