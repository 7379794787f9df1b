/*
 * Stand-in for the native H.264 encoder of the video tool under Robolectric: serves the native
 * methods VideoRoomModel declares (DoEncoderInitialize, DoEncode, DoEncoderRelease) with the
 * plain Java stand-in codec standin.H264StandIn, no JNI library being there. Listed in
 * robolectric.properties, which also has the class instrumented.
 */
package devices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.H264StandIn;

@Implements(className = "tools.video.clientNext.VideoRoomModel", isInAndroidSdk = false)
public class VideoEncoderStandIn {

    @Implementation
    protected long DoEncoderInitialize(int width, int height) {
        return H264StandIn.openEncoder(width, height);
    }

    @Implementation
    protected byte[] DoEncode(byte[] data, int width, int height, long encoder, boolean upright,
            boolean portrait, boolean rightSideUp) {
        return H264StandIn.encode(encoder, data, width, height, upright, portrait, rightSideUp);
    }

    @Implementation
    protected void DoEncoderRelease(long encoder) {
        H264StandIn.closeEncoder(encoder);
    }
}
