package unnamed;

import android.util.Log;

/** The observer of an API call: subclasses take the result in onNext; a failure is logged. */
public class ApiSubscriber<T> extends ObserverBase<T> {
    @Override
    public void onError(Throwable e) {
        Log.w("ApiSubscriber", "API call failed", e);
    }
}
