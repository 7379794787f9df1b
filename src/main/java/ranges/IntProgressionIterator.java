/*
 * Walks a progression one step at a time and stops when the current value equals finalElement.
 * finalElement must therefore be reachable from first by whole steps, or the walk would skip past
 * it.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {

  private boolean hasNextValue;

  private int nextValue;

  private final int finalElement;

  private final int step;

  public IntProgressionIterator(int first, int finalElement, int step) {
    this.step = step;
    this.finalElement = finalElement;
    boolean hasNext;
    if (this.step > 0) {
      hasNext = first <= finalElement;
    } else {
      hasNext = first >= finalElement;
    }
    this.hasNextValue = hasNext;
    // For an empty progression, nextValue is set to finalElement, so the first nextInt takes the
    // equality branch and throws.
    this.nextValue = hasNext ? first : this.finalElement;
  }

  public final int nextInt() {
    int value = this.nextValue;
    // Trace for first 1, final 9, step 4: the calls return 1, then 5, then 9; at 9 the flag is
    // cleared, and the next call throws.
    if (value == finalElement) {
      if (!hasNextValue) throw new NoSuchElementException();
      hasNextValue = false;
    } else {
      nextValue += step;
    }
    return value;
  }

  @Override
  public final boolean hasNext() {
    return hasNextValue;
  }

  @Override
  public final Object next() {
    return nextInt();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
