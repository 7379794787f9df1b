package tools.content.clientNext;

import android.util.Log;

import androidx.core.app.AppSettings;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.ViewBase;
import applications.centraApplet.ViewRegistry;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import motion.UrlUtils;

import app.icons.BundleUtil;
import app.icons.PropertyKey;

import logging.Log2;

import agenda.Agenda;
import agenda.ContentItem;
import agenda.FileContentItem;

import properties.StringHolder;

import device.DeviceUtils;

import tools.content.clientNext.handler.AppshareContentHandler;
import tools.content.clientNext.handler.EvaluationContentHandler;
import tools.content.clientNext.handler.ExternalContentHandler;
import tools.content.clientNext.handler.ImageContentHandler;
import tools.content.clientNext.handler.KalturaVideoContentHandler;
import tools.content.clientNext.handler.NullContentHandler;
import tools.content.clientNext.handler.TextContentHandler;
import tools.content.clientNext.handler.UnknownContentHandler;
import tools.content.clientNext.handler.VideoContentHandler;
import tools.content.clientNext.handler.WelcomePageContentHandler;
import tools.content.clientNext.handler.WhiteboardContentHandler;
import tools.content.clientNext.handler.YouTubeVideoContentHandler;

/**
 * The ContentPanelView view picks a content handler for each content item update,
 * keeps the content label up to date and forwards YouTube player commands.
 */
public class ContentPanelView extends ViewBase
{
  /*######################################################################################
   * Member Variables
   *######################################################################################*/
  private ContentRoomModel m_model;

  /**
   * Last position received with a play command, which is forwarded to the player.
   */
  private int m_youTubeSeekPosition = 0;

  // Content item temporarily stored for YouTube update
  private ContentItem m_currentYouTubeItem = null;

  /**
   * Order matters: the first handler whose handle() returns true wins, so an earlier handler
   * shadows later ones for any update both accept.
   */
  private ArrayList<IContentHandler> m_contentHandlers;

  private ContentLabel m_contentLabel;


  /*######################################################################################
   * Constructors
   *######################################################################################*/

  /**
   * Default constructor.
   */
  public ContentPanelView()
  {
    m_contentHandlers = new ArrayList<IContentHandler>();
    m_contentLabel = new ContentLabel();

    // Add the default handlers
    m_contentHandlers.add(new EvaluationContentHandler());
    m_contentHandlers.add(new ImageContentHandler());
    m_contentHandlers.add(new WhiteboardContentHandler());
    m_contentHandlers.add(new AppshareContentHandler());
    m_contentHandlers.add(new TextContentHandler());
    m_contentHandlers.add(new UnknownContentHandler());
    m_contentHandlers.add(new WelcomePageContentHandler());
    m_contentHandlers.add(new VideoContentHandler());
    m_contentHandlers.add(new ExternalContentHandler());
    m_contentHandlers.add(new YouTubeVideoContentHandler());
    m_contentHandlers.add(new KalturaVideoContentHandler());
    m_contentHandlers.add(new NullContentHandler());

    // Registers itself when constructed. The model is attached later, through setModel.
    ViewRegistry.register(this);
  }

  /**
   * Picks a handler for the content item update and saves the content id
   *
   * @param u
   */
  private void doContentItemUpdate(ContentRoomModel.Update u)
  {
    // Get the content item
    ContentItem item = u.getContentItem();
    // Determine handler
    IContentHandler handler = null;
    // handle() may already act on this view, so handlers after the first acceptor are never asked.
    Iterator<IContentHandler> it = m_contentHandlers.iterator();
    while (it.hasNext())
    {
      IContentHandler ch = it.next();
      if (ch.handle(u, this))
        // Found a handler!
      {
        handler = ch;
        break;
      }
    }
    // Set error if no handler found
    if (handler == null)
    {
      // Disable content
      if (m_contentLabel != null)
        m_contentLabel.setDisabled();
    }

    // Content id priority: the enabled label text when the item type matches the device content
    // type or is BROWSER_FILE, none for the welcome page, the file id for TEXT_STRING, and
    // otherwise the item id.
    DeviceUtils m = DeviceUtils.getInstance();
    // Get the label text depending on the content type
    if (item != null)
    {
      // The YouTube label comes from m_currentYouTubeItem, not from item. While that is unset, the
      // label becomes "".
      if (item.getType().equals("YOUTUBE_VIDEO"))
        m_contentLabel.setText(getYouTubeID());

      else if (item.getType().equals("BROWSER_URL"))
        m_contentLabel.setText(item.getUrl());

    }

    // Get the value of the content type
    String value = DeviceUtils.getInstance().getContentType();

    // Save the content id
    if (m_contentLabel != null && m_contentLabel.isEnabled() && item != null && (item.getType().equals(value) || item.getType().equals("BROWSER_FILE")))
      m.setContentId(m_contentLabel.getText());
    else if (handler instanceof WelcomePageContentHandler)
      m.setContentId(null);
    else if ("TEXT_STRING".equals(value))
      m.setContentId(getFileID(item));
    else if ("WHITEBOARD".equals(value))
    {
      // Whiteboard items save their id only when a handler accepted them and the id is non-null.
      if (item != null && handler != null)
      {
        // Save the item id
        if (item.getId() != null)
          m.setContentId(item.getId());
      }
    }
    else
    {
      // Here the id is saved only when the item carries data, and the id itself may still be null.
      if (item != null && handler != null)
      {
        // Save the item id
        if (item.getData() != null)
          m.setContentId(item.getId());
      }
    }

    // Set main panel text
    if (handler == null)
    {
      // MessageFormat treats apostrophes in the pattern as quoting, so translations of key "00"
      // must double them. The {0} placeholder receives the italic tool name.
      MessageFormat mf = new MessageFormat(getI18NStr("00"));
      Object[] args = new Object[1];
      args[0] = UrlUtils.buildUrl(new StringBuilder("<i>"), getToolName(u.getTool()), "</i>");
      String content = mf.format(args);
      setContentError("<html>" + content + "</html>");
    }

    // Hide the embedded browser if the handler doesn't use it
    else if (!handler.usesEmbeddedBrowser())
      EmbeddedBrowser.hide();

    resizeEmbeddedBrowser();
  }

