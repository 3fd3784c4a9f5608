// Stand-in for Google Play services' Tasks (library not served): call and forResult only.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.finish(result, null);
        return task;
    }

    public static <T> Task<T> call(Executor executor, final Callable<T> callable) {
        final Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.finish(callable.call(), null);
            } catch (Exception e) {
                task.finish(null, e);
            }
        });
        return task;
    }
}
