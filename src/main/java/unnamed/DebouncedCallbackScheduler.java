package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps only the latest callback and runs it 200 ms after the last call.
 */
public final class DebouncedCallbackScheduler {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public NoArgCallback<UnitResult> pending;

    /**
     * The same runnable instance is reused so that removeCallbacks can cancel an earlier post.
     */
    public final DismissRunnable runnable = new DismissRunnable(27, this);

    public final void schedule(NoArgCallback<UnitResult> callback) {
        // Cancelling first restarts the 200 ms delay on each call. Only the newest callback is
        // kept.
        handler.removeCallbacks(runnable);
        pending = callback;
        handler.postDelayed(runnable, 200L);
    }
}
