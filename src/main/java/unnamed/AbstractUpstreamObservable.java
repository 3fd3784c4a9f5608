/*
 * Base for operators that read one upstream ObservableSource of T and emit U; subclasses subscribe
 * their own observer to the shared source field.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public abstract class AbstractUpstreamObservable<T, U> extends Observable<U> {

    public final ObservableSource<T> source;

    public AbstractUpstreamObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
