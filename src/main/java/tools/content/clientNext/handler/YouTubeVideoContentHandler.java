/*
 * Takes a content update for a YouTube video and, only when an agenda item is showing, the item's
 * type is YOUTUBE_VIDEO and the tool is 4, stores the item on the panel, builds the player page
 * address from the code base and locale settings, enables content, tags the device content type
 * and passes that address to the panel. Any other update gets false and nothing is changed.
 */
package tools.content.clientNext.handler;

import androidx.core.app.AppSettings;

import app.icons.PropertyKey;

import java.net.MalformedURLException;
import java.net.URL;

import device.DeviceUtils;

import agenda.ContentItem;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class YouTubeVideoContentHandler implements IContentHandler {

	public static final String YOUTUBE_PLAYER_PAGE = "youtube.html";

	/**
	 * The YouTube content is shown in an embedded browser; the URL of the player page
	 * is passed to setContentLabel().
	 */
	@Override
	public boolean handle(ContentRoomModel.Update update, ContentPanelView contentPanelView) {
		ContentItem item = update.getContentItem();
		if (!update.getAgendaItemShowing()
				|| item == null
				|| !item.getType().equals("YOUTUBE_VIDEO")
				|| update.getTool() != 4) {
			return false;
		}
		contentPanelView.setCurrentYouTubeItem(item);
		String codeBase = AppSettings.getInstance().getString(PropertyKey.CODE_BASE_URL, "/SiteRoots/main/Install/");
		String locale = AppSettings.getInstance().getString(PropertyKey.SESSION_LOCALE, "en_US");
		// With the defaults "/SiteRoots/main/Install/" and "en_US" this gives
		// "/SiteRoots/main/Static/en/US/Resources/youtube.html?ts=<millis>&id=", and the timestamp
		// makes each call's address differ.
		String playerPage = codeBase.replaceAll("main/Install", "main/Static") + locale.replaceAll("_", "/") + "/Resources/" + YOUTUBE_PLAYER_PAGE + "?ts=" + System.currentTimeMillis() + "&id=";
		contentPanelView.setContentEnabled();
        DeviceUtils.getInstance().setContentType("YOUTUBE_VIDEO");
		System.out.println("YouTubeContentHandler content URL " + playerPage);
		try {
			contentPanelView.setContentLabel(new URL(playerPage));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean usesEmbeddedBrowser() {
		return true;
	}

}
