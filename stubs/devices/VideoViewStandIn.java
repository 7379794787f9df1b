/*
 * Stand-in under Robolectric for what the device gives the video views (RawVideoViewSV): the
 * native H.264 decoder its native methods name, served by the plain Java stand-in codec
 * standin.H264StandIn (no JNI library is there), and the view's surface, which Robolectric never
 * creates: the view is told surfaceCreated when it is attached to a window. Listed in
 * robolectric.properties, which also has the class instrumented.
 */
package devices;

import android.view.SurfaceHolder;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.H264StandIn;

@Implements(className = "tools.video.clientNext.RawVideoViewSV", isInAndroidSdk = false)
public class VideoViewStandIn extends ShadowSurfaceView {

    @Implementation
    protected long DoDecoderInitialize() {
        return H264StandIn.openDecoder();
    }

    @Implementation
    protected byte[] DoDecode(byte[] data, byte[] rgba, boolean flip, long decoder) {
        return H264StandIn.decode(decoder, data, rgba, flip);
    }

    @Implementation
    protected void DoDecoderRelease(long decoder) {
        H264StandIn.closeDecoder(decoder);
    }

    @Override
    protected void onAttachedToWindow() {
        surfaceCreated(getFakeSurfaceHolder());
    }

    /** The display made the holder's surface: its callbacks are told. */
    static void surfaceCreated(FakeSurfaceHolder holder) {
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
