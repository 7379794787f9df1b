/*
 * Closed int range with step 1, so last equals endInclusive; any range whose start is greater than
 * its end is empty.
 */
package ranges;

public final class IntRange extends IntProgression {

  private static final IntRange EMPTY = new IntRange(1, 0);

  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  /**
   * Checks if the range has no elements.
   */
  public final boolean isEmpty() {
    return getFirst() > getLast();
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof IntRange) {
      // All empty ranges are equal whatever their bounds, so 5..3 equals 1..0, and hashCode
      // returns -1 for every empty range to keep the two consistent.
      if (isEmpty() && ((IntRange)other).isEmpty()) return true;
      return getFirst() == ((IntRange)other).getFirst() && getLast() == ((IntRange)other).getLast();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return isEmpty() ? -1 : (31 * getFirst() + getLast());
  }

  @Override
  public final String toString() {
    // Prints the raw bounds, so two equal empty ranges such as 5..3 and 1..0 print differently.
    return getFirst() + ".." + getLast();
  }
}
