/*
 * Decodes a tiled screen-sharing stream into a grid of 16x16 compressed tiles and draws them.
 * packetReceived dispatches on the first byte. A configuration packet sizes the desktop and
 * allocates one slot per tile, and tile packets parse a container header plus tiles, store each at
 * its own index, then draw the ones not yet shown. Palette packets build the 8-bit color model.
 * Image size, color depth, color model and pixel buffers are shared through inherited fields, and
 * serializeIn and serializeOut save and restore that state in one fixed order, ending with the
 * pointer handler's data.
 */
package tools.appshare.viewer;

import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import device.DeviceUtils;

import logging.Log2;

import app.util.RenderGate;

import tools.appshare.server.LowBandwidthState;
import tools.appshare.server.PicRect24Bit;
import tools.appshare.server.PicRect8Bit;
import tools.appshare.server.PicRectContainer;

/**
 * Keeps two parallel tile grids, one per color depth, always allocated together at the same size;
 * which one gets filled depends on the tile packet type received.
 */
public class AppShareStateHandlerRLE extends AppShareStateHandler {
    /**
     * Side length in pixels of each square tile; it sets the grid size in createDesktopImage and
     * the width and height of every drawRect call.
     */
    private static final int EXTENT = 16;
    
    private PicRect8Bit[] imageRectangles8Bit;   /* an array of 16x16 tiles */
    private PicRect24Bit[] imageRectangles24Bit; /* an array of 16x16 tiles */
    /**
     * Optional observer told the index of each tile stored from a live packet; it stays null with
     * the no-argument constructor, so every use is guarded.
     */
    LowBandwidthState m_lbState = null;

    public AppShareStateHandlerRLE () {
        super();
    }
    
    public AppShareStateHandlerRLE (LowBandwidthState lowbandwidthState) {
        super();
        m_lbState = lowbandwidthState;
    }
    
    public byte getColorDepth(){
        return mColorDepth;
    }

    private void configurationUpdate (int length, byte[] data) {
        // Width and height come from bytes 2 to 5 of the packet and the depth from byte 6;
        // negative sizes throw before anything is resized.
        int width  = Macro.BYTES_TO_INT(data[2], data[3]);
        int height = Macro.BYTES_TO_INT(data[4], data[5]);
        if (height < 0 || width < 0) {
            Log2.warn(this, "configurationUpdate: invalid width or height in config message: " + width + ", " + height);
            throw new InvalidPacketException();
        }
        mColorDepth = data[6];
        // Only the two tile depths handled in packetReceived are accepted; the byte casts are
        // needed because both constants exceed the signed byte range.
        if (mColorDepth != (byte)0x92 && mColorDepth != (byte)0x91) {
            Log2.warn(this, "configurationUpdate: invalid color depth: " + mColorDepth);
            throw new InvalidPacketException();
        }
        // The desktop and tile grids are rebuilt only on a real size change, so a repeated
        // configuration with the same size keeps the tiles already received.
        if (width != mImageWidth || height != mImageHeight)
            createDesktopImage(width, height);
    }

	private void createDesktopImage(int width, int height) {
		// The image size is read back from DeviceUtils after setSize, while the tile count below
		// uses the requested width and height.
		DeviceUtils deviceUtils = DeviceUtils.getInstance();
		deviceUtils.setSize(width, height);
		mImageWidth = deviceUtils.getWidth();
		mImageHeight = deviceUtils.getHeight();
		mPixels8 = deviceUtils.getPixels8();
		mPixels8Int = deviceUtils.getPixels8Int();
		mPixels24 = deviceUtils.getPixels24();
		// Ceiling division, so a partial tile at the right or bottom edge still gets a slot: width
		// 100 gives 100/16 = 6 remainder 4, so 7 columns; height 64 gives exactly 4 rows; 28 slots
		// in all.
		int numTilesWidth = (width % EXTENT > 0) ? width/EXTENT + 1 : width/EXTENT;
		int numTilesHeight = (height % EXTENT > 0) ? height/EXTENT + 1 : height/EXTENT;
		int numberOfPicRects = numTilesWidth * numTilesHeight; 
		// Fresh arrays start all null, so earlier tiles are dropped and nothing draws until tile
		// packets refill them.
		imageRectangles8Bit = new PicRect8Bit[numberOfPicRects];
		imageRectangles24Bit = new PicRect24Bit[numberOfPicRects];
		// A model already set, such as one from an earlier palette packet, is kept; only a missing
		// one falls back to the default.
		if (mCurrentModel == null)
		    mCurrentModel = mDefaultModel;
		if (mListener != null)
		    mListener.desktopSizeChanged();		
	}

