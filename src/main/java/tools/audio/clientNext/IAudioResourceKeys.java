/*
 * Holds the string keys, each a short run of decimal digits, under which the audio client's
 * on-screen texts and tooltips are looked up, plus the name of the bundle that stores them.
 * Nothing here computes a value. Callers pass one of these constants as the lookup key, so it is
 * the constant's string value, not its name, that must match an entry in the bundle.
 */
package tools.audio.clientNext;

/**
 * Every field of an interface is implicitly public, static and final. That makes AUDIO_BUNDLE,
 * declared without modifiers, as much a constant as the explicitly modified fields below, and any
 * implementing class can use all of them by simple name.
 */
public interface IAudioResourceKeys
{
	/**
	 * Name of the resource bundle to load
	 */
	String AUDIO_BUNDLE = "tools.audio.clientNext.AudioResourceBundle";

	/**
	 * The three codec warnings use the consecutive keys "152" to "154".
	 */
	public static final String AUDIO_CODEC_CHANGE_FROM_OPUS_WARNING = "152";
	public static final String AUDIO_CODEC_CHANGE_NOT_TO_OPUS_WARNING = "153";
	public static final String AUDIO_CODEC_CURRENT_NOT_OPUS = "154";
	/**
	 * Keys are compared as strings, so "03" and "3" are different keys and the leading zero must
	 * be kept. The same holds for "00" to "09" elsewhere here.
	 */
	public static final String AUDIO_BUTTON_MUTED = "03";
	public static final String AUDIO_DISABLE = "10";
	public static final String AUDIO_NOCODEC_PLAYBACK = "33";
	public static final String AUDIO_NOCODEC_SESSION = "34";
	/**
	 * The plain and _KEY constants hold unrelated values. TEXT_CALL_BACK is "18" while
	 * TEXT_CALL_BACK_KEY is "133", so using one in place of the other fetches a different entry.
	 */
	public static final String CONFERENCE_CALL_COMMENTS = "32";
	public static final String TEXT_CALL_BACK = "18";
	public static final String AUDIO_RADIOBUTTON_VOIP = "06";
	public static final String AUDIO_RADIOBUTTON_TELEPHONE = "07";
	public static final String CTG_ONLY_WARNING = "134";

	public static final String ENABLE_CONF_CALLBACK = "136";

	public static final String PROVIDE_CONF_INFO = "137";

	// Text field when you are doing a text callback
	public static final String TEXT_CALL_BACK_KEY = "133";

	public static final String TEXT_CALL_BACK_DISCONNECT = "19";

	/**
	 * CETI_DIAL_BACK_INST2_KEY is "132" and CETI_DIAL_BACK_INST2 is "17". CETI_DIAL_BACK_INST1
	 * ("16") has no _KEY partner in this interface.
	 */
	public static final String CETI_DIAL_BACK_INST2_KEY = "132";

	public static final String CETI_DIAL_BACK_INST2 = "17";

	public static final String CETI_DIAL_BACK_INST1 = "16";

	public static final String CETI_CONF_HOST_PSCODE = "15";

	public static final String CETI_CONF_CODE = "14";

