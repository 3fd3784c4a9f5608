package unnamed;

import java.lang.ref.WeakReference;

/**
 * Single background thread that runs queued tasks one at a time in enqueue order.
 */
public class RequestWorker extends Thread {
    private static RunnableQueue queue = null;

    private static volatile RequestWorker instance = null;

    private volatile boolean running = true;

    private RequestWorker() {
        super("RequestBackgroundWorker");
        queue = new RunnableQueue();
        this.start();
    }

    /**
     * Must be called before enqueue, which silently discards tasks while instance is null.
     */
    public static void ensureStarted() {
        if (instance == null) {
            synchronized (RequestWorker.class) {
                if (instance == null) {
                    instance = new RequestWorker();
                }
            }
        }
    }

    public static void enqueue(Runnable task) {
        if (instance != null) {
            // Holding the instance lock makes notify() legal and pairs it with wait() in run().
            synchronized (instance) {
                try {
                    // Tasks are held only by weak references
                    synchronized (queue.queue) {
                        queue.queue.add(new WeakReference<Runnable>(task));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                instance.notify();
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                synchronized (this) {
                    // Wait until a task is enqueued
                    if (queue.queue != null && queue.queue.isEmpty()) {
                        try {
                            this.wait();
                        } catch (Exception e) {
                        }
                    }
                }
                if (running) {
                    try {
                        WeakReference<Runnable> task;
                        // After a spurious wakeup the queue may still be empty. Then no task runs
                        // and the loop waits again.
                        if (queue.queue.size() > 0) {
                            task = queue.queue.remove(0);
                        } else {
                            task = null;
                        }
                        try {
                            // A task already garbage-collected is skipped without error.
                            if (task != null && task.get() != null)
                                task.get().run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = null;
    }

}
