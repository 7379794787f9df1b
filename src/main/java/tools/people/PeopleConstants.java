package tools.people;

/**
 * Contains constants used in the People client
 */
public interface PeopleConstants {
    /**
     * 0x00
     */
    public final byte NONE = 0x00;
    /**
     * 0x01
     */
    public final byte YES = 0x01;
    /**
     * 0x02
     */
    public final byte NO = 0x02;
    /**
     * 0x03
     */
    public final byte APPLAUSE = 0x03;
    /**
     * 0x04
     */
    public final byte LAUGHTER = 0x04;
    /**
     * 0x05
     */
    public final byte LAUGHTER_AND_APPLAUSE = 0x05;
    /**
     * 0x06
     */
    public final byte STEPOUT = 0x06;
    /**
     * 0x07
     */
    public final byte HANDRAISED = 0x07;

    /**
     * 1
     */
    public final int SHOW_PRESENTERS = 0x0001;
    /**
     * 2
     */
    public final int SHOW_PARTICIPANTS = 0x0002;
    /**
     * 3
     */
    public final int SHOW_RAISEDHANDS = 0x0003;

}