    private void screenDataUpdate24Bit (int length, byte[] data, boolean continuous) {
        // Starts at offset 1 to skip the message-type byte, so the stream covers the remaining
        // length-1 bytes of the payload.
        ByteArrayInputStream bs = new ByteArrayInputStream(data, 1, length-1);
        DataInputStream dis = new DataInputStream(bs);
        PicRectContainer picRectContainer = new PicRectContainer();
        try {
            picRectContainer.serializeIn(dis);
        } catch (IOException e) {
            Log2.warn(this, "screenDataUpdate24Bit: IO exception thrown serializing in PicRectContainer: " + e);
            return;
        }
        
        int numberOfRects = picRectContainer.numberOfRects;
        if (numberOfRects < 0) {
            Log2.warn(this, "screenDataUpdate24Bit: invalid number of rects: " + numberOfRects);
            return;
        }
        // Every tile is parsed before any is stored, so a read failure partway returns with the
        // grid untouched.
        PicRect24Bit[] pr24 = new PicRect24Bit[numberOfRects];
        for (int i = 0; i < numberOfRects; i++) {
            pr24[i] = new PicRect24Bit();
            try {
                pr24[i].serializeIn(dis);
            } catch (IOException e) {
                Log2.warn(this, "screenDataUpdate24Bit: IO exception thrown serializing in PicRect24Bit: " + e);
                return;
            }
        }
        
        // Before any configuration, or after clear, the grid is null and the parsed tiles are
        // discarded. Out-of-range indexes are skipped, and when two tiles share an index the later
        // one stays.
        for (int i = 0; imageRectangles24Bit != null && i < numberOfRects; i++) {
            int index = pr24[i].index;
            if (index < 0 || index >= imageRectangles24Bit.length) {
                Log2.warn(this, "screenDataUpdate24Bit: invalid tile index: " + index);
                continue;
            }
        	imageRectangles24Bit[index] = pr24[i];
            if(m_lbState != null ){
                m_lbState.setIndex(index);
            }
        }
    }
    


    /**
     * Same steps as screenDataUpdate24Bit for the 8-bit tile type, with the position of a failing
     * tile added to the log.
     */
    private void screenDataUpdate8Bit (int length, byte[] data, boolean continuous) {
        ByteArrayInputStream bs = new ByteArrayInputStream(data, 1, length-1);
        DataInputStream dis = new DataInputStream(bs);
        PicRectContainer picRectContainer = new PicRectContainer();
        try {
            picRectContainer.serializeIn(dis);
        } catch (IOException e) {
            Log2.warn(this, "screenDataUpdate8Bit: IO exception thrown serializing in PicRectContainer: " + e);
            return;
        }
        
        int numberOfRects = picRectContainer.numberOfRects;
        if (numberOfRects < 0) {
            Log2.warn(this, "screenDataUpdate8Bit: invalid number of rects: " + numberOfRects);
            return;
        }
        PicRect8Bit[] pr8 = new PicRect8Bit[numberOfRects];
        for (int i = 0; i < numberOfRects; i++) {
            pr8[i] = new PicRect8Bit();
            try {
                pr8[i].serializeIn(dis);
            } catch (IOException e) {
                Log2.warn(this, "screenDataUpdate8Bit: IO exception thrown serializing in PicRect8Bit: " + e);
                Log2.warn(this, "screenDataUpdate8Bit: serialization ended at " + i);
                return;
            }
        }
        for (int i = 0; imageRectangles8Bit != null && i < numberOfRects; i++) {
            int index = pr8[i].index;
            if (index < 0 || index >= imageRectangles8Bit.length) {
                Log2.warn(this, "screenDataUpdate8Bit: invalid tile index: " + index);
                continue;
            }
            imageRectangles8Bit[index] = pr8[i];
            // The observer hears of each stored index in packet order, including indexes stored
            // more than once.
            if(m_lbState != null ){
                m_lbState.setIndex(index);
            }
        }
    }
    

