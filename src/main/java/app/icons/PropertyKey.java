/*
 * Maps each constant to the exact property-name string it stands for, so code can name a property
 * through a typed constant and get its text from toString. The constructor stores the string in
 * the key field, and toString returns it. String conversion of a constant therefore yields the
 * property text, such as session.ticket, while name() still yields the Java identifier
 * SESSION_TICKET. Some constants carry the same string, and a few strings are templates or
 * prefixes rather than whole names.
 */
package app.icons;

/**
 * Enum of Key names for master/slave properties
 */
public enum PropertyKey {
  /**
   * Declaration order fixes each constant's ordinal, so this one is 0. ordinal(), compareTo and
   * the iteration order of values(), EnumSet and EnumMap all follow this list, so moving or
   * inserting constants changes them. Its text is wrapped in angle brackets rather than following
   * the dotted form of the keys below.
   */
  UNDEFINED_PARAMETER("<UNDEFINED_PARAMETER>"),

  // session properties
  SESSION_AUDIO_CLIENT_RECORDING("session.audio.clientSideRecording"),
  /**
   * The constant name and its string differ here: toString gives
   * session.server.maxFullDuplexAudioUsers. Search for that text, not the constant name, when
   * tracing where the property comes from.
   */
  SESSION_AUDIO_CHANNEL_COUNT("session.server.maxFullDuplexAudioUsers"),
  SESSION_AUDIOTYPE("session.audioType"),
  SESSION_AUDIO_HARDWARE("session.audioHardware"),
  SESSION_DEFAULT_AUDIO_TYPE_FOR_BLENDED_SESSIONS("session.defaultAudioTypeForBlendedSessions"),
  SESSION_TICKET("session.ticket"),
  SESSION_TARGET_SATELLITE("session.targetServerBySatellite"), // same key as SESSION_TARGET_SERVER_BY_SATELLITE below
  SESSION_SUBJECTNAME("session.subjectName"),
  SESSION_SUBJECTID("session.subjectId"),
  SESSION_WELCOMEURL("session.welcomeURL"),
  SESSION_WELCOME_SR_URL("session.welcome_sr_URL"),
  SESSION_LOGOUTURL("session.logoutURL"),
  SESSION_ABOUTURL("session.aboutURL"),
  SESSION_SERVERSERIALNUMBER("session.serverSerialNo"),
  SESSION_AGENDAURL("session.client.agendaURL"),
  SESSION_COURSEURL("session.client.courseURL"),
  SESSION_EVENTURL("session.client.eventURL"),
  SESSION_LOCALCONTENTPATH("session.localContentPath"),
  SESSION_DOWNLOADCONTENTENCRYPTED("session.downloadContentEncrypted"),
  SESSION_EXTERNAL_USER_ID("session.externalUserId"),
  SESSION_SERVER_AGENDAURL("session.server.agendaURL"),
  SESSION_SERVER_REQUESTURL("session.server.requestAgendaURL"),
  SESSION_SERVER_AGENDACACHE("session.server.agendaCache"),
  SESSION_SERVER_COURSEURL("session.server.courseURL"),
  SESSION_CKCIMPORT_TOOL("session.ckcimport"),
  SESSION_KALTURA_PAGE("session.kalturaVideoPage"),
  SESSION_EVALUATION_GIVER_URL("session.giverEvaluationURL"),
  SESSION_EVALUATION_TAKER_URL("session.takerEvaluationURL"),

  /**
   * Carries the same string as SESSION_AUDIO_CLIENT_RECORDING, session.audio.clientSideRecording,
   * so both constants resolve to one property name. They are still different enum values under ==
   * and in a switch, and name() tells them apart.
   */
  CLIENT_AUDIORECORDINGPORT("session.audio.clientSideRecording"),
  CLIENT_AUDIOMAXCHANNELS("session.audio.maxChannels"),

  SESSION_PLAYBACK_CLIENT("session.isPlaybackClient"),
  SESSION_REQUEST_PLAYBACK_URL("session.requestPlaybackURL"),

