/*
 * An Android Interpolator that also reports a value through the abstract getValue.
 */
package motion;

import android.view.animation.Interpolator;

abstract public class ValueInterpolator implements Interpolator {

    public abstract float getValue();
}