    @Override
    public void clear () {
        // With the grids null, later tile packets are parsed and discarded and both draw methods
        // return at once until a configuration allocates them again.
        imageRectangles8Bit = null;
        imageRectangles24Bit = null;
        mImageWidth = 0;
        mImageHeight = 0;

        if (m_lbState != null)
        m_lbState.clear();
    }
    
    protected void draw24BitPicRects(){
        // While the gate is closed nothing is marked displayed, so pending tiles are drawn by the
        // first call after it opens.
        if(!RenderGate.isOpen()) return;
        if (imageRectangles24Bit == null) {return;}
        for (int i = 0, n = imageRectangles24Bit.length; i < n; i++) {
            if (imageRectangles24Bit[i] != null) {
                PicRect24Bit pic = imageRectangles24Bit[i];
                // Only tiles whose displayed flag is unset are decompressed, and the flag is set
                // after drawing, so a stored tile is not redrawn on later calls.
                if (!pic.isDisplayed()) {
                    // decompress and draw
                    int[] pixels = pic.decompress();
                    // The tile is positioned against the current image size, and the full 16x16
                    // block is passed to drawRect, edge tiles included.
                    pic.computeRectangleCoordinates(mImageWidth, mImageHeight);
                    drawRect(pic.x, pic.y, EXTENT, EXTENT, pixels, 0);
                    pic.setDisplayed(true);
                }
            }
        }
    }
    
    protected void draw8BitPicRects(){
        if(!RenderGate.isOpen()) return;
        if (imageRectangles8Bit == null) {return;}
        for (int i = 0, n = imageRectangles8Bit.length; i < n; i++) {
            if (imageRectangles8Bit[i] != null) {
                PicRect8Bit pic8 = imageRectangles8Bit[i];
                if (!pic8.isDisplayed()) {
                    // decompress and draw
                    byte[] pixels8 = pic8.decompress();
                    // Same order as the 24-bit path: position the tile, draw its pixels from
                    // offset 0, then mark it displayed.
                    pic8.computeRectangleCoordinates(mImageWidth, mImageHeight);
                    drawRect(pic8.x, pic8.y, EXTENT, EXTENT, pixels8, 0);
                    pic8.setDisplayed(true);
                }
            }
        }
    }
    
    /**
     * Expects the grid to have been allocated by a configuration or restore; out-of-range indexes
     * return null.
     */
    public PicRect24Bit getPicRect24Bit(int index) {
        if (index >= 0 && index < imageRectangles24Bit.length)
            return imageRectangles24Bit[index];
        return null;
    }

    public PicRect8Bit getPicRect8Bit(int index) {
        if (index >= 0 && index < imageRectangles8Bit.length)
            return imageRectangles8Bit[index];
        return null;
    }

    @Override
    public final void packetReceived (byte[] data, int length, boolean continuous) throws InvalidPacketException {
        byte msg = data[0];
        switch (msg) {
        case 1: // configuration update
		    configurationUpdate(length, data);
		    config_init = true;
		    break;
        case 2: // screen data
            Log2.debug("drawing " + length + " bytes", 31, this);
		    screenDataUpdate(length, data, continuous);
		    break;
        // The cast makes the case label match the signed value that data[0] holds for this byte.
        case (byte)0x92: // 8-bit tiles
            Log2.debug("drawing " + length + " bytes", 31, this);
		    screenDataUpdate8Bit(length, data, continuous);
        	draw8BitPicRects();
		    break;
        case (byte)0x91: // 24-bit tiles
            Log2.debug("drawing " + length + " bytes", 31, this);
		    screenDataUpdate24Bit(length, data, continuous);
        	draw24BitPicRects();		    
		    break;
        // initialized is set only here, so it becomes true only when a palette arrives after a
        // configuration; a configuration arriving after the palette does not set it.
        case 3: // palette update
		    paletteUpdate(length, data);
		    palette_init = true;
		    if (config_init)
		        initialized = true;
		    break;
        case 20: // bookmark
            updateFromBookmark(length, data);
            break;
        case 11: // pointer position
            updatePointerPosition(length, data);
            break;
        case 12: // pointer shape
            updatePointerShape(length, data);
            break;
        }
    }

