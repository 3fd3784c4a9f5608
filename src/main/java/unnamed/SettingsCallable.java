/*
 * Callable that, when cacheSettings is true, queues a SettingsInitTask on the controller's
 * executor and otherwise does nothing. call always returns null.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SettingsCallable implements Callable {
    public final boolean cacheSettings;
    public final CoreController controller;
    public final com.google.firebase.crashlytics.internal.settings.a settings;

    public SettingsCallable(boolean cacheSettings, CoreController controller, com.google.firebase.crashlytics.internal.settings.a settings) {
        this.cacheSettings = cacheSettings;
        this.controller = controller;
        this.settings = settings;
    }

    @Override
    public final Object call() throws Exception {
        if (this.cacheSettings) {
            CoreController core = this.controller;
            SettingsInitTask task = new SettingsInitTask(core, this.settings);
            ExecutorService executorService = ExecutorHolder.executorService;
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            Executor executor = core.executor;
            // The task runs through TaskRunnable on the controller's executor, with a fresh
            // TaskCompletionSource. getTask does not block, so call returns without waiting and
            // the task result is discarded.
            executor.execute(new TaskRunnable(task, executor, taskCompletionSource, 1));
            taskCompletionSource.getTask();
        }
        return null;
    }
}
