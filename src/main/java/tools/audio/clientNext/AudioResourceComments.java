/*
 * Pairs each audio resource key with a note describing where and how its text is used, giving
 * context for strings in AudioResourceBundle. Each constant stores its key and note through the
 * private constructor, and getKey and getComment read them back. findByKey scans every constant to
 * map a key back to its entry. The constants are not in key order and cover only part of the
 * bundle: keys such as "00", "01", "02" and "53" have text there but no entry here, so findByKey
 * returns null for them.
 */
package tools.audio.clientNext;

public enum AudioResourceComments implements IAudioResourceKeys
{
    /**
     * Key strings must match the bundle's keys exactly; "04" is the bundle's "Speaker Volume"
     * slider text and "05" its "Microphone Level".
     */
    COMMENT_TOOLTIP_SPEAKER_VOLUME ( "04", "Tooltip that indicates that using this slider conrol will adjust the speaker volume."),
    COMMENT_TOOLTIP_MIC_LEVEL ( "05", "Tooltip that indicates that using this slider conrol will adjust the microphone level."),
    COMMENT_TOOLTIP_CONF_CALL_WIZARD ( "11", "Audio panel's launch conference call wizard button's tooltip."),
    /**
     * Unlike most entries, the note here repeats the displayed text "Callback Info..." instead of
     * describing where it is used.
     */
    COMMENT_CONF_CALL_WIZARD_BUTTON ( "86", "Callback Info..."),
    COMMENT_CONF_CALL_WIZARD_TITLE ( "12", "Conference Call Wizard Title"),
    COMMENT_CONFERENCE_HOST_CODE ( "13", "Conference Host Code (leader pin number)"),
    COMMENT_CETI_CONF_CODE ( "14", "CETI Conference Code"),
    COMMENT_CETI_CONF_HOST_PSCODE ( "15", "CETI Conference Host/Leader PassCode"),
    COMMENT_CETI_DIAL_BACK_INST1 ( "16", "CETI Dial Back Instructions 1"),
    COMMENT_CETI_DIAL_BACK_INST2 ( "17", "CETI Dial Back Instructions 2"),
    COMMENT_TEXT_CALL_BACK ( "18", "CETI Call Back Button Normal Text"),
    COMMENT_TEXT_CALL_BACK_DISCONNECT ( "19", "CETI Cal Back Button Disconnect Text"),
    COMMENT_CALLBACK_STATUS_LABEL ( "20", "Label for CETI Call Back Status"),
    COMMENT_CALLBACK_STATUS_NOT_IN_CONF ( "21", "Call Back Status - Not in Conference"),
    COMMENT_CALLBACK_STATUS_REQUESTED ( "22", "Call Back Status Call Back Requested"),
    COMMENT_CALLBACK_STATUS_RINGING ( "23", "Call Back Status Ringing"),
    COMMENT_CALLBACK_STATUS_ANSWERED ( "24", "Call Back Status Answered"),
    COMMENT_CALLBACK_STATUS_IN_CONF ( "25", "Call Back Status In Conf"),
    COMMENT_CALLBACK_STATUS_FAILED ( "26", "Call Back Status Failed"),
    COMMENT_CALLBACK_STATUS_DEL_REQ ( "27", "Call Back Status Delete Requested"),
    COMMENT_CALLBACK_STATUS_DEL_FAILED ( "28", "Call Back Status Delete Failed"),
    COMMENT_CALLBACK_STATUS_DELETED ( "29", "Call Back Status Deleted"),
    COMMENT_CALLBACK_STATUS_DELAYED ( "30", "Call Back Status Delayed"),
    COMMENT_CLIENT_CALLBACK_DISCONNECTED ( "31", "Call Back Status Disconnected"),
    COMMENT_CONFERENCE_CALL_COMMENTS ( "32", "Label for Conference Call Comments"),
    /**
     * This group is out of sequence ("06", "07", "08", "10", "09"); since findByKey checks every
     * constant, list position does not change which entry a key finds.
     */
    COMMENT_AUDIO_RADIOBUTTON_VOIP ( "06", "Voip Radio Button"),
    COMMENT_AUDIO_RADIOBUTTON_TELEPHONE ( "07", "Phone Radio Button"),
    COMMENT_AUDIO_TELEPHONE_DIAL ( "08", "Dial-in Number"),
    COMMENT_AUDIO_DISABLE ( "10", "Checkbox that allows the user to disable audio"),
    COMMENT_AUDIO_TELEPHONE_ACCESSCODE ( "09", "Teleconference Access Code"),
    COMMENT_AUDIO_NOCODEC_PLAYBACK ( "33", "Audio warning for Mac and Linux users who cannot use the active audio quality during playback."),
    COMMENT_AUDIO_NOCODEC_SESSION ( "34", "Audio warning for Mac and Linux users who cannot use the active audio quality in session."),
    COMMENT_TOOLTIP_NO_AUDIO ( "35", "Participant does not have any audio capability"),
    COMMENT_TOOLTIP_TELEPHONE_PARTICIPANT ( "36", "Participant's audio is via a telephone"),
    COMMENT_TOOLTIP_VOIP_PARTICIPANT ( "37", "Participant's audio is via voice over IP"),
    COMMENT_TOOLTIP_VOIP_PART_NO_MIC ( "38", "Participants audio is listen only over VOIP"),
    COMMENT_TOOLTIP_SPEAKER_TEST ( "39", "Launch audio panel's speaker test"),
    COMMENT_SPEAKER_TEST_TITLE ( "40", "Speaker Audio Test"),
    COMMENT_TOOLTIP_MIC_TEST ( "41", "Launch audio panel's microphone test"),
    COMMENT_MIC_TEST_TITLE ( "42", "Microphone Audio Test"),
    COMMENT_SPEAKER_VOLUME ( "43", "Adjust Speaker Volume"),
    COMMENT_SPEAKER_INSTRUCTIONS ( "44", "Set the speaker to a comfortable level"),
    COMMENT_SPEAKER_TROUBLESHOOTING ( "46", "Check to see that speaker is plugged in"),
    COMMENT_SPEAKER_TROUBLESHOOTING_CONT ( "45", "Then click the Advanced button to open the audio controls"),
    COMMENT_MIC_VOLUME ( "47", "Adjust Microphone Volume"),
    COMMENT_MIC_INSTRUCTIONS ( "48", "Speak into your microphone to test"),
    COMMENT_MIC_INSTRUCTIONS_CONT ( "49", "Set the volume to be in the yellow while you are speaking comfortably"),
    COMMENT_MIC_TROUBLESHOOTING ( "50", "Check to see that microphone is plugged in"),
    COMMENT_MIC_TROUBLESHOOTING_CONT ( "51", "Then click the Advanced button to open the audio controls"),
    COMMENT_MIC_CHECKBOX ( "52", "Automatically adjust microphone level"),
    COMMENT_ADVANCED_BUTTON_LAUNCH ( "54", "Launch Advanced Settings"),
    COMMENT_ADVANCED_BUTTON ( "55", "Advanced Settings"),
    COMMENT_TOOLTIP_ADVANCED_BUTTON ( "56", "Launch advanced system audio settings"),
    COMMENT_PLAY_BUTTON ( "57", "PLAY"),
    COMMENT_STOP_BUTTON ( "58", "STOP"),
    COMMENT_TOOLTIP_PLAY_BUTTON ( "59", "Play audio clip"),
    COMMENT_TOOLTIP_STOP_BUTTON ( "60", "Stop audio clip"),
    COMMENT_AUDIO_TEST_WIZARD_TITLE ( "63", "Audio Wizard"),
    COMMENT_TOOLTIP_AUDIO_WIZARD_BUTTON ( "62", "Launch Audio Wizard"),
    COMMENT_AUDIO_TEST_WIZARD_BUTTON ( "61", "Launch Audio Wizard"),
    COMMENT_VOICE_HARDWARE_TYPE ( "64", "Voice Hardware Type"),
    COMMENT_VOICE_TYPE_INSTRUCTIONS ( "65", "Select your voice audio hardware type"),
    COMMENT_AUDIO_RADIOBUTTON_HEADSET ( "66", "Headset with microphone"),
    COMMENT_AUDIO_RADIOBUTTON_SPEAK_MIC ( "67", "Speakers and microphone"),
    COMMENT_AUDIO_RADIOBUTTON_SPEAKERS ( "68", "Speakers only, no microphone"),
    COMMENT_PHONE_AUDIO ( "69", "Telephone Audio"),
    COMMENT_PHONE_INSTRUCTIONS ( "70", "Telephone numbers and access codes"),
    COMMENT_CALL_BACK_NUM_1 ( "71", "First Callback Number"),
    COMMENT_CALL_BACK_NUM_2 ( "72", "Second Callback Number"),
    COMMENT_NO_MIC_AUDIO ( "73", "You have selected the option for speakers only, without a microphone"),
    COMMENT_NO_MIC_INSTRUCTIONS ( "74", "You will be able to hear the audio during the session, but will be unable to speak"),
    COMMENT_NO_MIC_INSTRUCTIONS_CONT ( "75", "To change audio settings during the session, relaunch the Audio Wizard"),
    COMMENT_AUDIO_CODEC_LBL ( "76", "In the Audio panel, label for a combobox of audio quality items."),
    COMMENT_AUDIO_CODEC_SC3_WARNING ( "77", "If changing the session audio quality, warn the leader that the Mac or Linux users in session will not hear audio."),
    COMMENT_TOOLTIP_VOIP_DISABLED ( "78", "Tooltip for people panel audio column icon, indicates the user's audio system is disabled"),
    /**
     * Key "03" is the bundle's "Muted" label. The note carries a length limit because the button
     * has little room, and keys "103" and "104" below carry the same limit.
     */
    COMMENT_AUDIO_BUTTON_MUTED ( "03", "Text displayed in the audio button when it is in the muted state, keep short as there's not much room"),
    COMMENT_LAUNCH_BUTTON_TEXT ( "87", "Label for Audio Launch Button"),
    COMMENT_TEST_BUTTON_TEXT ( "88", "Label for Audio Test Button"),
    COMMENT_TOOLTIP_NO_MIC ( "89", "No Microphone Present"),
    COMMENT_TOOLTIP_NO_HARDWARE ( "90", "No Audio Hardware"),
    COMMENT_TOOLTIP_PHONE_MUTE ( "79", "Tooltip for the audio button indicating pressing the button will mute the phone"),
    COMMENT_TOOLTIP_PHONE_UNMUTE ( "80", "Tooltip for the audio button indicating pressing the button will unmute the phone"),
    COMMENT_TOOLTIP_PHONE_DISABLED ( "81", "Tooltip for the audio button indicating phone mute/unmute has been disabled by the event leader"),
    COMMENT_TOOLTIP_PHONE_NON_MUTABLE ( "82", "Tooltip for the audio button indicating the user's phone is not mutable and is always broadcasting"),
    COMMENT_TOOLTIP_CURRENTLY_DISABLED ( "83", "Tooltip for the audio button indicating a VoIP user's audio is currently (temporarily) disabled"),
    COMMENT_TOOLTIP_NO_AUDIO_HARDWARE ( "84", "Tooltip for the audio button indicating a VoIP has no detectable audio hardware"),
    COMMENT_TOOLTIP_NO_MICROPHONE ( "85", "Tooltip for the audio button indicating a VoIP has speakers but no detectable microphone hardware"),
    COMMENT_TELECONFERENCE_INFO ( "91", "Teleconference Information"),
    COMMENT_TELECONFERENCE_INFO_TITLE ( "92", "Teleconference"),
    COMMENT_CLOSE_BUTTON_TEXT ( "93", "Close"),
    COMMENT_AUDIO_SETUP ( "94", "Audio Setup"),
    COMMENT_TOOLTIP_TELECONFERENCE_INFO ( "95", "Launch Teleconference Information Dialog"),
    COMMENT_AUDIO_TELEPHONE_ALTDIAL ( "96", "Dial-in Alternate Number"),
    COMMENT_MORE_INFO_TEXT ( "97", "More Info"),
    COMMENT_TOOLTIP_MORE_INFO_TEXT ( "98", "Click for More Phone Infomation"),
    COMMENT_CALLBACK_TEXT ( "99", "Request Callback"),
    COMMENT_TOOLTIP_CALLBACK_TEXT ( "100", "Click to Request Callback"),
    COMMENT_TELEPHONE_INFO_TEXT ( "101", "Telephone Information"),
    COMMENT_TOOLTIP_CODEC_LIST ( "102", "Click to Select Audio Quality"),
    COMMENT_AUDIO_BUTTON_ON ( "103", "Text displayed in the audio button when it is in the broadcasting state, keep short as there's not much room"),
    /**
     * The semicolon ends the constant list, so new constants go before it. Each needs a key not
     * already used, because findByKey returns the first match in declaration order.
     */
    COMMENT_AUDIO_BUTTON_PHONE ( "104", "Text displayed in the audio button when the user is using a phone, keep short as there's not much room");

