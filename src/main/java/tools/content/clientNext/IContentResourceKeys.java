/*
 * Holds the name of a resource bundle and a set of string keys for display messages about tools,
 * scaling, welcome pages and unavailable or unsupported content. Each key is a distinct two-digit
 * code. The interface has no behaviour and exists only to share these constants.
 */
package tools.content.clientNext;

public interface IContentResourceKeys {

	/**
	 * The associated resource bundle for content strings.
	 */
	public static final String CONTENT_BUNDLE = "tools.content.clientNext.ContentResourceBundle";

	/**
	 * Keys are strings, not numbers, so a leading zero as in "06" is part of the key, and "06" and
	 * "6" would be different keys.
	 */
	public static final String DISPLAY_INVALID_TOOL
		= "17";
				
	public static final String DISPLAY_WEBSAFARI_TOOL
		= "10";
	
	public static final String DISPLAY_WHITEBOARD_VIEWER_TOOL
		= "12";

	
	public static final String DISPLAY_MEDIAPLAYER_TOOL
		= "13";
	
	public static final String DISPLAY_SURVEY_VIEWER_TOOL
		= "14";

	public static final String DISPLAY_APPSHARE_TOOL
		= "06";

	public static final String DISPLAY_WHITEBOARD_TOOL
		= "05";

	public static final String DISPLAY_BROWSER_TOOL
		= "07";

	public static final String DISPLAY_FEEDBACK_TOOL
		= "08";

	public static final String DISPLAY_AGENDA_TOOL
		= "11";
	
	public static final String DISPLAY_BREAKOUT_TOOL
		= "09";
	
	public static final String DISPLAY_SURVEY_TOOL
		= "04";

	public static final String DISPLAY_UNKNOWN_TOOL
		= "03";

	public static final String NULL_TOOL
		= "02";

	/**
	 * Values do not follow declaration order, so a new key must be checked against every existing
	 * value to stay unique.
	 */
	public static final String UNSUPPORTED_TOOL
		= "00";
	
	public static final String UNSUPPORTED_CONTENT
		= "01";

	public static final String BITMAP_FILE_NOT_SUPPORTED
		= "22";
	
	public static final String ONGOING_EVENT_MESSAGE
		= "38";
	
	/**
	 * The four scaling keys take the consecutive values "34" through "37".
	 */
	public static final String SCALING_TOOL_ACTUALSIZE
		= "34";
	
	public static final String SCALING_TOOL_BESTFIT
		= "35";
			
	public static final String SCALING_TOOL_SHRINK
		= "36";
	
	public static final String SCALING_TOOL_ENLARGE
		= "37";

	public static final String WELCOME_PAGE_SESSION_NOTSTARTED
		= "33";
		
	public static final String WELCOME_PAGE_SESSION_STARTED
		= "32";

	public static final String BROWSER_CONTENT_UNAVAILABLE
		= "21";

	public static final String SESSION_ONLY_CONTENT
		= "29";
	
	public static final String DISPLAY_KNOWLEDGE_RESOURCE_TOOL
		= "15";

	public static final String DISPLAY_EVAL_EDITOR
		= "16";

	public static final String UNAVAILABLE_ITEM_TITLE
		= "18";
	
	public static final String UNAVAILABLE_ITEM_TEXT
		= "19";

	public static final String CONTENT_DIFFERENT_WINDOW 
		= "20";

}
