/*
 * Lazily maps a Kotlin sequence. Each iterator call wraps a fresh iterator of the source, and
 * every next() applies the transformer to the source element at that moment. Nothing is computed
 * until elements are pulled, and removal is rejected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {
    @Override
    public final Iterator<R> iterator() {
        return new TransformingSequence.TransformingIterator();
    }

    @SuppressWarnings("unchecked")
    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        super();
        // The casts only narrow the wildcard types; the source is only read from and the
        // transformer only called with its elements.
        this.source = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    public final Sequence<T> source;

    public final Function1<T, R> transformer;

    final class TransformingIterator implements Iterator<R>, KMappedMarker {
        @Override
        public final boolean hasNext() {
            return this.sourceIterator.hasNext();
        }

        @Override
        public final R next() {
            return TransformingSequence.this.transformer.invoke(this.sourceIterator.next());
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        /**
         * Initialized per iterator, so two iterations run the source twice and call the
         * transformer again; results are not cached.
         */
        private final Iterator<T> sourceIterator = TransformingSequence.this.source.iterator();
    }
}
