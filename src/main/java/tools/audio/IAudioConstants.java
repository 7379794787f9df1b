package tools.audio;

/**
 * Audio constants shared with the native side of the audio code.
 */
public interface IAudioConstants {

    // CODEC/PBX related constants
    public static final String EG711A_CODEC = "EG711A";
    /**
     * Codec names are plain strings, so any code comparing them depends on exact spelling and
     * case.
     */
    public static final String EG711U_CODEC = "EG711U";
    public static final String IPCMWB_CODEC = "IPCMWB";
    public static final String OPUS_CODEC = "OPUS";
    public static final String OPUS_FS_CODEC = "OPUS_FS";
    public static final String OPUS_LT_CODEC = "OPUS_LT";
    public static final String SC3_CODEC = "SC3";

    // maximum audio channels that are supported
    public static final int MAX_AUDIO_CHANNELS   = 10;

    /**
     * Platform ids run from 0 to 3; UNKNOWN is 0, so an unset int field reads as unknown.
     */
    public final static int   CLIENT_PLATFORM_UNKNOWN      = 0;
    public final static int   CLIENT_PLATFORM_WIN32        = 1;
    public final static int   CLIENT_PLATFORM_MAC          = 2;
    public final static int   CLIENT_PLATFORM_LINUX        = 3;

    /**
     * Broadcast mode: full duplex broadcasting.
     */
    public final static short FULLDUPLEX                   = 0x0001;

    /**
     * Broadcast mode: voice activated capture.
     */
    public final static short VOICE_ACTIVATION             = 0x0002;

    /**
     *  Client supports audio playback.
     */
    public final static short AUDIOOUT_AVAILABLE           = 0x0001;

    /**
     *  Client supports audio capture.
     */
    public final static short AUDIOIN_AVAILABLE            = 0x0002;

    /**
     * Client has microphone.
     */
    public final static short MICROPHONE_AVAILABLE         = 0x0004;

    /**
     * Client supports full duplex audio.
     */
    public final static short FULLDUPLEX_AVAILABLE         = 0x0008;


    /**
     *  Audio request flag: callback.
     */
    public final static short CALLBACK                     = 0x0002;

    /**
     * Flag values repeat across groups: 0x0010 is USER_DISABLED, VOIP_SESSION, ENABLED and
     * PEOPLE_SPEAKERS. 0x0020 is USER_WIZARD, TELECONFERENCE_SESSION and PEOPLE_MIC_BROADCASTING.
     * A bit means something only when tested against the field its group belongs to, so masks from
     * different groups must not be mixed.
     */
    public static final short  USER_WIZARD                 = 0x0020;
    public static final short  USER_DISABLED               = 0x0010;
    public static final short  HEADSET                     = 0x0200;
    public final static short  SPEAKER_NO_MIC			   = 0x0400;
    public static final short  VOIP_SESSION                = 0x0010;         // User in a voip session
    public static final short  TELECONFERENCE_SESSION      = 0x0020;         // User in a Teleconference session
    public static final short  TELEPHONE			       = 0x0800;
    /**
     * Blended is its own bit, 0x0040, not VOIP_SESSION | TELECONFERENCE_SESSION (0x0030). Testing
     * both session bits does not detect it.
     */
    public static final short  BLENDED_AUDIO_SESSION       = 0x0040;         // User in a teleconference AND voip
    public static final short  ENABLED					   = 0x0010;
    public static final short CONTENT_DISABLED             = 0x0040;
    /**
     * The high bits reach 0x4000. Any value up to 0x7FFF fits a short literal, but 0x8000 would
     * need a cast and would come out negative.
     */
    public static final short  TEL_IS_MUTEABLE			   = 0x4000;  		 // If set user can mute/unmute the teleconference at pleasure
    public static final short  TEL_CALLING_BACK            = 0x2000;         // If set user is or wants to be in the teleconference via a callback

