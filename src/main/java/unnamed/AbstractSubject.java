/*
 * Combines an rx Observable of R with an Observer of T; each subscribe runs the given OnSubscribe.
 */
package unnamed;

import rx.Observable;
import rx.Observer;

public abstract class AbstractSubject<T, R> extends Observable<R> implements Observer<T> {

    protected AbstractSubject(Observable.OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }
}
