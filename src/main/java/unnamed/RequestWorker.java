/*
 * Runs queued Runnables one at a time, in order of arrival, on a single background thread.
 * ensureStarted creates and starts the thread once. enqueue then records the task in pending,
 * appends a weak reference to the shared RunnableQueue and notifies the thread, which sleeps only
 * while the queue is empty. Before ensureStarted has run, enqueue does nothing.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RequestWorker extends Thread {
    /**
     * The constructor creates this queue, so it is null until ensureStarted runs.
     */
    private static RunnableQueue queue = null;

    private static volatile RequestWorker instance = null;

    // Strong references that keep queued tasks alive until the worker takes them.
    private static final List<Runnable> pending = new ArrayList<Runnable>();

    private volatile boolean running = true;

    private RequestWorker() {
        super("RequestBackgroundWorker");
        queue = new RunnableQueue();
        // The queue is assigned before start, so run can use it even before instance is set.
        this.start();
    }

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
        // Requests made before ensureStarted are dropped without any notice.
        if (instance != null) {
            // The task is added and notify is called while holding the worker's monitor. run holds
            // the same lock while it checks for an empty queue, so a wake-up can't slip in between
            // its check and its wait.
            synchronized (instance) {
                try {
                    // The queue holds weak references; pending keeps each task reachable until it runs
                    synchronized (queue.queue) {
                        synchronized (pending) {
                            pending.add(task);
                        }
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
                        if (queue.queue.size() > 0) {
                            // Takes the head of the list, so tasks run first in, first out.
                            task = queue.queue.remove(0);
                        } else {
                            task = null;
                        }
                        try {
                            Runnable r = task != null ? task.get() : null;
                            if (r != null) {
                                synchronized (pending) {
                                    // The task is removed from pending before it runs, so this
                                    // list keeps no strong reference to it once it has started.
                                    pending.remove(r);
                                }
                                r.run();
                            }
                        } catch (Exception e) {
                            // An exception from a task is printed, and the loop goes on to the
                            // next task.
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
        // Clears the singleton when the loop ends, so that ensureStarted can create a new worker.
        instance = null;
    }

}
