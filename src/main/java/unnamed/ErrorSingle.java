/*
 * Observable that, on every subscribe, fails straight away with the stored error and emits no
 * value.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import com.quadeno.mp3.exception.BaseException;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

public final class ErrorSingle<T> extends AbstractObservable<T> {
    public final Throwable error;

    public ErrorSingle(BaseException throwable) {
        error = throwable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        // onSubscribe is called with an empty disposable first, because observers expect it before
        // any terminal event.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(error);
    }
}
