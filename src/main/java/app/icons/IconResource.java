/*
 * Gives each icon image a named constant that carries the file name of that image, and makes
 * toString return that name so a constant can be used directly in a path or in string
 * concatenation. Each constant passes a literal to the constructor, which stores it in the one
 * field that toString reads; the enum keeps no other state. toString returns the file name, while
 * name() and valueOf still work with the constant identifiers.
 */
package app.icons;

/**
 * This enum represents the icons used throughout the
 * application. Each constant maps to the file name of
 * its image in the icon directory.
 */
public enum IconResource
{
    /**
     * Blank lines group the constants but have no effect on behavior. Declaration order sets
     * ordinal() and the order that values() returns, so inserting a constant mid-list shifts the
     * ordinal of every constant after it.
     */
    ICON_CENTRA_LOGO ("CentraIcon.png"),
    ICON_WHITEBOARD ("WhiteboardIcon.png"),

    /**
     * From here most file names use lowercase snake_case, unlike the CamelCase entries above. The
     * string is returned as written, so it must match the image file's name exactly, including
     * case.
     */
    ICON_BEGINSESSION_LRG("icon_beginsession_lrg.png"),
    ICON_ENDSESSION_LRG("icon_endsession_lrg.png"),
    ICON_SESSIONCONTROL_STARTRECORDING("1_RecordStart.png"),
    ICON_SESSIONCONTROL_PAUSERECORDING("1_RecordPause.png"),
    ICON_SESSIONCONTROL_VIDEOSTART("1_VideoStart.png"),
    ICON_APPSHARE_QUIT("1_AppShareStop.png"),
    ICON_ZOOM_IN_CURSOR("zoomInCursor.png"),
    ICON_ZOOM_OUT_CURSOR("zoomOutCursor.png"),
    ICON_CHAT_HIGHLIGHT("icon_chat_lrg_hilite.png"),

    /**
     * These entries mostly come in pairs whose second member adds a V before the extension. For
     * example, ICON_AGENDA_DOCUMENT gives DocumentIcon.png and ICON_AGENDA_DOCUMENT_V gives
     * DocumentIconV.png. ICON_AGENDA_CLOSED and ICON_AGENDA_EVALUATION have no such partner.
     */
    ICON_AGENDA_DOCUMENT("DocumentIcon.png"),
    ICON_AGENDA_DOCUMENT_V("DocumentIconV.png"),
    ICON_AGENDA_OPEN("OpenIcon.png"),
    ICON_AGENDA_OPEN_V("OpenIconV.png"),
    ICON_AGENDA_CLOSED("closedFolder.png"),
    ICON_AGENDA_SURVEY("SurveyIcon.png"),
    ICON_AGENDA_SURVEY_V("SurveyIconV.png"),
    /**
     * Shares WhiteboardIcon.png with ICON_WHITEBOARD. The two constants return equal strings from
     * toString but remain distinct, unequal enum values, so a lookup from file name back to a
     * constant cannot tell them apart.
     */
    ICON_AGENDA_WHITEBOARD("WhiteboardIcon.png"),
    ICON_AGENDA_WHITEBOARD_V("WhiteboardIconV.png"),
    ICON_AGENDA_WEBSAFARI("WebSafariIcon.png"),
    ICON_AGENDA_WEBSAFARI_V("WebSafariIconV.png"),
    ICON_AGENDA_VIDEO("VideoIcon.png"),
    ICON_AGENDA_VIDEO_V("VideoIconV.png"),
    ICON_AGENDA_APPSHARE("AppshareIcon.png"),
    ICON_AGENDA_APPSHARE_V("AppshareIconV.png"),
    ICON_AGENDA_EVALUATION("EvaluationIcon.png"),
    ICON_AGENDA_LEARNING_RESOURCE("LearningResourceIcon.png"),
    ICON_AGENDA_LEARNING_RESOURCE_V("LearningResourceIconV.png"),

