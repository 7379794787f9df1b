/*
 * Stand-in under Robolectric for what the device gives the shared screen's view
 * (CentraAppshareView): the native H.264 decoder its native methods name, served by the plain Java
 * stand-in codec standin.H264StandIn (no JNI library is there), and the view's surface, which
 * Robolectric never creates: the view is told surfaceCreated when it is attached to a window.
 * Listed in robolectric.properties, which also has the class instrumented.
 */
package devices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.H264StandIn;

@Implements(className = "applications.centraApplet.CentraAppshareView", isInAndroidSdk = false)
public class AppshareViewStandIn extends ShadowSurfaceView {

    @Implementation
    protected long DoDecoderInitialize() {
        return H264StandIn.openDecoder();
    }

    @Implementation
    protected byte[] DoDecode(byte[] source, byte[] dest, boolean flip, long decoder) {
        return H264StandIn.decode(decoder, source, dest, flip);
    }

    @Implementation
    protected void DoDecoderRelease(long decoder) {
        H264StandIn.closeDecoder(decoder);
    }

    @Override
    protected void onAttachedToWindow() {
        VideoViewStandIn.surfaceCreated(getFakeSurfaceHolder());
    }
}
