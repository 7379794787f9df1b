/*
 * Maps one slider value per direction onto two peer gain parameters: the shown value is the
 * average of the pair, and setting it keeps one parameter at the value last read and moves the
 * other. Each getter records that anchor, and each setter calls its getter first, so the split
 * uses a freshly read anchor.
 */
package tools.audio.peer;

import logging.Log2;

public class AudioPeerSliderAdapter {
  public static final int MINIMUM_PLAY_VOLUME = 4096;
  AudioPeer audioPeer;
  int initialWaveOutVolume = 32768;
  int initialRecordVolume = 32768;

  public AudioPeerSliderAdapter (AudioPeer thePeer) {
    audioPeer = thePeer;
    resetAnchors();
  }
  
  public void resetAnchors () {
  }
        
	/**
	 * Example: record gain 30000 and microphone gain 40000 give 35000. Returns 32768 when there is
	 * no peer or a read fails, leaving the anchor as it was.
	 */
	public int getMicrophoneValue() {
		try {
			if (audioPeer != null) {
				int gain = audioPeer.getParameter(AudioPeer.PARAMID_RECORDGAIN);
				initialRecordVolume = gain;
				int trim = audioPeer.getParameter(AudioPeer.PARAMID_MICROPHONEGAIN);
				int value = (gain + trim) / 2;
				return value;
			}
		} catch (AudioPeerException e) {
			Log2.debug("error getting current record volume settings: " + e, 52, this);
		}
		return 32768;
  }
  
	public int getSpeakerValue() {
		try {
			if (audioPeer != null) {
				int trim = audioPeer.getParameter(AudioPeer.PARAMID_SPEAKERGAIN);
				int gain = audioPeer.getParameter(AudioPeer.PARAMID_PLAYGAIN);
		    initialWaveOutVolume = gain;
				int value = (gain + trim) / 2;
				return value;
			}
		} catch (AudioPeerException e) {
			Log2.debug("error getting current speaker volume settings: " + e, 52, this);
		}
		return 32768;
  }
  
  public void setMicrophoneValue(int value) 
		{
			// The comparison calls getMicrophoneValue, which also refreshes initialRecordVolume
			// used below; a null peer returns before that call.
			if (audioPeer == null || value == getMicrophoneValue()) return;
			// Doubling gives the gain-plus-trim total the average must match. Example: anchor
			// 32768 and value 40000 give total 80000, trim 47232, gain 32768; value 10000 gives
			// total 20000, trim clamped to 0, gain 20000.
			value *= 2; 
			int trim = value - initialRecordVolume;
			if (trim < 0) trim = 0;
			if (trim > 65536) trim = 65536;
			int gain = value - trim;
			try {
				audioPeer.setParameter(AudioPeer.PARAMID_RECORDGAIN, gain);
				audioPeer.setParameter(AudioPeer.PARAMID_MICROPHONEGAIN, trim);
			} catch (AudioPeerException e) {
				Log2.debug("error setting record gain settings: " + e, 52, this);
			}
		}
  
  public void setSpeakerValue(int value) 
		{
			// Same value as MINIMUM_PLAY_VOLUME.
			final int MINIMUM_VOLUME = 4096;

			if (audioPeer == null || value == getSpeakerValue()) return;
			value *= 2; 
			// Here gain first holds the part above the anchor and trim the rest; the branches
			// below swap them so play gain stays at the anchor. Example: anchor 32768 and value
			// 40000 give total 80000, gain 47232, trim 32768, stored as play gain 32768 and
			// speaker gain 47232.
			int gain = value - initialWaveOutVolume;
			if (gain < 0) gain = 0;
			if (gain > 65536) gain = 65536;
			int trim = value - gain;
			// Example: anchor 3000 and value 2500 give total 5000, gain 2000, trim 3000, so both
			// are stored as 3000.
			if (gain < MINIMUM_VOLUME && trim < MINIMUM_VOLUME) {
				// both below the minimum: raise the smaller one to the larger
				if (gain < trim) { gain = trim; } else { trim = gain; }
			} else {
				// Example: anchor 32768 and value 18000 give gain 3232 and trim 32768, stored as
				// play gain 32768 and speaker gain 4096, so the resulting average is 18432 rather
				// than 18000.
				if (gain < MINIMUM_VOLUME) 
					{ gain = trim; trim = MINIMUM_VOLUME; } 
				else {
					if (trim < MINIMUM_VOLUME) 
						{ trim = gain; gain = MINIMUM_VOLUME; } 
					else {
						int temp = gain; gain = trim; trim = temp;
					}
				}
			}
			try {
				audioPeer.setParameter(AudioPeer.PARAMID_PLAYGAIN, gain);
				audioPeer.setParameter(AudioPeer.PARAMID_SPEAKERGAIN, trim);
			} catch (AudioPeerException e) {
				Log2.debug("error setting speaker volume settings: " + e, 52, this);
			}
		}
}
