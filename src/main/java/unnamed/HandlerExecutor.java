/*
 * Runs each Runnable by posting it to one Android Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * An {@link Executor} which posts tasks to the given {@link Handler}.
 *
 */
public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable r) {
        // Fails fast with a NullPointerException on a null task, before anything is posted.
        r.getClass();
        // post returns false when the handler's looper is quitting, and that is reported as a
        // rejected execution.
        if (!handler.post(r)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