	/**
	 * Declaration order does not follow numeric order ("12", then "11", then "35"). A free key for
	 * a new entry has to be found by checking every value, not by counting from a neighbour.
	 */
	public static final String CONF_CALL_WIZARD_TITLE = "12";
	public static final String TOOLTIP_CONF_CALL_WIZARD = "11";
	public static final String TOOLTIP_NO_AUDIO = "35";
	public static final String TOOLTIP_VOIP_DISABLED = "78";
	public static final String TOOLTIP_PHONE_MUTE = "79";
	public static final String TOOLTIP_PHONE_UNMUTE = "80";
	public static final String TOOLTIP_PHONE_DISABLED = "81";
	public static final String TOOLTIP_PHONE_NON_MUTABLE = "82";
	public static final String TOOLTIP_CURRENTLY_DISABLED = "83";
	public static final String TOOLTIP_NO_AUDIO_HARDWARE = "84";
	public static final String TOOLTIP_NO_MICROPHONE = "85";
	public static final String CONF_CALL_WIZARD_BUTTON = "86";
	public static final String LAUNCH_BUTTON_TEXT = "87";
	public static final String TEST_BUTTON_TEXT = "88";
	public static final String TOOLTIP_NO_MIC = "89";
	public static final String TOOLTIP_NO_HARDWARE = "90";
	public static final String TELECONFERENCE_INFO = "91";
	public static final String TELECONFERENCE_INFO_TITLE = "92";
	public static final String CLOSE_BUTTON_TEXT = "93";
	public static final String AUDIO_SETUP = "94";
	public static final String TOOLTIP_TELECONFERENCE_INFO = "95";
	public static final String AUDIO_TELEPHONE_ALTDIAL = "96";
	public static final String MORE_INFO_TEXT = "97";
	public static final String TOOLTIP_MORE_INFO_TEXT = "98";
	public static final String CALLBACK_TEXT = "99";
	public static final String TOOLTIP_CALLBACK_TEXT = "100";
	/**
	 * AUDIO_CODEC_LBL ("76") and AUDIO_CODEC_SC3_WARNING ("77") sit among keys in the hundreds.
	 * Their values come from the number, not from their position in the list.
	 */
	public static final String AUDIO_CODEC_LBL = "76";
	public static final String TOOLTIP_CODEC_LIST = "102";
	public static final String AUDIO_CODEC_SC3_WARNING = "77";
	public static final String TOOLTIP_AUDIO_INPUT = "106";
	public static final String AUDIO_INPUT_TEXT = "105";
	public static final String TOOLTIP_AUDIO_OUTPUT = "108";
	public static final String AUDIO_OUTPUT_TEXT = "107";

	// This is the instructions we show on the screen
	public static final String AUDIO_TELEPHONE_ACCESSCODE_INFO_FORMAT = "127";

	// This is the access code used to toggle the audio from the phone
	public static final String AUDIO_TELEPHONE_ACCESSCODE = "09";
	/**
	 * This is the instructions we show on the screen
	 */
	public static final String AUDIO_TELEPHONE_DIALIN_INFO_1_FORMAT = "125";
	public static final String AUDIO_TELEPHONE_DIALIN_INFO_2_FORMAT = "126";

	/**
	 * AUDIO_TELEPHONE_DIAL "08" and AUDIO_TELEPHONE_ACCESSCODE "09" keep their two-digit form,
	 * like every other key below "10".
	 */
	public static final String AUDIO_TELEPHONE_DIAL = "08";

	public static final String AUDIO_MICROPHONE_TEST_KEY = "121";
	public static final String AUDIO_SPEAKER_TEST_KEY = "122";

	// This is the instructions we show on the screen
	public static final String AUDIO_ADJUST_SPEAKER_DESC = "123";
	public static final String AUDIO_ADJUST_MICROPHONE_DESC = "124";

	public static final String MORE_INFO_TEXT_KEY = "128";

	// This is the text field when you are doing a callback
	public static final String CALLBACK_TEXT_KEY = "129";
	public static final String AUDIO_RADIOBUTTON_VOIP_DESC = "130";
	public static final String AUDIO_RADIOBUTTON_TELEPHONE_DESC = "131";
	public static final String LOCK_TALK_KEY = "114";
	public static final String SAMPLE_PLAY_KEY = "115";

	// These are the radio button text
	public static final String AUDIO_RADIOBUTTON_VOIP_KEY = "116";
	public static final String AUDIO_RADIOBUTTON_TELEPHONE_KEY = "117";

	/**
	 * The call-me option has its own block "148" to "150" (label, key text, description). This
	 * mirrors the VOIP and telephone radio buttons, whose matching values are spread across
	 * "06"/"116"/"130" and "07"/"117"/"131".
	 */
	public static final String AUDIO_RADIOBUTTON_CALLME = "148";
	public static final String AUDIO_RADIOBUTTON_CALLME_KEY = "149";
	public static final String AUDIO_RADIOBUTTON_CALLME_DESC = "150";

