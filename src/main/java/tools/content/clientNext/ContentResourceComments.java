/*
 * Maps each text key, a two-digit string, to a note that tells translators how the message under
 * that key is used. Each constant implements IContentResourceKeys and stores its key and note
 * through the constructor. findByKey turns a key string back into its constant by scanning every
 * value in declaration order.
 */
package tools.content.clientNext;

/**
 * All localizable comments for keys in terms of <code>ContentResourceKeys</code>
 */
public enum ContentResourceComments implements IContentResourceKeys {
	/**
	 * The note says "Arg 0" is the tool, so the message for this key expects one positional
	 * argument.
	 */
	COMMENT_UNSUPPORTED_TOOL(
			"00",
			"The currently selected tool is one that the applet client does not yet support."
					+ "  Arg 0 is the tool."				
	),
      
	/**
	 * This message takes two positional arguments: the agenda title first, then its tool.
	 */
	COMMENT_UNSUPPORTED_CONTENT(
			"01",
			"The currently selected agenda item is one that the applet client does not yet support."
					+ "  Arg 0 is the agenda title and Arg 1 is its tool."				
	),
	
	COMMENT_NULL_TOOL(
			"02",
			"The currently selected agenda item does not have a tool defined."
					+ "  Most likely an internal error."
	),  	

	COMMENT_DISPLAY_UNKNOWN_TOOL(
		"03",
		""
	),
	
	COMMENT_DISPLAY_SURVEY_TOOL(
		"04",
		""
	),

	COMMENT_DISPLAY_WHITEBOARD_TOOL(
		"05",
		""
	),

	COMMENT_DISPLAY_APPSHARE_TOOL(
		"06",
		""
	),

	COMMENT_DISPLAY_BROWSER_TOOL(
		"07",
		""
	),

	COMMENT_DISPLAY_FEEDBACK_TOOL(
		"08",
		""
	),

	COMMENT_DISPLAY_BREAKOUT_TOOL(
		"09",
		""
	),

	COMMENT_DISPLAY_WEBSAFARI_TOOL(
		"10",
		""
	),

	COMMENT_DISPLAY_AGENDA_TOOL(
		"11",
		""
	),

	COMMENT_DISPLAY_WHITEBOARD_VIEWER_TOOL(
		"12",
		""
	),

	COMMENT_DISPLAY_MEDIAPLAYER_TOOL(
		"13",
		""
	),

	COMMENT_DISPLAY_SURVEY_VIEWER_TOOL(
		"14",
		""
	),

	COMMENT_DISPLAY_KNOWLEDGE_RESOURCE_TOOL(
		"15",
		""
	),
	
	COMMENT_DISPLAY_EVAL_EDITOR(
		"16",
		""
	),
	
	COMMENT_DISPLAY_INVALID_TOOL(
		"17",
		""
	),
	
	 COMMENT_UNAVAILABLE_ITEM_TITLE(
			 "18",
			 ""
	),
	
	COMMENT_UNAVAILABLE_ITEM_TEXT(
			"19",
			""
	),
		
	/**
	 * Declaration order does not follow key order ("21" comes before "20", and "32" before "29"),
	 * so nothing may rely on ordinal() matching the numeric key.
	 */
	COMMENT_BROWSER_CONTENT_UNAVAILABLE(
			"21",
			"Message displayed in media panel when embedded browser is not showing"
	),
	
	COMMENT_CONTENT_DIFFERENT_WINDOW(
	        "20",
            "Message displayed in media panel when content launched in a different window"
    ),
    
    COMMENT_BITMAP_FILE_NOT_SUPPORTED(
            "22",
            "Inform the user that a bitmap file was selected and that it is not supported."
    ),
    
    COMMENT_WELCOME_SESSION_STARTED(
        "32",
        "Informs the user that the session has started."                        
    ),

    COMMENT_WELCOME_SESSION_NOTSTARTED(
        "33",
        "Informs the user that the session has not started."                        
    ),
    
	COMMENT_SESSION_ONLY_CONTENT(
			"29",
		    "When a session has not been started, some content may be unavailable."			
	),
	
	COMMENT_SCALING_TOOL_ACTUALSIZE(
		"34",
	    "Tooltip for the scaling tool for Actual Size action."			
	),
		
	COMMENT_SCALING_TOOL_BESTFIT(
		"35",
	    "Tooltip for the scaling tool for Scale to Fit action."			
	),
		
	COMMENT_SCALING_TOOL_SHRINK(
		"36",
	    "Tooltip for the scaling tool for Zoom Out action."			
	),
		
	COMMENT_SCALING_TOOL_ENLARGE(
		"37",
	    "Tooltip for the scaling tool for Zoom In action."			
	),
	
    COMMENT_ONGOING_EVENT_MESSAGE(
            "38",
            "Label used to indicate the event is ongoing."            
    );
    
     
	/**
	 * An enum constructor can be called only by the constants above, so every key and note is
	 * fixed when the class loads.
	 */
	ContentResourceComments (String key, String comment){
		m_key = key;
		m_comment = comment;
	}
	
	/**
	 * Find an enumerated Content Item Resource Keys by key.
	 * @param key
	 * @return the enumerated Content Item Resource Keys or null if there is no match
	 */
	public static ContentResourceComments findByKey(String key) {
		// values() gives a new array on each call, so a lookup costs one array copy plus a linear
		// scan over every constant.
		ContentResourceComments[] rkArray = ContentResourceComments.values();
		for (ContentResourceComments rk: rkArray) {
			// compareTo gives an exact, case-sensitive match, so "1" does not find "01". A null
			// key makes String.compareTo throw NullPointerException rather than return null.
			if (rk.getKey().compareTo(key) == 0) {
				return rk;
			}
		}
		// Keys with no constant, such as "23" to "28", "30" and "31", reach this line and return
		// null. If two constants ever shared a key, only the first one declared could be found.
		return null;
	}
		
	// 
	// ====================== Private Instance Data ======================
	//

	private String m_key;
	/**
	 * Both fields are set once in the constructor and read only through the getters below.
	 */
	private String m_comment;
	
	// 
	// ====================== Public Instance Methods ======================
	//
	
	public String getComment() {
		return m_comment;
	}
	
	public String getKey() {
		return m_key;
	}

}
