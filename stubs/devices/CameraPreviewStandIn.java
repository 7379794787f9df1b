/*
 * Stand-in under Robolectric for the surface of the video tool's camera preview
 * (VideoRoomModel.Preview), which Robolectric never creates: the preview is told surfaceCreated
 * when it is attached to a window, as on a device once it is laid out. Listed in
 * robolectric.properties.
 */
package devices;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(className = "tools.video.clientNext.VideoRoomModel$Preview", isInAndroidSdk = false)
public class CameraPreviewStandIn extends ShadowSurfaceView {

    @Override
    protected void onAttachedToWindow() {
        VideoViewStandIn.surfaceCreated(getFakeSurfaceHolder());
    }
}
