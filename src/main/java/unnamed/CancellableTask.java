/*
 * Runs a Runnable on an executor again and again: each call runs the task, submits this object
 * again and publishes the new Future in runnerFuture. setFuture records the Future of the first
 * submission in setupFuture. dispose swaps both references for the shared doneFuture sentinel and
 * cancels whatever they held. Both publishing loops check for that sentinel, so a Future that
 * arrives after dispose is cancelled at once. A task that throws is reported to RxJavaPlugins and
 * is not resubmitted, which ends the repetition.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a task on an executor and resubmits itself after every run until it is disposed.
 */
public final class CancellableTask implements Callable, Disposable {
    /**
     * Sentinel compared only by identity. Either reference holding it means the task has been
     * disposed.
     */
    public static final FutureTask<Void> doneFuture = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
    public final AtomicReference<Future<?>> setupFuture;
    public final AtomicReference<Future<?>> runnerFuture;
    public final ExecutorService executor;
    public final Runnable task;

    /**
     * The thread currently inside task.run(), or null. Cancellation passes false for interruption
     * when the caller is that thread, so disposing from inside the task doesn't interrupt itself.
     */
    public Thread runner;

    public CancellableTask(Runnable runnable, ScheduledExecutorService scheduledExecutorService) {
        task = runnable;
        setupFuture = new AtomicReference<>();
        runnerFuture = new AtomicReference<>();
        executor = scheduledExecutorService;
    }

    // Stores the future of the first run, or cancels it if the task is already disposed.
    public final void setFuture(Future<?> v_future) {
        for (;;) {
            Future<?> future_i = setupFuture.get();

            if (future_i == doneFuture) {
                v_future.cancel(runner != Thread.currentThread());
                return;
            }

            // If dispose or another setter changed the reference between get and compareAndSet,
            // the loop reads it again rather than overwriting the sentinel.
            if (setupFuture.compareAndSet(future_i, v_future)) {
                return;
            }
        }
    }

    /**
     * Runs the task once, then resubmits this task and stores the new future.
     *
     *  @return always null
     *  @throws Exception rethrown from the task
     */
    @Override
    public final Object call() throws Exception {
        runner = Thread.currentThread();

        try {
            task.run();
            // Cleared before resubmitting because the task is no longer running when the new
            // Future is published or cancelled.
            runner = null;
            Future<?> future = executor.submit(this);
            for (;;) {
                Future<?> current = runnerFuture.get();

                if (current == doneFuture) {
                    future.cancel(runner != Thread.currentThread());
                    return null;
                }

                if (runnerFuture.compareAndSet(current, future)) {
                    return null;
                }
            }
        } catch (Throwable throwable) {
            runner = null;
            RxJavaPlugins.onError(throwable);
            // Rethrowing fails this run's Future. No new submission has been made, so the task
            // stops repeating.
            throw throwable;
        }
    }

    @Override
    public final void dispose() {
        Future<?> future = setupFuture.getAndSet(doneFuture);

        // Null means nothing was published yet. The sentinel means an earlier dispose already ran,
        // so a second dispose cancels nothing.
        if (future != null && future != doneFuture) {
            future.cancel(runner != Thread.currentThread());
        }

        future = runnerFuture.getAndSet(doneFuture);

        if (future != null && future != doneFuture) {
            future.cancel(runner != Thread.currentThread());
        }
    }

    @Override
    public final boolean isDisposed() {
        // Only setupFuture is checked, since dispose swaps it to the sentinel first.
        return setupFuture.get() == doneFuture;
    }
}