    /**
     * Assigned once by the constructor; no member of the enum writes either field again.
     */
    private String m_key;
    private String m_comment;
    
    /**
     * Runs once per constant when the enum class is initialised, fixing each constant's key and
     * note from then on.
     */
    private AudioResourceComments(String key, String comment)
    {
        m_key = key;
        m_comment = comment;
    }

    /**
     * Finds the AudioResourceComments entry for a resource key.
     * @see IAudioResourceKeys
     * @param key the key to search for in AudioResourceComments enum.
     * @return AudioResourceComments if found, null if not found with key.
     */
    public static AudioResourceComments findByKey(String key)
    {
        // values() returns a new copy of the constants array on every call, so each lookup
        // allocates an array and then scans it linearly.
        AudioResourceComments[] types = values();
        for (AudioResourceComments t : types)
        {
            // compareTo returns zero only for identical character sequences, so this is an exact,
            // case-sensitive match. findByKey("04") returns COMMENT_TOOLTIP_SPEAKER_VOLUME, while
            // "4" or " 04" match nothing. A null key makes String.compareTo throw
            // NullPointerException instead of returning null.
            if(t.getKey().compareTo(key) == 0)
                return t;
        }
        // Reached when no constant has the key, for example "00", so callers must check the result
        // for null before using it.
        return null;
    }

    /**
     * Returns the note given at construction, such as the "keep short" warning for key "03".
     */
    public String getComment()
    {
        return m_comment;
    }

    /**
     * Returns the bundle key this note belongs to, the same string findByKey matches against.
     */
    public String getKey()
    {
        return m_key;
    }
}