  /**
   * The string is session.exitURL and has no playback segment, although the constant name suggests
   * one.
   */
  SESSION_PLAYBACK_EXIT_URL("session.exitURL"),

  SESSION_EDIT_RECORDING("session.editRecording"),

  SESSION_OFFLINE_PLAYBACK("session.isOfflinePlayback"),

  SESSION_INVALIDATE_SESSION_URL("session.invalidateSessionURL"),

  /**
   * The constant has the SESSION_ prefix, but its string begins with recording. Grouping keys by
   * constant name therefore does not match grouping them by string prefix.
   */
  SESSION_RECORDING_URL("recording.recordingURL"),

  SESSION_SECURE_EVENT("session.isSecureEvent"),
  SESSION_PASS_SSL_REQUIREMENTS("session.passSSLRequirements"),

  SESSION_SITEMINDERHEADERS("session.SiteMinderHeaders"),
  SESSION_SITEMINDERVALUES("session.SiteMinderValues"),
  SESSION_SITEMINDER_AUTHTYPE("session.SiteMinderAuthType"),
  SESSION_END_WHEN_PRESENTER_EXITS("session.endWhenPresenterExits"),
  SESSION_AUTO_SELECTION_ENABLED("session.autoSelectionEnabled"),
  SESSION_INVITE_REGISTERED_USERS_ONLY("session.inviteRegisteredUsersOnly"),
  SESSION_LEGACY_EMAIL_SUPPORT("session.legacyEmail"),

  // user credentials
  SESSION_USERROLE("session.userRole"),
  SESSION_LOGIN("session.userlogin"), // login with internal authentication
  SESSION_USERNAME("session.username"), // SSO username
  SESSION_FIRSTNAME("session.userFirstName"), // SSO first_name
  SESSION_LASTNAME("session.userLastName"), // SSO last_name
  SESSION_USERPASSWORD("session.userpass"), // SSO user_password token
  SESSION_LOCALE("session.locale"), // locale user used for SSO
  SESSION_LANGUAGE_PACKS("session.languagePacks"), // List of supported language packs
  /**
   * Has the same string as SESSION_TARGET_SATELLITE. A map keyed by toString() holds one entry for
   * both constants, while an EnumMap keyed by the constants holds two.
   */
  SESSION_TARGET_SERVER_BY_SATELLITE("session.targetServerBySatellite"),
  SESSION_UNENCODEDUSERFULLLOGIN("session.unencodedUserFullLogin"),

  SESSION_SERVERTRANSPORTS("session.serverTransports"),
  SESSION_NETWORKCHECK("session.networkCheckMode"),
  SESSION_PREFERREDSERVER("session.preferredServer"),
  SESSION_PREFERREDSERVERORDER("session.preferredServerOrder"),
  SESSION_SELECTORTIMEOUT("session.selectorTimeout"),
  SESSION_EVENTNUM("session.eventNum"),
  SESSION_EVENTNAME("session.eventName"),

  SESSION_SERVER_CMSIMPORTURL("session.server.cmsImportURL"),
  SESSION_SERVER_GUEST_ATTENDURL("session.server.guestAttendUrl"),

  SESSION_SERVER_BASIC_TASKS_API_URL("session.server.cmsBasicTasksAPIURL"),
  SESSION_SERVER_DATA_ACCESS_API_URL("session.server.cmsDataAccessAPIURL"),
  SESSION_SERVER_ADMINISTRATOR_API_URL("session.server.cmsAdministratorAPIURL"),
  SESSION_SERVER_INTEGRATION_TASKS_API_URL("session.server.cmsIntegrationTasksAPIURL"),

  SESSION_START_DATE("session.startDate"),
  SESSION_END_DATE("session.endDate"),
  SESSION_TIME_ZONE("session.timeZone"),
  SESSION_INSTALLLOGURL("session.installLogUrl"),
  SESSION_CENTRAEXITURL("session.centraExitUrl"),

  SESSION_PLATFORM("session.platform"),

  SESSION_ATTENDURL("session.attendURL"),

