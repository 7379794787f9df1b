package tools.content.clientNext;

/**
 * Implemented by a class that renders a specific type of content item.
 */
public interface IContentHandler extends IContentResourceKeys
{
	/**
	 * Called whenever any property has changed.<br>
	 * The implementation of this method should react by rendering the requested changes.
	 * 
	 * @param update
	 *            the change
	 */
	public boolean handle( ContentRoomModel.Update update, ContentPanelView panel );
	
    /**
     * @return true if this content item uses an embedded browser.
     */
    public boolean usesEmbeddedBrowser();
}
