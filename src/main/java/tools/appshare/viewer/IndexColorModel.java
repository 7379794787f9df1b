package tools.appshare.viewer;

 public class IndexColorModel {	
 
    /**
     * Packed palette with 3 bytes per color (RGB), or 4 with alpha first (ARGB).
     */
    private byte[] mPalette;
    private int bytesPerColor = 0;
    private int mapSize;
    
    public int getMapSize() {
    	return	this.mapSize;
    }
    
    /**
     * array must hold at least mapSize entries.
     */
    private void putColorsInArray(final byte[] array,int offset) {
    	
    	for (int k=0;k<this.mapSize; k++) {
    		array[k]=this.mPalette[bytesPerColor*k+offset];
    	}
    }
    
    /**
     * Get the contents of the color map as an array of red color values.
     * @param array - the array in which to receive the red values.
     */
    public final void getReds(final byte[] array) {
    	this.putColorsInArray(array, (bytesPerColor==3)?0:1);
    } 
    
    /**
     * Get the contents of the color map as an array of green color values.
     * @param array - the array in which to receive the green values.
     */
    public final void getGreens(final byte[] array) {
    	this.putColorsInArray(array, (bytesPerColor==3)?1:2);
    }
    
    /**
     * Get the contents of the color map as an array of blue color values.
     * @param array - the array in which to receive the blue values.
     */
    public final void getBlues(final byte[] array) {
    	this.putColorsInArray(array, (bytesPerColor==3)?2:3);
    }

    /**
     * location is a color index. Returns 0xRRGGBB, or 0xAARRGGBB with alpha, and an index of
     * mapSize or more throws.
     */
    public int getPixel(int location) {
    	location*=bytesPerColor;
    	if (bytesPerColor==4) return (mPalette[location]<<24&0xFF000000|mPalette[location+1]<<16&0x00FF0000|mPalette[location+2]<<8&0x0000FF00|mPalette[location+3]&0x000000FF);
    	else return (mPalette[location]<<16&0x00FF0000|mPalette[location+1]<<8&0x0000FF00|mPalette[location+2]&0x000000FF);
    }

    /**
     * Get the first width palette colors, repeated for each of height rows.
     * @return the colors, or null if the palette is empty.
     */
    public int[] getColorArray(int height,int width) {
    	// Every row repeats the same first width colors, so width must not exceed mapSize.
    	if (mPalette!=null&&mPalette.length>0){
    		int[] colors=new int[height*width];
    		for (int y=0;y<height;y++) {
    			for (int x=0;x<width;x++){
    				colors[y*width+x]=getPixel(x);
    			}
    		}
    		return colors;	
    	}
    	else return null;
    }
    
    public IndexColorModel(int bits, int size, byte[] cmap, int start, boolean hasalpha, int transparentPixel) {
    	this.mapSize=size;
    	this.bytesPerColor=hasalpha?4:3;
    	mPalette=new byte[bytesPerColor*size];
    	// cmap must hold bytesPerColor * size bytes from start.
    	System.arraycopy(cmap, start, mPalette, 0, mPalette.length);
    }
    
    public IndexColorModel(int bits, int size, byte[] r, byte[] g, byte[] b) {
    	this.mapSize=size;
    	this.bytesPerColor=3;
    	mPalette=new byte[bytesPerColor*size];
    	// r, g and b each need at least size entries.
    	for (int k=0;k<size;k++){
    		mPalette[bytesPerColor*k]=r[k];
    		mPalette[bytesPerColor*k+1]=g[k];
    		mPalette[bytesPerColor*k+2]=b[k];
    	}
    }
    
}