  SESSION_NATIVECLIENTURL("session.NativeClientURL"),
  SESSION_SERVER_RECORDINGFILENAME("session.server.recordingFilename"),
  SESSION_SERVER_GUESTPLAYBACKURL("session.server.guestPlaybackUrl"),

  PROXY_CONFIG_ENABLE("proxy.config.enable"),
  PROXY_CONFIG_MODE("proxy.config.mode"),
  PROXY_AUTO_TYPE("proxy.auto.type"),
  PROXY_SERVER_HOST("proxy.server.host"),
  /**
   * The enum holds only names, with no value types or defaults. Parsing this port and checking its
   * range belong to the code that reads the property.
   */
  PROXY_SERVER_PORT("proxy.server.port"),
  PROXY_PAC_URL("proxy.pac.url"),
  PROXY_AUTH_TYPE("proxy.auth.type"),
  PROXY_USER_CREDENTIALS("proxy.user.credentials"),
  PROXY_SOCKS_HOST("proxy.socks.host"),
  PROXY_SOCKS_PORT("proxy.socks.port"),
  PROXY_EXCEPTION_LIST("proxy.exception.list"),

  // telephony configuration properties
  SESSION_TELEPHONY_LISTEN_ONLY("session.telephonyListenOnly"),
  SESSION_CTG_ENABLED("session.ctgEnabled"),
  SESSION_RECORDER_ENROLLED("session.recorderEnrolled"),
  SESSION_CTG_ASSOCIATION("session.ctgAssociation"),
  SESSION_CONFERENCE_NUMBER("session.conferenceNumber"),
  SESSION_CONFERENCE_ALTNUMBER("session.conferenceAlternateNumber"),
  SESSION_CONFERENCE_KEY("session.conferenceKey"),
  /**
   * Constant names in this group carry CONFERENCE_ or CETI_, but several strings do not, such as
   * session.subscriberKey here and session.subscriberPwd below. Find a key by its string rather
   * than inferring it from the constant name.
   */
  SESSION_CONFERENCE_SUBSCRIBERKEY("session.subscriberKey"),
  SESSION_CONFERENCE_PROFILE("session.selectedCSPprofile"),
  SESSION_CONFERENCE_AVAILABLE_PROFILES("session.availableCSPprofiles"),
  SESSION_CONFERENCE_COMMENTS("session.conferenceInstructions"),
  SESSION_CETI_ENABLED("session.cetiEnabled"),
  SESSION_CETI_CALL_BACK_ENABLED("session.cetiCallBackEnabled"),
  SESSION_CETI_ADAPTER_CLASS("session.cetiAdapterClass"),
  SESSION_CETI_ADAPTER_ID("session.cetiAdapterId"),
  SESSION_CETI_CONF_ID("session.cetiConfId"),
  SESSION_CETI_SUBSCRIBER_PWD("session.subscriberPwd"),
  SESSION_CETI_CALLBACK_NUM1("session.cetiCallbackNum1"),
  SESSION_CETI_CALLBACK_NUM2("session.cetiCallbackNum2"),

  /**
   * Constants in this run end in _PROP. The suffix exists only in the Java name and does not
   * appear in any of the key strings.
   */
  APPSHARE_COMPRESSION_LEVEL_PROP("appshare.compressionLevel"),
  APPSHARE_CONTROLLER_TOOLTIP_PROP("appshare.displayControllerTooltip"),
  APPSHARE_MAX_BANDWIDTH_PROP("appshare.maxBandwidth"),
  APPSHARE_LOW_BANDWIDTH_TIMER_PROP("appshare.lowBandwidthTimer"),
  APPSHARE_HIGH_BANDWIDTH_TIMER_PROP("appshare.highBandwidthTimer"),
  APPSHARE_USE_HIGH_BANDWIDTH_TIMER_PROP("appshare.useHBTimer"),
  APPSHARE_BOOKMARK_UPDATE_TIMER_PROP("appshare.bookmarkTimer"),
  APPSHARE_MOUSE_NOT_COLLAPSED_PROP("appshare.mouseNotCollapsed"),
  APPSHARE_COLOR_DEPTH_PROP("appshare.colorDepth"),
  APPSHARE_HOM_TIMER_INTERVAL_PROP("appshare.homTimerInterval"),
  APPSHARE_REMOTE_INPUT_INTERVAL_PROP("appshare.remoteInputInterval"),