  private void doUpdate(ArrayList<?> updates)
  {
    // An empty list does nothing, and entries after the first are never read.
    if (updates.size() == 0)
      return;

    // Get the first update from the list
    ContentRoomModel.Update u = (ContentRoomModel.Update)updates.get(0);
    // An update that is neither kind is ignored.
    if (u.isContentItemUpdate())
      doContentItemUpdate(u);
    else if (u.isYouTubePlayerUpdate())
      doYouTubeItemUpdate(u);
  }

  private void doYouTubeItemUpdate(ContentRoomModel.Update update)
  {
    // Player commands are dropped until setCurrentYouTubeItem has been called with an item.
    if (m_currentYouTubeItem == null)
    {
      Log2.debug("doYouTubeItemUpdate: internal error, no current YouTube video", this);
      return;
    }

    // Pass the command on to the player: 1 = play, 2 = pause
    DeviceUtils m = DeviceUtils.getInstance();
    switch (update.getCommand())
    {
      case 2:
        Log.d("CPV", "doYouTubeItemUpdate: YOUTUBE_COMMAND_PAUSE");

        // Pause sends 0 as the position, and only play forwards the stored seek position.
        m.sendCommand(2, 0);
        break;
      case 1:
        m_youTubeSeekPosition = update.getPosition();
        Log.d("CPV", "doYouTubeItemUpdate: YOUTUBE_COMMAND_PLAY m_youTubeSeekPosition = " + m_youTubeSeekPosition);
        m.sendCommand(1, m_youTubeSeekPosition);
        break;
      default:
        Log2.debug("doYouTubeItemUpdate: invalid command specified: " + update.getCommand(), this);
        break;
    }
  }

  /**
   * Gets the agenda
   */
  public Agenda getAgenda()
  {
    // Fails while m_model is null, that is, before setModel has been called.
    return (Agenda)m_model.getRoom().getGlobalProperty(15);
  }

  /**
   * Gets the content file id.
   */
  private String getFileID(ContentItem ci)
  {
    // Any exception, such as a null item or data that is not a FileContentItem, yields null after
    // printing the stack trace.
    String fileID = null;
    try
    {
      FileContentItem fci = (FileContentItem)ci.getData();
      fileID = fci.getFileId();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      fileID = null;
    }
    return fileID;
  }

  /*######################################################################################
   * Accessors
   *######################################################################################*/
  private String getI18NStr(String key)
  {
    // Keys are the two-digit strings defined in ContentResourceBundle.
    return BundleUtil.getString("tools.content.clientNext.ContentResourceBundle", key);
  }

  /**
   * Tool ids 0 to 13 map to keys id + 3 written as two digits, so id 5 gives "08" (Feedback). Any
   * other id gives "17".
   */
  private String getToolName(short id)
  {
    String toolName;
    // Determine the tool name based on the tool id
    switch (id)
    {
      case 0:
        toolName = getI18NStr("03");
        break;
      case 1:
        toolName = getI18NStr("04");
        break;
      case 2:
        toolName = getI18NStr("05");
        break;
      case 3:
        toolName = getI18NStr("06");
        break;
      case 4:
        toolName = getI18NStr("07");
        break;
      case 5:
        toolName = getI18NStr("08");
        break;
      case 6:
        toolName = getI18NStr("09");
        break;
      case 7:
        toolName = getI18NStr("10");
        break;
      case 8:
        toolName = getI18NStr("11");
        break;
      case 9:
        toolName = getI18NStr("12");
        break;
      case 10:
        toolName = getI18NStr("13");
        break;
      case 11:
        toolName = getI18NStr("14");
        break;
      case 12:
        toolName = getI18NStr("15");
        break;
      case 13:
        toolName = getI18NStr("16");
        break;
      default:
        toolName = getI18NStr("17");
        break;
    }
    return toolName;
  }

