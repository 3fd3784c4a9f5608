/*
 * Wraps any ObservableSource as an RxJava Observable by forwarding each subscription straight to
 * the source, with no operators added.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

public final class SourceObservable<T> extends Observable<T> {
    public final ObservableSource<T> source;

    public SourceObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(observer);
    }
}
