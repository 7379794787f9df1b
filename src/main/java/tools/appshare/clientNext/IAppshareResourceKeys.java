/*
 * Gives the resource bundle name and the two-digit string keys for appshare texts, tooltips and
 * option labels. AppshareView implements this interface so that the keys are in scope. The keys
 * run from 00 to 28 in declaration order, with no duplicates.
 */
package tools.appshare.clientNext;

public interface IAppshareResourceKeys {
    /**
     * Base name of the bundle that these keys belong to.
     */
    final static String APPSHARE_BUNDLE = "tools.appshare.clientNext.AppshareResourceBundle";

    final static String MSG_PLEASE_WAIT = "00";
    final static String QUIT_APPSHARE = "01";
    final static String PAUSE_APPSHARE = "02";
    final static String RESUME_APPSHARE = "03";
    final static String SHRINK_TOOLBAR = "04";
    final static String EXPAND_TOOLBAR = "05";
    final static String SHARE_DESKTOP = "06";
    final static String MSG_SHARE_DESKTOP = "07";

    final static String CONFIRM_QUIT_APPSHARE = "08";

    final static String START_MARKUP = "09";
    final static String APPHOST_WARNING_MSG = "10";

    // TOOLTIPS
    final static String APPSHARE_MARKUP_BTN = "11";
    /**
     * Keys continue in sequence from the tooltip group's first entry, 11.
     */
    final static String APPSHARE_MARKUP_TOOLS_BTN = "12";
    final static String APPSHARE_OPTIONS_TITLE = "13";
    final static String TOOLTIP_ENTER_MARKUP_MODE = "14";
    final static String TOOLTIP_EXIT_MARKUP_MODE = "15";
    final static String TOOLTIP_APPSHARE_TRANSITION = "16";
    final static String TOOLTIP_EXPAND_VIEW = "17";

    // OPTIONS
    final static String STATUS_SHARING = "18";
    /**
     * Option keys follow straight on from 18 through 28.
     */
    final static String STATUS_MARKUP = "19";
    final static String STATUS_PAUSED = "20";
    final static String TARGET_DESKTOP = "21";
    final static String TOOLTIP_OPTIONS = "22";
    final static String OPTIONS_SHARE = "23";
    final static String OPTIONS_WHITEBOARD = "24";
    final static String OPTIONS_POLL = "25";
    final static String OPTIONS_SLIDE = "26";
    final static String OPTIONS_APPSHARE_OPTIONS = "27";
    final static String MSG_VIEWCHANGE_DISCARDMARKUP = "28";

}
