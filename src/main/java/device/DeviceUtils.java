package device;

import android.content.Context;
import android.graphics.Bitmap;

import tools.appshare.viewer.VGP;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
    /** Bit 0 is set once the device was found to be a tablet. */
    public static int deviceFlags;
    private static DeviceUtils instance;

    private DeviceUtils() {
    }

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** A tablet is a screen at least 600dp wide however it is held (the sw600dp resources). */
    public static boolean isTablet(Context context) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        deviceFlags = tablet ? deviceFlags | 1 : deviceFlags & ~1;
        return tablet;
    }

    // The shared desktop's buffers, kept here so that each new share reuses them.
    private int[] decompressionBuffer24;
    private byte[] decompressionBuffer8;
    private Bitmap buffImage24;
    private Bitmap buffImage8;
    private int desktopWidth;
    private int desktopHeight;
    private byte[] desktopPixels8 = new byte[0];
    private int[] desktopPixels8Int = new int[0];
    private int[] desktopPixels24 = new int[0];

    /** Room for the largest 24-bit rectangle of screen data. */
    public synchronized int[] getDecompressionBuffer24() {
        if (decompressionBuffer24 == null) {
            decompressionBuffer24 = new int[VGP.PIXEL_BUFFER_SIZE_24BPP];
        }
        return decompressionBuffer24;
    }

    /** Room for the largest 8-bit rectangle of screen data. */
    public synchronized byte[] getDecompressionBuffer8() {
        if (decompressionBuffer8 == null) {
            decompressionBuffer8 = new byte[VGP.PIXEL_BUFFER_SIZE_8BPP];
        }
        return decompressionBuffer8;
    }

    /** The last 24-bit desktop image made, or null. */
    public synchronized Bitmap getBuffImage24() {
        return buffImage24;
    }

    /** The last 8-bit desktop image made, or null. */
    public synchronized Bitmap getBuffImage8() {
        return buffImage8;
    }

    public synchronized Bitmap createBuffImage24(int width, int height, Bitmap.Config config) {
        buffImage24 = Bitmap.createBitmap(width, height, config);
        return buffImage24;
    }

    public synchronized Bitmap createBuffImage8(int width, int height, Bitmap.Config config) {
        buffImage8 = Bitmap.createBitmap(width, height, config);
        return buffImage8;
    }

    /** The desktop's size: its pixel arrays are made anew when the number of pixels changes. */
    public synchronized void setSize(int width, int height) {
        desktopWidth = width;
        desktopHeight = height;
        if (desktopPixels8.length != width * height) {
            desktopPixels8 = new byte[width * height];
            desktopPixels8Int = new int[width * height];
            desktopPixels24 = new int[width * height];
        }
    }

    public synchronized int getWidth() {
        return desktopWidth;
    }

    public synchronized int getHeight() {
        return desktopHeight;
    }

    public synchronized byte[] getPixels8() {
        return desktopPixels8;
    }

    public synchronized int[] getPixels8Int() {
        return desktopPixels8Int;
    }

    public synchronized int[] getPixels24() {
        return desktopPixels24;
    }
}
