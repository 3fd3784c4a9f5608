package unnamed;

import android.util.Log;

import vng.zing.mp3.controller.UserManager;

/** The observer of an API call: subclasses take the result in onNext; a failure is logged, and an expired or banned session signs out. */
public class ApiSubscriber<T> extends ObserverBase<T> {
    @Override
    public void onError(Throwable e) {
        Log.w("ApiSubscriber", "API call failed", e);
        UserManager.onApiError(e);
    }
}