    @Override
    protected void paletteUpdate (int length, byte[] data) {
        // The packet must be exactly 769 bytes, type byte included; any other size throws and
        // leaves the current model unchanged.
        if (length != 769) {
            Log2.info("Bad Palette size: " + length);
            throw new InvalidPacketException();
        }

        byte[] colormap = data;
        mCurrentModel = new IndexColorModel(8, 256, colormap, 1, false, -1);
        findColors();
        if (mListener != null)
            mListener.paletteChanged();
    }

    @Override
    protected void serializeIn (DataInputStream dis, byte msg) throws IOException {
        // The msg argument is the saved depth byte, and width and height follow as two ints, in
        // the order serializeOut writes them.
        mColorDepth = msg;
        mImageWidth = dis.readInt();
        mImageHeight = dis.readInt();
        // A zero size means serializeOut wrote nothing more, so reading stops here.
        if (mImageWidth == 0 || mImageHeight == 0) {
            return;
        }
        // Allocates both grids empty before the saved tiles are placed.
        createDesktopImage(mImageWidth, mImageHeight);
        
        // Three length-prefixed channel arrays in red, green, blue order, as serializeOut writes
        // them.
        if (mColorDepth == (byte)0x92) { // if 8-bit create color map
            int mapSize = new Integer(dis.readInt()).intValue();
            byte[] reds = new byte[mapSize];
            dis.read(reds);
            mapSize = new Integer(dis.readInt()).intValue();
            byte[] greens = new byte[mapSize];
            dis.read(greens);
            mapSize = new Integer(dis.readInt()).intValue();
            byte[] blues = new byte[mapSize];
            dis.read(blues);
            mCurrentModel = new IndexColorModel(8, 256, reds, greens, blues);
        }
        
        // Unlike the live packet paths, read errors here are logged and rethrown to the caller.
        PicRectContainer picRectContainer = new PicRectContainer();
        try {
            picRectContainer.serializeIn(dis);
        } catch (IOException e) {
            Log2.warn(this, "serializeIn: IO exception thrown serializing in PicRectContainer: " + e);
            throw e;
        }
        if (picRectContainer.numberOfRects < 0) {
            Log2.warn(this, "serializeIn: invalid number of rects: " + picRectContainer.numberOfRects);
            return;
        }
        // Only the grid matching the saved depth is filled, and each tile goes to its own index
        // field, so the order the tiles were written in does not matter.
        if (mColorDepth == (byte)0x92) {
            PicRect8Bit[] pr8 = new PicRect8Bit[picRectContainer.numberOfRects];
            for (int i = 0; i < picRectContainer.numberOfRects; i++) {
                pr8[i] = new PicRect8Bit();
                try {
                    pr8[i].serializeIn(dis);
                } catch (IOException e) {
                    Log2.warn(this, "serializeIn: IO exception thrown serializing in PicRect8Bit: " + e);
                    throw e;
                }
            }
            for (int i = 0; imageRectangles8Bit != null && i < picRectContainer.numberOfRects; i++) {
                int index = pr8[i].index;
                if (index < 0 || index >= imageRectangles8Bit.length) {
                    Log2.warn(this, "serializeIn: invalid tile index: " + index);
                    continue;
                }
                imageRectangles8Bit[index] = pr8[i];
            }
        } else if (mColorDepth == (byte)0x91) {
            PicRect24Bit[] pr24 = new PicRect24Bit[picRectContainer.numberOfRects];
            for (int i = 0; i < picRectContainer.numberOfRects; i++) {
                pr24[i] = new PicRect24Bit();
                try {
                    pr24[i].serializeIn(dis);
                } catch (IOException e) {
                    Log2.warn(this, "serializeIn: IO exception thrown serializing in PicRect24Bit: " + e);
                    throw e;
                }
            }
            for (int i = 0; imageRectangles24Bit != null && i < picRectContainer.numberOfRects; i++) {
                int index = pr24[i].index;
                if (index < 0 || index >= imageRectangles24Bit.length) {
                    Log2.warn(this, "serializeIn: invalid tile index: " + index);
                    continue;
                }
                imageRectangles24Bit[index] = pr24[i];
            }
        }
        // Both draw methods run; the grid that does not match the depth holds only nulls and draws
        // nothing.
        draw8BitPicRects();
        draw24BitPicRects();
        // The pointer handler's data is read last, matching serializeOut.
        mPH.serializeIn(dis);
    }
    
