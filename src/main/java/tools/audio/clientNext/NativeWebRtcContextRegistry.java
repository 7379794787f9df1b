/*
 * Loads webrtc-jni at class initialization and exposes its native register/unRegister for an
 * Android Context.
 */
package tools.audio.clientNext;

import android.content.Context;

public class NativeWebRtcContextRegistry {
  static {
    System.loadLibrary("webrtc-jni");
  }

  public native void register(Context context);

  public native void unRegister();
}
