package tools.content.clientNext;

/**
 * Plain holder for the label text and an enabled flag, which starts empty and disabled. Changing
 * it notifies nothing.
 */
public class ContentLabel
{
  /*######################################################################################
   * Member Variables
   *######################################################################################*/
  private String mContentLabel = "";

  /**
   * ContentPanelView saves the label text as the content id only while this is true.
   */
  private boolean mEnabled = false;

  /*######################################################################################
   * Accessors
   *######################################################################################*/
  /**
   * Gets the text value
   */
  public String getText()
  {
    return mContentLabel;
  }


  /*######################################################################################
   * Booleans
   *######################################################################################*/
  /**
   * Checks to see if content is enabled
   */
  public boolean isEnabled()
  {
    return mEnabled;
  }

  /**
   * Sets the content disabled
   */
  public void setDisabled()
  {
    mEnabled = false;
  }

  /**
   * Sets the content enabled
   */
  public void setEnabled()
  {
    mEnabled = true;
  }

  /*######################################################################################
   * Mutators
   *######################################################################################*/
  /**
   * Sets this text value
   * @param text
   */
  public void setText( String text )
  {
    // Null is stored as given, and getText then returns null.
    mContentLabel = text;
  }
}