    ICON_APPSHARE_LEFT_ARROWS("icon_appshare_left_arrows.png"),
    ICON_AUDIO_NOMIC("icon_audio_nomic.png"),
    ICON_CHAT_TIME("icon_chat_time.png"),
    ICON_COPY_LRG("icon_copy_lrg.png"),
    /**
     * Many entries pair a base image with a _gray file of the same stem, such as icon_copy_lrg.png
     * and icon_copy_lrg_gray.png. The pairing exists only in the names; nothing in this enum links
     * the two constants.
     */
    ICON_COPY_LRG_GRAY("icon_copy_lrg_gray.png"),
    ICON_CURSOR_PENCIL("cursor_pencil_browser.png"),
    ICON_CUT_LRG("icon_cut_lrg.png"),
    ICON_CUT_LRG_GRAY("icon_cut_lrg_gray.png"),
    /**
     * A file name is not a mechanical transform of its constant name: ICON_FULL_SCREEN maps to
     * icon_fullscreen_lrg.png. Callers must go through toString rather than build file names from
     * name().
     */
    ICON_FULL_SCREEN("icon_fullscreen_lrg.png"),
    ICON_HAND_CLEAR_SM("icon_hand_clear_sm.png"),
    ICON_HAND_CLEAR_SM_GRAY("icon_hand_clear_sm_gray.png"),
    ICON_HAND_LRG_GRAY("icon_hand_lrg_gray.png"),
    ICON_HAND_NEXT_SM("icon_hand_next_sm.png"),
    ICON_HAND_NEXT_SM_GRAY("icon_hand_next_sm_gray.png"),
    ICON_LEVELCTRL_MIC("icon_levelctrl_mic.png"),
    ICON_LEVELCTRL_NOMIC("icon_levelctrl_nomic.png"),
    ICON_LEVELCTRL_NOSOUND("icon_levelctrl_nosound.png"),
    ICON_LEVELCTRL_SOUND("icon_levelctrl_sound.png"),
    ICON_LOCKTALK("icon_locktalk.png"),
    ICON_LOCKTALK_GRAY("icon_locktalk_gray.png"),
    ICON_MIC_CLEAR_SM("icon_mic_clear_sm.png"),
    ICON_MIC_CLEAR_SM_GRAY("icon_mic_clear_sm_gray.png"),
    ICON_MIC_GIVEALL_SM("icon_mic_giveall_sm.png"),
    ICON_MIC_GIVEALL_SM_GRAY("icon_mic_giveall_sm_gray.png"),
    ICON_NATIVE_LAUNCH ("icon_native_launch.png"),
    ICON_NORMAL_SCREEN("icon_normalscreen_lrg.png"),
    ICON_PASTE_LRG("icon_paste_lrg.png"),
    ICON_PASTE_LRG_GRAY("icon_paste_lrg_gray.png"),
    ICON_PLAYBACK_FAST("icon_playback_fast.png"),
    ICON_PLAYBACK_NEXT("icon_playback_next.png"),
    ICON_PLAYBACK_PAUSE("icon_playback_pause.png"),
    ICON_PLAYBACK_PLAY("icon_playback_play.png"),
    ICON_PLAYBACK_PREVIOUS("icon_playback_previous.png"),
    ICON_PLAYBACK_REVERSE("icon_playback_reverse.png"),
    ICON_PP_CONTEXT_APPCONTROL("icon_pp_context_appcontrol.png"),
    ICON_PP_CONTEXT_APPSHARE("icon_pp_context_appshare.png"),
    ICON_PP_CONTEXT_APPSHARE_GRAY("icon_pp_context_appshare_gray.png"),
    ICON_PP_CONTEXT_AUDIO("icon_pp_context_audio.png"),
    ICON_PP_CONTEXT_CHAT("icon_pp_context_chat.png"),
    ICON_PP_CONTEXT_DEMOTE("icon_pp_context_demote.png"),
    ICON_PP_CONTEXT_EJECT("icon_pp_context_eject.png"),
    ICON_PP_CONTEXT_MIC("icon_pp_context_mic.png"),
    ICON_PP_CONTEXT_PROMOTE("icon_pp_context_promote.png"),
    ICON_PP_CONTEXT_VIDEO("icon_pp_context_video.png"),
    ICON_PUSHTALK("icon_pushtalk.png"),
    ICON_PUSHTALK_GRAY("icon_pushtalk_gray.png"),
    ICON_PUSHTALK_HILITE("icon_pushtalk_hilite.png"),
    ICON_SAVE_LRG("icon_save_lrg.png"),
    ICON_SORT_HAND("icon_sort_hand.png"),
    /**
     * Each sort icon has an _indicator companion file, such as icon_sort_hand.png and
     * icon_sort_hand_indicator.png, held in a separate constant.
     */
    ICON_SORT_HAND_INDICATOR("icon_sort_hand_indicator.png"),
    ICON_SORT_MIC("icon_sort_mic.png"),
    ICON_SORT_MIC_INDICATOR("icon_sort_mic_indicator.png"),
    ICON_SORT_PEOPLE("icon_sort_people.png"),
    ICON_SORT_PEOPLE_INDICATOR("icon_sort_people_indicator.png"),
    ICON_SORT_YES("icon_sort_yes.png"),
    ICON_SORT_YES_INDICATOR("icon_sort_yes_indicator.png"),
    ICON_STATUS_NOPSTN("icon_status_nopstn.png"),
    ICON_YES_LRG_GRAY("icon_yes_lrg_gray.png"),
    ICON_YESNO_CLEAR_SM("icon_yesno_clear_sm.png"),
    ICON_YESNO_CLEAR_SM_GRAY("icon_yesno_clear_sm_gray.png"),
    
