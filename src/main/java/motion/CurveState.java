/*
 * Holds the per-curve arrays for a ViewCurve, each sized to the number of keyframes, plus a
 * CycleCurve initialised at construction; ViewCurve.build allocates the value and derivative
 * buffers later.
 */
package motion;

import java.util.HashMap;

import fitting.CurveFitter;
import fitting.CycleCurve;

final class CurveState {
    CurveFitter spline;
    CycleCurve splineFit = new CycleCurve();
    double[] times;
    float[] values;

    float[] slopes;
    float[] positions;

    double[] valueBuffer;
    double[] derivBuffer;

    CurveState(int size) {
        new HashMap<>();
        splineFit.init();
        values = new float[size];
        times = new double[size];
        slopes = new float[size];
        positions = new float[size];

        float[] sVal = new float[size];
    }

}
