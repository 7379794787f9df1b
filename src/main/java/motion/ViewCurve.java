/*
 * Evaluates a curve as a base position plus a CycleCurve factor times an amplitude. The position
 * and amplitude come from a two-column spline fitted over the keyframe times. build sorts the
 * points, allocates a CurveState and its buffers, feeds slopes into the CycleCurve and fits the
 * spline, and getValue and getDerivative then read that state. state is assigned only in build,
 * and an empty point list leaves it null.
 */
package motion;

import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import fitting.CurveFitter;

abstract public class ViewCurve {
    private String name;
    private CurveState state;
    ArrayList points = new ArrayList();

    final public float getValue(float t) {
        CurveState cs = state;
        // With a single keyframe there is no spline, so the position and amplitude stay at the
        // first keyframe's values.
        if (cs.spline != null) {
            cs.spline.getPosition(t, cs.valueBuffer);
        } else {
            cs.valueBuffer[0] = cs.positions[0];
            cs.valueBuffer[1] = cs.values[0];
        }
        return (float) (cs.valueBuffer[0] + cs.splineFit.getValue(t) * cs.valueBuffer[1]);
    }

    final public float getDerivative(float t) {
        CurveState cs = state;
        if (cs.spline != null) {
            cs.spline.getSlopes(t, cs.derivBuffer);
            cs.spline.getPosition(t, cs.valueBuffer);
        } else {
            cs.derivBuffer[0] = 0;
            cs.derivBuffer[1] = 0;
            cs.valueBuffer[1] = cs.values[0];
        }

        // Applies the product rule to position + cycle * amplitude, giving position' + cycle *
        // amplitude' + cycle' * amplitude. Without a spline only the last term remains: a cycle
        // slope of 2 with amplitude 0.5 gives 1.
        return (float) (cs.derivBuffer[0] + cs.splineFit.getValue(t) * cs.derivBuffer[1]
                + cs.splineFit.getSlope(t) * cs.valueBuffer[1]);
    }

    final public void build() {
        int size = points.size();
        if (size == 0) {
            return;
        }
        Collections.sort(points, new ObjectComparator());
        double[] time = new double[size];
        double[][] values = new double[size][2];
        state = new CurveState(size);
        Iterator iter = points.iterator();
        if (iter.hasNext()) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(iter.next());
            throw null;
        }
        CurveState cs = state;
        double[][] value = new double[cs.times.length][2];
        // Sized one slot above the keyframe count; getValue and getDerivative use slots 0 and 1.
        cs.valueBuffer = new double[cs.values.length + 1];
        cs.derivBuffer = new double[cs.values.length + 1];
        // If the keyframes do not reach 0 or 1, the CycleCurve gets end points there that borrow
        // the first or last slope.
        if (cs.times[0] > 0) {
            cs.splineFit.addPoint(0, cs.slopes[0]);
        }
        if (cs.times[cs.times.length - 1] < 1) {
            cs.splineFit.addPoint(1, cs.slopes[cs.times.length - 1]);
        }
        for (int i = 0; i < value.length; i++) {
            // Column 0 holds positions and column 1 holds amplitudes, the layout getValue reads
            // back from the spline.
            value[i][0] = cs.positions[i];
            for (int j = 0; j < cs.values.length; j++) {
                value[j][1] = cs.values[j];
            }
            cs.splineFit.addPoint(cs.times[i], cs.slopes[i]);
        }
        cs.splineFit.finish();
        // A spline needs at least two keyframe times; with one, the evaluators fall back to the
        // stored first values.
        if (cs.times.length > 1) {
            cs.spline = CurveFitter.create(0, cs.times, value);
        } else {
            cs.spline = null;
        }

        CurveFitter.create(0, time, values);
    }

    public final void setName(String str) {
        name = str;
    }

    @Override
    final public String toString() {
        String str = name;
        new DecimalFormat("##.##");
        Iterator iter = points.iterator();
        if (iter.hasNext()) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(iter.next());
            new StringBuilder().append(str).append("[0 , ");
            throw null;
        }
        return str;
    }

    abstract public void setProperty(View view, float t);
}
