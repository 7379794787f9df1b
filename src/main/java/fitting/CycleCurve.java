/*
 * Collects (position, value) points in any order, then on finish sorts them by position and builds
 * a one-dimensional curve of straight pieces from them; reads before finish, after init, or with
 * no points give 0.
 */
package fitting;

import java.util.ArrayList;
import java.util.Collections;

/** A curve built point by point: init, addPoint for each, then finish before reading it. */
public class CycleCurve {
    private final ArrayList<double[]> points = new ArrayList<>();
    private CurveFitter curve;

    public void init() {
        points.clear();
        curve = null;
    }

    public void addPoint(double position, float value) {
        points.add(new double[] {position, value});
    }

    public void finish() {
        // Sorting lets addPoint take points out of order; the fitter's piece search walks the
        // times upward and needs them ascending.
        Collections.sort(points, (a, b) -> Double.compare(a[0], b[0]));
        double[] time = new double[points.size()];
        double[][] value = new double[points.size()][1];
        for (int i = 0; i < time.length; i++) {
            time[i] = points.get(i)[0];
            value[i][0] = points.get(i)[1];
        }
        // No points leaves no curve, so the getters return 0 instead of the fitter indexing an
        // empty array.
        curve = time.length == 0 ? null : CurveFitter.create(0, time, value);
    }

    public double getValue(double position) {
        return curve == null ? 0 : curve.getValue(position);
    }

    public double getSlope(double position) {
        return curve == null ? 0 : curve.getSlope(position);
    }
}
