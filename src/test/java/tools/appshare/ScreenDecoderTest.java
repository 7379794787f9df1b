package tools.appshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tools.appshare.viewer.AppShareState;
import tools.appshare.viewer.InvalidPacketException;

/** The shared screen's packets as the viewer decodes them (screen data by data type, palette, pointer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDecoderTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static void receive(AppShareState state, byte[] packet) {
        state.packetReceived(packet, packet.length, false);
    }

    /** A 4x2 desktop: a six-byte configuration switches the classic viewer to screen data by rectangles. */
    private static AppShareState desktop() {
        AppShareState state = new AppShareState(2);
        receive(state, bytes(1, 0, 4, 0, 2, 24));
        return state;
    }

    @Test
    public void screenDataIsDecodedByItsDataType() {
        AppShareState state = desktop();
        assertArrayEquals(bytes(2, 3, 2, 3, 3, 2, 3, 2), state.getImageBytes());
        // 24-bit, raw: blue, green, red per pixel
        receive(state, bytes(2, 0, 1, 0, 0, 0, 0, 0, 2, 0, 1, 32, 0, 0, 6, 0x33, 0x22, 0x11, 0x66, 0x55, 0x44));
        assertEquals(Arrays.asList(0x112233, 0x445566, 0x8080), Arrays.asList(state.getImageInt()[0], state.getImageInt()[1], state.getImageInt()[2]));
        // only those two pixels are shared; the rest still holds the invalid pattern
        assertEquals(new Rect(0, 0, 2, 1), state.getSharedRect());
        assertEquals(2, state.getSnapshot().getWidth());
        // 24-bit, compressed: two literal pixels, then a foreground run of two
        receive(state, bytes(2, 0, 1, 0, 2, 0, 0, 0, 2, 0, 2, 32, 1, 0, 6, 0xE2, 0x7C, 0x00, 0x03, 0xE0, 0x02));
        int[] image = state.getImageInt();
        assertEquals(Arrays.asList(0xF80000, 0x00F800, 0xFFFFFF, 0xFFFFFF), Arrays.asList(image[2], image[3], image[6], image[7]));
        // 8-bit after a palette: index 5 is red
        byte[] palette = new byte[769];
        palette[0] = 3;
        palette[16] = (byte) 0xFF;
        receive(state, palette);
        receive(state, bytes(2, 0, 1, 0, 0, 0, 0, 0, 4, 0, 2, 16, 1, 0, 2, 0x8E, 0x05));
        assertEquals(0xFFFF0000, state.getSnapshotWithPointer("").getPixel(3, 1));
        assertThrows(InvalidPacketException.class, () -> receive(state, bytes(3, 1, 2, 3)));
    }

    @Test
    public void thePointerIsDrawnOnTheSnapshotNotOnTheDesktop() {
        AppShareState state = desktop();
        receive(state, bytes(2, 0, 1, 0, 0, 0, 0, 0, 4, 0, 2, 32, 0, 0, 24, 0x33, 0x22, 0x11, 0x33, 0x22, 0x11,
                0x33, 0x22, 0x11, 0x33, 0x22, 0x11, 0x33, 0x22, 0x11, 0x33, 0x22, 0x11, 0x33, 0x22, 0x11, 0x33, 0x22, 0x11));
        byte[] shape = new byte[8 + 16 * 16 * 4];
        System.arraycopy(bytes(12, 2, 0, 1, 0, 0, 16, 16), 0, shape, 0, 8);
        for (int i = 8; i < shape.length; i += 4) {
            shape[i + 2] = (byte) 0x80;
            shape[i + 3] = (byte) 0xFF;
        }
        receive(state, shape);
        receive(state, bytes(11, 0, 2, 0, 1));
        Bitmap snapshot = state.getSnapshotWithPointer("");
        int red = snapshot.getPixel(2, 1) >> 16 & 0xFF;
        assertTrue("pointer red " + red, red > 0x70 && red < 0x90);
        assertEquals(0x112233, state.getImageInt()[1 * 4 + 2]);
        assertThrows(InvalidPacketException.class, () -> receive(state, Arrays.copyOf(shape, shape.length - 4)));
    }

    @Test
    public void pointerPixelsLeftOfTheDesktopAreNotDrawn() {
        AppShareState state = desktop();
        int before = state.getSnapshotWithPointer("").getPixel(0, 1);
        // only the pointer's first column is solid; with the hot spot at (8, 0) it lies left of the desktop
        byte[] shape = new byte[8 + 16 * 16 * 4];
        System.arraycopy(bytes(12, 2, 0, 1, 8, 0, 16, 16), 0, shape, 0, 8);
        for (int i = 8; i < shape.length; i += 16 * 4) {
            shape[i + 2] = (byte) 0x80;
            shape[i + 3] = (byte) 0xFF;
        }
        receive(state, shape);
        receive(state, bytes(11, 0, 2, 0, 0));
        assertEquals(before, state.getSnapshotWithPointer("").getPixel(0, 1));
    }
}
