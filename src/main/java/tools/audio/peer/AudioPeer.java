/*
 * Wraps a native audio peer that records, plays and moves channel packet data, with settings read
 * and written as integer parameters by ID. Construction creates the native object through
 * initNoObserver, and finalize deletes it. load pushes the string values stored under the
 * userPrefs.audio. keys into setParameter, and save reads parameters back into the same keys, so
 * one Properties object can carry device choices, gains, trims and voice-activation settings from
 * peer to peer.
 */
package tools.audio.peer;

import java.util.Properties;

import logging.Log2;

public class AudioPeer implements IAudioPeerParameters
{
    /**
     * Every key shares this prefix; AudioPeerProperties builds identical strings, so both classes
     * read and write the same entries.
     */
    protected static final String prefix = "userPrefs.audio.";
    public static final String fullDuplexKey = prefix + "fullDuplex";
    public static final String voiceActivationKey = prefix + "voiceActivation";
    protected static final String recordDeviceKey = prefix + "recordDeviceKey";
    protected static final String playDeviceKey = prefix + "playDeviceKey";
    protected static final String playGainKey = prefix + "playGainKey";
    protected static final String playTrimKey = prefix + "playTrimKey";
    protected static final String recordGainKey = prefix + "recordGainKey";
    protected static final String recordTrimKey = prefix + "recordTrimKey";
    protected static final String voxLevelKey = prefix + "voxLevel";
    protected static final String voxAttackKey = prefix + "voxAttack";
    protected static final String voxDecayKey = prefix + "voxDecay";

    /**
     * Handle to the native peer object; Java code here only reads it and clears it in finalize,
     * where nonzero means a native object still needs deleting.
     */
    private long _cppPeerObjectPtr;

    /**
     * Only the record device entry is checked, so properties holding just that key count as having
     * preferences; a null argument throws NullPointerException.
     */
    public static boolean hasPreferences(Properties parentProperties)
    {
      return parentProperties.getProperty(recordDeviceKey) != null;
    }

    public native int isChannelRequested();
    public native void setChannelGranted(int channel) throws AudioPeerException;
    public native int getChannelGranted();
    public native void forceBreakOnReceiveChannel(int channel) throws AudioPeerException;
    public native void setChannelParameter(int channel, int parameterID, int value) throws AudioPeerException;
    public native int getChannelParameter(int channel, int parameterID) throws AudioPeerException;
    public native void setPeerEnabled(boolean enabled) throws AudioPeerException;
    public native void setPeerEnabledAsync(boolean enabled) throws AudioPeerException;
    public native boolean isPeerEnabled();
    public native void enqueueReceivedChannelPacketData(int channel, byte[] data, int offset, int length) throws AudioPeerException;
    public native int availableReceiveChannelPacketData(int channel);
    public native void dequeueTransmitPacketData(byte[] data, int offset, int length) throws AudioPeerException;
    public native int availableTransmitPacketData();
    public native void flushPlay(boolean flush);
    public native int getProperty(int paramID) throws AudioPeerException;
    public native int getParameter(int paramID) throws AudioPeerException;
    public native void setParameter(int paramID, int value) throws AudioPeerException;
    public native void setWaveOutput(String fileName) throws AudioPeerException;
    public static native String[] getInputDeviceDescriptions() throws AudioPeerException;
    public static native String[] getOutputDeviceDescriptions() throws AudioPeerException;

    private native void initNoObserver(int recordDeviceID, int playDeviceID);
    private native void delete() throws AudioPeerException;

    public long getPeerObjectPtr() { return _cppPeerObjectPtr; }

	/**
	 * Device IDs go straight to native initialisation; no stored gain or voice-activation settings
	 * are applied.
	 */
	public AudioPeer(int recordDeviceID, int playDeviceID)
	{
        initNoObserver(recordDeviceID, playDeviceID);
	}

	// note: this may result in the construction of an audio peer with non-valid device settings
	public AudioPeer(Properties parentProperties) {
		// Zero is used for any device ID missing from parentProperties, and for both when
		// parentProperties is null.
		int recordDeviceID = 0;
		int playDeviceID = 0;

		if (parentProperties != null) {
			String recordDeviceProp = parentProperties.getProperty(recordDeviceKey);
			// A non-numeric device value throws NumberFormatException out of the constructor
			// before the native object is created.
			if (recordDeviceProp != null) recordDeviceID = Integer.parseInt(recordDeviceProp);
			String playDeviceProp = parentProperties.getProperty(playDeviceKey);
			if (playDeviceProp != null) playDeviceID = Integer.parseInt(playDeviceProp);
		}
		initNoObserver(recordDeviceID, playDeviceID);
		// load sets the same device IDs again, this time as parameters, and then applies the
		// remaining stored settings.
		load(parentProperties);
	}