    ICON_VIDEOPANEL_CAMERA("VideoCamera.png"),
    /**
     * This group spells the variant Grey in the file name (VideoCameraGrey.png) while the constant
     * says GRAY, so a constant's suffix does not tell you the file's suffix.
     */
    ICON_VIDEOPANEL_CAMERA_GRAY("VideoCameraGrey.png"),
    ICON_VIDEOPANEL_PAUSE("VideoPause.png"),
    ICON_VIDEOPANEL_PAUSE_GRAY("VideoPauseGrey.png"),
    ICON_VIDEOPANEL_PLAY("VideoPlay.png"),
    ICON_VIDEOPANEL_PLAY_GRAY("VideoPlayGrey.png"),
    ICON_VIDEOPANEL_STOP("VideoStop.png"),
    ICON_VIDEOPANEL_STOP_GRAY("VideoStopGrey.png"),
    ICON_VIDEOPANEL_GIVEPRIMARY("VideoGivePrimary.png"),
    ICON_VIDEOPANEL_TAKEPRIMARY("VideoTakePrimary.png"),

    // Whiteboard tool icons
    ICON_WB_APPLAUD("icon-wb-applaudsymbol.png"),
    /**
     * Whiteboard tool files use hyphens rather than underscores, as in icon-wb-arrow.png. Keep
     * that separator when adding entries to this group.
     */
    ICON_WB_ARROW("icon-wb-arrow.png"),
    ICON_WB_ARROW_SYMB("icon-wb-arrowsymbol.png"),
    ICON_WB_CHECK("icon-wb-checkmark.png"),
    ICON_WB_CIRCLEHL("icon-wb-circlehighlighter.png"),
    ICON_WB_CLEARALL("icon-wb-clearall.png"),
    ICON_WB_CURSOR("icon-wb-cursor.png"),
    ICON_WB_DRAGERASE("icon-wb-dragerase.png"),
    ICON_WB_ERASE("icon-wb-erase.png"),
    ICON_WB_FILLBOX("icon-wb-fillbox.png"),
    ICON_WB_FILLOVAL("icon-wb-filloval.png"),
    ICON_WB_HL("icon-wb-highlighter.png"),
    /**
     * The highlighter has a base file plus blue, green and pink files. The oval and rectangle
     * entries below have only colored files, alongside separately named line and fill shapes.
     */
    ICON_WB_HL_BLUE("icon-wb-highlighter-blue.png"),
    ICON_WB_HL_GREEN("icon-wb-highlighter-green.png"),
    ICON_WB_HL_PINK("icon-wb-highlighter-pink.png"),
    ICON_WB_LASER("icon-wb-laser.png"),
    ICON_WB_LAUGH("icon-wb-laughsymbol.png"),
    ICON_WB_LINE("icon-wb-line.png"),
    ICON_WB_LINEBOX("icon-wb-linebox.png"),
    ICON_WB_LINEOVAL("icon-wb-lineoval.png"),
    ICON_WB_OVAL_BLUE("icon-wb-oval-blue.png"),
    ICON_WB_OVAL_GREEN("icon-wb-oval-green.png"),
    ICON_WB_OVAL_PINK("icon-wb-oval-pink.png"),
    ICON_WB_PEN("icon-wb-pen.png"),
    ICON_WB_RECT_BLUE("icon-wb-rect-blue.png"),
    ICON_WB_RECT_GREEN("icon-wb-rect-green.png"),
    ICON_WB_RECT_HL("icon-wb-recthighlighter.png"),
    ICON_WB_RECT_PINK("icon-wb-rect-pink.png"),
    ICON_WB_SAVE("icon-wb-save.png"),
    ICON_WB_STAR("icon-wb-star.png"),
    ICON_WB_STYLE("icon-wb-style.png"),
    ICON_WB_TEXT("icon-wb-text.png"),
    ICON_WB_XMARK("icon-wb-xmark.png"),