  /**
   * The name starts with MARKUP_, yet the string sits under the same appshare. segment as the
   * constants above it.
   */
  MARKUP_EXTRA_OFFSET_PROP("appshare.markupToolExtraOffset"),

  APPSHARE_COMPRESSION_PROP("appshare.compression"),

  // ****** UI related properties
  SESSION_CLIENTBANNERURL("session.clientBannerUrl"),
  SESSION_CLIENTBANNERHEIGHT("session.clientBannerHeight"),

  APPLICATION_FUNCTION("application.function"),
  APPLICATION_STARTUP("application.startup"),
  SESSION_CLIENTLAUNCHCLASS("smartclient.launchClass"),
  USER_AGENT("user.agent"),

  // Update properties
  UPDATER_APPLICATION("updater.application"),
  UNCONDITIONAL_INSTALL("application.installation.unconditional"),
  PRIMARY_INSTALL_LOCATION("application.installation.location.primary"),
  SECONDARY_INSTALL_LOCATION("application.installation.location.secondary"),
  ALLOWCLIENTSIDECONTENTONCD("application.installation.allowClientSideContentOnCD"),

  SMARTCLIENT_CONFIGURL("smartclient.configURL"),
  SMARTCLIENT_FILEUPDATEURL("smartclient.fileUpdateURL"),

  CCCF_ERROR_MESSAGE("updater.error"),
  /**
   * The key is the single word error, with none of the dotted segments used elsewhere.
   */
  LAUNCHER_ERROR_MESSAGE("error"),
  CLIENT_CONFIGURATION("application.configuration"),

  CLIENT_HEARTBEAT_DISABLED("application.heartbeatsDisabled"),
  CLIENT_HEARTBEAT_INTERVAL("application.heartbeatInterval"),
  CLIENT_HEARTBEAT_TOLERANCE("application.heartbeatTolerance"),
  CLIENT_HEARTBEAT_THRESHOLDS("application.heartbeatThresholds"),

  // audio wizard exit URLs
  AUDIOCHECK_FAILURE("audioCheck.session.audioWizardFailureExitURL"),
  AUDIOCHECK_NOHARDWARE("audioCheck.session.audioWizardFailureNoHWExitURL"),
  AUDIOCHECK_SUCCESS("audioCheck.session.audioWizardSuccessExitURL"),

  // for VideoWindowExt
  OWNER_LABEL_NOUSER("video.ownerLabel.nouser"),
  DEFAULTVIDEOSIZE_CRND("defaultVideoSize"),
  VIDEOFULLSIZE_CRND("video.fullSize"),
  VIDEOEMBEDDEDSIZE_CRND("video.embeddedSize"),

  /**
   * Differs from VIDEOFULLSIZE_CRND only by the leading session. segment. The two strings are
   * distinct, so each names its own property. The same holds for the embedded-size pair.
   */
  SESSION_PROP_VIDEO_FULLSIZE("session.video.fullSize"),
  SESSION_PROP_VIDEO_EMBEDDEDSIZE("session.video.embeddedSize"),

