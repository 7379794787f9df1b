/*
 * Holds two groups of int codes, 0 to 2 and 0 to 3; values repeat across groups, so a code means
 * something only with its group known.
 */
package tools.recorder;

/**
 * Defines recorderpublishing options.
 */

public interface IEventRecorderOptions {
  public static final int NO_PUBLISH = 0;
  public static final int PUBLISH = 1;
  public static final int PUBLISH_TO_SABA = 2;

  /**
   * IRecordingStatus.EventRecordingOption takes its codes from these four constants.
   */
  public static final int PUBLISH_RECORDING_LASTPRESENTER = 0;
  public static final int PUBLISH_RECORDING_NOW = 1;
  public static final int PUBLISH_RECORDING_NEVER = 2;
  public static final int PUBLISH_RECORDING_DELAY_LASTPRESENTER = 3;
}
