/*
 * Member-less abstract subclass of MotionUtils that inherits its static helpers.
 */
package motion;

public abstract class MotionKeyBase extends MotionUtils {
}
