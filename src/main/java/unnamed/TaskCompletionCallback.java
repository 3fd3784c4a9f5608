/*
 * Completes a TaskCompletionSource from Google Play services when a worker's operation finishes:
 * an exception fails the task, and otherwise the stored result is set. When waitForLatch is true,
 * it first starts a thread running a LatchRunnable for the worker. It then blocks the calling
 * thread for up to two seconds on the latch before setting the result.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskCompletionCallback implements TaskCompleteListener {
    public final TaskCompletionSource completionSource;
    public final TaskResult result;
    public final Worker target;
    public final boolean waitForLatch;

    public TaskCompletionCallback(Worker target, TaskCompletionSource completionSource, boolean waitForLatch, TaskResult result) {
        this.target = target;
        this.completionSource = completionSource;
        this.waitForLatch = waitForLatch;
        this.result = result;
    }

    @Override
    public final void onComplete(Exception exception) {
        Worker worker = this.target;
        // getClass is called here only so that a null target throws NullPointerException before
        // the task is touched.
        worker.getClass();
        TaskCompletionSource source = this.completionSource;
        if (exception != null) {
            // trySetException and trySetResult return false instead of throwing when the task is
            // already complete, so a second completion is ignored rather than failing.
            source.trySetException(exception);
        } else {
            if (this.waitForLatch) {
                CountDownLatch latch = new CountDownLatch(1);
                Thread thread = new Thread(new LatchRunnable(worker, 4, latch));
                thread.start();
                TimeUnit unit = TimeUnit.SECONDS;
                ExecutorService executor = ExecutorHolder.executor;
                boolean interrupted = false;
                try {
                    long remainingNanos = unit.toNanos(2L);
                    long deadline = System.nanoTime() + remainingNanos;

                    // Waits up to two seconds, retrying after interrupts and restoring the flag afterwards.
                    while (true) {
                        try {
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException e) {
                            interrupted = true;
                            remainingNanos = deadline - System.nanoTime();
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // The result is set whether the latch reached zero or the wait timed out, because the
            // return value of await is not checked.
            source.trySetResult(this.result);
        }

    }
}
