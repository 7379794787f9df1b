/*
 * Three enums map named recorder states, publishing options and termination options to and from
 * int codes. Each constant stores its code in a private field. convertInt turns an int back into a
 * constant by scanning values(), and returns that enum's INVALID constant for any code it does not
 * know. toInt and toInteger give the code back. EventRecordingOption draws its codes from the
 * inherited IEventRecorderOptions constants, while the other two enums use literal numbers.
 */
package tools.status.clientNext;

import tools.recorder.IEventRecorderOptions;

/**
 * Defines the recording states and the publishing and termination options of an EventRecorder.
 */

public interface IRecordingStatus extends IEventRecorderOptions {
  /**
   * Codes 0 to 4 cover running and paused states and 10 to 13 cover publishing outcomes, so a code
   * in the gap, such as 5, converts to INVALID_RECORDING_STATE.
   */
  public enum RecordingState {
    INVALID_RECORDING_STATE(-2),
    RECORDER_NOT_PRESENT(-1),
    RECORDER_AUTOPAUSED_STARTUP(0),
    RECORDER_RUNNING(1),
    RECORDER_PAUSED(2),
    RECORDER_AUTOPAUSED_PAUSED(3),
    RECORDER_AUTOPAUSED_RUNNING(4),
    RECORDER_PUBLISHING(10),
    RECORDER_PUBLISHED(11),
    RECORDER_CANCELED(12),
    RECORDER_PUBLISHERROR(13);

    private int m_state;

    /**
     * Every constant here passes a code, so this constructor is never run; it would default to -2,
     * the INVALID_RECORDING_STATE code.
     */
    RecordingState() {
      m_state = -2;
    }

    /**
     * Linear scan, and codes are unique, so at most one constant matches: convertInt(11) gives
     * RECORDER_PUBLISHED, and convertInt(5) and convertInt(-2) both give INVALID_RECORDING_STATE.
     */
    public static RecordingState convertInt(int state) {
      RecordingState[] v = RecordingState.values();
      for (RecordingState recordingState : v) {
        if (recordingState.toInt() == state) {
          return recordingState;
        }
      }
      return INVALID_RECORDING_STATE;
    }

    private RecordingState(int state) {
      m_state = state;
    }

    public int toInt() {
      return m_state;
    }

    /**
     * Returns a new boxed Integer on each call.
     */
    public Integer toInteger() {
      return new Integer(m_state);
    }

  }

  ;

  public enum EventRecordingOption {
    INVALID_PUBLISH_OPTION(-1),
    /**
     * These codes follow the inherited constants, so renumbering those constants changes which
     * ints convertInt accepts here.
     */
    PUBLISH_LASTPRESENTER(PUBLISH_RECORDING_LASTPRESENTER),
    PUBLISH_NOW(PUBLISH_RECORDING_NOW),
    PUBLISH_NEVER(PUBLISH_RECORDING_NEVER),
    PUBLISH_DELAY_LASTPRESENTER(PUBLISH_RECORDING_DELAY_LASTPRESENTER);

    private int m_option;

    EventRecordingOption() {
      m_option = -1;
    }

    /**
     * convertInt(3) gives PUBLISH_DELAY_LASTPRESENTER; an unknown code such as 9 gives
     * INVALID_PUBLISH_OPTION.
     */
    public static EventRecordingOption convertInt(int option) {
      EventRecordingOption[] v = EventRecordingOption.values();
      for (EventRecordingOption eventRecordingOption : v) {
        if (eventRecordingOption.toInt() == option) {
          return eventRecordingOption;
        }
      }
      return INVALID_PUBLISH_OPTION;
    }

    private EventRecordingOption(int option) {
      m_option = option;
    }

    public int toInt() {
      return m_option;
    }

    public Integer toInteger() {
      return new Integer(m_option);
    }

  }

  ;

  /**
   * Codes are literals rather than IEventRecorderOptions constants; -1 is the fallback for unknown
   * input.
   */
  public enum EventTerminationOption {
    INVALID_TERMINATE(-1),
    TERMINATE_LASTPRESENTER(0),
    TERMINATE_NOW(1),
    TERMINATE_NEVER(2),
    TERMINATE_DONTASK(3);

    private int m_terminate;

    EventTerminationOption() {
      m_terminate = -1;
    }

    /**
     * convertInt(3) gives TERMINATE_DONTASK, and convertInt(7) gives INVALID_TERMINATE.
     */
    public static EventTerminationOption convertInt(int option) {
      EventTerminationOption[] v = EventTerminationOption.values();
      for (EventTerminationOption eventRecordingOption : v) {
        if (eventRecordingOption.toInt() == option) {
          return eventRecordingOption;
        }
      }
      return INVALID_TERMINATE;
    }

    private EventTerminationOption(int option) {
      m_terminate = option;
    }

    public int toInt() {
      return m_terminate;
    }

    public Integer toInteger() {
      return new Integer(m_terminate);
    }
  }

  ;

}