    /**
     * Leader/Presenter has disabled the codec.
     */
    public static final short  CODEC_DISABLED				= 0x1000;

    /**
     * The nine PEOPLE_ bits, 0x0001 to 0x0100, are all distinct, so they combine with OR. For
     * example, phone enabled and broadcasting is 0x0003.
     */
    public static final short  PEOPLE_PHONE_BROADCASTING   = 0x0001;         // user has mic open on phone.
    public static final short  PEOPLE_PHONE_ENABLED        = 0x0002;         // user has phone as audio switch
    public static final short  PEOPLE_PHONE_DISABLED	   = 0x0004;		 // user's phone is disabled through event control
    public static final short  PEOPLE_PHONE_UNMUTABLE	   = 0x0008;
    public static final short  PEOPLE_SPEAKERS			   = 0x0010;
    public static final short  PEOPLE_MIC_BROADCASTING     = 0x0020;
    public static final short  PEOPLE_MIC_ENABLED          = 0x0040;
    public static final short  PEOPLE_MIC_DISABLED		   = 0x0080;
    public static final short  PEOPLE_NO_AUDIO			   = 0x0100;         // user has no audio configured at all.


    /**
     * BT_HEADSET			- This is a bluetooth headset (headphones only)
     * WIRED_HEADSET		- This is a wired headset (headphones only)
     * MIC_SLIDER			- This system has a mic slider (internal or external)
     * SPEAKER_SLIDER		- This system has a spkr slider (internal or external)
     * AUTO_GAIN_CONTROL	- This system as auto-gain control setting
     * HARDWARE_HEADSET		- This system has an external hardware headset
     * HARDWARE_SPEAKERS_AND_MIC - This system has speakers and a microphone
     * HARDWARE_SPEAKERS_NO_MIC	- This system has speakers but no microphone
     */
    public final static short  BT_HEADSET         = 0x0002;
    /**
     * WIRED_HEADSET, MIC_SLIDER and HARDWARE_HEADSET all equal 0x0001, so they belong to separate
     * fields.
     */
    public final static short  WIRED_HEADSET      = 0x0001;
    public final static short  MIC_SLIDER         = 0x0001;
    public final static short  SPEAKER_SLIDER     = 0x0002;
    public final static short  AUTO_GAIN_CONTROL  = 0x0100;
    public final static short  ECHO_CANCELLATION  = ( short ) 0x0080;
    public final static short  HARDWARE_HEADSET   = 0x0001;
    public final static short  HARDWARE_SPEAKERS_AND_MIC   = 0x0002;
    public final static short  HARDWARE_SPEAKERS_NO_MIC    = 0x0004;

    /**
     * CallBackInfo strcut info
     * WIZ_AUDIO_TYPE - Voip/CallBack/blended/tel
     * WIZ_SPEAKER_TEST.. Has user select SPKR TEST
     * WIZ_MIC_TEST.. Has user select MIC TEST...
     * WIZ_PHONE_INFO - Has user gotten the dial-in numbers.
     * WIZ_NO_PAGE - Has user pushed NO_PAGE at any time.
     */
    public static final short WIZ_AUDIO_TYPE      = 0x0001;
    /**
     * Each wizard step has its own bit; all five set gives 0x001F.
     */
    public static final short WIZ_SPEAKER_TEST    = 0x0002;
    public static final short WIZ_MIC_TEST        = 0x0004;
    public static final short WIZ_PHONE_INFO      = 0x0008;
    public static final short WIZ_NO_PAGE         = 0x0010;

    public static final short DISABLE_SESSION_HEADSET = 0x0002;
    public static final short DISABLE_SESSION_SPEAKER = 0x0001;
    public static final short DISABLE_SESSION_VOX     = 0x0004;
    /**
     * MORE_INFO has the same value as DISABLE_SESSION_SPEAKER, so the two must not share a field.
     */
    public static final short MORE_INFO			 	  = 0x0001;
}
