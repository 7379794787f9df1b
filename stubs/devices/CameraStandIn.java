/*
 * Stand-in for the device camera under Robolectric (whose own camera has none and yields no
 * frames): one front camera with small preview sizes that, while its preview runs, hands a moving
 * test picture in NV21 to the preview callback at the preview's frame rate, on the thread that
 * started the preview. Listed in robolectric.properties.
 */
package devices;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

    private Handler frames;
    private int frameNumber;
    private boolean configured;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!isPreviewing() || isReleased()) {
                return;
            }
            Camera.Parameters params = getParameters();
            Camera.Size size = params.getPreviewSize();
            invokePreviewCallback(picture(size.width, size.height, frameNumber++));
            int[] range = new int[2];
            params.getPreviewFpsRange(range);
            int fps = range[1] >= 1000 ? range[1] / 1000 : range[1];
            frames.postDelayed(this, 1000 / Math.max(fps, 1));
        }
    };

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters params = super.getParameters();
        if (!configured) {
            configured = true;
            params.set("preview-size-values", "160x120,320x240");
            params.setPreviewSize(160, 120);
        }
        return params;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        if (frames == null) {
            frames = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }
        frames.removeCallbacks(nextFrame);
        frames.post(nextFrame);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (frames != null) {
            frames.removeCallbacks(nextFrame);
        }
    }

    @Implementation
    @Override
    protected void release() {
        stopPreview();
        super.release();
    }

    /** Grey bars that move one step a frame, with a bright square, on a blue-green tint. */
    static byte[] picture(int width, int height, int number) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        int side = Math.max(2, height / 4);
        int left = (number * 4) % Math.max(1, width - side);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean square = x >= left && x < left + side && y >= height / 2 - side / 2 && y < height / 2 + side / 2;
                nv21[y * width + x] = (byte) (square ? 235 : 64 + ((x + number) / 8 % 2) * 64);
            }
        }
        for (int i = width * height; i + 1 < nv21.length; i += 2) {
            nv21[i] = (byte) 110;
            nv21[i + 1] = (byte) 150;
        }
        return nv21;
    }
}
