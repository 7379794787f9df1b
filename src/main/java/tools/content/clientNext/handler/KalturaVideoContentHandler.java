/*
 * Plays a KALTURA_VIDEO item when tool 4 is active and an agenda item is showing. It needs the
 * user's external ID from settings; without one it posts a notice to the activity. With an ID, it
 * parses the item's data string as properties and takes videoId. It appends that ID to the
 * configured page URL and loads the result into the panel.
 */
package tools.content.clientNext.handler;

import agenda.ContentItem;

import androidx.activity.result.Transport;
import androidx.core.app.AppSettings;

import com.garrinix.melvivan.insession.MelviVanActivity;

import app.icons.PropertyKey;

import device.DeviceUtils;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import logging.Log2;

import properties.StringHolder;

import session.AppSession;

import tools.content.clientNext.ContentPanelView;
import tools.content.clientNext.ContentRoomModel;
import tools.content.clientNext.IContentHandler;

public class KalturaVideoContentHandler implements IContentHandler
{
	private static final String YOUTUBE_PLAYER_PAGE = "youtube.html";
	
	@Override
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel )
	{
		boolean handled = false;
		
		ContentItem item = update.getContentItem();
		
		if( update.getAgendaItemShowing() && null != item 
			&& item.getType().equals( "KALTURA_VIDEO" )
			&& update.getTool() == 4 )
		{
			handled = true;
			DeviceUtils.getInstance().setContentType("KALTURA_VIDEO");

			String vendorSpecificID = 
				(String)AppSettings.getInstance().getString( PropertyKey.SESSION_EXTERNAL_USER_ID );

			// An empty value or the literal text "null" counts as no ID, the same as a missing
			// one.
			if ((null != vendorSpecificID) && ((vendorSpecificID.length() == 0) || vendorSpecificID.equals("null")))
			{
				vendorSpecificID = null;
				Transport.debug("KalturaVideoContentHandler", "external user ID not defined for this user");
			}
			else
			{
				Transport.debug("KalturaVideoContentHandler", "external user ID: " + vendorSpecificID);
			}
			
			// The item is still reported as handled when no ID exists; only the notice is shown.
			if( null == vendorSpecificID )	
			{
				Transport.debug("KalturaVideoContentHandler", "handle: user does not have an external user ID, cannot view Kaltura video: " + item.getName());		
				
				MelviVanActivity app = AppSession.getInstance().getActivity();
			
				app.postNoticeMessage( app.getString( com.garrinix.melvivan.R.string.no_external_user_id_for_kaltura ) );
			}
			else
			{
				StringHolder holder = (StringHolder) item.getData();

				// The data is read in java.util.Properties format, so a string such as
				// "videoId=abc" yields the id "abc".
				StringReader strReader = new StringReader( holder.value );
				Properties props = new Properties();
				try
				{
					props.load( strReader );
				}
				catch( IOException ex )
				{
					// A read failure is only logged; parsing goes on with whatever keys were
					// loaded.
					Transport.debug("KalturaVideoContentHandler", "update: io exception thrown loading properties: " + ex );
				}
				// If videoId is absent, a warning is logged and no content URL is loaded.
				String id = (String)props.get( "videoId" );
				// The content type was already set above, so it stays KALTURA_VIDEO even though
				// this path returns false.
				if( null == id )
				{
					Log2.warn( this, "KalturaVideoContentHandler update: unable to find ID in properties" );	
					return false;
				}

				String kalturaPageURL = (String) AppSettings.getInstance().getString( PropertyKey.SESSION_KALTURA_PAGE );	
				
				// The panel is enabled before the URL is built, so it stays enabled even if the
				// URL is malformed.
				panel.setContentEnabled();
				
				// Example: page "page?x=1" and id "abc" give "page?x=1&videoId=abc".
				kalturaPageURL += "&videoId=" + id;
				System.out.println("KalturaVideoContentHandler content URL " + kalturaPageURL );
							
				try
				{
					panel.setContentLabel(new URL(kalturaPageURL));
				} catch (MalformedURLException e)
				{
					// A malformed URL is printed and the handler still returns true.
					e.printStackTrace();
				}
			}
		}
		
		return handled;
	}
	
	@Override
	public boolean usesEmbeddedBrowser()
	{
		return true;
	}
}