	/**
	 * Microphone and speakers.
	 */
	public static final String AUDIO_SELECTION_SPEAKERS_KEY = "120";
	/**
	 * AUDIO_SELECTION_MICROPHONE_KEY is "119" and AUDIO_SELECTION_SPEAKERS_KEY is "120". Their
	 * non-_KEY forms are "111" and "110", so microphone and speakers swap numeric order between
	 * the pairs.
	 */
	public static final String AUDIO_SELECTION_MICROPHONE_KEY = "119";
	public static final String AUDIO_SELECTION_SPEAKERS = "110";
	public static final String AUDIO_SELECTION_MICROPHONE = "111";
	public static final String TELEPHONE_INFO_TEXT = "101";

	// This is the button text on the audio panel
	public static final String AUDIO_BUTTON_ON = "103";
	public static final String AUDIO_BUTTON_PHONE = "104";
	public static final String AUDIO_DEVICE_VOLUME = "109";
	public static final String TOOLTIP_AUDIO_WIZARD_BUTTON = "62";
	public static final String PERSIST_SESSION_CHANGES = "146";
	public static final String PROVIDE_CALLBACK_INFO = "147";

	/**
	 * Tooltips
	 */
	public static final String TOOLTIP_AUDIO_MUTE = "00";
	/**
	 * Tooltip keys "00", "01" and "02" run on into "03", which is AUDIO_BUTTON_MUTED declared near
	 * the top, and then into "04" and "05" below.
	 */
	public static final String TOOLTIP_AUDIO_UNMUTE = "01";
	public static final String TOOLTIP_AUDIO_DISABLED = "02";
	public static final String TOOLTIP_SPEAKER_VOLUME = "04";
	public static final String TOOLTIP_MIC_LEVEL = "05";
	// Telephone
	public static final String TOOLTIP_TELEPHONE_PARTICIPANT = "36";
	public static final String TOOLTIP_VOIP_PARTICIPANT = "37";
	public static final String TOOLTIP_VOIP_PART_NO_MIC = "38";

	public static final String VOICE_HARDWARE_TYPE = "64";
	// Audio panel
	public static final String AUDIO_PANEL_MIC_MUTED = "112";

	// Audio test wizard
	public static final String AUDIO_TEST_WIZARD_BUTTON = "61";

	// Audio Click set
	public static final String AUDIO_CLICK_SET = "113";
	public static final String STOP_BUTTON = "58";
	public static final String TOOLTIP_STOP_BUTTON = "60";

	public static final String CONFERENCE_HOST_CODE = "13";
	public static final String ADVANCED_BUTTON_LAUNCH = "54";
	public static final String CONCURRENT_SPEAKERS = "138";
	public static final String CONFIRM_AUDIO_CHANGE = "143";
	/**
	 * The person-count keys are not one contiguous range. ONE_PERSON to FOUR_PEOPLE are "139" to
	 * "142", but adding an offset to "139" for five gives "143", which is CONFIRM_AUDIO_CHANGE.
	 * FIVE_PEOPLE to TEN_PEOPLE resume at "155".
	 */
	public static final String ONE_PERSON = "139";
	public static final String TWO_PEOPLE = "140";
	public static final String THREE_PEOPLE = "141";
	public static final String FOUR_PEOPLE = "142";
	public static final String DIALOG_NO_AUDIO_CODEC_TITLE = "145";
	public static final String DIALOG_NO_AUDIO_CODEC = "144";
	public static final String ENTER_A_NUMBER = "151";
	/**
	 * FIVE_PEOPLE through TEN_PEOPLE are the consecutive keys "155" to "160".
	 */
	public static final String FIVE_PEOPLE = "155";
	public static final String SIX_PEOPLE = "156";
	public static final String SEVEN_PEOPLE = "157";
	public static final String EIGHT_PEOPLE = "158";
	public static final String NINE_PEOPLE = "159";
	public static final String TEN_PEOPLE = "160";

