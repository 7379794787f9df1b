/*
 * Fixed arithmetic progression of ints from first to last by a non-zero step. last is trimmed so
 * that stepping from first always lands on it exactly, and IntProgressionIterator depends on that
 * to stop.
 */
package ranges;

import kotlin.internal.ProgressionUtilKt;

public abstract class IntProgression implements Iterable {

  private final int first;

  private final int last;

  private final int step;

  public final int getFirst() {
    return first;
  }

  public final int getLast() {
    return last;
  }

  public IntProgression(int start, int endInclusive, int step) {
    if (step == 0) {
      throw new IllegalArgumentException("Step must be non-zero.");
    }
    if (step == Integer.MIN_VALUE) {
      throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
    }
    this.first = start;
    // last becomes the final value that stepping actually reaches, so start 1, end 10, step 4
    // gives 1, 5, 9 and last is 9.
    this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
    this.step = step;
  }

  @Override
  public final IntProgressionIterator iterator() {
    return new IntProgressionIterator(first, last, step);
  }
}
