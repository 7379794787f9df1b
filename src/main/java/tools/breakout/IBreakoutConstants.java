/*
 * Fixed limits for breakout setup: between 1 and 50 rooms, 1 to 50 participants per room.
 */
package tools.breakout;

public interface IBreakoutConstants
{
  public final static int MIN_NUMBER_OF_BREAKOUTROOMS  =   1;
  public final static int MAX_NUMBER_OF_BREAKOUTROOMS  =  50;
  public final static int MIN_NUM_OF_PART_PER_ROOM     =   1;
  public final static int MAX_NUM_OF_PART_PER_ROOM     =  50;

  public final static boolean  AUTO_ASSIGN_PAR_TO_ROOMS = true;

}