	/**
	 * At "161", NO_AUDIO_CHANNELS holds the largest numeric value in this interface.
	 */
	public static final String NO_AUDIO_CHANNELS = "161";

	/**
	 * Microphone Labels
	 */
	public static final String MIC_VOLUME = "47";
	public static final String PLAY_BUTTON = "57";
	public static final String MIC_INSTRUCTIONS = "48";
	public static final String MIC_INSTRUCTIONS_CONT = "49";
	public static final String MIC_TROUBLESHOOTING = "50";
	public static final String MIC_TROUBLESHOOTING_CONT = "51";
	public static final String MIC_CHECKBOX = "52";
	public static final String MIC_CHECKBOX_CONT = "53";
	/**
	 * CALL_BACK_NUM_1 "71" and CALL_BACK_NUM_2 "72" are a consecutive pair, with ADVANCED_BUTTON
	 * ("55") declared between them.
	 */
	public static final String CALL_BACK_NUM_1 = "71";
	public static final String ADVANCED_BUTTON = "55";
	public static final String CALL_BACK_NUM_2 = "72";
	public static final String NO_MIC_AUDIO = "73";
	public static final String NO_MIC_INSTRUCTIONS = "74";
	public static final String TOOLTIP_MIC_TEST = "41";
	public static final String NO_MIC_INSTRUCTIONS_CONT = "75";
	public static final String TELEPHONE_INSTRUCTIONS = "70";
	public static final String AUDIO_RADIOBUTTON_HEADSET = "66";
	public static final String VOICE_TYPE_INSTRUCTIONS = "65";
	public static final String AUDIO_RADIOBUTTON_SPEAK_MIC = "67";
	public static final String AUDIO_RADIOBUTTON_SPEAKERS = "68";
	public static final String TELEPHONE_AUDIO = "69";
	public static final String AUDIO_TEST_WIZARD_TITLE = "63";

	// Text for the callback status
	public static final String CALLBACK_STATUS_DELETED = "29";
	/**
	 * The callback status texts occupy "21" to "30". DELETED ("29"), NOT_IN_CONF ("21"), the label
	 * ("20") and REQUESTED ("22") are declared apart from the rest, and
	 * CLIENT_CALLBACK_DISCONNECTED follows at "31".
	 */
	public static final String CALLBACK_STATUS_RINGING = "23";
	public static final String CALLBACK_STATUS_ANSWERED = "24";
	public static final String CALLBACK_STATUS_IN_CONF = "25";
	public static final String CALLBACK_STATUS_FAILED = "26";
	public static final String CALLBACK_STATUS_DEL_REQ = "27";
	public static final String CALLBACK_STATUS_DEL_FAILED = "28";
	public static final String CALLBACK_STATUS_DELAYED = "30";
	public static final String CALLBACK_STATUS_NOT_IN_CONF = "21";

	// Tooltip Text labels
	public static final String TOOLTIP_ADVANCED_BUTTON = "56";
	public static final String TOOLTIP_PLAY_BUTTON = "59";
	public static final String TOOLTIP_SPEAKER_TEST = "39";
	public static final String CALLBACK_STATUS_LABEL = "20";
	public static final String CALLBACK_STATUS_REQUESTED = "22";
	public static final String CLIENT_CALLBACK_DISCONNECTED = "31";
	public static final String MIC_TEST_TITLE = "42";
	public static final String SPEAKER_TEST_TITLE = "40";
	public static final String SPEAKER_INSTRUCTIONS = "44";
	public static final String SPEAKER_TROUBLESHOOTING = "46";
	public static final String SPEAKER_TROUBLESHOOTING_CONT = "45";
	public static final String SPEAKER_VOLUME = "43";

	/**
	 * At "135", AUDIO_RADIOBUTTON_BLENDED fills the value between CTG_ONLY_WARNING "134" and
	 * ENABLE_CONF_CALLBACK "136" declared near the top.
	 */
	public static final String AUDIO_RADIOBUTTON_BLENDED = "135";

}
