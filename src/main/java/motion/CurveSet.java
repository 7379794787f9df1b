/*
 * Collects keyframes as integer positions with float values, then sorts them, drops repeated
 * positions and builds a CurveFitter of the given fit type. getValue and getDerivative read that
 * fit, so setup must run after the last addValue. Subclasses apply the curve to a View.
 */
package motion;

import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import fitting.CurveFitter;

/**
 * Keyframe positions and values that are fitted to a curve.
 */
abstract public class CurveSet {
    /**
     * Parallel arrays; only the first count entries hold keyframes.
     */
    protected int[] times = new int[10];
    protected float[] values = new float[10];
    private int count;
    protected CurveFitter curve;
    private String label;

    public void addValue(int time, float value) {
        // grow both arrays when they are full
        if (times.length < count + 1) {
            times = Arrays.copyOf(times, times.length * 2);
            values = Arrays.copyOf(values, values.length * 2);
        }
        times[count] = time;
        values[count] = value;
        count++;
    }

    public void setup(int fitType) {
        if (count == 0) {
            return;
        }
        // count - 1 is the inclusive last index the sort uses.
        MotionUtils.sortByKeys(times, values, count - 1);
        // Counts the distinct positions in the sorted keys: [0, 50, 50, 100] gives 3.
        int voc = 1;
        for (int i = 1; i < count; i++) {
            if (times[i - 1] != times[i]) {
                voc++;
            }
        }
        double[] time = new double[voc];
        double[][] value = new double[voc][1];
        // duplicate positions keep only their first value
        for (int i = 0, cnt = 0; i < count; i++, cnt++) {
            if (i > 0 && times[i] == times[i - 1]) {
                cnt--;
            } else {
                // Positions are scaled by 0.01, so 50 becomes 0.5; the cnt-- on a repeat lets the
                // next distinct key reuse that slot.
                time[cnt] = times[i] * .01;
                value[cnt][0] = values[i];
            }
        }
        curve = CurveFitter.create(fitType, time, value);
    }

    /**
     * Needs setup to have run with at least one keyframe; otherwise curve is still null.
     */
    public final float getValue(float t) {
        return (float) curve.getValue(t);
    }

    public final float getDerivative(float t) {
        return (float) curve.getSlope(t);
    }

    public abstract void setProperty(View view, float t);

    public final void setLabel(String str) {
        label = str;
    }

    @Override
    final public String toString() {
        String str = this.label;
        NumberFormat df = new DecimalFormat("##.##");
        for (int i = 0; i < count; i++) {
            str = str + "[" + times[i] + " , " + df.format(values[i]) + "] ";
        }
        return str;
    }
}
