package motion;

import java.util.Comparator;

/**
 * Raw Comparator that ViewCurve.build uses to order its points.
 */
final class ObjectComparator implements Comparator {
    @Override
    final public int compare(Object o1, Object o2) {
        androidx.activity.result.d_2.k(o1);
        androidx.activity.result.d_2.k(o2);
        throw null;
    }
}
