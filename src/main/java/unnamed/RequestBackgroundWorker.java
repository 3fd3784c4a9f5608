/*
 * Single background thread, created lazily by ensureStarted, that takes weakly referenced tasks
 * from a static queue in order and runs them. It waits on its own monitor while the queue is
 * empty. It stops once running is false and clears instance, so a later ensureStarted creates a
 * new worker.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@Deprecated
public final class RequestBackgroundWorker extends Thread {

    public static volatile RequestBackgroundWorker instance;

    public static TaskQueue queue;

    public volatile boolean running = true;

    public RequestBackgroundWorker() {
        super("RequestBackgroundWorker");

        // Constructing a worker installs a fresh, empty static queue.
        queue = new TaskQueue();
        queue.tasks = new ArrayList<>();

        // The thread starts inside the constructor, so run can begin before the caller holds the
        // instance.
        start();
    }

    public static void ensureStarted() {
        // Double-checked locking on the class with a volatile field keeps concurrent callers from
        // creating two workers.
        if (instance == null) {
            synchronized (RequestBackgroundWorker.class) {
                if (instance == null) {
                    instance = new RequestBackgroundWorker();
                }
            }
        }
    }

    @Override
    public final void run() {
        while (running) {
            try {
                synchronized (this) {
                    // The thread waits only while the queue is empty, and resumes when something
                    // calls notify on this worker.
                    if (queue.tasks != null
                            && queue.tasks.isEmpty()) {
                        try {
                            wait();
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (running) {
                    WeakReference<Runnable> runnableItem = null;
                    if (queue.tasks.size() > 0) {
                        runnableItem = queue.tasks.remove(0);
                    }

                    try {
                        // A task whose referent was collected is skipped. A task's exception is
                        // printed and the loop continues.
                        if (runnableItem != null && runnableItem.get() != null) {
                            runnableItem.get().run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = null;
    }
}
