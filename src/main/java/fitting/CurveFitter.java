package fitting;

/**
 * Fits a curve through points: time[i] maps to y[i] (one or more dimensions). Between points the
 * curve runs straight; before the first and after the last it keeps the end value.
 */
public class CurveFitter {
    private final double[] time;
    private final double[][] y;

    private CurveFitter(double[] time, double[][] y) {
        this.time = time;
        this.y = y;
    }

    /** The curve through the points; every kind is fitted with straight pieces. */
    public static CurveFitter create(int kind, double[] time, double[][] y) {
        return new CurveFitter(time, y);
    }

    /** The piece that holds t: index of its start point. */
    private int piece(double t) {
        int i = 0;
        while (i < time.length - 2 && t > time[i + 1]) {
            i++;
        }
        return i;
    }

    public void getPosition(double t, double[] out) {
        for (int d = 0; d < out.length; d++) {
            out[d] = value(t, d);
        }
    }

    public void getSlopes(double t, double[] out) {
        for (int d = 0; d < out.length; d++) {
            out[d] = slope(t, d);
        }
    }

    public double getValue(double t) {
        return value(t, 0);
    }

    public double getSlope(double t) {
        return slope(t, 0);
    }

    private double value(double t, int d) {
        if (time.length == 1 || t <= time[0]) {
            return y[0][d];
        }
        if (t >= time[time.length - 1]) {
            return y[time.length - 1][d];
        }
        int i = piece(t);
        double f = (t - time[i]) / (time[i + 1] - time[i]);
        return y[i][d] + f * (y[i + 1][d] - y[i][d]);
    }

    private double slope(double t, int d) {
        if (time.length == 1 || t < time[0] || t > time[time.length - 1]) {
            return 0;
        }
        int i = piece(t);
        return (y[i + 1][d] - y[i][d]) / (time[i + 1] - time[i]);
    }
}