    ICON_WELCOMEPAGE_HELP("HelpIconOnWelcome.png"),
    /**
     * SYMBOL_ constants drop the ICON_ prefix. The prefix means nothing to the enum itself, and
     * toString returns the same kind of bare file name for both.
     */
    SYMBOL_APPLAUD("symbol-applaud.png"),
    SYMBOL_ARROW("symbol-arrow.png"),
    SYMBOL_ARROW_RTL("symbol-arrow-rtl.png"),
    SYMBOL_CHECKMARK("symbol-checkmark.png"),
    SYMBOL_HANDPOINT("symbol-handpoint.png"),
    SYMBOL_LASER("symbol-laser.png"),
    SYMBOL_LAUGH("symbol-laugh.png"),
    SYMBOL_QUESTION("symbol-question.png"),
    SYMBOL_STAR("symbol-star.png"),
    SYMBOL_XMARK("symbol-xmark.png"),
    ICON_STATUS_SECURE("icon_status_secure.png"),
    ICON_AGENDA_NEXT("icon_agenda_next.png"),
    ICON_AGENDA_NEXT_GRAY("icon_agenda_next_gray.png"),
    ICON_AGENDA_PREV("icon_agenda_prev.png"),
    ICON_AGENDA_PREV_GRAY("icon_agenda_prev_gray.png"),
    ICON_TEAROFF_ARROW("icon_tearoffarrow.png"),
    /**
     * Some actions appear both in small form above and in large form here, such as
     * ICON_HAND_NEXT_SM and ICON_CALL_NEXT_HAND_LARGE, each backed by its own file.
     */
    ICON_CALL_NEXT_HAND_LARGE("icon_call_next_hand_large.png"),
    ICON_CALL_NEXT_HAND_LARGE_GRAY("icon_call_next_hand_large_gray.png"),
    ICON_GIVE_ALL_MICS_LARGE("icon_give_all_mics_large.png"),
    ICON_CLEAR_ALL_MICS_LARGE("icon_clear_all_mics_large.png"),
    ICON_CLEAR_RAISED_HANDS_LARGE("icon_clear_raised_hands_large.png"),
    ICON_CLEAR_YESNO_LARGE("icon_clear_yesno_large.png"),
    ICON_PEOPLE_CLEAR("icon_people_clear.png"),
    ICON_APPLAUD_LARGE("icon_applaud_large.png"),
    ICON_APPLAUD_LARGE_GRAY("icon_applaud_large_gray.png"),
    ICON_HAND_LARGE("icon_hand_large.png"),
    ICON_HAND_LARGE_GRAY("icon_hand_large_gray.png"),
    ICON_LAUGH_LARGE("icon_laugh_large.png"),
    ICON_LAUGH_LARGE_GRAY("icon_laugh_large_gray.png"),
    ICON_NO_LARGE("icon_no_large.png"),
    ICON_NO_LARGE_GRAY("icon_no_large_gray.png"),
    ICON_STEPOUT_LARGE("icon_stepout_large.png"),
    ICON_YES_LARGE("icon_yes_large.png"),
    ICON_YES_LARGE_GRAY("icon_yes_large_gray.png"),
    ICON_PEOPLE("icon_people.png"),
    ICON_PEOPLE_APPLAUSE("icon_people_applause.png"),
    ICON_PEOPLE_LAUGHTER("icon_people_laughter.png"),
    ICON_PEOPLE_STEPOUT("icon_people_stepout.png"),
    ICON_PEOPLE_COLUMN_YESNO("icon_people_column_yesno.png"),
    ICON_PEOPLE_COLUMN_HAND("icon_people_column_hand.png"),
    /**
     * Camera, mic and phone each have disabled, enabled and broadcasting files, and phone adds an
     * unmutable fourth. Every one is an independent constant with no shared state.
     */
    ICON_PEOPLE_CAMERA_DISABLED("icon_people_camera_disabled.png"),
    ICON_PEOPLE_CAMERA_ENABLED("icon_people_camera_enabled.png"),
    ICON_PEOPLE_CAMERA_BROADCASTING("icon_people_camera_broadcasting.png"),
    ICON_PEOPLE_MIC_DISABLED("icon_people_mic_disabled.png"),
    ICON_PEOPLE_MIC_ENABLED("icon_people_mic_enabled.png"),
    ICON_PEOPLE_MIC_BROADCASTING("icon_people_mic_broadcasting.png"),
    ICON_PEOPLE_NO("icon_people_no.png"),
    ICON_PEOPLE_NO_AUDIO("icon_people_no_audio.png"),
    ICON_PEOPLE_SPEAKER("icon_people_speaker.png"),
    ICON_PEOPLE_YES("icon_people_yes.png"),
    ICON_PEOPLE_PHONE_DISABLED("icon_people_phone_disabled.png"),
    ICON_PEOPLE_PHONE_ENABLED("icon_people_phone_enabled.png"),
    ICON_PEOPLE_PHONE_BROADCASTING("icon_people_phone_broadcasting.png"),
    ICON_PEOPLE_PHONE_UNMUTABLE("icon_people_phone_unmutable.png"),
    ICON_PEOPLE_RAISED_HAND("icon_people_raised_hand.png"),
    ICON_TOTALS_PEOPLE("icon_totals_people.png"),
    /**
     * The constant is plural but the file is icon_totals_hand.png. Likewise,
     * ICON_TOTALS_ACTION_GIVE_MIC below maps to the plural icon_totals_action_give_mics.png.
     */
    ICON_TOTALS_HANDS("icon_totals_hand.png"),
    ICON_TOTALS_LAUGH("icon_totals_laugh.png"),
    ICON_TOTALS_APPLAUD("icon_totals_applaud.png"),
    ICON_TOTALS_YES("icon_totals_yes.png"),
    ICON_TOTALS_NO("icon_totals_no.png"),
    ICON_TOTALS_ACTION_GIVE_MIC("icon_totals_action_give_mics.png"),
    ICON_TOTALS_ACTION_GIVE_CAMERA("icon_totals_action_give_cameras.png"),
    ICON_TOTALS_ACTION_CLEAR_MIC("icon_totals_action_clear_mics.png"),
    ICON_TOTALS_ACTION_CLEAR_CAMERA("icon_totals_action_clear_cameras.png"),
    ICON_TOTALS_ACTION_NEXT_HAND("icon_totals_action_next_hand.png"),
    ICON_TOTALS_ACTION_CLEAR_HANDS("icon_totals_action_clear_hands.png"),
    ICON_TOTALS_ACTION_CLEAR_YESNO("icon_totals_action_clear_yesno.png"),