  SESSION_PROP_VIDEOHIGHBANDWIDTHMAX("session.video.highBandwidthMaxRate"),
  SESSION_PROP_VIDEOLOWBANDWIDTHMAX("session.video.lowBandwidthMaxRate"),
  SESSION_PROP_VIDEOLOWBANDWIDTHKEYRATE("session.video.lowBandwidthKeyRate"),
  SESSION_PROP_VIDEOCOMPRESSOR("session.video.compressor"),
  SESSION_PROP_VIDEO_APPSHARE_ALLOWED("session.video.AppshareAllowed"),
  SESSION_PROP_VIDEO_BREAKOUT_ALLOWED("session.video.breakoutAllowed"),
  SESSION_PROP_VIDEOMAXCHANNELS("session.video.maxChannels"),
  SESSION_PROP_VIDEO_ORIENTATION("session.isVideoBroadcastUpsidedown"),
  SESSION_PROP_VIDEO_FRAMESIZE("session.video.frameSize"),
  SESSION_PROP_VIDEOMAXFRAMERATE("session.video.maxFrameRate"),
  SESSION_PROP_VIDEO_CHANNELMAXDATARATE("session.video.channelMaxDataRate"),
  SESSION_PROP_VIDEO_PRIMARYFRAMESIZE("session.video.primaryFrameSize"),
  SESSION_PROP_VIDEO_PRIMARYMAXFRAMERATE("session.video.primaryMaxFrameRate"),
  SESSION_PROP_VIDEO_PRIMARYCHANNELMAXDATARATE("session.video.primaryChannelMaxDataRate"),

  SESSION_RECORDVIDEO_ENABLED("session.recordVideoEnabled"),

  SESSION_WMV_PRODUCTION_QUALITY("session.wmv.quality"),

  //Rebranding information
  REBRANDING_COMPANY_NAME("rebranding.company.name"),
  REBRANDING_COMPANY_SHORTNAME("rebranding.company.shortname"),
  REBRANDING_COMPANY_URL("rebranding.company.url"),
  REBRANDING_PRODUCT_ICON("rebranding.product.icon"),
  REBRANDING_PRODUCT_NAME("rebranding.product.name"),
  REBRANDING_PRODUCT_SHORTNAME("rebranding.product.shortname"),
  REBRANDING_PRODUCT_SPLASH("rebranding.product.splash"),
  REBRANDING_PRODUCT_AGENDAPANEL("rebranding.product.agendapanel"),
  REBRANDING_PRODUCT_PEOPLEPANEL("rebranding.product.peoplepanel"),

  SESSION_GIF_WIDTH("session.gif.width"),
  SESSION_GIF_HEIGHT("session.gif.height"),

  SESSION_PPT_IMAGE_SIZE_DEFAULT("session.ppt.imageSize"),
  SESSION_PPT_MAXMEG("session.ppt.maxMeg"),
  SESSION_PPT_QUALITY_DEFAULT("session.ppt.quality"),
  SESSION_PPT_QUALITY_SELECTABLE("session.ppt.qualitySelectable"),

  SESSION_CMSURL("session.cmsurl"),
  SESSION_CLIENT_SITENAME("session.client.sitename"),

  SESSION_USERFULLLOGIN("session.userfulllogin"),
  SESSION_USERENCPASS("session.userencpass"),
  SESSION_DOMAIN("session.domain"),
  SESSION_DOMAINID("session.domainID"),

  /**
   * Shares cmsapi.RequestCKC with CMS_CKCSERVLETURL. Equal strings do not make equal constants, so
   * where the two must count as one, compare their toString() values rather than the constants.
   */
  CMSAPI_REQUESTCKC("cmsapi.RequestCKC"),

  SESSION_EVALSESSIONID("session.evalsessionID"),
  SESSION_ALTDOMAINHOMEURL("session.altDomainHomeUrl"),

  CMS_URLPREFIX("cms.urlprefix"),
  CMS_SITE("cms.site"),
  CMS_DOMAIN("cms.domain"),
  CMS_DOMAINID("cms.domainID"),
  CMS_SESSIONID("cms.sessionID"),
  CMS_USERNAME("cms.username"),
  CMS_ENCPASSWRD("cms.userpass"),

  CMS_CKCSERVLETURL("cmsapi.RequestCKC"), // same key as CMSAPI_REQUESTCKC

  SESSION_CATALOG("session.catalog"),

  SESSION_EROOM_URL("session.eRoom.url"),

  SESSION_CONTENT_SERVER_URL("session.contentServer.url"),
  SESSION_CONTENT_SERVER_DOCBASE("session.contentServer.docbase"),

  SESSION_DELETE_ALL_CONTENT("session.deleteAllContent"),

