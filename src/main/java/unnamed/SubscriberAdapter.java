/*
 * Gives every rx.Subscriber callback an empty body; onError builds the throwable's stack-trace
 * string and then drops it, so errors are swallowed.
 */
package unnamed;

import android.util.Log;

public abstract class SubscriberAdapter<T> extends rx.Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable th) {
        Log.getStackTraceString(th);
    }

    @Override
    public void onNext(T t) {
    }
}
