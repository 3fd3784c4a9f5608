package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates a named single-thread executor and registers a JVM shutdown hook. The hook runs
 * ExecutorShutdownHandler with the name, the executor and a seconds time unit.
 */
public final class SingleThreadExecutors
{
    public static ExecutorService createSingleThreadExecutor(final String name) {
        final AtomicLong atomicLong = new AtomicLong(1L);
        final NamedThreadFactory threadFactory = new NamedThreadFactory(name, atomicLong);
        final ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        // One core thread, one max thread and an unbounded queue mean tasks run one at a time in
        // the order they are submitted. The discard policy therefore applies only after shutdown,
        // when new tasks are dropped silently instead of throwing. The unconfigurable wrapper
        // hides the ThreadPoolExecutor setters from callers.
        final ExecutorService unconfigurableExecutorService = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), threadFactory, discardPolicy));
        final TimeUnit seconds = TimeUnit.SECONDS;
        final Thread t = new Thread(new ExecutorShutdownHandler(name, unconfigurableExecutorService, seconds), "Crashlytics Shutdown Hook for ".concat(name));
        Runtime.getRuntime().addShutdownHook(t);
        return unconfigurableExecutorService;
    }
}
