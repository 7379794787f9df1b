package tools.appshare.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import app.util.ObjectList;

import device.DeviceUtils;

import logging.Log2;

/**
 * This class manages the state of a desktop being shared to the viewer.  A listener
 * can be registered with this class to be notified when parts of the state change
 * (such as pixels in the desktop image, the palette or the pointer).
 */

//======================================================================

public class AppShareStateHandler {

//======================================================================

    protected IAppShareListener mListener;

    protected byte   mColorDepth = 16;
    protected int    mImageWidth;
    protected int    mImageHeight;
    protected int[]  mDecompressionBuffer24 = DeviceUtils.getInstance().getDecompressionBuffer24();
    protected byte[] mDecompressionBuffer8 = DeviceUtils.getInstance().getDecompressionBuffer8();

    protected byte[]             mPixels8 = new byte[0];
    // 8-bit pixels translated through the current color model
    protected int[]              mPixels8Int = new int[0];
    protected int[]              mPixels24 = new int[0];
    protected int[]        	     mTempPixels24 = new int[0];
    protected IndexColorModel    mPrevModel = null;
    protected IndexColorModel    mCurrentModel;
    protected IndexColorModel    mDefaultModel;

    protected Bitmap	     mbuffImage24 = null;  //24-bit buffer image
    protected Bitmap         mbuffImage8  = null;  //8-bit buffer image


    /*
      With 8-bit colour we are unable to draw fancy graphics to show that an area
      is obscured or invalid.  We therefore allocate some reserved colours for 
      this puprose, and keep track of their locations in the palette at all times.
      We also keep track of the colours we could reserve in 24-bit mode.
    */
    protected byte   mObscuredColor1 = (byte)0;
    protected byte   mObscuredColor2 = (byte)1;
    protected byte   mInvalidColor1  = (byte)2;
    protected byte   mInvalidColor2  = (byte)3;
    protected byte[] mCols           = new byte[4*3];     // reserve a 4 color default palette to remap in 8 bit mode
    protected int    mObscured24Color1 = 12632256;  // C0C0C0
    protected int    mObscured24Color2 = 4210752; // 404040
    protected int    mInvalid24Color1  = 32896;  // 008080
    protected int    mInvalid24Color2  = 32896;  // 008080
    
    
    protected ObjectList keepRectLB = null; //stores incoming rects for keeping the visual effects going
    protected ObjectList keepRectHB = null;
    public    PointerHandler  mPH = new PointerHandler();
    protected boolean   initialized    = false;
    protected boolean   config_init    = false;
    protected boolean   palette_init   = false;
 
    
//======================================================================

    public AppShareStateHandler() {
        keepRectLB = new ObjectList(100);
        keepRectHB = new ObjectList(100);

        // Initialize obscured and invalid areas with a simple colors
        mCols[0] = (byte)(128+0*64);  mCols[1]  = (byte)(128+0*64); mCols[2]  = (byte)(128+0*64); // gray
        mCols[3] = (byte)(128+1*64);  mCols[4]  = (byte)(128+1*64); mCols[5]  = (byte)(128+1*64); // silver
        mCols[6] = (byte)0;           mCols[7]  = (byte)(128+0*64); mCols[8]  = (byte)(128+0*64); // teal
        mCols[9] = (byte)0;           mCols[10] = (byte)(128+0*64); mCols[11] = (byte)(128+0*64); // teal
        mDefaultModel = new IndexColorModel(8, 4, mCols, 0, false, -1);
    }

//======================================================================

    // CLEAR FUNCTION

    /**
     * Clears the screen to the invalid pattern, so that the previous desktop is
     * erased before the next screen data is drawn.
     */
    public void clear() {
    	if (mColorDepth!=0) {
	        drawSpecialRect(0, 0, mImageWidth, mImageHeight, 8);
	        if (mListener!=null) {
	            mListener.rectanglesChanged(new int[] { 0 }, new int[] { 0 }, new int[] { mImageWidth }, new int[] { mImageHeight });
	        }
    	}
    }

//======================================================================
//    GET SERIALIZABLE TYPE FUNCTION
    
    public int getSerializableType() { return 152; }


//======================================================================
//    CREATE BOOKMARK FUNCTION

    /**
     * Creates a bookmark that can be used to initialize this class to the current screen
     * 
     * @return a byte[] containing the serialized bookmark
     * @throws IOException
     */
    public byte[] createBookmark() throws IOException {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream      das  = new DataOutputStream(boas);

        das.writeByte(20);
        serializeOut(das);
        return boas.toByteArray();
    }

//======================================================================
//    DRAW RECT FUNCTION

