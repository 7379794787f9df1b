package tools.textchat.clientNext;

import java.util.ArrayList;

import tools.textchat.TextchatMessage;

/**
 * Update info for Textchat
 */
public class TextChatUpdateInfo
{
    /**
     * Each public constructor sets exactly one of these states; TEXTCHAT_INVALID is only the
     * initial field value and never survives a public constructor.
     */
    enum TextChatUpdateState
    {
        TEXTCHAT_INVALID, TEXTCHAT_ENABLE, TEXTCHAT_DISABLE, TEXTCHAT_MESSAGE_LIST, TEXTCHAT_RECIPIENT_LIST, TEXTCHAT_SELECT_RECIPIENT
    }

    private TextChatUpdateState m_state = TextChatUpdateState.TEXTCHAT_INVALID;
    private ArrayList<TextchatMessage> m_messages;
    private ArrayList<String> m_recipients;
    private String m_selectedRecipient;

    private TextChatUpdateInfo()
    {
    }

    /**
     * Constructor for Textchat Enable/Disable
     * 
     */
    public TextChatUpdateInfo( boolean enable )
    {
        this();
        m_state = enable ? TextChatUpdateState.TEXTCHAT_ENABLE : TextChatUpdateState.TEXTCHAT_DISABLE;
    }

    /**
     * Constructor for Textchat Message List update
     * 
     */
    public TextChatUpdateInfo( ArrayList<TextchatMessage> messages )
    {
        this();
        m_state = TextChatUpdateState.TEXTCHAT_MESSAGE_LIST;
        // The list is kept by reference, so later changes by the caller show up here.
        m_messages = messages;
    }

    /**
     * Constructor for Textchat Recipient List update
     * 
     */
    public TextChatUpdateInfo( ArrayList<String> recipientList, String selectedRecipient )
    {
        this();
        m_state = TextChatUpdateState.TEXTCHAT_RECIPIENT_LIST;
        m_recipients = recipientList;
        m_selectedRecipient = selectedRecipient;
    }

    /**
     * Constructor for Textchat Select Recipient
     * 
     */
    public TextChatUpdateInfo( String selectedRecipient )
    {
        this();
        m_state = TextChatUpdateState.TEXTCHAT_SELECT_RECIPIENT;
        m_selectedRecipient = selectedRecipient;
    }

    /**
     * Return the Message list if the state is TEXTCHAT_MESSAGE_LIST
     * 
     */
    public ArrayList<TextchatMessage> getMessages()
    {
        // Null unless built with the message-list constructor.
        return m_messages;
    }

    /**
     * Return the Recipient list if the state is TEXTCHAT_RECIPIENT_LIST
     * 
     */
    public ArrayList<String> getRecipients()
    {
        // Null unless built with the recipient-list constructor.
        return m_recipients;
    }

    /**
     * Return the name of the selected Recipient if the state is
     * TEXTCHAT_RECIPIENT_LIST or TEXTCHAT_SELECT_RECIPIENT
     * 
     */
    public String getSelected()
    {
        // Null for the enable/disable and message-list states.
        return m_selectedRecipient;
    }

    /**
     * Return the state for which this object was constructed.
     */
    public TextChatUpdateState getState()
    {
        return m_state;
    }
}
