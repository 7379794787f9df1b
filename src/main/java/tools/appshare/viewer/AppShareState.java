/*
 * Holds one handler object and forwards every packet, serialization and image query to it, so the
 * handler chosen decides how the shared screen is decoded. The constructor picks the first
 * handler, and later calls can replace it: `packetReceived` and `serializeIn` both swap in a fresh
 * handler when the incoming data belongs to another mode. State kept by a replaced handler is
 * dropped, and so is any listener set on it. Callers should therefore call `setListener` again
 * after a mode switch.
 */
package tools.appshare.viewer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

import tools.appshare.server.LowBandwidthState;

public final class AppShareState implements PropertyValue
{
	/**
	 * Reassigned by `packetReceived` and `serializeIn`, so a caller's earlier reference to its
	 * contents can go stale.
	 */
	private AppShareStateHandler m_handler;
	public static final int ASType_DCL = 1;
	public static final int ASType_CLASSIC = 2;
	public static final int ASType_HQ = 3;

	public void clear()
	{
		m_handler.clear();
	}
	
	/**
	 * Returns null whenever the current handler is not the RLE kind, including after a switch to
	 * classic mode.
	 */
	public AppShareStateHandlerRLE getRLEHandler()
	{
		if ( m_handler instanceof AppShareStateHandlerRLE )
			return (AppShareStateHandlerRLE)m_handler;
		else return ( null );
	}

	/**
	   Given raw packet data, modify the current state of this data.
	*/
	public void packetReceived( byte[] packet, int bytesRead, boolean shouldSupportBackSpaceByte )
		throws InvalidPacketException
	{
		// A 6-byte packet whose first byte is 1, arriving while in RLE mode, switches to a new
		// classic handler; the same packet is then passed to that new handler.
		if( bytesRead == 6 && packet[0] == 1 && AppShareState.this.m_handler instanceof AppShareStateHandlerRLE)
		{
			AppShareState.this.m_handler = new AppShareStateHandler(); //switch to classic mode and clear state...
		}

		AppShareState.this.m_handler.packetReceived(packet, bytesRead, shouldSupportBackSpaceByte);
	}


	// #mdebug
	public String toString()
	{
		return m_handler.toString();
	}

	// #enddebug

	/**
	 * Method for reading from an input stream.
	 */
	public void serializeIn(DataInputStream dis)
		throws IOException
	{
		byte colorDepth = dis.readByte(); //get color depth...
		// Depths 32, 64 and 16 always start a fresh classic handler; -128 starts an HQ handler
		// only if one is not already active; any other value keeps the current handler.
		if((colorDepth == 32) || (colorDepth == 64) || (colorDepth == 16))//classic sharing...
		{
			AppShareState.this.m_handler = new AppShareStateHandler();
		}
		else if((colorDepth == -128) && (AppShareState.this.m_handler instanceof AppShareStateHandlerHQ == false))
		{
			AppShareState.this.m_handler = new AppShareStateHandlerHQ();
		}
		// The depth byte has already been consumed, so it is handed on for the handler to use.
		AppShareState.this.m_handler.serializeIn(dis, colorDepth);
	}

	public void serializeOut(DataOutputStream dos)
		throws IOException
	{
		m_handler.serializeOut(dos);
	}

	public Rect getSharedRect()
	{
		return m_handler.getSharedRect();
	}
	public Bitmap getSnapshot()
	{
		return m_handler.getSnapshot();
	}
	public Bitmap getSnapshotWithPointer(String PointerFormat)
	{
		return m_handler.getSnapshotWithPointer(PointerFormat);
	}
	public byte[] processChanges(boolean isLandscapeMode)
	{
		return m_handler.processChanges(isLandscapeMode);
	}
	public byte[] createBookmark() throws IOException
	{
		return m_handler.createBookmark();
	}

	public int getImageWidth()
	{
		return m_handler.getImageWidth();
	}
	public int getImageHeight()
	{
		return m_handler.getImageHeight();
	}
	public byte[] getImageBytes()
	{
		return m_handler.getImageBytes();
	}
	public int[] getImageInt()
	{
		return m_handler.getImageInt();
	}
	public int getSerializableType()
	{
		return 152;
	}

	public void setListener(IAppShareListener listener)
	{
		m_handler.setListener(listener);
	}
	
	/**
	 * Maps 1 to the classic handler, 2 to RLE and 3 to HQ; any other value only logs.
	 */
	public AppShareState(int ASType)
	{
		switch(ASType)
		{
		case ASType_DCL:
			this.m_handler = new AppShareStateHandler();
			break;
		case ASType_CLASSIC:
			this.m_handler = new AppShareStateHandlerRLE();
			break;
		case ASType_HQ:
			this.m_handler = new AppShareStateHandlerHQ();
			break;
		default:
			Log.d("AppShareState","Unrecognized AppShareState type: "+ASType);
		}
	}

	public AppShareState(LowBandwidthState LBState)
	{
		this.m_handler = new AppShareStateHandlerRLE(LBState);
	}
	
	public AppShareState(boolean newVersion)
	{
		if(newVersion)
		{
			this.m_handler = new AppShareStateHandler();
		}
		else
		{
			this.m_handler = new AppShareStateHandlerRLE();
		}
	}
	/**
	 * With no arguments, starts in RLE mode, like `AppShareState(false)`.
	 */
	public AppShareState()
	{
		this.m_handler = new AppShareStateHandlerRLE();
	}
}