    ICON_HELP ("icon_help.png"),
    ICON_SPEAKER_ON("icon_speaker_on.png"),
    ICON_SPEAKER_ON_LIT("icon_speaker_on_lit.png"),
    ICON_SPEAKER_NOHARDWARE("icon_speaker_nohardware.png"),
    ICON_SPEAKER_NOMIC("icon_speaker_nomic.png"),
    ICON_SPEAKER_DISABLED("icon_speaker_disabled.png"),
    ICON_CHEVRON("icon_chevron.png"),
    ICON_SMALL_CHEVRON("icon_small_chevron.png"),
    ICON_CAMERA_ENABLED("icon_camera_enabled.png"),
    ICON_CAMERA_BROADCASTING("icon_camera_broadcasting.png"),
    ICON_CAMERA_DISABLED("icon_camera_disabled.png"),
    ICON_CAMERA_NOHARDWARE("icon_camera_nohardware.png"),
    ICON_CAMERA("icon_camera.png"),
    ICON_APPSHARE_DISABLED("icon_appshare_disabled.png"),
    ICON_APPSHARE_ENABLED("icon_appshare_enabled.png"),
    ICON_APPSHARE_PAUSE("icon_appshare_pause.png"),
    ICON_APPSHARE_RESUME("icon_appshare_resume.png"),
    ICON_APPSHARE_STOP("icon_appshare_stop.png"),
    ICON_MIC("icon_mic.png"),
    ICON_PHONE("icon_phone.png"),
    ICON_POLL_DISABLED("icon_poll_disabled.png"),
    ICON_POLL_ENABLED("icon_poll_enabled.png"),
    ICON_WHITEBOARD_DISABLED("icon_whiteboard_disabled.png"),
    ICON_WHITEBOARD_ENABLED("icon_whiteboard_enabled.png"),
    ICON_TOOLS("icon_tools.png"),
    ICON_TOOLS_DISABLED("icon_tools_disabled.png"),
    ICON_START_SESSION("icon_start_session.png"),
    ICON_END_SESSION("icon_end_session.png"),
    ICON_START_RECORDING("icon_start_recording.png"),
    ICON_PAUSE_RECORDING("icon_pause_recording.png"),
    ICON_OPTIONS("icon_options.png"),