  /*######################################################################################
   * Helpers
   *######################################################################################*/
  public static String getURLForFileItem(ContentItem item)
  {
    // Get the base URL: event items use the event URL, others the course URL
    String baseURL;
    if (item.isEvent())
      baseURL = AppSettings.getInstance().getString(PropertyKey.SESSION_EVENTURL);
    else
      baseURL = AppSettings.getInstance().getString(PropertyKey.SESSION_COURSEURL);

    // Get the file path
    FileContentItem fci = (FileContentItem)item.getData();
    String filePath;

    if (fci.isStored())
    {
      // BROWSER_FILE items use the alternate path
      if (item.getType().equals("BROWSER_FILE"))
        filePath = fci.getAltPath();
      else
        filePath = fci.getPath();
      // An unavailable stored file falls back to the alternate path whatever its type. Unstored
      // files always use getPath.
      if (!fci.isAvailable())
        filePath = fci.getAltPath();
    }
    else
      filePath = fci.getPath();

    // Remove the preceding slash, if necessary, so we don't get double slash in the path
    if (filePath.startsWith("/"))
      filePath = filePath.substring(1);

    baseURL = UrlUtils.combine(baseURL, filePath);

    return baseURL;
  }

  /**
   * Parses the item data as Properties text and returns the value of "ID". Any failure is logged
   * and yields "".
   */
  private String getYouTubeID()
  {
    final String ID = "ID";

    if (m_currentYouTubeItem != null)
    {

      StringHolder sh = (StringHolder)m_currentYouTubeItem.getData();
      StringReader sr = new StringReader(sh.value);
      Properties p = new Properties();
      try
      {
        // Properties accepts key=value lines, so data "ID=abc123" gives "abc123".
        p.load(sr);
      }
      catch (IOException e)
      {
        Log2.debug("js_getYouTubeID: io exception thrown loading properties: " + e, this);
        return "";
      }
      String id = (String)p.get(ID);
      if (id == null)
      {
        Log2.debug("js_getYouTubeID: unable to find ID in properties", this);
        return "";
      }
      else
        return id;
    }
    Log2.debug("js_getYouTubeID: internal error, current item has not been set", this);
    return "";
  }

  /**
   * Checks if playback mode
   */
  private boolean isPlaybackMode()

  {
    // True only when the property equals "playback_client" ignoring case. A null property means
    // false.
    String playback;
    playback = AppSettings.getInstance().getString(PropertyKey.APPLICATION_FUNCTION);
    if (playback == null || playback.compareToIgnoreCase("playback_client") != 0)
      return false;
    else
      return true;
  }


  /*######################################################################################
   * Mutators
   *######################################################################################*/
  /**
   * Sets the model
   *
   * @param m
   */
  @Override
  public void setModel(BaseRoomModel m)
  {
    // A model of any other type throws ClassCastException before registration.
    m_model = (ContentRoomModel)m;
    m_model.registerView(this);
  }

  private void resizeEmbeddedBrowser()
  {
  }

  /**
   * Sets the content panel disabled
   */
  public void setContentDisabled()
  {
    m_contentLabel.setDisabled();
  }

  /**
   * Sets the content panel enabled
   */
  public void setContentEnabled()
  {
    m_contentLabel.setEnabled();
  }

  /**
   * Sets the main panel error content
   *
   * @param html
   */
  public void setContentError(String html)
  {
    m_contentLabel.setText(html);
  }

  /**
   * Sets the content label
   *
   * @param url
   */
  public void setContentLabel(URL url)
  {
    // url must be non-null.
    m_contentLabel.setText(url.toString());
  }

  /**
   * Sets the text for this
   *
   * @param content
   */
  public void setContentText(String content)
  {
    m_contentLabel.setText(content);
  }

  /**
   * Gets the Content Label
   */
  public ContentLabel getContentLabel()
  {
    return m_contentLabel;
  }

  /**
   * Both the YouTube label and player command forwarding depend on this item being set.
   */
  public void setCurrentYouTubeItem(ContentItem item)
  {
    m_currentYouTubeItem = item;
  }

  public ContentRoomModel getContentRoomModel()
  {
    return m_model;
  }

  /*######################################################################################
   * Update Method
   *######################################################################################*/
  /**
   * Handles the first update of the list.
   *
   * @param updates - list of updates
   */
  @Override
  public void update(ArrayList<?> updates)
  {
    doUpdate(updates);
  }
}
