/*
 * Runs each submitted Runnable later by posting it to a Handler bound to the constructing thread's
 * Looper.
 */
package unnamed;

import android.os.Handler;

public final class MainThreadExecutor implements RunnableExecutor {
    private final Handler mHandler;

    /**
     * The no-argument Handler constructor throws if the calling thread has no Looper.
     */
    public MainThreadExecutor() {
        mHandler = new Handler();
    }

    @Override
    public final void execute(Runnable r) {
        mHandler.post(r);
    }
}