    /**
     * Copies a rectangle of 8-bit pixel data into the desktop image, clipped
     * to the image's right and bottom edges.
     * 
     * @param x left edge of the rectangle
     * @param y top edge of the rectangle
     * @param w width of the rectangle
     * @param h height of the rectangle
     * @param data the pixel data
     * @param index offset of the first pixel in data
     */
    protected final void drawRect(int x, int y, int w, int h, byte data[], int index) {

        int endY = y + h;
        int endX = x + w;

        try {
            if (mPixels8!=null) {

	            int minWidth = Math.min(mImageWidth-x, w);
	            int minHeight = Math.min(mImageHeight-y, h);
	            
	            for (int row = 0; row < minHeight; row++) {
	            	try {
		                System.arraycopy(data, row*w+index, mPixels8, (row+y)*mImageWidth + x, minWidth);
	            	}
	            	catch (Exception e) {
	            		Log2.error(this, "Failure copying from "+(row*w+index)+" to "+((row+y)*mImageWidth+x));
	            		Log2.error(this, "        minWidth="+minWidth + " minHeight="+minHeight);
	            		Log2.error(this, "        data.length="+data.length + " mPixels8.length="+mPixels8.length);
                        return;
	            	}
	            }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.error(this, "could not draw rectangles:");
            Log2.error(this, "        row=0 col=0 mPixels8.length="+mPixels8.length + " data.length="+data.length);
            Log2.error(this, "        x="+x + " y="+y + " w="+w + " h="+h + " offset="+index);
            Log2.error(this, "        endY="+endY + " endX="+endX + " mImageWidth="+mImageWidth + " mImageHeight="+mImageHeight);
        }
    }

//======================================================================
//    DRAW RECT FUNCTION

    /**
     * Copies a rectangle of 24-bit pixel data into the desktop image, clipped
     * to the image's right and bottom edges.
     * 
     * @param x left edge of the rectangle
     * @param y top edge of the rectangle
     * @param w width of the rectangle
     * @param h height of the rectangle
     * @param data the pixel data
     * @param index offset of the first pixel in data
     */
    protected final void drawRect(int x, int y, int w, int h, int data[], int index) {

        int endY = y + h;
        int endX = x + w;

        try {
            if (mPixels24!=null) {

	            int minWidth = Math.min(mImageWidth-x, w);
	            int minHeight = Math.min(mImageHeight-y, h);
	            
	            for (int row = 0; row < minHeight; row++) {
	            	try {
		                System.arraycopy(data, row*w+index, mPixels24, (row+y)*mImageWidth + x, minWidth);
	            	}
	            	catch (Exception e) {
	            		Log2.error(this, "Failure copying from "+(row*w+index)+" to "+((row+y)*mImageWidth+x));
	            		Log2.error(this, "        minWidth="+minWidth + " minHeight="+minHeight);
	            		Log2.error(this, "        data.length="+data.length + " mPixels24.length="+mPixels24.length);
                        return;
	            	}
	            }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log2.error(this, "could not draw rectangles:");
            Log2.error(this, "        row=0 col=0 mPixels24.length="+mPixels24.length + " data.length="+data.length);
            Log2.error(this, "        x="+x + " y="+y + " w="+w + " h="+h + " offset="+index);
            Log2.error(this, "        endY="+endY + " endX="+endX + " mImageWidth="+mImageWidth + " mImageHeight="+mImageHeight);
        }
    }

//======================================================================
//    DRAW SPECIAL RECT FUNCTION

    /**
     * Handles special rectangles (invalid or obscured)
     * 
     * @param x left edge of the rectangle
     * @param y top edge of the rectangle
     * @param w width of the rectangle
     * @param h height of the rectangle
     * @param dataType 4 for obscured, otherwise invalid
     */
    private final void drawSpecialRect(int x, int y, int w, int h, int dataType) {
        int patternWidth = 1;
        
        if (dataType== 4) patternWidth = 3*2;
                
        // Find which color the screen uses to represent the pattern
        int color1 = dataType == 4 ? 
        			 mColorDepth == 32 ?
        			 mObscured24Color1 : mObscuredColor1 :
        			 mColorDepth == 32 ? 
        			 mInvalid24Color1 : mInvalidColor1;
        int color2 = dataType == 4 ? 
				     mColorDepth == 32 ?
	   			     mObscured24Color2 : mObscuredColor2 :
	   			     mColorDepth == 32 ? 
				     mInvalid24Color2 : mInvalidColor2;
        
        for(int j=y;j<y+h; j++) {
        	try {
	            int l = (x+y+j) % (patternWidth*2);
	            int k1 = j*mImageWidth + x;
	
	            while(k1 < j*mImageWidth + x + w) {
	            	if (mColorDepth == 32 ) 
	            		mPixels24[k1++] = (l % (patternWidth*2)) < patternWidth ? color1 : color2;
	            	else
	            		mPixels8[k1++] = (byte) ((l % (patternWidth*2)) < patternWidth ? color1 : color2);
	                l++;
	            }
		 	} catch (ArrayIndexOutOfBoundsException e) {
		 		Log2.debug("could not draw special rectangle: x="+x+", y="+y+", w="+w+", h="+h+", dataType="+dataType, 31, this);
		 		break;
		 	} 
        }
    }

//======================================================================
//    GET IMAGE BYTES FUNCTION
    /**
     * @return a byte[] containing a copy of the current 8-bit image, or null in 32-bit mode
     */
    public byte[] getImageBytes() {
        if (mColorDepth == 32 || mColorDepth == -111) return null;
        byte[] tmp = new byte[mPixels8.length];

        System.arraycopy(mPixels8, 0, tmp, 0, mPixels8.length);
        return tmp;
    }

//======================================================================
//    GET IMAGE INTEGER FUNCTION

    /**
     * @return a int[] containing a copy of the current 32-bit image, or null in 8-bit mode
     */
    public int[] getImageInt() {
        if (mColorDepth != 32 && mColorDepth != -111) return null;
        int[] tmp = new int[mPixels24.length];

        System.arraycopy(mPixels24, 0, tmp, 0, mPixels24.length);
        return tmp;
    }

//======================================================================
//    GET POINTER IMAGE FUNCTION
  
//================================================================

	/**
	 * Computes the pixels of the pointer in its current state over the given
	 * image and returns a bitmap of the pointer's size.
	 * 
	 * @return a bitmap of the pointer's size, or null if there is no pointer.
	 */
    
	public Bitmap getPointerImage(int[] buffImage24, byte[] buffImage8 ) {
		byte afVal;
		if (mPH.mType == 0)
			return null;

		byte[] pointer = mPH.mPointers[mPH.mPointerIndex];
		int xHot = pointer[4] & 0xff;
		int yHot = pointer[5] & 0xff;
		int pointerWidth = pointer[6];
		int pointerHeight = pointer[7];

		if (pointerWidth < 1 || pointerHeight < 1)
			return null;

		int size = pointerWidth * pointerHeight;
		int r, g, b;
		int xFinCoordInImage;
		int yFinCoordInImage;

		int[] pixelsI = new int[size];
		byte[] pixelsS = new byte[size];
		
		int index = 8;
		int indexData = 0;
			
		for (int y = mPH.mYPosition; y < mPH.mYPosition + pointerHeight;y++) {
			for (int x = mPH.mXPosition; x < mPH.mXPosition + pointerWidth;x++) {
				r = pointer[index] & 0xff;
				g = pointer[index+1] & 0xff;
				b = pointer[index+2] & 0xff;
				afVal = pointer[index+3];
				xFinCoordInImage = x - xHot < 0 ? 0 : x - xHot;
				yFinCoordInImage = y - yHot < 0 ? 0 : y - yHot;

				if (yFinCoordInImage >= mImageHeight || xFinCoordInImage >= mImageWidth) {
					index=index+4;
					indexData++;
					continue;
				}
				int bg16 = 0;
				int col16 = 0;
				int bgS = 0;
				int colS = 0;
				if (buffImage24 != null) {
					bg16 = buffImage24[yFinCoordInImage* mImageWidth + xFinCoordInImage];
					col16 = (b << 16 | g << 8 | r);
				} else {
					bgS = buffImage8[yFinCoordInImage * mImageWidth
									+ xFinCoordInImage];
					r += 0x1A; // to improve quality
					g += 0x1A;
					b += 0x1A;
					colS = (byte) ((b / 0x33) * 6 * 6 + (g / 0x33) * 6 + r / 0x33);
				}
				if (afVal == (byte) 0xFF) {
					if (buffImage24 != null) {
						pixelsI[indexData] = col16;
					} else {
						pixelsS[indexData] = (byte) colS;
					}
				} else if (afVal == (byte) 0x01) {
					if (buffImage24 != null) {
						pixelsI[indexData] = bg16 ^ col16;
					} else {
						pixelsS[indexData] = (byte) (bgS ^ colS);
					}
				} else {
					if (buffImage24 != null) {
						pixelsI[indexData] = bg16;
					} else {
						pixelsS[indexData] = (byte) bgS;
					}
				}
				index = index + 4;
				indexData++;
			}
		}
		Bitmap pointerImage = Bitmap.createBitmap(pointerWidth, pointerHeight,Bitmap.Config.RGB_565);
		if (buffImage24 == null) {
			for (int p = 0; p < size; p++) pixelsI[p] = mCurrentModel.getPixel(pixelsS[p] & 0xFF);
		}
		pointerImage.setPixels(pixelsI, 0, pointerWidth, 0, 0, pointerWidth, pointerHeight);
		return pointerImage;
	}

//======================================================================
//    GET SHARED RECT FUNCTION

    /**
     * Finds the part of the desktop image that is not covered by the invalid pattern.
     * 
     * @return a Rect holding the shared region's edges, right and bottom exclusive
     */
    public Rect getSharedRect() {
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;

        try {
            // First column holding a valid pixel
            findLeft:
            for (int col = 0; col < mImageWidth && left == 0; col++) {
                for (int row = 0; row < mImageHeight; row++) {
                    boolean valid = mColorDepth == 32
                            ? mPixels24[row*mImageWidth + col] != mInvalid24Color1 && mPixels24[row*mImageWidth + col] != mInvalid24Color2
                            : mPixels8[row*mImageWidth + col] != mInvalidColor1 && mPixels8[row*mImageWidth + col] != mInvalidColor2;
                    if (valid) {
                        left = col;
                        break findLeft;
                    }
                }
            }

            // Last column holding a valid pixel
            for (int col = mImageWidth - 1; col >= 0 && width == 0; col--) {
                for (int row = 0; row < mImageHeight; row++) {
                    boolean valid = mColorDepth == 32
                            ? mPixels24[row*mImageWidth + col] != mInvalid24Color1 && mPixels24[row*mImageWidth + col] != mInvalid24Color2
                            : mPixels8[row*mImageWidth + col] != mInvalidColor1 && mPixels8[row*mImageWidth + col] != mInvalidColor2;
                    if (valid) {
                        width = col - left + 1;
                        break;
                    }
                }
            }

            // First row holding a valid pixel
            findTop:
            for (int row = 0; row < mImageHeight && top == 0; row++) {
                for (int col = 0; col < mImageWidth; col++) {
                    boolean valid = mColorDepth == 32
                            ? mPixels24[row*mImageWidth + col] != mInvalid24Color1 && mPixels24[row*mImageWidth + col] != mInvalid24Color2
                            : mPixels8[row*mImageWidth + col] != mInvalidColor1 && mPixels8[row*mImageWidth + col] != mInvalidColor2;
                    if (valid) {
                        top = row;
                        break findTop;
                    }
                }
            }

            // Last row holding a valid pixel
            for (int row = mImageHeight - 1; row >= 0 && height == 0; row--) {
                for (int col = 0; col < mImageWidth; col++) {
                    boolean valid = mColorDepth == 32
                            ? mPixels24[row*mImageWidth + col] != mInvalid24Color1 && mPixels24[row*mImageWidth + col] != mInvalid24Color2
                            : mPixels8[row*mImageWidth + col] != mInvalidColor1 && mPixels8[row*mImageWidth + col] != mInvalidColor2;
                    if (valid) {
                        height = row - top + 1;
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            if (mColorDepth == 32)
                Log2.error(this, "could not recalulate shared region.  mPixels24.length=" + mPixels24.length);
            else
                Log2.error(this, "could not recalulate shared region.  mPixels8.length=" + mPixels8.length);
        }
        return new Rect(left, top, left + width, top + height);
    }

//======================================================================
//    SERIALIZE IN FUNCTION

    /**
     * Reads the desktop image and the pointer state from a stream.
     * 
     * @param das the stream to read from
     * @param screenType the color depth of the serialized image
     * @throws IOException
     */
    protected void serializeIn(DataInputStream das, byte screenType) throws IOException {
    	mColorDepth = screenType;
        int width  = das.readInt();
        int height = das.readInt();
        long bytesPerPixel = screenType == 32 ? 3 : 1;
        if (width < 0 || height < 0 || (long)width * height * bytesPerPixel > das.available()) {
            throw new IOException("Invalid image size: " + width + "x" + height);
        }
        mImageWidth  = width;
        mImageHeight = height;
        
        if (mImageWidth!=0 && mImageHeight!=0) {
        	createDesktopImage(mImageWidth, mImageHeight);
            if (mColorDepth == 32) 
        		for (int i = 0; i < mPixels24.length; i++) {  //unknown alpha value go ahead and use 0 on unpack
        			mPixels24[i] = Macro.BYTES_TO_INT((byte)0,das.readByte(), das.readByte(), das.readByte());
        		}
        	else {
	            byte[] r = readSizedArray(das);
		    
	        	byte[] g = readSizedArray(das);
	        	
	        	byte[] b = readSizedArray(das);

	        	mCurrentModel = new IndexColorModel(8, 256, r, g, b);
	        	
	            mPixels8 = readSizedArray(das);
	            mPixels8Int = new int [mPixels8.length];
        	}
        }
        mPH.serializeIn(das);
    }

    private static byte[] readSizedArray(DataInputStream das) throws IOException {
        int size = das.readInt();
        if (size < 0 || size > das.available()) {
            throw new IOException("Invalid array size: " + size);
        }
        byte[] array = new byte[size];
        das.read(array);
        return array;
    }

//======================================================================
//    GET SNAPSHOT FUNCTION

    /**
     * Decodes a copy of the current pixels and crops it to the shared region.
     * @return the cropped bitmap
     */
    public Bitmap getSnapshot() {
    	if (mColorDepth == 32  || mColorDepth == -111) {
    		Bitmap i = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.RGB_565);
    		i.setPixels(mPixels24, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
    		Rect r = getSharedRect();
    		i = Bitmap.createBitmap(i, r.left, r.top, r.width(), r.height());
    		return i;
    	} else {
    		int[] temp = new int[mPixels8.length];
    		for (int p = 0; p < mPixels8.length; p++) temp[p] = mCurrentModel.getPixel(mPixels8[p] & 0xFF);
    		Bitmap i = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.RGB_565);
    		i.setPixels(temp, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
    		Rect r = getSharedRect();
    		i = Bitmap.createBitmap(i, r.left, r.top, r.width(), r.height());
    		return i;
    	}
    }

//======================================================================
//    GET SNAPSHOT WITH POINTER FUNCTION

    /**
     * Copies the current desktop image, with the host's pointer drawn on it, into a buffer bitmap.
     * @param label not used
     * @return the buffer bitmap, or null if the desktop has no size
     */
    public Bitmap getSnapshotWithPointer(String label) {
    	if (mImageWidth!=0 && mImageHeight!=0) {

    		DeviceUtils deviceUtils = DeviceUtils.getInstance();

    		mbuffImage24 = deviceUtils.getBuffImage24();

	        if ( mColorDepth == 32  || mColorDepth == -111) { //if 24-bit, handle
	    		
	    		if (mbuffImage24==null || mbuffImage24.getWidth() != mImageWidth || mbuffImage24.getHeight() != mImageHeight) { 
	    			mbuffImage24 = deviceUtils.createBuffImage24(mImageWidth, mImageHeight, Bitmap.Config.RGB_565);   //create buffer image if null or different size
	    		}

	    		// The pointer is drawn on a copy, so that the desktop image itself stays clean.
	    		if (mTempPixels24.length != mPixels24.length) mTempPixels24 = new int[mPixels24.length];
	    		System.arraycopy(mPixels24, 0, mTempPixels24, 0, mPixels24.length);
	    		drawCurrentPointer(mTempPixels24, null);
	    		mbuffImage24.setPixels(mTempPixels24, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);

	    		return mbuffImage24;
	        }
	        else { //else, create 8-bit, indexedColor.
	        				
				mbuffImage8 = deviceUtils.getBuffImage8();
				
				if (mbuffImage8==null || mbuffImage8.getWidth() != mImageWidth || mbuffImage8.getHeight() != mImageHeight) { 
					mbuffImage8 = deviceUtils.createBuffImage8(mImageWidth, mImageHeight,Bitmap.Config.RGB_565);   //create buffer image if null or different size
				}
				
	        	if (mPrevModel == mCurrentModel)
	        		;
	        	else
	        		mPrevModel = mCurrentModel;
	        	// assumes mPixels8 is no longer than mPixels8Int
				for (int p=0;p < mPixels8.length; p++) { // parse through 8-bit pixels
					mPixels8Int[p] = mCurrentModel.getPixel((mPixels8[p] & 0xFF));
				}
				
				drawCurrentPointer(mPixels8Int, null);
				mbuffImage8.setPixels(mPixels8Int, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
				
				return mbuffImage8;

	        }
    	}
    	
    	return null;
    	
    }
    
//======================================================================
//    CREATE DESKTOP IMAGE FUNCTION

    /**
     * Create the initial image for the memory bank.
     * 
     */
    private void createDesktopImage(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;

        mPixels8 = new byte[width*height];
        mPixels8Int = new int [width*height];
        mPixels24 = new int [width*height];
        mbuffImage24 = null; // buffer images will be recreated when needed
        mbuffImage8 = null;
        
        // If no color model was found
        if (mCurrentModel==null) mCurrentModel = mDefaultModel;
        if (mListener!=null) mListener.desktopSizeChanged();
        
        clear();
    }

//======================================================================
// POINTER HANDLER: DRAWCURRENTPOINTER FUNCTION

    /*
     * Draw the pointer in it's current state on a given image.
     */
    
//======================================================================

    // Draws the pointer into a 24-bit pixel buffer.
    private final void drawCurrentPointer(final int[] buffImage24, final PointerCanvas canvas) {
    	drawCurrentPointerHelper(buffImage24, null, canvas );
    }
    
    
//======================================================================

    // Draws the pointer into an 8-bit pixel buffer.
    private final void drawCurrentPointer(final byte[] buffImage8, final PointerCanvas canvas) {
    	drawCurrentPointerHelper(null, buffImage8, canvas );
    }
    
    
//======================================================================
//    DRAW CURRENT POINTER HELPER

    /**
     * When buffImage24 is not null, draws the pointer into it.  Otherwise
     * draws the pointer into buffImage8.
     * 
     * @param buffImage24 the 24-bit pixels of the current screen
     * @param buffImage8 the 8-bit pixels of the current screen (if buffImage24 is null)
     * @param canvas not used
     */
    private final void drawCurrentPointerHelper(final int[] buffImage24, final byte[] buffImage8, final PointerCanvas canvas) {
    	int r,g,b;
    	int alpha;
    	int xCoordInImage;
    	int yCoordInImage;

    	if (mPH.mType == 0) return;

    	byte[] pointer = mPH.mPointers[mPH.mPointerIndex];

    	// Get the info about the pointer
    	int xHot = pointer[4] & 0xff;
    	int yHot = pointer[5] & 0xff;
    	int pointerWidth = pointer[6];
    	int height = pointer[7];
    	int index = 8; // offset in the pointer data
    	
    	// Calculate the coordinates relative to the screen, adjusting for pointer width, offsets, etc.
    	for (int y = mPH.mYPosition; y < mPH.mYPosition + height; y++) {
	    	for (int x = mPH.mXPosition; x < mPH.mXPosition + pointerWidth; x++) {
		    	
	    		index = 8 + ((y - mPH.mYPosition) * pointerWidth + (x - mPH.mXPosition)) * 4;
	    		r = pointer[index] & 0xff;
		    	g = pointer[index+1] & 0xff;
		    	b = pointer[index+2] & 0xff;
		    	alpha = pointer[index+3] & 0xff;

		    	yCoordInImage = y - yHot;
		    	if (yCoordInImage < 0 || yCoordInImage >= mImageHeight ) {
		    	    continue;
		    	}
		    	
		    	xCoordInImage = x - xHot;
		    	if (xCoordInImage < 0 || xCoordInImage >= mImageWidth  && yCoordInImage < mImageHeight){
		    		continue;
		    	}

		    	int col = (b << 16) | (g << 8) | r;

		    	if (alpha == 0xFF) { // Solid pixel
		        	if (buffImage24 != null)
				        buffImage24[yCoordInImage*mImageWidth+xCoordInImage] = col;
		        	else {
		        		r+=0x1A;
		        		g+=0x1A;
		        		b+=0x1A;

		        		int drawColor = (byte) ((b/0x33)*6*6 + (g/0x33)*6 + r/0x33);

		          		// Log out-of-range writes instead of aborting the drawing
		          		try {
		          			buffImage8[yCoordInImage*mImageWidth+xCoordInImage] = (byte)drawColor; 
		          		} catch (ArrayIndexOutOfBoundsException e) {
		          			e.printStackTrace();
		                    Log2.warn(this, "mImageWidth: "+mImageWidth +  "yCoordInImage: "+yCoordInImage);
		                    Log2.warn(this, "y: "+y +  "hotY: "+yHot);
		                    Log2.warn(this, "mPH.mYPosition: "+mPH.mYPosition +  "height: "+height);
		          		}
		        	}
		    	} else if (alpha == 0x01) { // Pixel XOR with what's on the screen
			    	if (buffImage24 != null) {
			    		buffImage24[yCoordInImage*mImageWidth+xCoordInImage] = buffImage24[yCoordInImage*mImageWidth+xCoordInImage] ^ col;
			    	}
			    	else {
				    	byte temp = buffImage8[yCoordInImage*mImageWidth+xCoordInImage];

				    	r+=0x1A;
				    	g+=0x1A;
				    	b+=0x1A;

				    	int drawColor = (byte) ((b/0x33)*6*6 + (g/0x33)*6 + r/0x33);

			    		buffImage8[yCoordInImage*mImageWidth+xCoordInImage] = (byte)(temp ^ drawColor);
			    	}
		    	}
		    
		    	index += 4;
	    	} // End for x
    	} // End for y
    }

//======================================================================
//    FIND COLORS FUNCTION

    /**
     * Finds the palette entries closest to the reserved obscured and invalid colors.
     */
    protected final void findColors() {
        int r1 = mCols[0]&0xff;
        int g1 = mCols[1]&0xff;
        int b1 = mCols[2]&0xff;

        int r2 = mCols[3]&0xff;
        int g2 = mCols[4]&0xff;
        int b2 = mCols[5]&0xff;

        int r3 = mCols[6]&0xff;
        int g3 = mCols[7]&0xff;
        int b3 = mCols[8]&0xff;

        int r4 = mCols[9]&0xff;
        int g4 = mCols[10]&0xff;
        int b4 = mCols[11]&0xff;

        // Loop through the palette
        byte  parentCM8r[], 
              parentCM8g[], 
              parentCM8b[];
        int size = mCurrentModel.getMapSize();
        parentCM8r = new byte[size]; 
        parentCM8g = new byte[size];
        parentCM8b = new byte[size];
        mCurrentModel.getReds(parentCM8r);   
        mCurrentModel.getGreens(parentCM8g);
        mCurrentModel.getBlues(parentCM8b);

        int best_obscured = 100000000;
        int best_invalid = 100000000;
        int newdistance = 0;
        int oc1 = 0;
        int ic1 = 0;

        for (int i=0;i<size;i++) {
        	// Check distance of obscured1
            int diffr = r1 - (parentCM8r[i] & 0xff);
            int diffg = g1 - (parentCM8g[i] & 0xff);
            int diffb = b1 - (parentCM8b[i] & 0xff);
            newdistance = diffr*diffr + diffg*diffg + diffb*diffb;
            if (newdistance < best_obscured) {
                mObscuredColor1 = (byte)i;
                best_obscured = newdistance;
                oc1 = i;
            }

            // Check distance of invalid1
            diffr = r3 - (parentCM8r[i] & 0xff);
            diffg = g3 - (parentCM8g[i] & 0xff);
            diffb = b3 - (parentCM8b[i] & 0xff);
            newdistance = diffr*diffr + diffg*diffg + diffb*diffb;
            if (newdistance < best_invalid) {
                mInvalidColor1 = (byte)i;
                best_invalid = newdistance;
                ic1 = i;
            }
        }

        // Now that we know the best indeces to start searching from, search again
        int r5 = r1+r2-(parentCM8r[oc1] & 0xff);
        int g5 = g1+g2-(parentCM8g[oc1] & 0xff);
        int b5 = b1+b2-(parentCM8b[oc1] & 0xff);
                                           
        int r6 = r3+r4-(parentCM8r[ic1] & 0xff);
        int g6 = g3+g4-(parentCM8g[ic1] & 0xff);
        int b6 = b3+b4-(parentCM8b[ic1] & 0xff);
        best_obscured = 100000000;
        best_invalid = 100000000;
        
        for (int i=0;i<size;i++) {
        	// Check distance of obscured2
        	int diffr = r5 - (parentCM8r[i] & 0xff);
        	int diffg = g5 - (parentCM8g[i] & 0xff);
        	int diffb = b5 - (parentCM8b[i] & 0xff);
        	newdistance = diffr*diffr + diffg*diffg + diffb*diffb;
        	if (newdistance < best_obscured) {
        		mObscuredColor2 = (byte)i;
        		best_obscured = newdistance;
        	}

        	// Check distance of invalid2
        	diffr = r6 - (parentCM8r[i] & 0xff);
        	diffg = g6 - (parentCM8g[i] & 0xff);
        	diffb = b6 - (parentCM8b[i] & 0xff);
        	newdistance = diffr*diffr + diffg*diffg + diffb*diffb;
        	if (newdistance < best_invalid) {
        		mInvalidColor2 = (byte)i;
        		best_invalid = newdistance;
        	}
        }
    }

//======================================================================
//    CONFIGURATION UPDATE FUNCTION

    private void configurationUpdate(int len, byte[] data) {
        Log.d("AppShareStateHandler", "configurationUpdate size = " + len);
        if (len != 6) throw new InvalidPacketException();
        int width = Macro.BYTES_TO_INT(data, 1, 2);
        int height = Macro.BYTES_TO_INT(data, 3, 2);
        if (height < 0 || width < 0) {
            Log2.error(this, "Bad Gateway Config message" + width + ", " + height);
            throw new InvalidPacketException();
        }
        byte depth = data[5];
        if (depth != 8 && depth != 24) {
            Log2.error(this, "Bad VGP_GatewayConfiguration depth: " + depth);
            throw new InvalidPacketException();
        }
        if (width != mImageWidth || height != mImageHeight) createDesktopImage(width, height);
    }

//======================================================================
//    CONVERT FROM UTF FUNCTION

    private static final String convertFromUTF(byte[] data, int offset, int length) {
        String result;
        try {
            result = new String(data, offset, length, "UTF8");
        } catch (UnsupportedEncodingException e) {
            result = null;
            Log2.error(null, "UTF8 not supported");
        }
        return result;
    }

//======================================================================
//    PACKET RECEIVED FUNCTION

    /**
     * Dispatches a received packet by its type byte.
     * 
     * @param data the data in this request
     * @param len  the length of the data in this request
     * @param keepStateInImage whether drawn rectangles are kept for later processing
     *
     */
   public void packetReceived(byte[] data, int len, boolean keepStateInImage) throws InvalidPacketException {
	        switch (data[0]) {
	            case 1: configurationUpdate(len, data);  config_init=true; break;
	            case 11: updatePointerPosition(len, data); break;
	            case 12: updatePointerShape(len, data); break;
	            case 3:
					paletteUpdate(len, data);
					palette_init=true; if (config_init) {initialized = true;}
					break;
	            case 2:
							Log2.debug("drawing " + len + " bytes", 31, this); 
						       screenDataUpdate(len, data, keepStateInImage);
							   break;
				case 20:
			    			updateFromBookmark(len, data);
			    			break;

			    default:
			    			break;
	        }
	    }
    
//======================================================================
//    PALETTE UPDATE FUNCTION

    protected void paletteUpdate(int len, byte[] data) {
        if (len != 3*256+1) throw new InvalidPacketException();
        mCurrentModel = new IndexColorModel(8, 256, data, 1, false, -1);
        // find obscured and invalid colors
        findColors();

        if (mListener!=null) mListener.paletteChanged();
        clear();
    }

//======================================================================
//    SCREENDATA UPDATE FUNCTION

    protected void screenDataUpdate(int len, byte[] data, boolean keepStateInImage){
        int rectX, rectY, width, height;
        byte dataType;
        boolean keepRect = keepStateInImage;

        if (mPixels8.length != mImageWidth*mImageHeight || mPixels24.length != mImageWidth*mImageHeight)
                createDesktopImage(mImageWidth, mImageHeight);

        int numRects = Macro.BYTES_TO_INT(data[1], data[2]);
        int nextRect = 3;

        int dataX[]=new int[numRects];
        int dataY[]=new int[numRects];
        int dataW[]=new int[numRects];
        int dataH[]=new int[numRects];
        
        for (int i=0; i<numRects; i++) {
            rectX    = Macro.BYTES_TO_INT(data[nextRect+0], data[nextRect+1]);
            rectY    = Macro.BYTES_TO_INT(data[nextRect+2], data[nextRect+3]);
            width    = Macro.BYTES_TO_INT(data[nextRect+4], data[nextRect+5]);
            height   = Macro.BYTES_TO_INT(data[nextRect+6], data[nextRect+7]);
            dataType = data[nextRect+8];

            if (!keepRect) {
	            Log2.debug("rect #"+i+ " index=" + nextRect, 62, this);
	            Log2.debug("    x=" + rectX + " y=" + rectY + " width=" + width + " height=" + height + " data type=" + dataType, 62, this);
	        }

            dataX[i]=rectX;
            dataY[i]=rectY;
            dataW[i]=width;
            dataH[i]=height;

            // pixel data
            if ((dataType==16) || (dataType==32)|| (dataType==64)) {
            	
	            int bitsPerPixel = 8;
	            if (dataType == 32) bitsPerPixel = 24;  
	            
	            // Handle deep color changes
	            if (dataType != mColorDepth) {
	            	mColorDepth = dataType;
	            	clear();
	            }
	            
	            byte compressionType = data[nextRect+9];
	            int byteCount = Macro.BYTES_TO_INT(data[nextRect+10], data[nextRect+11]);
	            
	            Log2.debug("compressionType="+compressionType+"  byteCount="+byteCount, 62, this);
	                nextRect+=12; // shift pointer beyond rect
	                
	                // Draw uncompressed color
	                if (compressionType == 0) {
	 	               
		                if (bitsPerPixel==24) {
			                // Each pixel takes three bytes; pack them into an int with a zero alpha byte
		                	for (int j=0; j < width*height; j++) { 
		                		mDecompressionBuffer24[j] = Macro.BYTES_TO_INT(
		                				(byte) 0, //alpha value
		                				data[nextRect+(j*3)+2], 
		                				data[nextRect+(j*3)+1], 
		                				data[nextRect+(j*3)]);
		                	}
		                
		                	drawRect(rectX, rectY, width, height, mDecompressionBuffer24, 0);
		                
		                } 
		              else {
		                	drawRect(rectX, rectY, width, height, data, nextRect);
		              }
	                // Decompress color data
	                } else {
	                    try {
	                        if (bitsPerPixel==24) {
	                        	if (BitmapDecompressor.decompress24(data, nextRect, byteCount, mDecompressionBuffer24) != width*height)
	                        		throw new DecompressionException();
	                        	drawRect(rectX, rectY, width, height, mDecompressionBuffer24, 0);
	                        }
	                        else {
	                            if (BitmapDecompressor.decompress(data, nextRect, byteCount, mDecompressionBuffer8) != width*height)
	                            	throw new DecompressionException();
	                            drawRect(rectX, rectY, width, height, mDecompressionBuffer8, 0);
	                        }
	                        
	                    } catch (DecompressionException d) {
	                        Log2.error(this, "Error decompressing screen data");
	                        throw new InvalidPacketException("Decompression exception (ImProd)");
	                    }
	                } //end Decompress color data
	                
	                nextRect+=byteCount; // shift pointer beyond compressed datatype  
            } 
            
            // obscured or invalid
            else if (dataType==4 || dataType==8)  {
                Log2.info(dataType==4 ? "Obscured rectangle" : "Invalid rectangle");
                if (dataType==8) {
                	drawSpecialRect(rectX, rectY, width, height, dataType);
                }
                nextRect+=9; //shift pointer beyond rectangle   
            }
            else {
                throw new InvalidPacketException("Bad ScreenData dataType: "+dataType);
            } //end else
            
          if (keepRect) {
    			keepRectLB.add(new ASRectangle(rectX,rectY,width,height));
    			keepRectHB.add(new ASRectangle(rectX,rectY,width,height));
          }
        }
        
        if (mListener!=null) {
				mListener.rectanglesChanged(dataX, dataY, dataW, dataH);
        }
    }

//======================================================================
//    SERIALIZE OUT FUNCTION

/**
 * Write the serialization information of this object to a stream.
 * This method will not close the stream when done.
 * 
 * @param das the stream to write to.
 * 
 * @exception IOException if there is a problem writing to the stream.
 */
public void serializeOut(DataOutputStream das) throws IOException {
	das.writeByte(mColorDepth);
	das.writeInt(mImageWidth);
	das.writeInt(mImageHeight);
	
	if (mImageWidth != 0 && mImageHeight !=0) {
		if (mColorDepth == 32 ) //if not indexed 
			for (int i = 0; i < mPixels24.length; i++){
				das.writeByte((byte)((mPixels24[i] >>> 16) & 0xFF)); //R value
				das.writeByte((byte)((mPixels24[i] >>> 8) & 0xFF)); //G value
				das.writeByte((byte)((mPixels24[i] >>> 0) & 0xFF)); //B value
			}
		else {
			byte[] r = new byte[mCurrentModel.getMapSize()];
			byte[] g = new byte[mCurrentModel.getMapSize()];
			byte[] b = new byte[mCurrentModel.getMapSize()];
	
			mCurrentModel.getReds(r);  //get index color model values 
			mCurrentModel.getGreens(g);
			mCurrentModel.getBlues(b);
			
			int length = r.length;
			das.writeInt(length);
			das.write(r,0,length);
			
			length = g.length;
			das.writeInt(length);
			das.write(g,0,length);
			
			length = b.length;
			das.writeInt(length);
			das.write(b,0,length);
			
			length = mPixels8.length;
			das.writeInt(length);
			das.write(mPixels8,0,length);
			
		}
	}
	
	mPH.serializeOut(das);
}

//======================================================================
//    TOSTRING FUNCTION

/**
 * Returns a string representation of the serialized information 
 * 
 * @return the string
 */
@Override
public String toString() {
	return new StringBuffer("AppShareState").append(": ImageWidth=" + mImageWidth)
	                           .append(", ImageHeight=" + mImageHeight)
	                           .append(", ColorDepth=" + mColorDepth)
	                           .append(", CachedPointers=" + mPH.mPointers.length).toString();
}

//======================================================================
//    UPDATE FROM BOOKMARK FUNCTION

/**
 * This method handles updating the shared desktop state to how it was saved to the bookmark.
 * If the state has not been initialized yet, the listener is told about every part of the
 * state; once the bookmark has been read, it is told that the whole desktop changed.
 * 
 * @param len  the length of the data in this request
 * @param data the data in this request
 * 
 */
protected void updateFromBookmark(int len, byte[] data) {
	clear();
	ByteArrayInputStream bais = new ByteArrayInputStream(data, 1, len-1);
    DataInputStream das = new DataInputStream(bais);

    try {
    	serializeIn(das, das.readByte()); 
	} catch (IOException e) {
		Log2.error(this, "could not read bookmark: " + e.getMessage());
		throw new InvalidPacketException("Bad bookmark data");
	}

	if (mListener!=null) {
		if (initialized!=true) {
			mListener.desktopSizeChanged();
			mListener.pointerPositionChanged();
			mListener.pointerShapeChanged(mPH.mPointerIndex);
			mListener.paletteChanged();
			initialized = true;
		}
		// Update the desktop to the state in the bookmark
		mListener.rectanglesChanged(new int[] { 0 }, new int[] { 0 }, new int[] { mImageWidth }, new int[] { mImageHeight });
	}
}

/* ==================================================================== */

/**
 *   UPDATE POINTER POSITION FUNCTION
 *   
 * Move the pointer on the screen to it's change position.
 */
protected void updatePointerPosition(int len, byte[] data) {
    mPH.updatePointerPosition(len, data);

    if (mListener!=null) mListener.pointerPositionChanged();
}
	

/**
 *   UPDATE POINTER SHAPE FUNCTION
 *   
 * Change the current pointer to the new pointer and notify the listener
 * of the new pointer index.
 */
protected void updatePointerShape(int len, byte[] data) {
    int newIndex = mPH.updatePointerShape(len, data);
    if (mListener!=null) mListener.pointerShapeChanged(newIndex);
}

//============================================================================
//                            process changed rects
//============================================================================
    
    public byte[] processChanges(boolean thinThread) {
    	ObjectList tkrl;
    	Object[] chgLst;
    	ASRectangle rChngs[];
    	byte[] resRects;
    	
    	tkrl = thinThread? keepRectLB : keepRectHB;
      	chgLst = tkrl.toArray();
      	rChngs = new ASRectangle[chgLst.length];
      	for(int k=0; k<chgLst.length; k++) rChngs[k] = (ASRectangle)chgLst[k];
      	resRects = processRectChanges(rChngs);
      	if (thinThread) keepRectLB.clear();
      	else  keepRectHB.clear();
      	return resRects;
    }
    
   /**
    * Builds a screen data packet from the current pixels of the given rectangles.
    */
   public byte[] processRectChanges (ASRectangle rect_array[]) {
    	ASRectangle chunks[];
    	
    	if (rect_array.length==0) return null;
    	chunks = ASRectangle.getCutRectangles(rect_array);
    	int count = chunks.length;
    	byte[] temp;
    	byte[] result = new byte[400]; //setting initial 400 byte's buffer
    	byte[] wrk_len = new byte[2]; //buffer for size conversion
    	int datapos = 0;// index pointer for filling resultbuffer

    	result[0] = 2; // screen data packet type
    	datapos = 3;// packet type byte plus two bytes for the rectangle count
    	Log2.debug("processRectChanges: size = "+count, 62, this);
    	
    	// Split rectangles that are too large into smaller ones
    	int bytesPerPixel = mColorDepth == 32 ? 3 : 1;
    	for(int k=0; k< chunks.length; k++){
    		Log2.debug("  first FOR, RECT# "+k, 62, this); 
            ASRectangle r = chunks[k];
            if( r.width()* r.height() * bytesPerPixel > 65000.0F){
            	Log2.debug("  inside if, r.width*r.height: "+r.width()* r.height(), 62, this); 
            	ASRectangle[] childrens = r.split(bytesPerPixel);
            	Log2.debug("  after split, number of rects: "+ childrens.length, 62, this); 
            	
                ASRectangle[] newRectArray = new ASRectangle[chunks.length -1 + childrens.length];
                System.arraycopy(chunks, 0, newRectArray, 0, k);
                System.arraycopy(chunks, k+1, newRectArray, k, chunks.length -1 - k);
                System.arraycopy(childrens, 0, newRectArray, chunks.length -1, childrens.length);

                chunks = newRectArray;
                k--;
                
            }
    	}
        count = chunks.length;
    	Log2.debug("processRectChanges: count = "+count, 62, this);
    	
		for(int k=0; k<chunks.length; k++){
			RectF r = chunks[k];
			Log2.debug("rect # " + k, 62, this);
			Log2.debug("x-" + r.left + " : y-" + r.top, 62, this);
            int minWidth = (int) Math.min(r.width(), mImageWidth-r.left);
            int minHeight = (int) Math.min(r.height(), mImageHeight-r.top);
            
            int va = (int) (mImageWidth-r.left);
            int va1 = (int) (mImageHeight-r.top);
            Log2.debug("  rect width: " + r.width() + ": (mImageWidth - r.x): " + va +": minW :" + minWidth, 62, this);
            Log2.debug("  rect height: " + r.height() + ": (mImageHeight - r.y) : " + va1 + " : minH :" + minHeight, 62, this);
            
            if (minWidth>0 && minHeight>0) {
            	
            	if(mColorDepth == 32){
            		int[] data = new int[minWidth*minHeight];
            		Log2.debug("TST       data.length = "+data.length, 62, this);
            		
                    for (int row = 0; row < minHeight; row++) {
    	            	try {
    		                System.arraycopy(mPixels24, (int)((row+r.top)*mImageWidth + r.left), data, row*minWidth, minWidth);
                            
    	            	}
    	            	catch (Exception e) {
    	            		Log2.error(this, "invalid rectangle coordinagesx = " +r.left+"y = "+r.top);
    	            		break;
    	            	}
    	            }
                    
                 	Log2.debug("processRectChanges, data.length = " + data.length, 62, this);
                                    
                    if ( data.length > mImageWidth*mImageHeight ) {
                    	Log2.error(this, "     ERROR: data.length is too big, data.length = " + data.length);
                    	Log2.debug("RECT INFO: x: " + r.left + " y: " + r.top + " w: " + r.width(), 62, this);
                    	Log2.debug("           h: " + r.height() + " minW: " + minWidth + " minH: " + minHeight, 62, this);
                    	Log2.debug("  last index to copy in data: (minH - 1)*minW = " + (minHeight - 1)*minWidth, 62, this);
                    }
                    
                    int ln = 12; // rectangle header size
                    int slen;
                    slen = ln+datapos+3*data.length;
                    if (slen>result.length){
                        temp =  new byte [result.length+3*data.length+500];
                        System.arraycopy(result,0,temp,0, result.length);
                         result = temp;
                    }
                    //put rectangle specs
                    Macro.INT_TO_BYTES((int)r.left, wrk_len, 0, 2);
                    result[datapos+0] = wrk_len[0];
                    result[datapos+1] = wrk_len[1];
                    Macro.INT_TO_BYTES((int)r.top, wrk_len, 0, 2);
                    result[datapos+2] = wrk_len[0];
                    result[datapos+3] = wrk_len[1];
                    Macro.INT_TO_BYTES((int)minWidth, wrk_len, 0, 2);
                    result[datapos+4] = wrk_len[0];
                    result[datapos+5] = wrk_len[1];
                    Macro.INT_TO_BYTES((int)minHeight, wrk_len, 0, 2);
                    result[datapos+6] = wrk_len[0];
                    result[datapos+7] = wrk_len[1];
                    //
                    result[datapos+8] = 32;  //data type
                    result[datapos+9] = 0x00;

                    Macro.INT_TO_BYTES((int) 3*data.length, wrk_len, 0, 2);
                    result[datapos+10] = wrk_len[0];
                    result[datapos+11] = wrk_len[1];
                    
                    int j = datapos + 12; // start of the pixel data
                    
                    for(int i = 0; i <data.length;i++){
                    	try{
                    	Macro.INT_TO_BYTES ((int) data[i], result, j + i*3, 3);
                    	} catch(Exception e) {
                    		Log2.error(this, "error doing arraycopy, packet.length = " + result.length + " byteCount = " + 3*data.length + " index = " + j);
                    		break;
                    	}
                    	}
                   	datapos = slen;
                   	
            	} else {
	                byte[] imgD = new byte [minWidth*minHeight]; 
	                Log2.debug("TST       data.length = "+imgD.length, 62, this);
	                 for (int row = 0; row < minHeight; row++) {
		            	try {
			                System.arraycopy(mPixels8, (int)((row+r.top)*mImageWidth + r.left), imgD, row*minWidth, minWidth);
		            	}
		            	catch (Exception e) {
		            		Log2.error(this, "invalid rectangle coordinagesx = " +r.left+"y = "+r.top);
		            		break;
		            	}
		            }
	             	Log2.debug("processRectChanges, data.length = " + imgD.length, 62, this);
                    
                    if ( imgD.length > mImageWidth*mImageHeight ) {
                    	Log2.error(this, "     ERROR: data.length is too big, data.length = " + imgD.length);
                    	Log2.debug("RECT INFO: x: " + r.left + " y: " + r.top + " w: " + r.width(), 62, this);
                    	Log2.debug("           h: " + r.height() + " minW: " + minWidth + " minH: " + minHeight, 62, this);
                    	Log2.debug("  last index to copy in data: (minH - 1)*minW = " + (minHeight - 1)*minWidth, 62, this);
                    }

	              int ln = 12; // rectangle header size
                  int slen;
                  slen = ln+datapos+ imgD.length;
                  if (slen>result.length){
                      temp =  new byte [result.length+imgD.length+500];
                      System.arraycopy(result,0,temp,0, result.length);
                       result = temp;
                      }
                  //put rectangle specs
                  Macro.INT_TO_BYTES ((int)r.left, wrk_len, 0, 2);
                  result[datapos+0] = wrk_len[0];
                  result[datapos+1] = wrk_len[1];
                  Macro.INT_TO_BYTES ((int)r.top, wrk_len, 0, 2);
                  result[datapos+2] = wrk_len[0];
                  result[datapos+3] = wrk_len[1];
                  Macro.INT_TO_BYTES ((int)minWidth, wrk_len, 0, 2);
                  result[datapos+4] = wrk_len[0];
                  result[datapos+5] = wrk_len[1];
                  Macro.INT_TO_BYTES ((int)minHeight, wrk_len, 0, 2);
                  result[datapos+6] = wrk_len[0];
                  result[datapos+7] = wrk_len[1];
                  
                  result[datapos+8] = 16;  //data type

                  result[datapos+9] = 0x00;     

                    Macro.INT_TO_BYTES((int) imgD.length, wrk_len, 0, 2);
                    result[datapos+10] = wrk_len[0];
                    result[datapos+11] = wrk_len[1];
                  
                   try{
                       System.arraycopy (imgD,0,result,datapos+12,imgD.length);
                   } catch(Exception e){
                	   Log2.error(this, "error doing arraycopy, packet.length = " + result.length + " byteCount = " + imgD.length + " index = " + (datapos+12));
                   } 
                   datapos = slen;
            	}
            }
            else{
            	count--;
            	Log2.debug("remove rect from count: count = "+count, 60, this);
            }
              
          }

     	Macro.INT_TO_BYTES((int) count, wrk_len, 0, 2);
    	result[1] = wrk_len[0];
    	result[2] = wrk_len[1];
    	Log2.debug("end of processRectChanges, count = "+count, 62, this);
    	
        return result;
    } //end processRectChanges

	
// ======================================================================
	public int getImageHeight() {
		return mImageHeight;
	}

	public int getImageWidth() {
		return mImageWidth;
	}
	public void setListener(IAppShareListener al){this.mListener=al;}

	
 } //end AppShareStateHandler

// ----------------------------------------------- END OF CLASS  ---------------------------------------------
