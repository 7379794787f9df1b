/*
 * String keys into the resource bundle named by POLL_BUNDLE, which PollRoomModel implements so it
 * can use them unqualified when fetching localized poll text.
 */
package tools.poll.clientNext;

public interface IPollResourceKeys {
    /**
     * Bundle name passed with each key to BundleUtil.getString in the room model's getI18NStr.
     */
    public static final String POLL_BUNDLE = "tools.poll.clientNext.PollResourceBundle";
    
    /**
     * Key values are two-digit strings, not grouped by meaning; the 33 constants below use each of
     * 00 to 32 exactly once, so a new key needs an unused code.
     */
    public static final String ANSWER_AGREE = "08";
    public static final String ANSWER_AGREE_STRONGLY = "07";
    public static final String ANSWER_DISAGREE = "10";
    public static final String ANSWER_DISAGREE_STRONGLY = "11";
    public static final String ANSWER_FREQUENTLY = "01";
    public static final String ANSWER_MORE_THAN_10000 = "21";
    public static final String ANSWER_NEUTRAL = "09";
    public static final String ANSWER_NEVER = "05";
    public static final String ANSWER_NO = "14";
    public static final String ANSWER_OCCASIONALLY = "03";
    public static final String ANSWER_OFTEN = "02";
    public static final String ANSWER_SELDOM = "04";
    public static final String ANSWER_UNDECIDED = "15";
    public static final String ANSWER_YES = "13";
    public static final String DELETE_POLL = "29";
    public static final String DELETE_POLL_CONFIRMATION = "24";
    public static final String EDIT_POLL = "28";
    
    /**
     * These range answers are added to QUESTION_HOW_MANY in the order listed, followed by
     * ANSWER_MORE_THAN_10000.
     */
    public static final String ANSWER_10_100 = "17";
    public static final String ANSWER_100_300 = "18";
    public static final String ANSWER_300_1000 = "19";
    public static final String ANSWER_1000_10000 = "20";
    
    public static final String NEW_POLL = "27";
    public static final String POLL_ANSWER_TITLE = "26";
    public static final String POLL_QUESTION_TITLE = "25";
    public static final String POLL_TITLE = "22";
    public static final String QUESTION_DO_YOU_AGREE = "06";
    public static final String QUESTION_HOW_MANY = "16";
    public static final String QUESTION_HOW_OFTEN = "00";
    public static final String QUESTION_YES_OR_NO = "12";
    public static final String SELECT = "30";
    public static final String SELECT_A_POLL_TITLE = "23";
    public static final String LOADING_POLL = "31";
    public static final String POLL_TOOLTIP = "32";
    
}
