/*
 * Wraps one existing iterator as a Kotlin Sequence. Every iterator() call returns that same
 * iterator, so the sequence can be walked only once.
 */
package unnamed;

import kotlin.sequences.Sequence;
import java.util.Iterator;

public final class IteratorIterable implements Sequence<Object> {

  // Fields
  public final Iterator iterator;

  public IteratorIterable(Iterator iterator) {
    this.iterator = iterator;
  }

  @Override
  public final Iterator<Object> iterator() {
    return this.iterator;
  }
}