  SESSION_PRINTING_ALLOWED("session.printing.allowed"),
  SESSION_ISMULTICAST("session.isMulticast"),

  APPLICATION_INSTALL_PPTANIM_URL("application.installPPTAnimURL"),

  SESSION_TEXTCHATLOGDOWNLOAD("session.textChatLogDownload"),

  SESSION_EXPORTTOPDF_ALLOWED("session.exporttopdf.allowed"),

  SESSION_GIPS_AUDIO_CODEC_NAME("session.audio.GIPSCodec"),
  /**
   * Unlike the other keys, this string ends in an underscore and is a prefix rather than a full
   * name. Appending a suffix S to toString() gives the prefix followed directly by S, with no
   * separator added.
   */
  SESSION_GIPS_AUDIO_CODEC_CONFIG_PREFIX("session.audio.GIPSCodecConfig_"),
  SESSION_GIPS_AUDIO_MIN_PACKETS_TO_SEND("session.audio.GIPSMinPacketsToSend"),
  SESSION_GIPS_AUDIO_ENABLE_VAD("session.audio.GIPSEnableVAD"),
  SESSION_GIPS_AUDIO_CODECS("session.audio.GIPSCodecs"),
  SESSION_GIPS_AUDIO_NR_LEVEL("session.audio.GIPSNRLevel"),
  SESSION_GIPS_AUDIO_LEVELS("session.audio.GIPSLevels"),
  SESSION_GIPS_AUDIO_WIZARD_CODEC_NAME("session.audio.GIPSAudioWizardCodec"),
  SESSION_AUDIO_WIZARD_RECORD_MIC_TEST("session.audio.AudioWizardRecordMicTest"),
  SESSION_AUDIO_ALLOW_OLD_CODEC_PLAYBACK("session.audio.allowOldCodecPlayback"),

  SESSION_RECORDING_BUILD_NUM("session.recordingBuildNum"),

  SESSION_BACKBONE_TCP_READ_PRIORITY("session.backbone.tcpReadPriority"),
  SESSION_BACKBONE_TCP_WRITE_PRIORITY("session.backbone.tcpWritePriority"),
  SESSION_BACKBONE_TCP_NODELAY("session.backbone.tcpNoDelay"),

  SESSION_AVOID_IE6_CRASH("session.avoidIE6Crash"),

  SESSION_BROWSER_VS_NATIVE_LAUNCH("session.browserVsNativeLaunch"),

  APPLICATION_HELP_URL("application.helpURL"),
  APPLICATION_DOCUMENTATION_URL("application.documentationURL"),

  // Audio Notifications
  SESSION_AUDIO_NOTIFICATION_IP_ADDRESS("session.audioNotificationIPAddress"),
  SESSION_AUDIO_NOTIFICATION_PORT("session.audioNotificationPort"),
  SESSION_AUDIO_NOTIFICATION_INTERVAL("session.audioNotificationInterval"),

  // VTMS Lab Designer
  SESSION_VTMS_LABID("session.vtms.labID"),
  SESSION_VTMS_SESSIONID("session.vtms.sessionID"),
  CMSAPI_VTMS_LAB_SERVLET("cmsapi.VtmsLabServlet"),

  //Closed Caption
  SESSION_CLOSED_CAPTIONING_ENABLED("session.closedCaptioningEnabled"),
  // Studio Recorder
  STUDIO_RECORDER_HOME("studioRecorder.home"),
  STUDIO_RECORDER_LAUNCH_IN_RECORD_MODE("studioRecorder.launchInRecordMode"),
  CMSAPI_PUBLISH_SERVLET("cmsapi.PublishStudioRecording"),

  // STUDIO Editor Overdub
  STUDIO_EDITOR_OVERDUB_OWNER("StudioEditor.overdubAudioOwner"),

