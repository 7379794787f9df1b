/*
 * Abstract class with no members of its own; it only inherits MotionUtils' static helpers.
 */
package motion;

public abstract class MotionHelper extends MotionUtils {
}
