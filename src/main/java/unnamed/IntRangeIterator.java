/*
 * Walks an integer progression from first to last by step, in either direction.
 */
package unnamed;

import kotlin.collections.IntIterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    public final int end;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = false;
        // A positive step needs first <= last and a negative one needs first >= last; otherwise
        // the iterator starts empty.
        if (step > 0 ? first <= last : first >= last) {
            hasElements = true;
        }
        this.hasNext = hasElements;
        // An empty iterator parks next on last so that the first nextInt hits the end check and
        // throws.
        this.next = !hasElements ? last : first;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Stops on an exact match with end, so last must lie a whole number of steps from first.
        // With 1 to 5 step 2 it returns 1, 3 and 5, then clears hasNext.
        if (value == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }
}