  // Cost Center
  SESSION_COST_CENTER_GUID("session.costCenterGuid"),
  /**
   * The string holds a literal {0} slot, so toString returns a template, not a finished key.
   * Filling it, for example with MessageFormat.format(INFO_COST_CENTER_NAME.toString(), 3), gives
   * info.costCenter.3.name.
   */
  INFO_COST_CENTER_NAME("info.costCenter.{0}.name"),
  /**
   * Uses the same {0} slot as the name template. Filling both with the same value, such as 3,
   * gives the matching pair info.costCenter.3.name and info.costCenter.3.guid.
   */
  INFO_COST_CENTER_GUID("info.costCenter.{0}.guid"),

  SESSION_LEADER_NAME("session.leaderName"),
  SESSION_EVENT_DESCRIPTION("session.eventDescription"),

  // Playback
  PLAYBACK_PASSWORD("playback.password"),
  PLAYBACK_ALLOW_OFFLINE_PLAYBACK("playback.allowOfflinePlayback"),
  PLAYBACK_MUST_BE_REGISTERED_USER("playback.mustBeRegisteredUser"),
  PLAYBACK_MUST_BE_PREENROLLED("playback.mustBePreenrolled"),

  PUBLISH_IS_PUBLIC_RECORDING("publish.isPublicRecording"),
  PUBLISH_INCLUDE_RECORDING_IN_RSS_FEED("publish.includeRecordingInRssFeed"),
  PUBLISH_PUBLISH_TO_SABA("publish.publishToSaba"),

  PLAYBACK_IS_PREVIEW_CLIENT("playback.isPreviewClient"),

  //----- Saba-related properties ------
  SABA_INTEGRATION_ENABLED("session.saba.integration"),
  SABA_REST_BASEURL("saba.rest.baseUrl"),
  SABA_REST_SITENAME("saba.rest.siteName"),
  SABA_REST_USERNAME("saba.rest.username"),
  SABA_REST_PASSWORD("saba.rest.password"),
  SABA_REST_EVENTID("saba.rest.eventid"),
  SESSION_SABA_PROFILEDATAURL("session.saba.ProfileDataUrl"),

  // Linux Media Player
  LINUX_MEDIA_PLAYER("application.linuxMediaPlayer"),

  // Codebase URL for the applet
  CODE_BASE_URL("application.codebase"),

  // Native Client color scheme Settings
  APPLET_COLOR_SCHEME("ColorScheme"),
  APPLET_COLOR_BORDER("ColorBorder"),
  APPLET_COLOR_ROW_1("ColorRow1"),
  APPLET_COLOR_TITLE_1("ColorTitle1"),
  APPLET_COLOR_TITLE_2("ColorTitle2"),
  APPLET_COLOR_TITLE_BORDER("ColorTitleBorder1"),

  APPLET_CONFIG_URL("ConfigURL"),

  APPLET_USER_AGENT("UserAgent"),
  APPLET_RETURN_URL("ReturnURL"),

  APPLET_INSTALLLOG_URL("InstallLogURL"),
  APPLET_PLATFORM("Platform"),
  APPLET_USERLOCALE("UserLocale"),
  /**
   * These strings carry no 32, as in VideoLibURL against VideoLib64URL. The utility-library
   * entries further down do include it, as in UtilityLib32URL.
   */
  APPLET_VIDEOLIB32_URL("VideoLibURL"),
  APPLET_VIDEOLIB32_VERSION("VideoLibVersion"),
  APPLET_VIDEOLIB32_SIZE("VideoLibSize"),
  APPLET_VIDEOLIB64_URL("VideoLib64URL"),
  APPLET_VIDEOLIB64_VERSION("VideoLib64Version"),
  APPLET_VIDEOLIB64_SIZE("VideoLib64Size"),
  /**
   * Each library appears as a URL, Version and Size triple. A new library entry follows the same
   * three-constant pattern, each with its own string.
   */
  APPLET_VOIPLIB32_URL("VoIPLibURL"),
  APPLET_VOIPLIB32_VERSION("VoIPLibVersion"),
  APPLET_VOIPLIB32_SIZE("VoIPLibSize"),
  APPLET_VOIPLIB64_URL("VoIPLib64URL"),
  APPLET_VOIPLIB64_VERSION("VoIPLib64Version"),
  APPLET_VOIPLIB64_SIZE("VoIPLib64Size"),
  APPLET_APPHOSTLIB_URL("AppHostLibURL"),
  APPLET_APPHOSTLIB_VERSION("AppHostLibVersion"),
  APPLET_APPHOSTLIB_SIZE("AppHostLibSize"),
  APPLET_APPHOSTLIB64_URL("AppHostLib64URL"),
  APPLET_APPHOSTLIB64_VERSION("AppHostLib64Version"),
  APPLET_APPHOSTLIB64_SIZE("AppHostLib64Size"),
  APPLET_UTILITYLIB32_URL("UtilityLib32URL"),
  APPLET_UTILITYLIB32_VERSION("UtilityLib32Version"),
  APPLET_UTILITYLIB32_SIZE("UtilityLib32Size"),
  APPLET_UTILITYLIB64_URL("UtilityLib64URL"),
  APPLET_UTILITYLIB64_VERSION("UtilityLib64Version"),
  APPLET_UTILITYLIB64_SIZE("UtilityLib64Size"),

