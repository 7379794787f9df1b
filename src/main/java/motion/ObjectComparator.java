/*
 * Comparator that ViewCurve.build uses to order its points; it checks both arguments for null
 * through the Kotlin intrinsics.
 */
package motion;

import java.util.Comparator;

final class ObjectComparator implements Comparator {
    @Override
    final public int compare(Object o1, Object o2) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(o1);
        kotlin.jvm.internal.Intrinsics.checkNotNull(o2);
        throw null;
    }
}