    ICON_STATUS_SPEAKER("icon_status_speaker.png"),
    ICON_STATUS_MICROPHONE("icon_status_microphone.png"),
    ICON_STATUS_INSESSION("icon_status_insession.png"),
    ICON_STATUS_PAUSED("icon_status_paused.png"),
    ICON_STATUS_PRESESSION("icon_status_presession.png"),
    ICON_STATUS_RECORDING("icon_status_recording.png"),
    ICON_STATUS_PSTN_CONNECTED("icon_status_pstn_connected.png"),

    /**
     * A base network status file plus red, yellow and green variants, each its own constant.
     */
    ICON_STATUS_NETWORK("icon_status_network.png"),
    ICON_STATUS_NETWORK_RED("icon_status_network_red.png"),
    ICON_STATUS_NETWORK_YELLOW("icon_status_network_yellow.png"),
    ICON_STATUS_NETWORK_GREEN("icon_status_network_green.png"),
    ICON_AGENDA("icon_agenda.png"),
    ICON_AGENDA_ADD_CONTENT("icon_agenda_add_content.png"),
    ICON_AGENDA_LEFT_ARROW("icon_agenda_left_arrow.png"),
    ICON_AGENDA_RIGHT_ARROW("icon_agenda_right_arrow.png"),
    ICON_AGENDA_DROP_DOWN("icon_agenda_drop_down.png"),
    ICON_VIEWPORT_SCROLL_LEFT("icon_viewport_scroll_left.png"),
    ICON_VIEWPORT_SCROLL_RIGHT("icon_viewport_scroll_right.png"),
    ICON_PHONE_MUTABLE_ON_NOT_BROADCASTING ("icon_phone_mutable_on_not_broadcasting.png"),
    /**
     * The constant name contains ON but the file name does not:
     * icon_phone_mutable_not_enabled.png. The space before the parenthesis in these entries is
     * only formatting.
     */
    ICON_PHONE_MUTABLE_ON_NOT_ENABLED ("icon_phone_mutable_not_enabled.png"),
    ICON_PHONE_MUTABLE_ON ("icon_phone_mutable_on.png"),
    ICON_PHONE_NON_MUTABLE ("icon_phone_non_mutable.png"),
    ICON_EXIT("icon_exit.png"),
    ICON_VIDEO_NO_CAMERA("icon_video_no_camera.png"),
    ICON_VIDEOPANEL_CHANGE_ORIENTATION("icon_videopanel_change_orientation.png"),
    ICON_PANEL_DOCK("icon_panel_dock.png"),
    ICON_PANEL_UNDOCK("icon_panel_undock.png"),
    ICON_METER_CONTROL("icon_meter_control.png"),
    ICON_DESKTOP("icon_desktop.png"),
    ICON_COLLAPSE("icon_collapse.png"),
    ICON_EXPAND("icon_expand.png"),
    ICON_PIN("icon_pin.png"),
    ICON_SABA_LOGO("icon_saba_logo.png"),
    ICON_SIMPLE_SABA_LOGO("icon_simple_saba_logo.png"),
    ICON_PEOPLE_PANEL("icon_people_panel.png"),
    ICON_PEOPLE_PANEL_LIT("icon_people_panel_lit.png"),
    ICON_TEXT_CHAT("icon_text_chat.png"),
    ICON_TEXT_CHAT_LIT("icon_text_chat_lit.png"),

