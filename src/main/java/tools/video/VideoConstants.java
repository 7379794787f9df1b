/*
 * Gathers the video tool's shared constants: codec tags, the default image size, sample and packet
 * bit flags, data-rate and frame-rate limits, and the string keys for preferences and session
 * properties. As interface fields they are all implicitly public, static and final, and any class
 * that implements the interface can use them unqualified.
 */
package tools.video;

public interface VideoConstants
{
    public final static String CODEC_WV2K                                = "WV2k";

    public final static String CODEC_O264                                = "O264";

    public final static String CODEC_H264                                = "H264";

    /**
     * The default frame is 176 by 144 pixels, an 11:9 shape holding 25,344 pixels.
     */
    public final static int    DEFAULT_IMAGE_WIDTH                       = 176;

    public final static int    DEFAULT_IMAGE_HEIGHT                      = 144;

    public final static String VIDEO_BUNDLE                              = "VideoBundle";
    
    /* These are flags defined in the sample header */

    public final static byte   SAMPLE_FLAGS_KEYFRAME                     = 0x01;

    /**
     * The sample-header flags occupy separate bits, so they combine with OR: a right-side-up
     * keyframe carries 0x09.
     */
    public final static byte   SAMPLE_FLAGS_RIGHTSIDE_UP                 = 0x08;

    public static final int    VIDEO_SAMPLE_VERSION                      = 0;

    public static final String PREFERENCES_VIDEO_DEVICEID                = "preferences.video.deviceID";

    public static final String PREFERENCES_VIDEO_DEVICENAME              = "preferences.video.deviceName";

    public static final String PREFERENCES_VIDEO_MIRROR                  = "preferences.video.mirror";

    /**
     * The three rates rise from MODEM_DATA_RATE through HIGHEST_DATA_RATE to
     * CHANNEL_MAX_DATA_RATE, which is three times HIGHEST_DATA_RATE.
     */
    public static final int    MODEM_DATA_RATE                            = 1000;

    public static final int    CHANNEL_MAX_DATA_RATE                      = 30000;

    public static final int    HIGHEST_DATA_RATE                          = 10000;

    /**
     * 100 is well above MAX_VIDEO_CHANNELS, which is 8.
     */
    public static final int    VIDEO_WIZARD_CHANNEL                       = 100;

    // codec capabilities
    public static final int    CODEC_CAN_CONTROL_BIT_RATE                 = 1;
    /**
     * Capability values are single bits, so a codec offering both reports 3.
     */
    public static final int    CODEC_CAN_FORCE_KEY_FRAMES                 = 2;

    // packet flags
    public static final int    FLAG_CHANNEL_NO_SHIFT                      = 0x0004;
    /**
     * The byte packet flags each take one bit, so a packet that is both first and last carries
     * 0x06.
     */
    public static final byte   FLAG_LOW_BANDWIDTH                         = 0x0001;
    public static final byte   FLAG_FIRST_PACKET                          = 0x0002;
    public static final byte   FLAG_LAST_PACKET                           = 0x0004;
    public static final byte   FLAG_HEADER_FRAME                          = 0x0008;
    

    /**
     * 0x8000 is bit 15, beyond every byte flag above, so it needs a field wider than a byte.
     */
    public static final int    IFLAG_FORCEKEYFRAME                        = 0x8000;                                         // Request a keyframe be generated

    // session property names
    public static final String SESSION_PROP_VIDEOMAXFRAMERATE            = "session.video.maxFrameRate";

    public static final String SESSION_PROP_VIDEO_EMBEDDEDSIZE           = "session.video.embeddedSize";

    public static final String SESSION_PROP_VIDEO_FULLSIZE               = "session.video.fullSize";

    public static final String SESSION_PROP_VIDEOCOMPRESSOR              = "session.video.compressor";

    public static final String SESSION_PROP_VIDEOLOWBANDWIDTHKEYRATE     = "session.video.lowBandwidthKeyRate";

    public static final String SESSION_PROP_VIDEOLOWBANDWIDTHMAX         = "session.video.lowBandwidthMaxRate";

    public static final String SESSION_PROP_VIDEOHIGHBANDWIDTHMAX        = "session.video.highBandwidthMaxRate";

    public static final String SESSION_PROP_VIDEO_APPSHARE_ALLOWED       = "session.video.AppshareAllowed";

    /**
     * Unlike the keys around it, this key has no session.video. prefix.
     */
    public static final String SESSION_PROP_APPSHARE_COLOR_DEPTH         = "appshare.colorDepth";


    public static final String SESSION_PROP_VIDEO_BREAKOUT_ALLOWED       = "session.video.breakoutAllowed";

    /**
     * These keys repeat the text of the matching session keys without the leading session. prefix,
     * while DEFAULTVIDEOSIZE_CRND has no dotted prefix at all.
     */
    public static final String VIDEOEMBEDDEDSIZE_CRND                    = "video.embeddedSize";

    public static final String DEFAULTVIDEOSIZE_CRND                     = "defaultVideoSize";
    
    public static final String VIDEOFULLSIZE_CRND                        = "video.fullSize";

    public static final int    MAX_FRAME_RATE                             = 15;

    /**
     * The two size codes are 1 and 2, so 0 matches neither.
     */
    public static final int    VIDEO_NORMAL_SIZE                          = 1;
    public static final int    VIDEO_LARGE_SIZE                           = 2;
    /**
     * -1 matches the owner ID that a default PrimaryChannelDescriptor starts with.
     */
    public static final short  NO_CHANNEL_OWNER_ID                        = -1;

    public static final String OWNER_LABEL_NOUSER                         = "video.ownerLabel.nouser";

    // The following defines the maximum number of video channels this client
    // will support.
    public static final int    MAX_VIDEO_CHANNELS                         = 8;

    public static final int    MAX_SAMPLE_DATA_LENGTH                     = 1000000;

}