	@Override
	public synchronized void finalize()
	{
		// Synchronized and guarded by the nonzero check, and the handle is cleared even when
		// delete throws, so Java calls delete at most once per instance.
		if (_cppPeerObjectPtr != 0) {
			try {
				delete();
			} catch (AudioPeerException e) {
				Log2.debug("exception finalizing AudioPeer: " + e, this);
			}
			_cppPeerObjectPtr = 0;
		}
	}

	/**
	 * Applies each present value in a fixed order: record and play device, play gain and trim,
	 * record gain and trim, full duplex, voice activation, then vox level, attack and decay.
	 * Absent keys leave the matching parameter unchanged, and a null argument does nothing.
	 */
	public void load(Properties parentProperties) {
    if (parentProperties != null) {
      String recordDeviceProp = null;
      try {
  			recordDeviceProp = parentProperties.getProperty(recordDeviceKey);
  			if (recordDeviceProp != null) setParameter(PARAMID_RECORDUNITNO, Integer.parseInt(recordDeviceProp));

  			String playDeviceProp = parentProperties.getProperty(playDeviceKey);
  			if (playDeviceProp != null) setParameter(PARAMID_PLAYUNITNO, Integer.parseInt(playDeviceProp));

  			String playGainProp = parentProperties.getProperty(playGainKey);
  			if (playGainProp != null) setParameter(PARAMID_PLAYGAIN, Integer.parseInt(playGainProp));

        String playTrimProp = parentProperties.getProperty(playTrimKey);
  			if (playTrimProp != null) setParameter(PARAMID_SPEAKERGAIN, Integer.parseInt(playTrimProp));

        String recordGainProp = parentProperties.getProperty(recordGainKey);
  			if (recordGainProp != null) setParameter(PARAMID_RECORDGAIN, Integer.parseInt(recordGainProp));

        String recordTrimProp = parentProperties.getProperty(recordTrimKey);
  			if (recordTrimProp != null) setParameter(PARAMID_MICROPHONEGAIN, Integer.parseInt(recordTrimProp));

        String fullDuplexProp = parentProperties.getProperty(fullDuplexKey);
        if (fullDuplexProp != null) setParameter(PARAMID_FULLDUPLEX, Integer.parseInt(fullDuplexProp));

        String voiceActivationProp = parentProperties.getProperty(voiceActivationKey);
        if (voiceActivationProp != null) setParameter(PARAMID_VOICEACTIVATION, Integer.parseInt(voiceActivationProp));

        String voxLevelProp = parentProperties.getProperty(voxLevelKey);
        if (voxLevelProp != null) setParameter(PARAMID_VOXACTIVATELEVEL, Integer.parseInt(voxLevelProp));

        String voxAttackProp = parentProperties.getProperty(voxAttackKey);
        if (voxAttackProp != null) setParameter(PARAMID_VOXATTACKPACKETS, Integer.parseInt(voxAttackProp));

        String voxDecayProp = parentProperties.getProperty(voxDecayKey);
        if (voxDecayProp != null) setParameter(PARAMID_VOXDECAYPACKETS, Integer.parseInt(voxDecayProp));
      }
      catch (Throwable e) {
        // Any failure, such as a non-numeric value or a rejected parameter, ends the sequence
        // here, so later settings are skipped; for example a bad play gain leaves both devices set
        // and everything after it untouched.
        Log2.debug("exception setting peer properties: " + e.getMessage(), this);
      }
    }
	}

	/**
	 * Writes nine of the eleven keys; the full duplex and voice activation entries are neither
	 * written nor removed.
	 */
	public void save(Properties parentProperties) {
		try {
			parentProperties.put(recordDeviceKey, Integer.toString(getParameter(PARAMID_RECORDUNITNO)));
			parentProperties.put(playDeviceKey, Integer.toString(getParameter(PARAMID_PLAYUNITNO)));
      parentProperties.put(playGainKey, Integer.toString(getParameter(PARAMID_PLAYGAIN)));
      parentProperties.put(playTrimKey, Integer.toString(getParameter(PARAMID_SPEAKERGAIN)));
      parentProperties.put(recordGainKey, Integer.toString(getParameter(PARAMID_RECORDGAIN)));
      parentProperties.put(recordTrimKey, Integer.toString(getParameter(PARAMID_MICROPHONEGAIN)));
      parentProperties.put(voxLevelKey, Integer.toString(getParameter(PARAMID_VOXACTIVATELEVEL)));
      parentProperties.put(voxAttackKey, Integer.toString(getParameter(PARAMID_VOXATTACKPACKETS)));
      parentProperties.put(voxDecayKey, Integer.toString(getParameter(PARAMID_VOXDECAYPACKETS)));
		}
      catch (Throwable e) {
        // A failing getParameter, or a null parentProperties, lands here and leaves any keys
        // already put in place.
        Log2.debug("Error saving audio properties: " + e.getMessage(), this);
      }
	}
}
