/*
 * Factory whose get creates a new single-thread executor, wrapped in ExecutorWrapper, on every
 * call; InstanceHolder keeps one shared factory.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorFactory implements Factory {
    @Override
    public final Object get() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }

    public static final class InstanceHolder {
        public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory();
    }
}
