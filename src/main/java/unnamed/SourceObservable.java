package unnamed;

/**
 * Adapts a StreamSource. Each subscribe goes straight to the source.
 */
public final class SourceObservable<T> extends StreamBase<T> {
    public final StreamSource<T> source;

    public SourceObservable(StreamSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
