/*
 * Holds the keys that text chat code uses to look up localizable strings, plus the name of the
 * resource bundle those keys belong to. Each key is a distinct two-digit string from "00" to "23",
 * so a string is found by pairing TEXTCHAT_BUNDLE with one of these constants.
 */
package tools.textchat.clientNext;

public interface ITextChatResourceKeys {


    // define the bundle name to use for TextChat tool
    static final String TEXTCHAT_BUNDLE="tools.textchat.clientNext.TextChatResourceBundle";    

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // These constants define the key used to fetch localizable strings from the TextChatResourceBundle.
    ///////////////////////////////////////////////////////////////////////////////////////////////
   
    static final String MENUITEM_COPY               = "00";
    static final String MENUITEM_CUT                = "01";
    static final String MENUITEM_PASTE              = "02";
    static final String MENUITEM_SAVEAS             = "03";
    static final String MENUITEM_DISPLAY_TIME_STAMP = "04";
    static final String BUTTON_OPTIONS              = "05";
    static final String BUTTON_SEND                 = "06";
    static final String DLG_TITLE_SAVEAS            = "07";
    static final String DLG_FILTER_TXT_SAVEAS       = "08";
    static final String MENUITEM_HIDE_TIME_STAMP    = "09";
    static final String MENUITEM_SHOW_TIME_STAMP    = "10";
    static final String COMBO_ALL_USERS             = "11";
    static final String COMBO_ALL_PRESENTERS        = "12";
    static final String COMBO_MAINROOM_LEADER       = "13";
    static final String COMBO_ALL_IN_MAINROOM       = "14";
    static final String COMBO_ALL_IN_ROOMX          = "15";
    static final String MSG_FROM_TO                 = "16";
    static final String MSG_TO_ALL                  = "17";
    static final String TIME_FORMAT                 = "18";
    static final String FULLNAME_FORMAT             = "19";
    static final String MAX_CHAR_MESSAGE            = "20";
    static final String WARNING_MESSAGE_TITLE       = "21";
    static final String TOOLTIP_SEND_BUTTON         = "22";
    static final String TOOLTIP_DEST_COMBOBOX       = "23";


}
