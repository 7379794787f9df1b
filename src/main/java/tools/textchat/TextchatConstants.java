package tools.textchat;

public interface TextchatConstants {
  public final static String txtExt = ".txt";
  public final static String txtLog = "textchatlog_";
  public final static int LOG_THRESHOLD = 8192;
  /**
   * Read once when the class loads, so it is the platform separator ("\r\n" on Windows, "\n"
   * elsewhere).
   */
  public final static String NEWLINE = System.getProperty("line.separator");

  /**
   * client id of text clients outside of a session
   */
  public static short OUT_OF_SESSION_CLIENTID = -1;

  /**
   * negative values used to distinguish client-send possibilities
   */
  public static final int SEND_LIST_MAINROOM_ALL_VALUE = -100;
  /**
   * Each send-list code must stay distinct from the others and from OUT_OF_SESSION_CLIENTID.
   */
  public static final int SEND_LIST_MAIN_ROOM_LEADER_VALUE = -12;
  public static final int SEND_LIST_PRESENTERS_VALUE = -11;
  public static final int SEND_LIST_ALL_VALUE = -10;
  public static final int SEND_LIST_DEFAULT_VALUE = -13;

}
