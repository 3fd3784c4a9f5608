package unnamed;

/**
 * Both an Observable emitting R and an Observer consuming T.
 */
public abstract class AbstractSubject<T, R> extends Observable<R> implements Observer<T> {

    protected AbstractSubject(OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }
}
