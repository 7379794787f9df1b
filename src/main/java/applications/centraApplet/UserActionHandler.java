package applications.centraApplet;

/** Carries out what the user asked for in the meeting screen (a tool's action by name). */
public interface UserActionHandler {

    void performUserAction(String action, short clientId, Object data);
}