  APPLET_ICONS_URL("IconsURL"),
  APPLET_ICONS_VERSION("IconsVersion"),
  APPLET_ICONS_SIZE("IconsSize"),

  // NativeClient panels configuration Properties
  APPLET_VIEW_PANEL("ViewPanel"),
  APPLET_AUDIO_PANEL("AudioPanel"),
  APPLET_PEOPLE_PANEL("PeoplePanel"),
  APPLET_TEXTCHAT_PANEL("TextChatPanel"),
  APPLET_AGENDA_PANEL("AgendaPanel"),
  APPLET_GESTURE_PANEL("GesturePanel"),

  APPLET_BUSINESSCARD_URL("BusinessCardUrl"),
  /**
   * Its string, NativeClientURL, differs from that of SESSION_NATIVECLIENTURL only by the missing
   * session. prefix. The two strings are distinct, so the two constants name separate properties.
   */
  APPLET_NATIVECLIENT_URL("NativeClientURL"),

  APPLET_PPTEXPORTER_URL("PPTExporterLibURL"),
  APPLET_PPTEXPORTER_VERSION("PPTExporterLibVersion"),
  APPLET_PPTEXPORTER_SIZE("PPTExporterLibSize"),

  APPLET_PPTEXPORTERWIN64_URL("PPTExporterLibWin64URL"),
  APPLET_PPTEXPORTERWIN64_VERSION("PPTExporterLibWin64Version"),
  APPLET_PPTEXPORTERWIN64_SIZE("PPTExporterLibWin64Size"),

  /**
   * These three strings are single camel-case words with no dotted segment. The semicolon after
   * the final constant ends the constant list, so any new constant must go before it or the field
   * and methods below will not compile.
   */
  BROWSER_VS_NATIVE_LAUNCH_BROWSER_ONLY("browserOnly"),
  BROWSER_VS_NATIVE_LAUNCH_NATIVE_ONLY("nativeOnly"),
  BROWSER_VS_NATIVE_LAUNCH_BROWSER_AND_NATIVE("browserAndNative");


  /**
   * Set once by the constructor and read only by toString; nothing in the enum changes it
   * afterwards. Every constant passes a non-null literal, so toString never returns null for any
   * of them.
   */
  private String key;

  /**
   * Enum constructors are implicitly private, so a key string can enter this type only through a
   * constant declared above. The string is stored without any check, so duplicate or malformed
   * keys are accepted as written.
   */
  PropertyKey(String key) {
    this.key = key;
  }

  /**
   * Returning the key instead of the default name() makes string conversion yield the property
   * name: String.valueOf(SESSION_LOCALE) is session.locale. valueOf works on names, not keys, so
   * PropertyKey.valueOf("session.locale") throws IllegalArgumentException, and the enum offers no
   * lookup from key to constant. The final modifier stops any constant body from overriding this
   * method.
   */
  @Override
  public final String toString() {
    return key;
  }
}
