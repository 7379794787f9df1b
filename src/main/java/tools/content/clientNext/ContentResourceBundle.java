/*
 * Supplies the English strings for the content panel, keyed by two-digit codes, through the
 * standard ListResourceBundle lookup. ContentPanelView fetches them by bundle base name. Key "00"
 * fills in the tool name, and keys "03" to "16" and "17" come from its tool-ID switch. The locale
 * subclasses inherit this table unchanged.
 */
package tools.content.clientNext;

import java.util.ListResourceBundle;

import logging.Log2;

/**
 * Resource bundle for the content panel.
 * 
 */
public class ContentResourceBundle extends ListResourceBundle implements IContentResourceKeys 
{
    /**
     * The prefix test accepts the locale subclasses, whose names start with the base name, and
     * only logs a warning on a mismatch.
     */
    public ContentResourceBundle() 
    {
				// Check to make sure the name matches
				if( !getClass().getName().startsWith("tools.content.clientNext.ContentResourceBundle") )
				  Log2.warn(this, "Bundle name mismatch: tools.content.clientNext.ContentResourceBundle");		
		}		
    
		/**
		 * @see java.util.ListResourceBundle#getContents()
		 */
		@Override
		protected Object[][] getContents() 
		{
		     // Lookup is by key, so order here does not matter ("29" sits after "33"), and the key
		     // range has gaps. Entries "00" and "01" are MessageFormat patterns whose {0} and {1}
		     // are filled by the caller.
		     return new Object[][] {
			{"00",						"The selected tool \"{0}\" is currently not a supported media type in the browser client."},
			{"01",				"The selected content item \"{0}\" ({1}) is currently not a supported media type in the browser client."},
			{"02",		"The selected tool is currently not a supported media type in the browser client."},
			{"03", 									"Unknown Tool"},
			{"04", 								"Survey"},
			{"05", 										"White Board"},
			{"06",									"Appshare"},
			{"07",								"Browser"},
			{"08",								"Feedback"},
			{"09",									"Breakout"},
			{"10",											"Web Safari"},
			{"11",										"Agenda"},			
			{"12",							"Whiteboard Viewer"},
			{"13",											"Media Player"},
			{"14",										"Survey"},
			{"15",								"Knowledge Resource"},
			{"16",					        "Eval"},
			{"17", 									"Invalid Tool ID"},	
			{"18", 										"Item not available"},	
			{"19",						"The selected agenda item is not available in this event."},
			{"20",								"Content launched in a new window."},
			{"21",							"Embedded Content Unavailable."},
			{"22",							"The selected content item is a bitmap file.  Bitmap files are currently not supported in the browser client."},
			{"32",										"Your meeting is already in progress."},
			{"33",										"Your meeting has not yet started."},
			{"29", 			"The selected agenda item is not available before the session starts. "},
			{"34", 									"Actual Size"},
			{"35", 							"Scale to Fit"},
			{"36",														"Zoom Out"},
			{"37",															"Zoom In"},
			{"38",																"Ongoing"}
	};
    }
}