    ICON_CONTENTSCALING_ZOOMPANEL_BACKGROUND("icon_contentscaling_zoompanel_background.png"),
    ICON_CONTENTSCALING_ZOOMPANEL_BACKGROUND_SQUARE("icon_contentscaling_zoompanel_background_square.png"),
    ICON_CONTENTSCALING_ACTUALSIZE("icon_contentscaling_actualsize.png"),
    /**
     * Each content-scaling action has a _rollover file beside its plain one, such as
     * icon_contentscaling_zoomin.png and icon_contentscaling_zoomin_rollover.png.
     */
    ICON_CONTENTSCALING_ACTUALSIZE_ROLLOVER("icon_contentscaling_actualsize_rollover.png"),
    ICON_CONTENTSCALING_FITTOSCREEN("icon_contentscaling_fittoscreen.png"),
    ICON_CONTENTSCALING_FITTOSCREEN_ROLLOVER("icon_contentscaling_fittoscreen_rollover.png"),
    ICON_CONTENTSCALING_ZOOMIN("icon_contentscaling_zoomin.png"),
    ICON_CONTENTSCALING_ZOOMIN_ROLLOVER("icon_contentscaling_zoomin_rollover.png"),
    ICON_CONTENTSCALING_ZOOMOUT("icon_contentscaling_zoomout.png"),
    ICON_CONTENTSCALING_ZOOMOUT_ROLLOVER("icon_contentscaling_zoomout_rollover.png"),
    /**
     * Thumb entries follow one pattern, icon_thumb_ plus a short tag, so ICON_THUMB_POLL's
     * toString is icon_thumb_poll.png.
     */
    ICON_THUMB_VIDEO("icon_thumb_video.png"),
    ICON_THUMB_WHITEBOARD("icon_thumb_whiteboard.png"),
    ICON_THUMB_APPSHARE("icon_thumb_appshare.png"),
    ICON_THUMB_WEBSAFARI("icon_thumb_websafari.png"),
    ICON_THUMB_EVAL("icon_thumb_eval.png"),
    ICON_THUMB_POLL("icon_thumb_poll.png"),
    ICON_THUMB_HTML("icon_thumb_html.png"),
    ICON_THUMB_KNOWLEDGE("icon_thumb_knowledge.png"),
    /**
     * The last constant has no trailing comma, so a constant added after it needs one here. The
     * semicolon that follows must stay, because the enum goes on to declare a field and a
     * constructor.
     */
    ICON_THUMB_DOC("icon_thumb_doc.png")

    ;

    /**
     * Holds the bare file name passed to the constructor; no literal here contains a directory
     * separator. It is set once in the constructor and nothing else in this enum reassigns it, so
     * each constant's toString result is fixed once the class is initialized.
     */
    private String fileName;

    /**
     * Runs once per constant when the enum class is initialized. Enum constructors are implicitly
     * private, so the constant list is the only way to create values. The argument is stored
     * without any check, and every constant passes a non-empty literal.
     */
    IconResource(String fileName)
    {
        this.fileName = fileName;
    }

    // Returns the icon's file name
    @Override
    public final String toString()
    {
        // Because this method is final, no constant body can override it, so every constant,
        // including ones added later, reports its file name. String concatenation and
        // String.valueOf use it too: "dir/" + ICON_HELP yields dir/icon_help.png.
        // IconResource.valueOf still expects the constant name, so valueOf("icon_help.png") throws
        // IllegalArgumentException.
        return fileName;
    }
}
