package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps only the latest callback and runs it 200 ms after the last call.
 */
public final class DebouncedCallbackScheduler {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Function0<Unit> pending;

    /**
     * The same runnable instance is reused so that removeCallbacks can cancel an earlier post.
     */
    public final DismissRunnable runnable = new DismissRunnable(27, this);

    public final void schedule(Function0<Unit> callback) {
        // Cancelling first restarts the 200 ms delay on each call. Only the newest callback is
        // kept.
        handler.removeCallbacks(runnable);
        pending = callback;
        handler.postDelayed(runnable, 200L);
    }
}
