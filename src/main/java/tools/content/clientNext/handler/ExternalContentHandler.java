/*
 * Handles browser URL items, and browser-file or unknown items that are shown outside the panel.
 * For a URL item it enables the panel and shows an HTML message naming the item. For file or
 * unknown items it builds a hosted URL from the event or subject base URL. It then either shows
 * the same message or records that the embedded browser should be used, which usesEmbeddedBrowser
 * reports afterward. The flag is reset at the start of each handle call, so it describes only the
 * most recent update.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;
import agenda.FileContentItem;

import androidx.core.app.AppSettings;

import app.icons.PropertyKey;

import device.DeviceUtils;

import java.text.MessageFormat;

import properties.StringHolder;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

import motion.UrlUtils;

public class ExternalContentHandler implements IContentHandler {
	private static final String FIREFOX_LOWER = "firefox";
	private static final String SAFARI_LOWER = "safari";
	private static final String CHROME_LOWER = "chrome";	
	private static final String MSIE_LOWER = "msie";
    
	/**
	 * Base URLs are read once at construction; event items use m_eventURL and all others use
	 * m_subjectURL.
	 */
	private String m_eventURL = AppSettings.getInstance().getString( PropertyKey.SESSION_EVENTURL );
	private String m_subjectURL = AppSettings.getInstance().getString( PropertyKey.SESSION_COURSEURL );
	/**
	 * Written by handle and read by usesEmbeddedBrowser, so the two must be called in that order
	 * for the same update.
	 */
	private boolean m_usingEmbeddedBrowser;
	/**
	 * When true, the file name replaces the server path in the built URL.
	 */
	private boolean m_isOffline;
	
	/**
	 * Returns null for items marked do-not-host, which handle then treats as not handled for file
	 * items.
	 */
	private String getURLForExternalFileItem(ContentItem item) {
		String baseURL = item.isEvent() ? m_eventURL : m_subjectURL;
		// The cast assumes the item's data is a FileContentItem.
		FileContentItem fileItem = (FileContentItem) item.getData();
		if (fileItem.isDoNotHost()) {
			// Do not host
			return null;
		} 
		
		String urlPart;
		if (m_isOffline) {
			urlPart = fileItem.getFileName();
				
		} else {			
			urlPart = fileItem.getServerPath();
		}
		// The leading slash is stripped before UrlUtils.combine joins the part to the base, so
		// "/files/a.pdf" is passed as "files/a.pdf".
		if (urlPart.startsWith("/")) {
			urlPart = urlPart.substring(1);
		}
		return UrlUtils.combine( baseURL, urlPart );
	}

	/**
	 * MessageFormat fills {0} with the bold escaped name and {1} with the italic escaped type, so
	 * markup in either shows as text.
	 */
	private void setExternallyShowingMessage(ContentPanelView panel, ContentItem item) {		
		StringBuffer sb = new StringBuffer("<html>");
		String text = new MessageFormat("CONTENT IN DIFFERENT WINDOW: {0} {1}").format(new Object[] 
			{"<strong>" + escapeHtml(item.getName()) + "</strong>",  "<i>" + escapeHtml(item.getType()) + "</i>"   }
		);
		
		sb.append(text);
		sb.append("</html>");
		panel.setContentText(sb.toString());
		
	}

	/**
	 * Replaces each of & < > " ' with its entity and copies other characters unchanged;
	 * String.valueOf turns null into the text "null".
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel ) {
		boolean handled = false;
		// Reset first so that every early return leaves usesEmbeddedBrowser reporting false.
		m_usingEmbeddedBrowser = false;
		ContentItem item = update.getContentItem();
		if (item == null) {
			return false;
		}
		if( item.getType().equals("BROWSER_URL") ) {
			StringHolder holder = (StringHolder)item.getData();
			if( null == holder ) {
				return false;
			}
			handled = true;
			panel.setContentEnabled();
			DeviceUtils.getInstance().setContentType("BROWSER_URL");
			setExternallyShowingMessage(panel, item);
		}
		else if( item.getType().equals("BROWSER_FILE") || item.getType().equals("UNKNOWN") ) {
			String urlString = getURLForExternalFileItem( item );
			// Unknown items arriving through property 2 return handled before the null-URL check,
			// so even a do-not-host item counts as handled here.
			if (item.getType().equals("UNKNOWN") && update.getPropertyId() == 2) {
				// Unknown content on a tool type change is reported as handled
				// without showing anything.
				handled = true;
				return handled;
			}
			
			if( null == urlString ) {
				return false;
			}

			handled = true;
			// && binds tighter than ||, so the unknown-type test applies only to the Firefox,
			// Safari and Chrome group, not to the Firefox 3.6 check.
			if( isFirefox36OrGreater() ||
					(isFirefox() || isSafari() || isChrome()) && item.getType().equals("UNKNOWN") ) {
				setExternallyShowingMessage(panel, item);
			} else if( isInternetExplorer() && item.getType().equals("UNKNOWN") ) {
				
				setExternallyShowingMessage(panel, item);
			} else {
				// A file item with a URL, or an unknown item not matched above, is left for the
				// embedded browser.
				m_usingEmbeddedBrowser = true;
			}
		}
		
		return handled;
	}

	private boolean isChrome() {
		AppSettings app = AppSettings.getInstance();
		PropertyKey key = PropertyKey.UNDEFINED_PARAMETER;
		app.getBoolean(key);
		return false;
	}

	private boolean isInternetExplorer()
	{
		AppSettings app = AppSettings.getInstance();
		PropertyKey key = PropertyKey.UNDEFINED_PARAMETER;
		app.getBoolean(key);
		return false;
	}
	
	private boolean isSafari()
	{
		AppSettings app = AppSettings.getInstance();
		PropertyKey key = PropertyKey.UNDEFINED_PARAMETER;
		app.getBoolean(key);
		return false;
	}
	
	private boolean isFirefox()
	{
		AppSettings app = AppSettings.getInstance();
		PropertyKey key = PropertyKey.UNDEFINED_PARAMETER;
		app.getBoolean(key);
		return false;
	}

	private boolean isFirefox36OrGreater()
	{
		AppSettings app = AppSettings.getInstance();
		PropertyKey key = PropertyKey.UNDEFINED_PARAMETER;
		app.getBoolean(key);
		return false;
	}
	
	@Override
	public boolean usesEmbeddedBrowser() {
		return m_usingEmbeddedBrowser;
	}
}
