/*
 * Callable that records a fatal event. It builds a Bundle holding fatal set to 1 and the captured
 * timestamp, passes it to o on the crashlytics object's k field, and always returns null.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class FatalEventCallable implements Callable {
    public final com.google.firebase.crashlytics.internal.common.f crashlytics;

    public final long timestamp;

    public FatalEventCallable(com.google.firebase.crashlytics.internal.common.f crashlytics, long timestamp) {
        this.crashlytics = crashlytics;
        this.timestamp = timestamp;
    }

    @Override  // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("fatal", 1);
        bundle.putLong("timestamp", this.timestamp);
        this.crashlytics.k.o(bundle);
        return null;
    }
}
