/*
 * Runs the client side of room voice audio. It loads a VoiceEngine, keeps playback on each channel
 * in step with the server's channel owner lists, captures and sends local voice, and mirrors
 * conference dial-in and callback details for the views. Server traffic enters through onMessage
 * and the property callbacks, which update shared fields and then call channelOwnersChanged; that
 * method starts or stops playback per channel, and starts or stops capture depending on whether
 * the local client owns a channel. A capture thread running run() waits on m_audioCaptureLock
 * until capture is enabled, then polls the engine and sends packets to the room. The constructor
 * starts that thread and subscribes; onRoomInitialized must follow to run roomInit, and shutdown
 * stops the thread.
 */
package tools.audio.clientNext;

import android.util.Log;

import androidx.activity.result.Transport;
import androidx.core.app.AppSettings;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;

import app.lobby.net.Session;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import config.PlatformInfo;
import app.icons.PropertyKey;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import properties.BooleanHolder;
import properties.BufferProperty;
import properties.ByteProperty;
import properties.ShortArrayProperty;
import properties.IntHolder;
import properties.ClientPropertyEvent;
import properties.ShortHolder;
import properties.StringHolder;

import protocol.Message2;


import tools.audio.IAudioConstants;

import device.DeviceUtils;

public final class AudioRoomModel extends BaseRoomModel implements IAudioConstants, Runnable {
	private static String TAG = "AudioRoomModel";
	/**
	 * Equals 0x1070, a mask over client mode bits 0x1000, 0x40, 0x20 and 0x10. onClientModeChanged
	 * disables audio when any of them is set.
	 */
	private static short ANY_DISABLED = 4208;
	/**
	 * Codec names a playback client accepts from the recording, compared case-insensitively in
	 * onAudioCodecChanged. Any other name disables audio processing.
	 */
	private final static String[] m_audioCodecList = {
		"OPUS",
		"OPUS_FS",
		"ILBC",
		"ISAC",
		"PCMA",
		"PCMU"
	};
	private static final int CHANNEL_GRANT_DELAY = 300;
    private MelviVanActivity melviVanActivity;
    private String m_conferenceNumber1;
    private String m_conferenceNumber2;
    private String m_dialInAccessCode;
    private String m_conferenceHostCode;
    private String m_cetiConfAccessCode;
    private String m_cetiHostPassCode;
    private String m_confCallComments;
    /**
     * Fixed in the constructor from the application function setting. Playback clients never
     * capture or start a capture thread, and they keep their client mode in m_playbackClientMode.
     */
    private boolean m_isPlaybackClient;
    /**
     * Set only for playback clients whose recorded codec is not in m_audioCodecList. While true,
     * both voice packet handlers drop incoming audio.
     */
    private boolean m_audioProcessingDisabled;
    /**
     * Volatile so the capture thread sees shutdown clear it. The outer loop in run() exits once it
     * is false.
     */
    private volatile boolean m_active;
    /**
     * Volatile and read by the capture thread without the lock in its inner send loop. Writes
     * happen under m_audioCaptureLock so that a waiting thread can be notified.
     */
    private volatile boolean m_audioCaptureEnabled;
    /**
     * Set just before a channel request goes out. The next owner list from the server clears it
     * and checks whether this client was granted a channel.
     */
    private boolean m_requestChannelOutstanding;
    /**
     * Monitor for the wait/notify handshake between startCapture and run().
     * setWasAudioCaptureEnabled also notifies on it.
     */
    private final Object m_audioCaptureLock;
    /**
     * Guarded by m_audioLock in enableAudio and disableAudio, so repeated calls are no-ops. While
     * it is false, owner changes are not applied to playback.
     */
    private boolean m_isAudioEnabled;
    private final Object m_audioLock;
    /**
     * Owner list from the server, indexed by channel, with -1 for a free slot. It is stored back
     * into room property 48 so restoreChannelOwners can reload it. Null after
     * releaseChannelOwners.
     */
    private ShortArrayProperty m_roomChannelOwners;
    /**
     * Client id that holds the PA channel, or -1 when none. While it is set, channelOwnersChanged
     * maps only channel 0 to this owner and regular voice packets are dropped.
     */
    private short m_paChannelOwner;
    private boolean m_autoSwitchChecked;
    private boolean m_sc3CodecInUse;
    private boolean m_alertedToUnusableCodec;
    /**
     * Owner of each channel as last applied to the voice engine; -1 means idle. It is sized to
     * m_maxChannelsUpperLimit and compared with the new owners to decide which channels start or
     * stop.
     */
    private short[] m_channelOwners;
    /**
     * Codec last handed to the engine, starting as "". It is compared against new values so a log
     * line is written only on an actual change.
     */
    private String m_codecName;
    private short m_clientAudioType;
    private short m_audioClientHardwareMode;
    /**
     * Channel count in use now. roomInit sets it from room property 49 or settings, and
     * channelOwnersChanged resets it to the length of the owner list. It starts at -1.
     */
    private int m_maxChannelsCurrent;
    /**
     * Highest channel count for the session, taken from settings or defaulted to 10. It bounds the
     * channel arrays and the per-channel loops, and above 4 it forces the OPUS codec.
     */
    private int m_maxChannelsUpperLimit;
    private short m_playbackClientMode;
    private short m_audioClientMode;
    private Thread m_audioCaptureThread;
    private boolean m_invalidType;
    /**
     * Id of the repeating 200 ms view-refresh timer, or -1 before roomInit creates it.
     */
    private int m_viewTimerId;
    private boolean m_cetiEnabled;
    private boolean m_cetiCallbackEnabled;
    private String m_cetiCallBackNumber1;
    private String m_cetiCallBackNumber2;
    private Integer m_cetiClientCallbackStatus;
    /**
     * Set by onRoomInitialized only after roomInit returns. Until then onAudioCodecChanged does
     * nothing and setServerAudioType writes nothing.
     */
    private boolean m_roomInitCalled;
    private boolean m_audioInitCalled;
    private static final int VOICE_PACKET_HEADER_LENGTH = 4;
    private volatile VoiceEngine m_voiceEngine;
    private ShortHolder m_audioServerFlagsProperty;
    private static final char[] s_hexArray;
    private static final int MAX_CHANNELS_THRESHOLD = 4;
    private static final int MAX_CHANNELS_UPPER_LIMIT_DEFAULT = 10;
    private boolean m_isAudioSubPanel = false;
    private boolean m_audioCaptureWasEnabled = false;
    
    static {
        // Digit table used by bytesToHex, indexed by a 4-bit value.
        s_hexArray = "0123456789ABCDEF".toCharArray();
    }
    
    /**
     * Change notices sent to the views one at a time through sendUpdateToViews.
     */
    public static enum EventList {
        AUDIO_CAPTURE_STARTED,
        AUDIO_CAPTURE_STOPPED,
        CONFERENCE_NUMBER_CHANGED,
        CONFERENCE_ALTNUMBER_CHANGED,
        CONFERENCE_KEY_CHANGED,
        CONFERENCE_HOST_CODE_CHANGED,
        CONFERENCE_ACP_ACCESS_CODE_CHANGED,
        CONFERENCE_ACP_HOST_PSCODE_CHANGED,
        CONFERENCE_CLIENT_CALLBACK_STATUS_CHANGED,
        CONFERENCE_CALLBACK_NUMBER1_CHANGED,
        CONFERENCE_CALLBACK_NUMBER2_CHANGED,
        CONFERENCE_CALL_COMMENTS_CHANGED,
        CONFERENCE_ACP_CALLBACK_ENABLED_CHANGED,
        CLIENTS_ROLL_CHANGED,
        AUDIO_CODEC_INCOMPATIBLE,
        AUDIO_CODEC_NOT_WEBRTC,
        DIALOG_NO_AUDIO_CODEC;
    }
    
    /**
     * Platform kinds. The numeric id is published as role property 155 in onRoomInitialized.
     */
    enum AudioPlatforms {
        AUD_PLATFORM_UNKNOWN(0), 
        AUD_PLATFORM_WIN32(1), 
        AUD_PLATFORM_MAC(2), 
        AUD_PLATFORM_LINUX(3);
        
        private int m_id;
        
        private AudioPlatforms(final int id) {
            m_id = id;
        }
        
        public int toInt() {
            return m_id;
        }
    }
    
