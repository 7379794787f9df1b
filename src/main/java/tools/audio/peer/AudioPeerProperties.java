/*
 * Moves audio peer settings between three places: built-in defaults, the application-wide settings
 * held by AppSettings, and a live AudioPeer. All methods are static, use the same userPrefs.audio.
 * keys as AudioPeer and store values as decimal strings. getStoredProperties reads and
 * range-checks the saved settings, getPeerProperties snapshots a peer's current parameters, and
 * setPeerProperties applies a Properties object to a peer.
 */
package tools.audio.peer;

import java.util.Properties;

import androidx.core.app.AppSettings;

import logging.Log2;

public class AudioPeerProperties {
	
	/**
	 * The key strings below are built once when the class initialises, so reassigning prefix
	 * afterwards does not change them.
	 */
	protected static String prefix = "userPrefs.audio.";

    protected static String recordDeviceKey = prefix + "recordDeviceKey";
    protected static String playDeviceKey   = prefix + "playDeviceKey";
    protected static String playGainKey     = prefix + "playGainKey";
    protected static String playTrimKey     = prefix + "playTrimKey";
    protected static String recordGainKey   = prefix + "recordGainKey";
    protected static String recordTrimKey   = prefix + "recordTrimKey";
    protected static String fullDuplexKey   = prefix + "fullDuplex";
    protected static String voiceActivationKey = prefix + "voiceActivation";
    protected static String voxLevelKey     = prefix + "voxLevel";
    protected static String voxAttackKey    = prefix + "voxAttack";
    protected static String voxDecayKey     = prefix + "voxDecay";

    /**
     * Reads key from the client settings, not from props, and copies it into props only when it
     * lies in min..max inclusive. Returns false when absent or out of range; a non-numeric value
     * throws NumberFormatException to the caller.
     */
    private static boolean getAndCheckValue(Properties props, String key, int min, int max) {
      String val = AppSettings.getInstance().getProperties().getProperty(key);
      if (val == null) return false;

      int i = Integer.parseInt(val);
      if ((i < min) || (i > max)) {
        Log2.info("out-of-range ClientProperties for " + key);
        return false;
      }

      props.put(key, val);
      return true;
    }
    
    /**
     * Returns a new object on each call holding all eleven keys: devices 0, gains and trims 32768,
     * full duplex and voice activation 0, vox level 128, attack 255 and decay 50.
     */
    public static Properties getDefaultProperties() {
      Properties properties = new Properties();
      
      properties.put(recordDeviceKey, Integer.toString(0));
      properties.put(playDeviceKey, Integer.toString(0));
      properties.put(playGainKey, Integer.toString(32768));
      properties.put(playTrimKey, Integer.toString(32768));
      properties.put(recordGainKey, Integer.toString(32768));
      properties.put(recordTrimKey, Integer.toString(32768));
      properties.put(fullDuplexKey, Integer.toString(0));
      properties.put(voiceActivationKey, Integer.toString(0));
      properties.put(voxLevelKey,  Integer.toString(128));
      properties.put(voxAttackKey, Integer.toString(255));
      properties.put(voxDecayKey,  Integer.toString(50));
      
      return properties;
    }
    
    /**
     * Reads all eleven parameters from the peer; if any read throws AudioPeerException the result
     * is null rather than partly filled. A null peer throws NullPointerException, which is not
     * caught.
     */
    public static Properties getPeerProperties(AudioPeer peer) {
      Properties props = null;
      try {
          props = new Properties();
          
          props.put(recordDeviceKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_RECORDUNITNO)));
          props.put(playDeviceKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_PLAYUNITNO)));
          props.put(playGainKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_PLAYGAIN)));
          props.put(playTrimKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_SPEAKERGAIN)));
          props.put(recordGainKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_RECORDGAIN)));
          props.put(recordTrimKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_MICROPHONEGAIN)));
          props.put(fullDuplexKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_FULLDUPLEX)));
          props.put(voiceActivationKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_VOICEACTIVATION)));
          props.put(voxLevelKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_VOXACTIVATELEVEL)));
          props.put(voxAttackKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_VOXATTACKPACKETS)));
          props.put(voxDecayKey, Integer.toString(peer.getParameter(IAudioPeerParameters.PARAMID_VOXDECAYPACKETS)));
      }
      catch (AudioPeerException e) {
          props = null;
      }
      
      return props;
    }

    /**
     * Only the two device keys and four gain keys are checked and copied, so duplex and vox
     * settings never appear in the result; any one missing or out-of-range key makes the whole
     * result null.
     */
    public static Properties getStoredProperties() {
      try {
        Properties p = new Properties();
        
        // Device indices must fall within the devices listed right now: with three input devices
        // the range is 0..2, and with none it is 0..-1, which rejects every value.
        if (! getAndCheckValue(p, recordDeviceKey, 0, AudioPeer.getInputDeviceDescriptions().length - 1)) return null;
        if (! getAndCheckValue(p, playDeviceKey,   0, AudioPeer.getOutputDeviceDescriptions().length - 1)) return null;
        // Gain and trim values are accepted from 0 up to MAX_GAIN_VALUE inclusive.
        if (! getAndCheckValue(p, playGainKey,     0, AudioPeer.MAX_GAIN_VALUE)) return null;
        if (! getAndCheckValue(p, playTrimKey,     0, AudioPeer.MAX_GAIN_VALUE)) return null;
        if (! getAndCheckValue(p, recordGainKey,   0, AudioPeer.MAX_GAIN_VALUE)) return null;
        if (! getAndCheckValue(p, recordTrimKey,   0, AudioPeer.MAX_GAIN_VALUE)) return null;

        return p;
      }
      catch (AudioPeerException e) {
        // Reached when listing devices fails; a non-numeric stored value raises
        // NumberFormatException instead, which this catch does not handle, so it reaches the
        // caller.
        Log2.info("exception getting peer ClientProperties");
        return null;
      }
    }

    /**
     * Applies each present key in the same order as AudioPeer.load; absent keys leave the peer
     * unchanged. Only AudioPeerException is caught, so a non-numeric value throws
     * NumberFormatException to the caller after the earlier keys were already applied.
     */
    public static void setPeerProperties(AudioPeer peer, Properties properties) {

      try {
        String propertyValue = properties.getProperty(recordDeviceKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_RECORDUNITNO, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(playDeviceKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_PLAYUNITNO, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(playGainKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_PLAYGAIN, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(playTrimKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_SPEAKERGAIN, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(recordGainKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_RECORDGAIN, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(recordTrimKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_MICROPHONEGAIN, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(fullDuplexKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_FULLDUPLEX, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(voiceActivationKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_VOICEACTIVATION, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(voxLevelKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_VOXACTIVATELEVEL, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(voxAttackKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_VOXATTACKPACKETS, Integer.parseInt(propertyValue));

        propertyValue = properties.getProperty(voxDecayKey);
        if (propertyValue != null) peer.setParameter(IAudioPeerParameters.PARAMID_VOXDECAYPACKETS, Integer.parseInt(propertyValue));
    }
    catch (AudioPeerException e) {
        // A rejected parameter ends the sequence here, leaving later keys unapplied.
        Log2.info("exception setting peer properties");
  	  }
    }	
}