    @Override
    public void serializeOut (DataOutputStream dos) throws IOException {
        // Depths 32 and 16 are written back into the field as the 8-bit value, so the handler's
        // depth stays changed after saving.
        if (mColorDepth == 32 || mColorDepth == 16) {
            // we always convert to 8 bit when saving files
            mColorDepth = (byte)0x92;
        }
        dos.writeByte(mColorDepth);
        dos.writeInt(mImageWidth);
        dos.writeInt(mImageHeight);
        // A zero-size desktop is written as the header only, which serializeIn detects and stops
        // on.
        if (mImageWidth == 0 || mImageHeight == 0) {
            return;
        }
        if (mColorDepth == (byte)0x92) {
            // Each palette channel is written as an int length followed by that many bytes.
            int mapSize = new Integer(mCurrentModel.getMapSize()).intValue();
            byte[] reds = new byte[mapSize];
            byte[] greens = new byte[mapSize];
            byte[] blues = new byte[mapSize];
            mCurrentModel.getReds(reds);
            mCurrentModel.getGreens(greens);
            mCurrentModel.getBlues(blues);
            mapSize = new Integer(reds.length).intValue();
            dos.writeInt(mapSize);
            dos.write(reds, 0, mapSize);
            mapSize = new Integer(greens.length).intValue();
            dos.writeInt(mapSize);
            dos.write(greens, 0, mapSize);
            mapSize = new Integer(blues.length).intValue();
            dos.writeInt(mapSize);
            dos.write(blues, 0, mapSize);
            int count = 0;
            // Only non-null tiles are counted and then written in index order, and the count is
            // narrowed to a short for the container; a 28-slot grid holding 5 tiles writes a count
            // of 5 and five tiles.
            for (PicRect8Bit p : imageRectangles8Bit) if (p != null) count++;
            PicRectContainer picRectContainer = new PicRectContainer((short) count);
            picRectContainer.serializeOut(dos);
            for (int i = 0; i < imageRectangles8Bit.length; i++) {
                PicRect8Bit pr8 = imageRectangles8Bit[i];
                if (pr8 != null)
                    pr8.serializeOut(dos);
            }
        } else if (mColorDepth == (byte)0x91) {
            int count = 0;
            for (PicRect24Bit p : imageRectangles24Bit) if (p != null) count++;
            PicRectContainer picRectContainer = new PicRectContainer((short) count);
            picRectContainer.serializeOut(dos);
            for (int i = 0; i < imageRectangles24Bit.length; i++) {
                PicRect24Bit pr24 = imageRectangles24Bit[i];
                if (pr24 != null)
                    pr24.serializeOut(dos);
            }
        }
        // Written after the tiles so serializeIn reads it last; the zero-size early return skips
        // it on both sides.
        mPH.serializeOut(dos);
    }
    
    @Override
	public Rect getSharedRect() {
        // Always the whole desktop from the origin, using the size set by the last configuration
        // or restore.
        return new Rect(0, 0, mImageWidth, mImageHeight);
    }
}