    /**
     * Turns each byte into two uppercase hex digits, high nibble first. For example the bytes
     * {0x0A, 0xFF} give "0AFF", and an empty array gives "". Masking with 0xFF keeps negative
     * bytes from indexing outside the 16-entry table.
     */
    private static String bytesToHex(final byte[] bytes) {
        final char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; ++j) {
            final int v = bytes[j] & 0xFF;
            hexChars[j * 2] = AudioRoomModel.s_hexArray[v >>> 4];
            hexChars[j * 2 + 1] = AudioRoomModel.s_hexArray[v & 0xF];
        }
        return new String(hexChars);
    }

    /**
     * Rebuilds playback from the current owners without the release flag. Only
     * releaseChannelOwners passes true.
     */
    private void channelOwnersChanged() {
        channelOwnersChanged(false);
    }

    /**
     * Keeps bit 0x1000 of the local client mode in step with m_sc3CodecInUse. It writes the role
     * property only when the bit differs, so an unchanged state causes no property traffic. For
     * example, mode 0x1083 with the flag false becomes 0x0083.
     */
    private void enableBasedOnCODEC() {
    	Transport.debug(TAG, "enableBasedOnCodec--------------->");
        final short clientMode = this.getMyAudioClientModeProperty();
        if (this.m_sc3CodecInUse && (clientMode & 0x1000) == 0x0) {
            this.setMyAudioClientModeProperty((short)(clientMode | 0x1000));
        }
        else if (!this.m_sc3CodecInUse && (clientMode & 0x1000) != 0x0) {
            this.setMyAudioClientModeProperty((short)(clientMode & 0xFFFFEFFF));
        }
    }

    /**
     * Publishes dial-in and CETI values taken from app settings, but only for properties the
     * session does not already hold, so values already in the session are never overwritten. The
     * two callback numbers are stored as role properties of the local client, with the text "null"
     * turned into "". The CETI enabled flags are read each time, and the callback flag matters
     * only when CETI itself is "true" in any case.
     */
    private void initConferenceCallInfo() {
    	Transport.debug(TAG, "initConferenceCallInfo--------------->");
        if (this.m_centraSession.getPropertyById(35) == null) {
        	String conf_call_number = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_NUMBER);
            this.m_centraSession.setGlobalProperty(35, new StringHolder(conf_call_number));
        }
        if (this.m_centraSession.getPropertyById(33) == null) {
        	String conf_alt_call_number = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_ALTNUMBER);
            this.m_centraSession.setGlobalProperty(33, new StringHolder(conf_alt_call_number));
        }
        if (this.m_centraSession.getPropertyById(36) == null) {
        	String access_code = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_KEY);
            this.m_centraSession.setGlobalProperty(36, new StringHolder(access_code));
        }
        if (this.m_centraSession.getPropertyById(104) == null) {
        	String call_comments = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_COMMENTS);
            this.m_centraSession.setGlobalProperty(104, new StringHolder(call_comments));
        }
        if (this.m_centraSession.getPropertyById(93) == null) {
        	String host_code = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_SUBSCRIBERKEY);
        	this.m_centraSession.setGlobalProperty(93, new StringHolder(host_code));
        }
        if (this.m_centraSession.getPropertyById(167) == null) {
        	String cetiConfID = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CONF_ID);
            this.m_centraSession.setGlobalProperty(167, new StringHolder(cetiConfID));
        }
        if (this.m_centraSession.getPropertyById(168) == null) {
        	String cetiSubscriberPwd = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_SUBSCRIBER_PWD);
            this.m_centraSession.setGlobalProperty(168, new StringHolder(cetiSubscriberPwd));
        }
        if (this.m_centraSession.getPropertyById(169) == null) {
        	String sCetiAdapterClass = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_ADAPTER_CLASS);
            this.m_centraSession.setGlobalProperty(169, new StringHolder(sCetiAdapterClass));
        }
        if (this.m_centraSession.getPropertyById(170) == null) {
        	String sCetiAdapterID = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_ADAPTER_ID);
            this.m_centraSession.setGlobalProperty(170, new StringHolder(sCetiAdapterID));
        }
        if (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 164) == null) {
        	String sCetiCallBackNumber1 = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CALLBACK_NUM1);
        	StringHolder cetiCallBackNumber1;
        	if ((sCetiCallBackNumber1.contentEquals("null"))) {
                cetiCallBackNumber1 = new StringHolder("");
        	} else {
        		cetiCallBackNumber1 = new StringHolder(sCetiCallBackNumber1);
        	}
            this.m_centraSession.setRoleProperty(164, cetiCallBackNumber1, this.m_centraSession.getLocalClientId());
        }
        if (this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 165) == null) {
        	String sCetiCallBackNumber2 = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CALLBACK_NUM2);
        	StringHolder cetiCallBackNumber2;
        	if ((sCetiCallBackNumber2.contentEquals("null"))) {
                cetiCallBackNumber2 = new StringHolder("");
        	} else {
        		cetiCallBackNumber2 = new StringHolder(sCetiCallBackNumber2);
        	}
            this.m_centraSession.setRoleProperty(165, cetiCallBackNumber2, this.m_centraSession.getLocalClientId());
        }
        final String sCetiEnabled = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_ENABLED);
        if (sCetiEnabled.toLowerCase().equals("true")) {
            this.m_cetiEnabled = true;
        	String sCetiCallBackEnabled = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CALL_BACK_ENABLED);
            if (sCetiCallBackEnabled.toLowerCase().equals("true")) {
                this.m_cetiCallbackEnabled = true;
            }
        }
    }

    /**
     * Keeps the engine only if its library reports loaded; otherwise the field is cleared. Every
     * audio path checks m_voiceEngine for null, so a failed load leaves audio off and nothing else
     * fails.
     */
    private boolean loadVoiceEngine() {
    	Transport.debug(TAG, "loadVoiceEngine--------------->");
        final VoiceEngine ve = new VoiceEngine();
        if (ve.isVoiceEngineLoaded()) {
            this.m_voiceEngine = ve;
            return true;
        }
        this.m_voiceEngine = null;
        Transport.debug(TAG, "loadVoiceEngine: unable to load voice engine library, VoIP audio will not be available");
        return false;
    }

    private void logRTPPacket(final byte[] cmsg, final boolean incoming) {
        final int cmsgLength = cmsg.length;
        int offset;
        for (offset = 0; offset + 4 < cmsgLength; offset += 4 + (cmsg[offset + 2] & 0xFF) + (cmsg[offset + 3] << 8)) {
            final int rtpBufferLength = (cmsg[offset + 2] & 0xFF) + (cmsg[offset + 3] << 8);
            if (offset + 4 + rtpBufferLength > cmsgLength) {
                break;
            }
            final byte[] rtpBuffer = new byte[rtpBufferLength];
            System.arraycopy(cmsg, offset + 4, rtpBuffer, 0, rtpBufferLength);
            final String logData = bytesToHex(rtpBuffer);
            if (incoming) {
                Transport.debug(TAG, "AudioRoomModel: incoming RTP packet from remote client, length: " + rtpBufferLength + ", header: " + logData.substring(0, 4) + " " + logData.substring(4, 8) + " " + logData.substring(8, 16) + " " + logData.substring(16, 24) + ", payload: " + logData.substring(24));
            }
            else {
                Transport.debug(TAG, "AudioRoomModel: outgoing RTP packet from local client, length: " + rtpBufferLength + ", header: " + logData.substring(0, 4) + " " + logData.substring(4, 8) + " " + logData.substring(8, 16) + " " + logData.substring(16, 24) + ", payload: " + logData.substring(24));
            }
        }
    }

    /**
     * Applies the codec named in room property 139 to every channel. It does nothing until
     * roomInit has finished and an engine exists, which is why onRoomInitialized calls it again
     * after setting m_roomInitCalled.
     */
    private void onAudioCodecChanged() {
    	Transport.debug(TAG, "onAudioCodecChanged--------------->");
        if (this.m_roomInitCalled && this.m_voiceEngine != null) {
            final String OPUS_CODEC = "OPUS";
            String codecName = null;
            final StringHolder audioCodecProperty = (StringHolder) this.m_centraRoom.getRoomProperty(139);
            if (audioCodecProperty != null) {
                // A playback client must be able to decode the recording. An unknown or missing
                // name turns processing off, shows the dialog only on the false-to-true change,
                // and releases all channels. A known name turns processing back on and restores
                // the owners.
                if (true == this.m_isPlaybackClient) {
                    boolean supported = false;
                    codecName = audioCodecProperty.value;
                    if (codecName != null) {
                        for (final String standardCodec : AudioRoomModel.m_audioCodecList) {
                            if (codecName.equalsIgnoreCase(standardCodec)) {
                                supported = true;
                                break;
                            }
                        }
                    }
                    if (!supported) {
                        Transport.debug(AudioRoomModel.TAG, "onAudioCodecChanged: encountered unsupported codec in recording: " + codecName + ", audio processing will be disabled");
                        final boolean oldPNState = this.m_audioProcessingDisabled;
                        this.m_audioProcessingDisabled = true;
                        if (!oldPNState) {
                            this.sendUpdateToViews(EventList.DIALOG_NO_AUDIO_CODEC);
                        }
                        this.releaseChannelOwners();
                        return;
                    }
                    this.m_audioProcessingDisabled = false;
                    this.restoreChannelOwners();
                }
                codecName = audioCodecProperty.value;
                // With more than 4 channels the codec is always OPUS, whatever the property says.
                // For example, an upper limit of 10 and a property of "ILBC" gives OPUS, while a
                // limit of 4 keeps "ILBC". The log line appears only when the stored codec was not
                // already OPUS.
                if (this.m_maxChannelsUpperLimit > 4) {
                    if (this.m_codecName == null || !"OPUS".equals(this.m_codecName)) {
                        Transport.debug(TAG, "if->onAudioCodecChanged: maximum channel count exceeds threshold: " + this.m_maxChannelsUpperLimit + " vs. " + 4 + ", defaulting codec to: " + OPUS_CODEC);
                    }
                    codecName = OPUS_CODEC;
                }
                this.setCodec(this.m_maxChannelsUpperLimit, codecName);
                if (!codecName.equals(this.m_codecName)) {
                    this.m_codecName = codecName;
                    Transport.debug(TAG, "AudioRoomModel: audio codec set to: " + codecName);
                }
                // Run after every codec change so the client mode bit tied to m_sc3CodecInUse
                // stays in step.
                enableBasedOnCODEC();
            }
            else {
                // With no room property, the codec comes from app settings. A missing, empty or
                // UNDEFINED_PARAMETER name leaves the codec unset. Otherwise the name is published
                // as global property 139 before the same channel rule is applied.
                codecName = AppSettings.getInstance().getString(PropertyKey.SESSION_GIPS_AUDIO_CODEC_NAME);
                if (codecName == null || codecName.length() == 0 || codecName.compareTo(PropertyKey.UNDEFINED_PARAMETER.toString()) == 0) {
                    Transport.debug(TAG, "onAudioCodecChanged: codec name not found, unable to set");
                    return;
                }
                this.m_centraSession.setGlobalProperty(139, new StringHolder(codecName));
                if (this.m_maxChannelsUpperLimit > 4) {
                    Transport.debug(TAG, "else->onAudioCodecChanged: maximum channel count exceeds threshold: " + this.m_maxChannelsUpperLimit + " vs. " + 4 + ", defaulting codec to: " + OPUS_CODEC);
                    codecName = OPUS_CODEC;
                }
                this.setCodec(this.m_maxChannelsUpperLimit, codecName);
                this.m_codecName = codecName;
                Transport.debug(TAG, "AudioRoomModel: initial audio codec set to: " + codecName);
            }
        }
    }

    /**
     * Handles a new owner list from the server: stores it, stores it again as room property 48,
     * and settles a pending channel request.
     */
    private void onChannelGrantChange(final Message2 message) {
        this.m_roomChannelOwners = (ShortArrayProperty) message.getObject(0);
        this.m_centraRoom.setRoomProperty(48, this.m_roomChannelOwners);
        Transport.debug(TAG, "onChannelGrantChange--------------->m_roomChannelOwners = " + Arrays.toString(this.m_roomChannelOwners.value));
        // If the list lacks this client's id, a 300 ms timer posts message 641. When that fires,
        // onChannelGrantTimerExpired decides by whether capture is running at that moment, so a
        // later list that grants the channel still counts.
        if (this.m_requestChannelOutstanding) {
            this.m_requestChannelOutstanding = false;
            boolean grantReceived = false;
            final int len = this.m_roomChannelOwners.value.length;
            final short myID = this.m_centraSession.getLocalClientId();
            for (int i = 0; i < len; ++i) {
                if (this.m_roomChannelOwners.value[i] == myID) {
                    grantReceived = true;
                    break;
                }
            }
            if (!grantReceived) {
                this.m_centraSession.createTimer(new Message2(641), 300);
                Transport.debug(AudioRoomModel.TAG, "onChannelGrantChange: channel grant timer started");
            }
        }
        // Playback is rebuilt only while audio is enabled; enableAudio restores the owners when it
        // turns audio on.
        if (this.m_isAudioEnabled) {
            this.channelOwnersChanged();
        }
    }

    /**
     * Runs 300 ms after a request whose first reply had no grant. By then channelOwnersChanged has
     * stopped capture unless some later list gave this client a channel, so the capture flag
     * serves as the answer.
     */
    private void onChannelGrantTimerExpired() {
    	Transport.debug(TAG, "onChannelGrantTimerExpired--------------->");
        if (!this.m_audioCaptureEnabled) {
            Transport.debug(AudioRoomModel.TAG, "onChannelGrantTimerExpired: audio channel request denied, all channels in use");
            melviVanActivity.postNoticeMessage(melviVanActivity.getString(R.string.audio_channels_busy));
        }
        else {
            Transport.debug(AudioRoomModel.TAG, "onChannelGrantTimerExpired: audio channel granted");
        }
    }

    /**
     * Applies a change in the local audio client mode. It does nothing before the client has an id
     * (negative) or while the mode is still 0.
     */
    private void onClientModeChanged() {
    	Transport.debug(TAG, "onClientModeChanged--------------->");
        if (this.m_centraSession.getLocalClientId() < 0) {
            return;
        }
        if (this.m_audioClientMode == 0) {
            return;
        }
        // Any ANY_DISABLED bit turns audio off and publishes hardware 0. For example, mode 0x0810
        // from setMyAudioToTelephone has bit 0x10 set and takes this branch.
        if ((this.m_audioClientMode & AudioRoomModel.ANY_DISABLED) != 0x0) {
            this.disableAudio();
            final short clientHardware = 0;
            this.m_audioClientHardwareMode = clientHardware;
            this.setClientHardware(clientHardware);
        }
        else {
            if (this.m_voiceEngine == null) {
                return;
            }
            this.enableAudio();
            final ShortHolder clientHardwareProperty = (ShortHolder) this.m_centraSession.getClientProperty(this.getMyClientID(), 99);
            this.m_audioClientHardwareMode = ((clientHardwareProperty != null) ? clientHardwareProperty.value : 0);
            final Session s = this.getSession();
            final ShortHolder voipClientHardwareProperty = (ShortHolder) s.getClientProperty(s.getLocalClientId(), 99);
            // The published hardware value is the one read through getSession(), or 0 when absent,
            // with bit 0x10 added. For example, 0x02 is published as 0x12.
            this.m_audioClientHardwareMode = (short)((voipClientHardwareProperty != null) ? ((short)voipClientHardwareProperty.value) : 0);
            this.m_audioClientHardwareMode |= 0x10;
            this.setClientHardware(this.m_audioClientHardwareMode);
        }
    }

    /**
     * Stores the new PA owner and rebuilds playback. Any owner other than -1 takes over channel 0
     * in channelOwnersChanged.
     */
    private void onPAChannelGrantChange(final Message2 message) {
    	Transport.debug(TAG, "onPAChannelGrantChange--------------->");
        this.m_paChannelOwner = message.getShort(0);
        if (this.m_isAudioEnabled) {
            this.channelOwnersChanged();
        }
    }

    /**
     * PA audio always plays on channel 0, with the payload in message object 1. It is dropped
     * while processing is off, audio is disabled, no engine is loaded, or mode bit 0x800 is set on
     * a non-playback client.
     */
    private void onServerPAVoicePacket(final Message2 message) {
        if (!this.m_audioProcessingDisabled && this.m_isAudioEnabled && this.m_voiceEngine != null && ((this.getMyAudioClientModeProperty() & 0x800) == 0x0 || this.m_isPlaybackClient)) {
            final BufferProperty msg = (BufferProperty) message.getObject(1);
            this.m_voiceEngine.playVoicePacket(0, msg.getBytes());
        }
    }

    /**
     * Regular voice packets are ignored while audio focus is lost and whenever a PA owner is
     * active. The channel index in byte 0 must fall inside m_channelOwners, so a value such as -3
     * or 12 with 10 channels is dropped.
     */
    private void onServerVoicePacket(final Message2 message) {
        if(MelviVanActivity.isAudioFocusLost()) return;
        if (!this.m_audioProcessingDisabled && this.m_isAudioEnabled && this.m_voiceEngine != null && ((this.getMyAudioClientModeProperty() & 0x800) == 0x0 || this.m_isPlaybackClient)) {
            if (this.m_paChannelOwner != -1) {
                return;
            }
            final byte channel = message.getByte(0);
            if (channel < 0 || channel >= this.m_channelOwners.length) {
                return;
            }
            // A playback client may get packets for a channel it has never seen an owner for. It
            // marks the channel with owner 0 and starts playback on it, so later packets on that
            // channel skip this step.
            if (this.m_channelOwners[channel] == -1 && this.m_isPlaybackClient) {
                this.m_channelOwners[channel] = 0;
                if (this.m_voiceEngine != null) {
                    this.m_voiceEngine.startPlay(channel);
                }
            }
            final BufferProperty msg = (BufferProperty) message.getObject(2);
            this.m_voiceEngine.playVoicePacket(channel, msg.getBytes());
        }
    }

    /**
     * Rates 1 and 3 bring back the stored owners; every other rate releases all channels. The
     * values are taken as the message gives them.
     */
    private void onSetRate(final int rate) {
        if (1 == rate || 3 == rate) {
            this.restoreChannelOwners();
        }
        else {
            this.releaseChannelOwners();
        }
    }

    /**
     * Clears both owner sources and rebuilds with release set, so every channel with an owner
     * stops, m_maxChannelsCurrent drops to 0, and capture stops because no channel is owned.
     */
    private void releaseChannelOwners() {
        this.m_paChannelOwner = -1;
        this.m_roomChannelOwners = null;
        this.channelOwnersChanged(true);
    }

    /**
     * Reads the shared owner list and PA owner back from the room. A missing list becomes an empty
     * ShortArrayProperty, and a missing PA owner becomes -1.
     */
    private void restoreChannelOwners() {
        final ShortArrayProperty roleOwners = (ShortArrayProperty) this.m_centraRoom.getRoomProperty(48);
        final ShortHolder paOwner = (ShortHolder) this.m_centraRoom.getRoomProperty(19);
        if (roleOwners != null) {
            this.m_roomChannelOwners = roleOwners;
        }
        else {
            this.m_roomChannelOwners = new ShortArrayProperty();
        }
        if (paOwner != null) {
            this.m_paChannelOwner = paOwner.value;
        }
        else {
            this.m_paChannelOwner = -1;
        }
        // Rebuilding without release restarts playback for each owned channel.
        this.channelOwnersChanged();
    }

    /**
     * Sets up audio for the room. Its first block runs whenever onRoomInitialized calls it,
     * because m_roomInitCalled is set only afterwards. Server audio types 16 and 64, and playback
     * clients, get speakers with a microphone; any other type gets telephone mode.
     */
    private void roomInit() {
    	Transport.debug(TAG, "roomInit--------------->");
        if (!this.m_roomInitCalled) {
            this.loadVoiceEngine();
            final ShortHolder audioServerTypeProperty = (ShortHolder) this.m_centraSession.getPropertyById(98);
            final short audioType = this.getServerAudioType();
            if (audioServerTypeProperty == null) {
                this.m_centraRoom.removeRoomProperty(98, new ShortHolder(audioType));
            }
            if (audioType == 16 || audioType == 64 || this.m_isPlaybackClient) {
                this.setMyAudioToSpeakersWithMic();
            }
            else {
                this.setMyAudioToTelephone();
            }
        }
        // Room property 49 holds the channel count; values above the upper limit are clamped. For
        // example, a count of 12 with a limit of 10 gives 10. When the property is missing, the
        // count comes from settings and is published as global 49. Any failure leaves 0 channels.
        final ShortHolder maxChannelCountProperty = (ShortHolder) this.m_centraRoom.getRoomProperty(49);
        short defaultMaxChannelCount = 0;
        if (maxChannelCountProperty == null) {
            try {
                defaultMaxChannelCount = (short)AppSettings.getInstance().getInt(PropertyKey.SESSION_AUDIO_CHANNEL_COUNT);
                if (defaultMaxChannelCount > this.m_maxChannelsUpperLimit) {
                    Transport.debug(AudioRoomModel.TAG, "roomInit: internal error, maximum audio channel count exceeds upper limit: " + defaultMaxChannelCount + " vs. " + this.m_maxChannelsUpperLimit + ", will use upper limit");
                    defaultMaxChannelCount = (short)this.m_maxChannelsUpperLimit;
                }
                this.m_centraSession.setGlobalProperty(49, new ShortHolder(defaultMaxChannelCount));
                Transport.debug(AudioRoomModel.TAG, "roomInit: concurrent audio channels count session property not initialized yet, set to: " + defaultMaxChannelCount);
            }
            catch (Exception ex) {
                Transport.debug(AudioRoomModel.TAG, "roomInit: exception thrown reading/setting audio channel count: " + ex);
                Transport.debug(AudioRoomModel.TAG, "roomInit: audio system will not function");
                defaultMaxChannelCount = 0;
            }
        }
        else {
            defaultMaxChannelCount = maxChannelCountProperty.value;
            if (defaultMaxChannelCount > this.m_maxChannelsUpperLimit) {
                Transport.debug(AudioRoomModel.TAG, "roomInit: internal error, maximum audio channel count exceeds upper limit: " + defaultMaxChannelCount + " vs. " + this.m_maxChannelsUpperLimit + ", will use upper limit");
                defaultMaxChannelCount = (short)this.m_maxChannelsUpperLimit;
            }
        }
        this.m_maxChannelsCurrent = defaultMaxChannelCount;
    	Transport.debug(AudioRoomModel.TAG, "roomInit: conucurrent audio channel count initialized to: " + this.m_maxChannelsCurrent);
    	Transport.debug(AudioRoomModel.TAG, "roomInit: upper limit for the number of audio channels: " + this.m_maxChannelsUpperLimit);
        // Channels are created before enableAudio, which configures the engine for each channel up
        // to the upper limit and restores owners. The codec call inside enableAudio does nothing
        // yet because m_roomInitCalled is still false.
        if (this.m_voiceEngine != null && this.m_voiceEngine.isVoiceEngineLoaded()) {
        	this.m_voiceEngine.createChannels(this.m_maxChannelsCurrent);
        }
        this.enableAudio();
        // Conference and CETI details concern only live clients. initConferenceCallInfo must run
        // first so the setters below find the defaults it publishes.
        if (!this.m_isPlaybackClient) {
            this.initConferenceCallInfo();
            this.setConferenceNumber();
            this.setConferenceAltNumber();
            this.setDialInAccessCode();
            this.setConfHostCode();
            this.setConfCallComments();
            this.setAcpConfAccessCode();
            this.setAcpHostPassCode();
            this.setCetiClientsCallbackStatus();
            this.setCetiCallBackNumber1();
            this.setCetiCallBackNumber2();
        }
        // Starts the 200 ms view refresh once. Message 552 refreshes the views and onMessage
        // re-arms the timer while an engine exists.
        if (this.m_viewTimerId == -1 && this.m_voiceEngine != null) {
            this.m_viewTimerId = this.m_centraSession.createTimer(new Message2(552), 200);
        }
        // Bit 0x10 in the published hardware value is set only when an engine is loaded; otherwise
        // the whole value is 0.
        if (this.m_voiceEngine != null) {
            this.m_audioClientHardwareMode |= 0x10;
        }
        else {
            Transport.debug(AudioRoomModel.TAG, "roomInit: voice engine not available, client hardware disabled");
            this.m_audioClientHardwareMode = 0;
        }
        this.setClientHardware(this.m_audioClientHardwareMode);
    }

    /**
     * update takes a list, so a single event is wrapped in a one-item list.
     */
    private void sendUpdateToViews(final EventList e) {
        final ArrayList<EventList> list = new ArrayList<EventList>();
        list.add(e);
        this.update(list);
    }

    /**
     * These cache setters each read one session property, fall back to "" or a settings value when
     * it is absent, store the result for the getters, and post their own view event.
     */
    private void setAcpConfAccessCode() {
        final StringHolder cetiConfID = (StringHolder) this.m_centraSession.getPropertyById(167);
        if (cetiConfID != null) {
            this.m_cetiConfAccessCode = cetiConfID.value;
        }
        else {
            this.m_cetiConfAccessCode = "";
        }
        this.sendUpdateToViews(EventList.CONFERENCE_ACP_ACCESS_CODE_CHANGED);
    }

    private void setAcpHostPassCode() {
        final StringHolder cetiHostPassCode = (StringHolder) this.m_centraSession.getPropertyById(168);
        if (cetiHostPassCode != null) {
            this.m_cetiHostPassCode = cetiHostPassCode.value;
        }
        else {
            this.m_cetiHostPassCode = "";
        }
        this.sendUpdateToViews(EventList.CONFERENCE_ACP_HOST_PSCODE_CHANGED);
    }

    /**
     * Fallback order is: role property 164 of the local client, then the settings value, then "".
     * A settings value spelled "null" also becomes "".
     */
    private void setCetiCallBackNumber1() {
        final StringHolder cetiCallBackNumber1 = (StringHolder) this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 164);
        if (cetiCallBackNumber1 != null) {
            this.m_cetiCallBackNumber1 = cetiCallBackNumber1.value;
        }
        else {
        	String sCetiCallBackNumber1 = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CALLBACK_NUM1);
            if (sCetiCallBackNumber1 != null) {
                this.m_cetiCallBackNumber1 = sCetiCallBackNumber1;
            }
            else {
                this.m_cetiCallBackNumber1 = "";
            }
        	if ((m_cetiCallBackNumber1.contentEquals("null"))) {
        		this.m_cetiCallBackNumber1 = "";
        	}	
        }
        this.sendUpdateToViews(EventList.CONFERENCE_CALLBACK_NUMBER1_CHANGED);
    }

    private void setCetiCallBackNumber2() {
        final StringHolder cetiCallBackNumber2 = (StringHolder) this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 165);
        if (cetiCallBackNumber2 != null) {
            this.m_cetiCallBackNumber2 = cetiCallBackNumber2.value;
        }
        else {
        	String sCetiCallBackNumber2 = AppSettings.getInstance().getString(PropertyKey.SESSION_CETI_CALLBACK_NUM2);
            if (sCetiCallBackNumber2 != null) {
                this.m_cetiCallBackNumber2 = sCetiCallBackNumber2;
            }
            else {
                this.m_cetiCallBackNumber2 = "";
            }
        	if ((m_cetiCallBackNumber2.contentEquals("null"))) {
        		this.m_cetiCallBackNumber2 = "";
        	}
        }
        this.sendUpdateToViews(EventList.CONFERENCE_CALLBACK_NUMBER2_CHANGED);
    }

    /**
     * Reads role property 173 of the local client and uses 0 when it is absent. The value starts
     * as null in the constructor until this runs.
     */
    private void setCetiClientsCallbackStatus() {
        final IntHolder cetiClientCallbackStatusProperty = (IntHolder) this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 173);
        if (cetiClientCallbackStatusProperty != null) {
            this.m_cetiClientCallbackStatus = cetiClientCallbackStatusProperty.value;
        }
        else {
            this.m_cetiClientCallbackStatus = 0;
        }
        this.sendUpdateToViews(EventList.CONFERENCE_CLIENT_CALLBACK_STATUS_CHANGED);
    }

    /**
     * Hardware is published as role property 99, and only once the client has an id of 0 or more.
     * Before that the call does nothing.
     */
    private void setClientHardware(final short hw) {
        final short clientID = this.m_centraSession.getLocalClientId();
        if (clientID >= 0) {
            final ShortHolder prop = new ShortHolder(hw);
            this.m_centraSession.setRoleProperty(99, prop, clientID);
        }
    }

    /**
     * The engine gets plain "OPUS" for the OPUS_LT and OPUS_FS variants. The name is applied to
     * channels 0 through channels-1, and callers check the engine for null first.
     */
    private void setCodec(final int channels, String codecName) {
    	Transport.debug(TAG, "setCodec----> "+codecName);
        if (codecName.equals("OPUS_LT") || codecName.equals("OPUS_FS")) {
            codecName = "OPUS";
        }
        for (int i = 0; i < channels; ++i) {
            this.m_voiceEngine.setCodec(i, codecName);
        }
    }

    /**
     * Fallback order is: session property 104, then settings, then "".
     */
    private void setConfCallComments() {
        final StringHolder callComments = (StringHolder) this.m_centraSession.getPropertyById(104);
        if (callComments != null) {
            this.m_confCallComments = callComments.value;
        }
        else {
            this.m_confCallComments = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_COMMENTS);
            if (this.m_confCallComments == null) {
                this.m_confCallComments = "";
            }
        }
        this.sendUpdateToViews(EventList.CONFERENCE_CALL_COMMENTS_CHANGED);
    }

    private void setConfHostCode() {
        final StringHolder hostCode = (StringHolder) this.m_centraSession.getPropertyById(93);
        if (hostCode != null) {
            this.m_conferenceHostCode = hostCode.value;
        }
        else {
            this.m_conferenceHostCode = "";
        }
        this.sendUpdateToViews(EventList.CONFERENCE_HOST_CODE_CHANGED);
    }

    /**
     * Returns the server audio type from room property 98. When that is missing, it derives the
     * type from the session audio type setting: "blended" gives 64 (only when mode bit 0x800 is
     * clear), "voip" gives 16, "telephone" gives 32, and anything else gives 0. For example,
     * "blended" with bit 0x800 set matches no branch and gives 0. Blended and voip also store
     * hardware type 2 in settings.
     */
    public short getServerAudioType() {
    	Transport.debug(TAG, "getServerAudioType--------------->");
        short audioType = 0;
        this.m_audioServerFlagsProperty = (ShortHolder) this.m_centraRoom.getRoomProperty(98);
        if (this.m_audioServerFlagsProperty != null) {
            audioType = this.m_audioServerFlagsProperty.value;
        }
        else {
            this.m_invalidType = false;
            final String sSessionAudioType = AppSettings.getInstance().getString(PropertyKey.SESSION_AUDIOTYPE);
            if (sSessionAudioType.compareToIgnoreCase("blended") == 0 && (this.getMyAudioClientModeProperty() & 0x800) == 0x0) {
                audioType = 64;
                this.setVoipClientHardwareType((short)2);
            }
            else if (sSessionAudioType.compareToIgnoreCase("voip") == 0) {
                audioType = 16;
                this.setVoipClientHardwareType((short)2);
            }
            else if (sSessionAudioType.compareToIgnoreCase("telephone") == 0) {
                audioType = 32;
            }
            else {
                Transport.debug(AudioRoomModel.TAG, "roomInit: unknown audio type specified, audio server flags property has not been set, may cause issues: " + audioType);
                this.m_invalidType = true;
            }
            this.setServerAudioType(audioType);
        }
        return audioType;
    }

    private void setServerAudioType(final short type) {
        // During roomInit the init flag is still false, so this writes nothing.
        if (this.wasRoomInitCalled()) {
            this.m_centraRoom.removeRoomProperty(98, new ShortHolder(type));
        }
    }

    /**
     * Stores the hardware type as text in the app settings, where getVoipClientHardwareType reads
     * it back. Playback clients skip the write.
     */
    public void setVoipClientHardwareType(final short hartdware_type) {
        if (true == this.m_isPlaybackClient) {
            return;
        }
        String clientHardwareTypeString = String.valueOf(hartdware_type);
        AppSettings.getInstance().getProperties().setProperty(PropertyKey.SESSION_AUDIO_HARDWARE.toString(), clientHardwareTypeString);
    }

    /**
     * Playback clients always get 0. Otherwise a missing setting means 2, and a present one is
     * parsed as a short.
     */
    public short getVoipClientHardwareType() {
        if (true == this.m_isPlaybackClient) {
            return 0;
        }
        short hw = 0;
    	String audioHardware = AppSettings.getInstance().getString(PropertyKey.SESSION_AUDIO_HARDWARE);
        if (audioHardware != null) {
            hw = Short.parseShort(audioHardware);
        }
        else if (audioHardware == null) {
            hw = 2;
        }
        return hw;
    }

    /**
     * Begins sending on the engine and wakes the capture thread. It does nothing for playback
     * clients, with no engine, or when capture is already running, so repeated grants do not
     * restart sending.
     */
    private void startCapture(final int channel) {
    	Transport.debug(TAG, "startCapture--------------->");
        if (this.m_isPlaybackClient || this.m_voiceEngine == null) {
            return;
        }
        if (this.isAudioCaptureEnabled()) {
            Transport.debug(AudioRoomModel.TAG, "audio capture is already enabled...");
            return;
        }
        // The flag is set and the notify sent while holding the lock, so a capture thread blocked
        // in wait() sees the flag after it wakes.
        synchronized (this.m_audioCaptureLock) {
            this.m_voiceEngine.startSending(channel);
            this.m_audioCaptureEnabled = true;
            this.m_audioCaptureLock.notify();
        }
    }

    /**
     * Releasing the owners before the audio system stops playback and capture on every channel
     * first. The flag check makes a second call a no-op.
     */
    public void disableAudio() {
    	Transport.debug(TAG, "disableAudio--------------->");
        synchronized (this.m_audioLock) {
            if (this.m_isAudioEnabled) {
                this.releaseChannelOwners();
                if (this.m_voiceEngine != null) {
                    this.m_voiceEngine.releaseAudioSystem();
                }
                this.m_isAudioEnabled = false;
            }
        }
    }

    /**
     * Configures each channel up to the upper limit, not the current count, so later growth in the
     * owner list finds channels ready. Then it applies the codec and the stored owners. It does
     * nothing without an engine or when audio is already on.
     */
    public void enableAudio() {
        Transport.debug(TAG, "enableAudio--------------->");
        final int channel = 0;
        synchronized (this.m_audioLock) {
            if (!this.m_isAudioEnabled) {
                if (this.m_voiceEngine == null) {
                    Transport.debug(AudioRoomModel.TAG, "enableAudio: voice engine is not loaded, cannot enable audio");
                    return;
                }
                for (int i = channel; i < this.m_maxChannelsUpperLimit; ++i) {
                    this.m_voiceEngine.configureAudioSystem(i);
                }
                this.m_isAudioEnabled = true;
                this.onAudioCodecChanged();
                this.restoreChannelOwners();
            }
        }
    }

    /**
     * Returns the local client's role property 99, or 0 when it is not set.
     */
    public short getClientHardware() {
        final ShortHolder sp = (ShortHolder) this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 99);
        return (sp == null) ? 0 : sp.value;
    }

    /**
     * Builds a <state> element with one <variable> child per field, each with name, type, owner
     * and value attributes. Object fields are reported only as "set" or "null", channel owners as
     * a comma list such as "-1,7,3", and the codec comes from session property 139 with owner
     * "propertybag".
     */
    @Override
    public Element getModelXMLState(final Document doc) {
        final Element modelState = doc.createElement("state");
        final String valueSet = "set";
        final String valueNull = "null";
        final Element voiceEngine = doc.createElement("variable");
        voiceEngine.setAttribute("name", "m_voiceEngine");
        voiceEngine.setAttribute("type", "VoiceEngine");
        voiceEngine.setAttribute("owner", "class");
        voiceEngine.setAttribute("value", (this.m_voiceEngine == null) ? valueNull : valueSet);
        modelState.appendChild(voiceEngine);
        final Element active = doc.createElement("variable");
        active.setAttribute("name", "m_active");
        active.setAttribute("type", "boolean");
        active.setAttribute("owner", "class");
        active.setAttribute("value", Boolean.toString(this.m_active));
        modelState.appendChild(active);
        final Element audioCaptureEnabled = doc.createElement("variable");
        audioCaptureEnabled.setAttribute("name", "m_audioCaptureEnabled");
        audioCaptureEnabled.setAttribute("type", "boolean");
        audioCaptureEnabled.setAttribute("owner", "class");
        audioCaptureEnabled.setAttribute("value", Boolean.toString(this.m_audioCaptureEnabled));
        modelState.appendChild(audioCaptureEnabled);
        final Element audioCaptureThread = doc.createElement("variable");
        audioCaptureThread.setAttribute("name", "m_audioCaptureThread");
        audioCaptureThread.setAttribute("type", "Thread");
        audioCaptureThread.setAttribute("owner", "class");
        audioCaptureThread.setAttribute("value", (this.m_audioCaptureThread == null) ? valueNull : valueSet);
        modelState.appendChild(audioCaptureThread);
        final Element isAudioEnabled = doc.createElement("variable");
        isAudioEnabled.setAttribute("name", "m_isAudioEnabled");
        isAudioEnabled.setAttribute("type", "boolean");
        isAudioEnabled.setAttribute("owner", "class");
        isAudioEnabled.setAttribute("value", Boolean.toString(this.m_isAudioEnabled));
        modelState.appendChild(isAudioEnabled);
        final Element channelOwners = doc.createElement("variable");
        channelOwners.setAttribute("name", "m_channelOwners");
        channelOwners.setAttribute("type", "short[]");
        channelOwners.setAttribute("owner", "class");
        final StringBuffer owners = new StringBuffer();
        for (int i = 0; this.m_channelOwners != null && i < this.m_channelOwners.length; ++i) {
            if (i > 0) {
                owners.append(",");
            }
            owners.append(this.m_channelOwners[i]);
        }
        channelOwners.setAttribute("value", (owners.length() == 0) ? valueNull : owners.toString());
        modelState.appendChild(channelOwners);
        final Element paChannelOwner = doc.createElement("variable");
        paChannelOwner.setAttribute("name", "m_paChannelOwner");
        paChannelOwner.setAttribute("type", "short");
        paChannelOwner.setAttribute("owner", "class");
        paChannelOwner.setAttribute("value", Short.toString(this.m_paChannelOwner));
        modelState.appendChild(paChannelOwner);
        final Element autoSwitchChecked = doc.createElement("variable");
        autoSwitchChecked.setAttribute("name", "m_autoSwitchChecked");
        autoSwitchChecked.setAttribute("type", "boolean");
        autoSwitchChecked.setAttribute("owner", "class");
        autoSwitchChecked.setAttribute("value", Boolean.toString(this.m_autoSwitchChecked));
        modelState.appendChild(autoSwitchChecked);
        final Element sc3CodecInUse = doc.createElement("variable");
        sc3CodecInUse.setAttribute("name", "m_sc3CodecInUse");
        sc3CodecInUse.setAttribute("type", "boolean");
        sc3CodecInUse.setAttribute("owner", "class");
        sc3CodecInUse.setAttribute("value", Boolean.toString(this.m_sc3CodecInUse));
        modelState.appendChild(sc3CodecInUse);
        final StringHolder sp = (StringHolder) this.m_centraSession.getPropertyById(139);
        final Element newSp = doc.createElement("variable");
        newSp.setAttribute("name", "AUDIO_CODEC_NAME");
        newSp.setAttribute("type", "StringHolder");
        newSp.setAttribute("owner", "propertybag");
        newSp.setAttribute("value", (sp == null) ? valueNull : sp.value);
        modelState.appendChild(newSp);
        return modelState;
    }

    /**
     * Live clients read role property 100 of the local client, or 0 when it is missing. Playback
     * clients use the value cached by setMyAudioClientModeProperty.
     */
    public short getMyAudioClientModeProperty() {
        if (false == this.m_isPlaybackClient) {
            final ShortHolder sp = (ShortHolder) this.m_centraSession.getClientProperty(this.m_centraSession.getLocalClientId(), 100);
            return (sp == null) ? 0 : sp.value;
        }
        return this.m_playbackClientMode;
    }

    public int getMyChannel() {
        int myChannel = -1;
        final short myClientID = this.m_centraSession.getLocalClientId();
        for (int i = 0; i < this.m_maxChannelsCurrent; ++i) {
            if (i == myClientID) {
                myChannel = i;
                break;
            }
        }
        return myChannel;
    }

    /**
     * Reads the settings flag on every call. It does not use m_isPlaybackClient, which the
     * constructor derives from the application function setting.
     */
    public boolean isPlackbackClient() {
    	return AppSettings.getInstance().getBoolean(PropertyKey.SESSION_PLAYBACK_CLIENT);
    }

    /**
     * True when the local client is the leader, an assistant, or a breakout leader.
     */
    public boolean isPresenter() {
        return this.isLeader() || this.m_centraRoom.isClientAssistant2(this.m_centraSession.getLocalClientId()) || this.m_centraRoom.isClientBreakoutLeader2(this.m_centraSession.getLocalClientId());
    }

    @Override
    public void onClientEnteredRoom(final short clientID) {
    }

    @Override
    public void onClientLeftRoom(final short clientID, final int reason) {
    }

    /**
     * Reacts only when the change covers the local client. Only property 5, read as the microphone
     * privilege, is handled.
     */
    @Override
    public void onClientRoomPropertyChanged(final int id, final ClientPropertyEvent m_bag) {
        final String caller = "onClientRoomPropertyChanged";
    	Transport.debug(TAG, caller + "--------------->");
        if (!m_bag.isChanged(this.m_centraSession.getLocalClientId())) {
            return;
        }
        switch (id) {
            case 5: {
                final BooleanHolder bp = (BooleanHolder) this.m_centraRoom.getClientProperty(this.m_centraRoom.getLocalClientId(), 5);
                final boolean hasMicPrivilege = bp != null && bp.value;
                // Losing the privilege while capturing goes through stopAudioCapture, which also
                // sends message 238. Losing it while idle sends 238 directly. Gaining it only
                // refreshes the views; capture starts through startAudioCapture.
                if (!hasMicPrivilege && this.isAudioCaptureEnabled()) {
                    this.stopAudioCapture();
                }
                else if (!hasMicPrivilege) {
                    this.m_centraRoom.sendMessage(new Message2(238));
                    Transport.debug(AudioRoomModel.TAG, "No microphone privilege, release the audio channel.238"); 
                }
                this.updateViews();
                break;
            }
            default: {
                Transport.debug(AudioRoomModel.TAG, caller + ": unknown property ID: " + id);
                break;
            }
        }
    }

    /**
     * Reacts only to changes that cover the local client. Property 99 is accepted and ignored;
     * property 3 is the flag written by stepOut and switches every view on or off.
     */
    @Override
    public void onClientSessionPropertyChanged(final int id, final ClientPropertyEvent m_bag) {
        final String caller = "onClientSessionPropertyChanged";
    	Transport.debug(TAG, caller + "--------------->");
        if (!m_bag.isChanged(this.m_centraSession.getLocalClientId())) {
            return;
        }
        switch (id) {
            case 100: {
                this.onClientModeChanged();
                break;
            }
            case 99: {
                break;
            }
            case 3: {
                final Session s = this.getSession();
                final BooleanHolder disabledProperty = (BooleanHolder) s.getClientProperty(s.getLocalClientId(), 3);
                final boolean disabled = disabledProperty != null && disabledProperty.value;
                if (disabled) {
                    this.disableAllViews();
                    break;
                }
                this.enableAllViews();
                break;
            }
            case 173: {
                this.setCetiClientsCallbackStatus();
                break;
            }
            default: {
                Transport.debug(AudioRoomModel.TAG, "onSessionPropertyChanged: unknown property ID: " + id);
                break;
            }
        }
    }

    @Override
    public void onConnectionDropped() {
    }

    /**
     * Routes each subscribed opcode to its handler. Opcodes 602 and 603 start and stop capture
     * without sending anything to the room. Opcodes subscribed in the constructor without a case
     * here, such as 594, reach the default branch and are only logged.
     */
    @Override
    public void onMessage(final Message2 message) {
        switch (message.getOpcode()) {
            case 245: {
                this.onChannelGrantChange(message);
                break;
            }
            case 246: {
                this.onPAChannelGrantChange(message);
                break;
            }
            case 248: {
                this.onServerPAVoicePacket(message);
                break;
            }
            case 247: {
                this.onServerVoicePacket(message);
                break;
            }
            case 603: {
                this.stopCapture();
                break;
            }
            case 602: {
                this.startCapture(0);
                break;
            }
            case 262: {
                this.onAudioKill(message);
                break;
            }
            case 324: {
                this.onSetRate(message.getInt(0));
                break;
            }
            case 552: {
                this.updateViews();
                // Re-arming only while a timer id and an engine exist keeps the refresh going
                // every 200 ms; without an engine the chain ends after one refresh.
                if (this.m_viewTimerId != -1 && this.m_voiceEngine != null) {
                    this.m_centraSession.restartTimer(this.m_viewTimerId, 200);
                    break;
                }
                break;
            }
            case 600: {
                this.restoreChannelOwners();
                break;
            }
            case 641: {
                this.onChannelGrantTimerExpired();
                break;
            }
            default: {
                Transport.debug(AudioRoomModel.TAG, "onMessage: unhandled message received: " + message.toString());
                break;
            }
        }
    }

    @Override
    public void onRelogin() {
    }

    /**
     * Runs roomInit once, then publishes the platform id as role property 155. Platform checks 2
     * give WIN32, 3, 4 or 6 give MAC, 5 gives LINUX, and anything else gives UNKNOWN. The mode,
     * codec and owner calls come last because each depends on the init flag and the engine that
     * roomInit set up.
     */
    @Override
    public void onRoomInitialized() {
    	Transport.debug(TAG, "onRoomInitialized--------------->");
        if (!this.m_roomInitCalled) {
            this.roomInit();
            this.m_roomInitCalled = true;
        }
        String codec_name = AppSettings.getInstance().getString(PropertyKey.SESSION_GIPS_AUDIO_CODEC_NAME);
        melviVanActivity.setAudioCodec(codec_name);
        AudioPlatforms pltf = AudioPlatforms.AUD_PLATFORM_UNKNOWN;
        if (PlatformInfo.getInstance().isPlatform(2)) {
            pltf = AudioPlatforms.AUD_PLATFORM_WIN32;
        }
        else if (PlatformInfo.getInstance().isPlatform(3) || PlatformInfo.getInstance().isPlatform(4)) {
            pltf = AudioPlatforms.AUD_PLATFORM_MAC;
        }
        else if (PlatformInfo.getInstance().isPlatform(6)) {
            pltf = AudioPlatforms.AUD_PLATFORM_MAC;
        }
        else if (PlatformInfo.getInstance().isPlatform(5)) {
            pltf = AudioPlatforms.AUD_PLATFORM_LINUX;
        }
        final short sessionID = this.m_centraSession.getLocalClientId();
        this.m_centraSession.setRoleProperty(155, new IntHolder(pltf.toInt()), sessionID);
        this.onClientModeChanged();
        this.onAudioCodecChanged();
        this.restoreChannelOwners();
    }

    @Override
    public void onRoomPropertyChanged(final int id) {
    	Transport.debug(TAG, "onRoomPropertyChanged--------------->");
    	String caller = "onRoomPropertyChanged";
        switch (id) {
            default: {
                Transport.debug(AudioRoomModel.TAG, caller + ": unknown property ID: " + id);
                break;
            }
        }
    }

    /**
     * Refreshes the cached value for each watched session property. Id 139 reapplies the codec,
     * and id 3 here always disables the views.
     */
    @Override
    public void onSessionPropertyChanged(final int id) {
    	String caller = "onSessionPropertyChanged";
        switch (id) {
            case 139: {
                this.onAudioCodecChanged();
                break;
            }
            case 104: {
                this.setConfCallComments();
                break;
            }
            case 93: {
                this.setConfHostCode();
                break;
            }
            case 168: {
                this.setAcpHostPassCode();
                break;
            }
            case 167: {
                this.setAcpConfAccessCode();
                break;
            }
            case 3: {
                this.disableAllViews();
                break;
            }
            case 36: {
                this.setDialInAccessCode();
                break;
            }
            case 35: {
                this.setConferenceNumber();
                break;
            }
            case 33: {
                this.setConferenceAltNumber();
                break;
            }
            default: {
                Transport.debug(AudioRoomModel.TAG, caller + ": unknown property ID: " + id);
                break;
            }
        }
    }

    /**
     * Capture thread body. While m_active holds, it blocks on m_audioCaptureLock until capture is
     * enabled, then polls the engine every 15 ms and sends each non-empty packet until capture
     * stops or the engine goes away.
     */
    @Override
    public void run() {
        while (this.m_active) {
            synchronized (this.m_audioCaptureLock) {
                // An interrupt while waiting goes back to the top of the loop, so shutdown, which
                // clears m_active and then interrupts, ends the thread here.
                if (!this.m_audioCaptureEnabled) {
                    try {
                        this.m_audioCaptureLock.wait();
                    }
                    catch (InterruptedException e2) {
                        continue;
                    }
                }
            }
            while (this.m_audioCaptureEnabled) {
                final VoiceEngine ve = this.m_voiceEngine;
                if (ve == null) {
                    break;
                }
                final byte[] voicePacket = ve.getVoicePackets();
                if (voicePacket != null && voicePacket.length > 0) {
                    Message2 msg;
                    // Packets go out as opcode 242 when this client holds the PA channel and as
                    // 241 otherwise. Byte 1 is always the first field.
                    if (this.m_paChannelOwner == this.m_centraRoom.getLocalClientId()) {
                        msg = new Message2(242, new ByteProperty((byte)1), new BufferProperty(voicePacket));
                    }
                    else {
                        msg = new Message2(241, new ByteProperty((byte)1), new BufferProperty(voicePacket));
                    }
                    try {
                        // Nothing is sent before the room is initialized, and any send failure is
                        // swallowed so the loop keeps running.
                        if (this.wasRoomInitCalled()) {
                            this.m_centraRoom.sendMessage(msg);
                        }
                    }
                    catch (Throwable t) {}
                }

                try {
                    Thread.sleep(15);
                }
                catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    public synchronized void setAudioInitCalled() {
        this.m_audioInitCalled = true;
    }

    /**
     * Stores the flag under the capture lock and notifies it, which also wakes a waiting capture
     * thread so it rechecks its flags.
     */
    public void setWasAudioCaptureEnabled(final boolean wasAudioCaptureEnabled) {
        synchronized (this.m_audioCaptureLock) {
            this.m_audioCaptureWasEnabled = wasAudioCaptureEnabled;
            this.m_audioCaptureLock.notify();
        }
    }

    public synchronized void setRoomInitCalled() {
        this.m_roomInitCalled = true;
    }

    /**
     * These setters publish a global session property and post the view event at once. The cached
     * field is refreshed by the private overload, which onSessionPropertyChanged calls for that
     * id.
     */
    public void setConferenceAltNumber(final String altNumber) {
        this.m_centraSession.setGlobalProperty(33, new StringHolder(altNumber));
        this.sendUpdateToViews(EventList.CONFERENCE_ALTNUMBER_CHANGED);
    }

    public void setConferenceNumber(final String number) {
        this.m_centraSession.setGlobalProperty(35, new StringHolder(number));
        this.sendUpdateToViews(EventList.CONFERENCE_NUMBER_CHANGED);
    }

    public void setDialInAccessCode(final String accessCode) {
        this.m_centraSession.setGlobalProperty(36, new StringHolder(accessCode));
        this.sendUpdateToViews(EventList.CONFERENCE_KEY_CHANGED);
    }

    /**
     * Requires a loaded engine; setMyAudioToSpeakersWithMic checks this before calling.
     */
    public void setEcStatus(boolean bAEC) {
        m_voiceEngine.setEcStatus(bAEC, VoiceEngine.EcModes.AECM);
    }

    public void setIsAudioSubPanel(boolean val) {
		m_isAudioSubPanel = val;
	}

    /**
     * Writes role property 100 and caches the mode only once the client has an id of 0 or more.
     * Which cache receives it depends on whether this is a playback client.
     */
    public void setMyAudioClientModeProperty(final short mode) {
    	Transport.debug(TAG, "setMyAudioClientModeProperty--------------->");
        final short sessionID = this.m_centraSession.getLocalClientId();
        if (sessionID >= 0) {
            final ShortHolder sp = new ShortHolder(mode);
            this.m_centraSession.setRoleProperty(100, sp, sessionID);
            if (false == this.m_isPlaybackClient) {
                this.m_audioClientMode = mode;
            }
            else {
                this.m_playbackClientMode = mode;
            }
        }
    }

    /**
     * Clears mode bits 0x0E10 and sets 0x83, then sets the five low hardware bits and echo
     * control. For example, mode 0x0810 becomes 0x0083, and hardware 0x00 becomes 0x1F.
     */
    public void setMyAudioToSpeakersWithMic() {
    	Transport.debug(TAG, "setMyAudioToSpeakersWithMic--------------->");
        this.setMyAudioClientModeProperty((short)((this.getMyAudioClientModeProperty() & 0xFFFFF1EF) | 0x83));
        this.m_audioClientHardwareMode |= 0x1F;
        this.setClientHardware(this.m_audioClientHardwareMode);
        this.setVoipClientHardwareType((short)(2));
        if (this.m_voiceEngine != null && this.m_voiceEngine.isVoiceEngineLoaded()) {
            this.setEcStatus(true);
        }
    }

    /**
     * Clears mode bits 0x0683 and sets 0x0810, clears the five low hardware bits, and turns audio
     * off. For example, mode 0x0083 becomes 0x0810. That mode has bit 0x10 from ANY_DISABLED, and
     * bit 0x800 makes channelOwnersChanged return early.
     */
    public void setMyAudioToTelephone() {
        Transport.debug(TAG, "setMyAudioToTelephone--------------->");
        if (true == this.m_isPlaybackClient) {
            return;
        }
        this.setMyAudioClientModeProperty((short)((this.getMyAudioClientModeProperty() & 0xFFFFF97C) | 0x810));
        this.m_audioClientHardwareMode &= 0xFFFFFFE0;
        this.setClientHardware(this.m_audioClientHardwareMode);
        this.disableAudio();
    }

    /**
     * Audio is turned off first, while the engine is still referenced. Then both loop flags are
     * cleared and the thread is interrupted, so a capture thread blocked in wait() or sleep wakes
     * and exits. The engine reference is dropped only at the end.
     */
    @Override
    public void shutdown() {
        this.disableAudio();
        this.m_active = false;
        synchronized (this.m_audioCaptureLock) {
            this.m_audioCaptureEnabled = false;
        }
        try {
            if (this.m_audioCaptureThread != null) {
                this.m_audioCaptureThread.interrupt();
            }
        }
        catch (Throwable t) {}
        this.m_audioCaptureThread = null;
        this.m_voiceEngine = null;
    }

    /**
     * Needs a live client, mode bit 0x400 clear, and the microphone privilege. Otherwise it
     * returns without sending anything.
     */
    public void startAudioCapture() {
    	Transport.debug(TAG, "startAudioCapture--------------->");
        if (true == this.m_isPlaybackClient) {
            return;
        }
        if ((this.m_audioClientMode & 0x400) != 0x0) {
            return;
        }
        final BooleanHolder bp = (BooleanHolder) this.m_centraRoom.getClientProperty(this.m_centraRoom.getLocalClientId(), 5);
        final boolean hasMicPrivilege = bp != null && bp.value;
        if (hasMicPrivilege) {
            // Marked outstanding, and capture started, before 236 goes out, so the next owner
            // update checks for this client's grant (and a refusal stops the capture).
            this.m_requestChannelOutstanding = true;
            this.startCapture(0);
            this.m_centraRoom.sendMessage(new Message2(236));
            this.sendUpdateToViews(EventList.AUDIO_CAPTURE_STARTED);
        }
    }

    /**
     * Writes the boolean as role property 3 of this client. onClientSessionPropertyChanged reads
     * that property back to disable or enable all views.
     */
    public void stepOut( final boolean mute ) {
        synchronized (this.m_audioLock) {
            final Session s = this.getSession();
            final short myClientId = this.getMyClientID();
            s.setRoleProperty(3, new BooleanHolder(mute), myClientId);
        }
    }

    /**
     * Stops local sending, then tells the room with message 238 so the channel is freed.
     */
    public void stopAudioCapture() {
    	Transport.debug(TAG, "stopAudioCapture--------------->");
        if (true == this.m_isPlaybackClient) {
            return;
        }
        this.stopCapture();
        this.m_centraRoom.sendMessage(new Message2(238));
        this.sendUpdateToViews(EventList.AUDIO_CAPTURE_STOPPED);
    }

    /**
     * Stops the engine's sending first, then clears the flag under the lock. The capture thread's
     * inner loop sees the flag and finishes its current pass.
     */
    public void stopCapture() {
    	Transport.debug(TAG, "stopCapture--------------->");
        if (true == this.m_isPlaybackClient) {
            return;
        }
        final String caller = "stopCapture";
        if (this.m_voiceEngine != null && this.m_voiceEngine.stopSending()) {
            Log.d(TAG, caller + " : @ channel 0 default");
        }
        synchronized (this.m_audioCaptureLock) {
            this.m_audioCaptureEnabled = false;
        }
    }

    /**
     * Like stopAudioCapture, but tells the room with message 239 instead of 238.
     */
    public void stopPaAudioCapture() {
        if (true == this.m_isPlaybackClient) {
            return;
        }
        this.stopCapture();
        this.m_centraRoom.sendMessage(new Message2(239));
        this.sendUpdateToViews(EventList.AUDIO_CAPTURE_STOPPED);
    }

    public synchronized boolean wasAudioInitCalled() {
        return this.m_audioInitCalled;
    }

    public synchronized boolean wasRoomInitCalled() {
        return this.m_roomInitCalled;
    }

    /**
     * Audio constructor
     */
    public AudioRoomModel(AppletRoom m_roomContext, final CentraSession m_roomListener) {
        // Reads the channel upper limit from settings. Missing, empty or non-numeric text gives
        // 10; for example "6" gives 6 and "abc" gives 10.
        super(m_roomContext, m_roomListener);
		Transport.debug(TAG, "AudioRoomModel constructor--------------->");
        this.melviVanActivity = DeviceUtils.getInstance().getActivity();
        this.m_codecName = "";
        this.m_audioClientHardwareMode = 0;
        this.m_maxChannelsCurrent = -1;
        this.m_viewTimerId = -1;
        this.m_cetiEnabled = false;
        this.m_cetiCallbackEnabled = false;
        this.m_cetiClientCallbackStatus = null;
        this.m_roomInitCalled = false;
        this.m_audioInitCalled = false;
        final String appType = AppSettings.getInstance().getString(PropertyKey.APPLICATION_FUNCTION);
        this.m_isPlaybackClient = (appType != null && appType.compareToIgnoreCase("playback_client") == 0);
        this.m_audioClientMode = 0;
        final String maxChannelsString = AppSettings.getInstance().getString(PropertyKey.CLIENT_AUDIOMAXCHANNELS);
        this.m_maxChannelsUpperLimit = -1;
        if (maxChannelsString != null && maxChannelsString.length() != 0) {
            try {
                this.m_maxChannelsUpperLimit = Integer.parseInt(maxChannelsString);
            }
            catch (NumberFormatException ex) {
                if (false == this.m_isPlaybackClient) {
                    Transport.debug((AudioRoomModel.TAG), ("AudioRoomModel: internal error, specified max audio channel count is invalid: " + maxChannelsString + ", exception: " + ex));
                    Transport.debug((AudioRoomModel.TAG), ("AudioRoomModel: unable to determine maximum channel count, upper limit defaulted to: " + 10));
                }
                this.m_maxChannelsUpperLimit = 10;
            }
        }
        else {
            if (false == this.m_isPlaybackClient) {
                Transport.debug((AudioRoomModel.TAG), ("AudioRoomModel: internal error, cannot find max audio channel count, upper limit defaulted to: " + 10));
            }
            this.m_maxChannelsUpperLimit = 10;
        }
        Transport.debug((AudioRoomModel.TAG), ("AudioRoomModel: audio channel count upper limit for the session: " + this.m_maxChannelsUpperLimit));
        this.m_audioProcessingDisabled = false;
        this.m_active = true;
        this.m_audioCaptureEnabled = false;
        this.m_audioCaptureLock = new Object();
        this.m_isAudioEnabled = false;
        this.m_audioLock = new Object();
        this.m_roomChannelOwners = null;
        this.m_paChannelOwner = -1;
        this.m_autoSwitchChecked = false;
        this.m_sc3CodecInUse = false;
        this.m_alertedToUnusableCodec = false;
        // Every channel starts idle at -1, so the first owner list starts playback for each owned
        // channel.
        this.m_channelOwners = new short[this.m_maxChannelsUpperLimit];
        for (int i = 0; i < this.m_channelOwners.length; ++i) {
            this.m_channelOwners[i] = -1;
        }
        // The lock and flags are assigned before the thread starts, so the new thread finds
        // m_active true, capture off, and blocks on the lock. Playback clients get no capture
        // thread.
        if (!this.m_isPlaybackClient) {
            (this.m_audioCaptureThread = new Thread(this)).setName("Audio Capture Thread - " + this.m_audioCaptureThread.getName());
            this.m_audioCaptureThread.setPriority(10);
            this.m_audioCaptureThread.start();
        }
        // Registers for room messages, client and group traffic, and session property ids. The
        // opcode list must match the cases in onMessage, and the ids those in the property
        // callbacks.
        m_centraRoom.subscribe(new int[] {
            245, 246, 247, 248, 262, 552, 600, 324, 594, 595, 601, 602, 603, 617, 641
        }, this);
        this.m_centraSession.sendToClients(new int[] { 225 }, this);
        this.m_centraRoom.sendToGroups(new int[] { 5 }, this);
        this.m_centraSession.registerIds(new int[] {
        		100, 139, 3, 99, 35, 33, 36, 104, 93, 167, 168, 173, 202, 101
        }, this);
        this.m_centraRoom.addRoomListener(this);
    }
    
    public boolean isLeader() {
        return this.m_centraSession.isLeader(this.m_centraSession.getLocalClientId());
    }

    /**
     * A kill message only stops local capture and sends nothing to the room.
     */
    private void onAudioKill(final Message2 message) {
        this.stopCapture();
    }

    private void updateViews() {
        this.update();
    }
    
    private void setConferenceNumber() {
    	Transport.debug(TAG, "setConferenceNumber--------------->");
        final StringHolder conferenceNumber = (StringHolder)this.m_centraSession.getPropertyById(35);
        if (conferenceNumber != null) {
            this.m_conferenceNumber1 = conferenceNumber.value;
        }
        else {
            this.m_conferenceNumber1 = "";
        }
        this.sendUpdateToViews(EventList.CONFERENCE_NUMBER_CHANGED);
    }
    
    private void setConferenceAltNumber() {
        final StringHolder conferenceNumber = (StringHolder)this.m_centraSession.getPropertyById(33);
        if (conferenceNumber != null) {
            this.m_conferenceNumber2 = conferenceNumber.value;
        }
        else {
            this.m_conferenceNumber2 = "";
        }
        this.sendUpdateToViews(EventList.CONFERENCE_ALTNUMBER_CHANGED);
    }
    
    private void setDialInAccessCode() {
    	Transport.debug(TAG, "setDialInAccessCode--------------->");
        final StringHolder accessCode = (StringHolder)this.m_centraSession.getPropertyById(36);
        if (accessCode != null) {
            this.m_dialInAccessCode = accessCode.value;
        }
        else {
            this.m_dialInAccessCode = AppSettings.getInstance().getString(PropertyKey.SESSION_CONFERENCE_KEY);
            if (this.m_dialInAccessCode == null) {
                this.m_dialInAccessCode = "";
            }
        }
        this.sendUpdateToViews(EventList.CONFERENCE_KEY_CHANGED);
    }
    
    public short getPAChannelOwner() {
        return this.m_paChannelOwner;
    }

    public String getConfCallComments() {
        return this.m_confCallComments;
    }

    public String getHostCode() {
        return this.m_conferenceHostCode;
    }

    public String getDialInAccessCode() {
        return this.m_dialInAccessCode;
    }

    public String getDialInNumber1() {
        return this.m_conferenceNumber1;
    }

    public String getDialInNumber2() {
        return this.m_conferenceNumber2;
    }

    public boolean getCetiEnable() {
        return this.m_cetiEnabled;
    }

    public boolean getCetiCallbackEnable() {
        return this.m_cetiCallbackEnabled;
    }

    public String getCetiConfCode() {
        return this.m_cetiConfAccessCode;
    }

    public String getCetiHostPassCode() {
        return this.m_cetiHostPassCode;
    }

    public Integer getCetiClientsCallbackStatus() {
        return this.m_cetiClientCallbackStatus;
    }

    public String getCetiCallBackNumber1() {
        return this.m_cetiCallBackNumber1;
    }

    public String getCetiCallBackNumber2() {
        return this.m_cetiCallBackNumber2;
    }
    
    public boolean isAudioCaptureEnabled() {
        return this.m_audioCaptureEnabled;
    }

    public boolean getIsAudioSubPanel() {
		return m_isAudioSubPanel;
	}

    public boolean getWasAudioCaptureEnabled() {
		return m_audioCaptureWasEnabled;
	}

    /**
     * Applies owners to the engine. The PA owner takes channel 0; otherwise the room list gives
     * the owner of each channel up to its length, and every other channel is -1. A channel that
     * goes idle stops, and a newly owned channel starts, except that a live client never plays its
     * own channel. Capture follows ownership. For example, with no PA owner, owners [7,-1,3],
     * local id 3 and all channels idle, channel 0 starts playing, channel 2 is recorded without
     * playback, and capture starts.
     */
    private void channelOwnersChanged(final boolean release) {
        Transport.debug(TAG, "channelOwnersChanged--------------->");
        // A live client with mode bit 0x800 skips the rebuild entirely, so the owners and capture
        // state are left as they were.
        if ((this.getMyAudioClientModeProperty() & 0x800) != 0x0 && !this.m_isPlaybackClient) {
            return;
        }
        if (this.m_roomChannelOwners != null && this.m_roomChannelOwners.value != null) {
            this.m_maxChannelsCurrent = this.m_roomChannelOwners.value.length;
        }
        else {
            this.m_maxChannelsCurrent = 0;
        }
        final short myClientID = this.m_centraSession.getLocalClientId();
        boolean ownsChannel = false;
        for (int i = 0; i < this.m_maxChannelsUpperLimit; ++i) {
            final short currentOwner = this.m_channelOwners[i];
            short newChannelOwner;
            if (this.m_paChannelOwner != -1) {
                // the PA owner only occupies channel 0
                newChannelOwner = (i == 0) ? this.m_paChannelOwner : -1;
            }
            else if (this.m_roomChannelOwners != null && this.m_roomChannelOwners.value != null && i < this.m_roomChannelOwners.value.length) {
                newChannelOwner = this.m_roomChannelOwners.value[i];
            }
            else {
                newChannelOwner = -1;
            }
            if (newChannelOwner == myClientID) {
                ownsChannel = true;
            }
            // Channels whose owner is unchanged are left alone, so repeated lists cause no engine
            // calls.
            if (newChannelOwner != currentOwner) {
                if (newChannelOwner == -1) {
                    Transport.debug(TAG, "channelOwnersChanged--------------->if(newChannelOwner == -1)");
                    if (this.m_isPlaybackClient || currentOwner != myClientID) {
                        if (this.m_voiceEngine != null) {
                            this.m_voiceEngine.stopPlay(i, release);
                        }
                    }
                }
                else if (currentOwner != -1) {
                    Transport.debug(TAG, "channelOwnersChanged--------------->if(currentOwner != -1)");
                    // When the channel passes to this client, its playback stops so a live client
                    // does not hear itself.
                    if (!this.m_isPlaybackClient && newChannelOwner == myClientID) {
                        if (this.m_voiceEngine != null) {
                            this.m_voiceEngine.stopPlay(i, release);
                        }
                    }
                    if (newChannelOwner != myClientID || this.m_isPlaybackClient) {
                        if (this.m_voiceEngine != null) {
                            this.m_voiceEngine.startPlay(i);
                        }
                    }
                }
                else if (this.m_isPlaybackClient || newChannelOwner != myClientID) {
                    if (this.m_voiceEngine != null) {
                        this.m_voiceEngine.startPlay(i);
                    }
                }
                this.m_channelOwners[i] = newChannelOwner;
            }
        }
        // Owning no channel stops capture; owning any channel starts it, and startCapture does
        // nothing when capture is already on.
        if (!ownsChannel) {
            this.stopCapture();
        }
        else {
            this.startCapture(0);
        }
    }
	
}
