/*
 * Stand-in for the native H.264 encoder and decoder (the app's JNI libraries can't be had here).
 * It keeps the H.264 Annex-B framing the app relies on, but not its compression: each picture is
 * one slice NAL unit (type 5 for a key frame, 1 otherwise, with emulation prevention bytes) whose
 * payload is the width and height (2 bytes each) and the picture itself in NV21 (YUV 4:2:0, the
 * camera's preview format). The encoder turns a camera frame into such a unit, rotated or flipped
 * as the capture asks, a key frame every KEY_INTERVAL pictures; the decoder turns the last slice of
 * a buffer back into the pixels the views copy into their ARGB_8888 bitmaps, four bytes each in the
 * order those bitmaps hold them (RGBA on a device; a host's graphics may hold BGRA), and gives
 * nothing for a non-key frame before its first key frame. Handles are small numbers, never -1.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class H264StandIn {

    public static final int KEY_INTERVAL = 10;

    private static final HashMap<Long, int[]> encoders = new HashMap<>();
    private static final HashMap<Long, boolean[]> decoders = new HashMap<>();
    private static long nextHandle = 1;
    /** The byte of a pixel that holds red, as this host's ARGB_8888 bitmaps read it: 0 (RGBA) or 2 (BGRA). */
    private static int red = -1;

    private H264StandIn() {
    }

    /** An encoder for pictures of width x height; its state is the count of pictures encoded. */
    public static synchronized long openEncoder(int width, int height) {
        encoders.put(nextHandle, new int[] {width, height, 0});
        return nextHandle++;
    }

    public static synchronized void closeEncoder(long handle) {
        encoders.remove(handle);
    }

    /**
     * Encodes an NV21 camera frame. portrait turns it a quarter (clockwise when upright, else
     * counter-clockwise), otherwise upright false turns it half; rightSideUp false flips it
     * vertically. Null for an unknown handle or a frame of the wrong size.
     */
    public static byte[] encode(long handle, byte[] nv21, int width, int height, boolean upright,
            boolean portrait, boolean rightSideUp) {
        int[] state;
        synchronized (H264StandIn.class) {
            state = encoders.get(handle);
        }
        if (state == null || nv21 == null || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int outWidth = portrait ? height : width;
        int outHeight = portrait ? width : height;
        byte[] picture = new byte[outWidth * outHeight * 3 / 2];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int[] from = source(x, y, outWidth, outHeight, upright, portrait, rightSideUp);
                picture[y * outWidth + x] = nv21[from[1] * width + from[0]];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int to = outWidth * outHeight + (y / 2) * outWidth + x;
                    int at = width * height + (from[1] / 2) * width + (from[0] & ~1);
                    picture[to] = nv21[at];
                    picture[to + 1] = nv21[at + 1];
                }
            }
        }
        boolean key = state[2]++ % KEY_INTERVAL == 0;
        return slice(picture, outWidth, outHeight, key);
    }

    /** Where the output pixel (x, y) comes from in the input picture. */
    private static int[] source(int x, int y, int outWidth, int outHeight, boolean upright,
            boolean portrait, boolean rightSideUp) {
        if (!rightSideUp) {
            y = outHeight - 1 - y;
        }
        if (portrait) {
            return upright ? new int[] {y, outWidth - 1 - x} : new int[] {outHeight - 1 - y, x};
        }
        return upright ? new int[] {x, y} : new int[] {outWidth - 1 - x, outHeight - 1 - y};
    }

    /** One slice NAL unit, start code included, holding an NV21 picture. */
    public static byte[] slice(byte[] nv21, int width, int height, boolean key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(nv21.length + nv21.length / 64 + 16);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(key ? 0x65 : 0x41);
        byte[] payload = new byte[4 + nv21.length];
        payload[0] = (byte) (width >> 8);
        payload[1] = (byte) width;
        payload[2] = (byte) (height >> 8);
        payload[3] = (byte) height;
        System.arraycopy(nv21, 0, payload, 4, nv21.length);
        int zeros = 0;
        for (byte b : payload) {
            if (zeros >= 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    public static synchronized long openDecoder() {
        decoders.put(nextHandle, new boolean[1]);
        return nextHandle++;
    }

    public static synchronized void closeDecoder(long handle) {
        decoders.remove(handle);
    }

    /**
     * The picture of the last slice in the buffer as RGBA bytes (into rgba when its size fits),
     * flipped vertically when asked; null when there is no slice, the handle is unknown or no key
     * frame came yet.
     */
    public static byte[] decode(long handle, byte[] annexB, byte[] rgba, boolean flip) {
        boolean[] keySeen;
        synchronized (H264StandIn.class) {
            keySeen = decoders.get(handle);
        }
        if (keySeen == null || annexB == null) {
            return null;
        }
        int start = -1;
        int type = 0;
        int zeros = 0;
        for (int i = 0; i + 1 < annexB.length; i++) {
            if (annexB[i] == 1 && zeros >= 2 && ((annexB[i + 1] & 0x1F) == 1 || (annexB[i + 1] & 0x1F) == 5)) {
                start = i + 2;
                type = annexB[i + 1] & 0x1F;
            }
            zeros = annexB[i] == 0 ? zeros + 1 : 0;
        }
        if (start < 0 || (type == 1 && !keySeen[0])) {
            return null;
        }
        byte[] payload = unescape(annexB, start);
        if (payload.length < 4) {
            return null;
        }
        int width = (payload[0] & 0xFF) << 8 | (payload[1] & 0xFF);
        int height = (payload[2] & 0xFF) << 8 | (payload[3] & 0xFF);
        if (width <= 0 || height <= 0 || payload.length < 4 + width * height * 3 / 2) {
            return null;
        }
        keySeen[0] |= type == 5;
        if (rgba == null || rgba.length != width * height * 4) {
            rgba = new byte[width * height * 4];
        }
        int chroma = 4 + width * height;
        int r = redByte();
        for (int y = 0; y < height; y++) {
            int row = flip ? height - 1 - y : y;
            for (int x = 0; x < width; x++) {
                int luma = payload[4 + y * width + x] & 0xFF;
                int at = chroma + (y / 2) * width + (x & ~1);
                int v = (payload[at] & 0xFF) - 128;
                int u = (payload[at + 1] & 0xFF) - 128;
                int to = (row * width + x) * 4;
                rgba[to + r] = clamp(luma + 1.402f * v);
                rgba[to + 1] = clamp(luma - 0.344f * u - 0.714f * v);
                rgba[to + 2 - r] = clamp(luma + 1.772f * u);
                rgba[to + 3] = (byte) 0xFF;
            }
        }
        return rgba;
    }

    /** The NAL payload from start to the next start code, emulation prevention bytes removed. */
    private static byte[] unescape(byte[] data, int start) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length - start);
        int zeros = 0;
        for (int i = start; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            if (zeros >= 2 && b <= 1) {
                break;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static synchronized int redByte() {
        if (red < 0) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.copyPixelsFromBuffer(ByteBuffer.wrap(new byte[] {(byte) 0xFF, 0, 0, (byte) 0xFF}));
            red = Color.red(probe.getPixel(0, 0)) == 0xFF ? 0 : 2;
        }
        return red;
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
