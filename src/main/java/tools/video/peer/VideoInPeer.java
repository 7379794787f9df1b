/*
 * Wraps a native video capture device: most methods are native and act on the object whose address
 * is kept in _cppPeerObjectPtr. The String and Properties constructors turn a device description
 * into a driver index by scanning the native driver list, then call init with it, while the
 * no-argument constructor skips init. save writes the current device's description under the same
 * preference key the Properties constructor reads. finalize deletes the native object when the
 * pointer is nonzero.
 */
package tools.video.peer;

import java.util.Properties;

public class VideoInPeer {

  public static final String  PREF_INIT_AT_STARTUP  = "userPrefs.video.initAtStartup";
  public static final String  PREF_CAPTURE_DEVICE   = "userPrefs.video.deviceName";
  public static final String  PREF_MIRROR_LOCALLY   = "userPrefs.video.mirrorLocally";
  /**
   * Parameter indices for getParameter and setParameter; save reads PARAMID_RECORD_DEVICE to learn
   * the current device index.
   */
  public static final int   PARAMID_RECORD_DEVICE = 0,
                            PARAMID_SHOW_FORMAT_DIALOG = 1,
                            PARAMID_SHOW_SOURCE_DIALOG = 2,
                            PARAMID_SHOW_DISPLAY_DIALOG = 3,
                            PARAMID_SHOW_COMPRESSION_DIALOG = 4,
                            PARAMID_SET_WINDOW_PARENT = 5,
                            PARAMID_SET_FRONTMOST_WINDOW_PARENT = 6;

  public static final int DESC_UNCOMPRESSED = 0, DESC_PREVIEW = 1, DESC_COMPRESSED = 2;

  //-------------------------------------------------------------------------
  public static native int  getNVideoInDrivers();
  public static native String getVideoInDriverDescription( int i, boolean bAbbreviated);
  //=========================================================
  public native void init(int devIndex);
  public native void delete() throws VideoPeerException;
  //----------------------
  public native boolean setVideoDescriptor( int type, VideoDescriptor v);
  public native void getVideoDescriptor( int type, VideoDescriptor v);
  //---------------------------------------------
	public native boolean getVideoFrame( VideoSample sample, VideoSample compressedSample, int timeout);
  public native void resetSequence();
  public native boolean isEnabled();
  public native void setEnabled( boolean b) throws VideoPeerException;
  public native int  getParameter( int index) throws VideoPeerException;
  public native void setParameter( int index, int value) throws VideoPeerException;
  //========================================================
  private long _cppPeerObjectPtr;
  //----------------cons/dest-----------------------
  // Constructor from properties file

  public VideoInPeer(Properties uselessProps)
  {
    int deviceIndex = 0;
    String desiredDevice;

    // See if we can get the capture device name from the properties file

    desiredDevice = uselessProps.getProperty
        (PREF_CAPTURE_DEVICE);
    // A missing key yields null, which videoInDriverIndex maps to device 0, so the first driver is
    // used by default.
    deviceIndex = videoInDriverIndex(desiredDevice);
    init( deviceIndex);
  }

  /**
   * Opens the driver whose full description equals defaultDevice, or driver 0 when none matches or
   * the name is null.
   */
  public VideoInPeer(String defaultDevice)
  {
    int deviceIndex = videoInDriverIndex(defaultDevice);
    init( deviceIndex);
  }

  /**
   * VideoPeer.load builds one this way and passes it to classInit.
   */
  public VideoInPeer() { } // Default constructor (no init)

  /**
   * Linear scan over the getNVideoInDrivers entries, comparing unabbreviated descriptions with
   * equals; the loop stops at the first match. With drivers "A", "B", "B", asking for "B" gives 1.
   * A null or unmatched name returns 0, which looks the same as a real match at index 0.
   */
  private int videoInDriverIndex(String desiredDevice)
  {
    int deviceIndex = 0;

    if (desiredDevice != null)
    {
      int availDevices = getNVideoInDrivers();

      boolean found = false;
      for (int i = 0; !found && i < availDevices; i++)
      {
        String thisDevice =
            VideoInPeer.getVideoInDriverDescription(i,false);

        if (desiredDevice.equals(thisDevice))
        {
          found = true;
          deviceIndex = i;
        }
      }
    }
    return deviceIndex;
  }

  @Override
  public void finalize()
  {
    // The unlocked check skips locking when nothing is allocated, and the second check inside the
    // lock keeps two callers from deleting the same native object. If delete throws, the pointer
    // is not zeroed and the error is only printed.
    if (_cppPeerObjectPtr != 0)
    {
      synchronized (this)
      {
        try
        {
          if (_cppPeerObjectPtr != 0)
          {
            this.delete();
          }
          _cppPeerObjectPtr = 0;
        }
        catch (tools.video.peer.VideoPeerException vpe)
        {
          System.out.println("exception finalizing VideoInPeer: " + vpe);
        }
      }
    }
  }

  // Save InPeer properties in a Properties object

  public void save(Properties props)
  {
    try
    {
      // Reads the device index from the native side, because no index is kept in Java, so the
      // saved name follows whatever index the native object reports.
      int deviceIndex = getParameter(PARAMID_RECORD_DEVICE);

      String deviceName = VideoInPeer.getVideoInDriverDescription(deviceIndex,false);

      // The key matches the one the Properties constructor reads, so saving and then reopening
      // picks the same description. Any exception, including a native failure or a null
      // description rejected by Properties, leaves props unchanged.
      props.put(PREF_CAPTURE_DEVICE,deviceName);
    }
    catch (Exception e) {   }
  }
}
