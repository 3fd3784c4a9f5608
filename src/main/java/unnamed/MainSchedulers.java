/*
 * Builds the main-thread RxScheduler once, during class initialization, from MainSchedulerFactory.
 * A null or thrown result is passed to ExceptionHelper.e and thrown, so the class fails to load.
 * mainThread returns that single instance, and MainThreadHolder creates its own Handler-based
 * scheduler only when that nested class is first used.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class MainSchedulers {
    public static final RxScheduler MAIN_THREAD_SCHEDULER;

    static {
        RxScheduler mainScheduler;
        try {
            mainScheduler = (RxScheduler) new MainSchedulerFactory().call();
            if (mainScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable throwable) {
            throw ExceptionHelper.e(throwable);
        }
        MAIN_THREAD_SCHEDULER = mainScheduler;
    }

    public static RxScheduler mainThread() {
        RxScheduler schedulerSingle = MAIN_THREAD_SCHEDULER;
        Objects.requireNonNull(schedulerSingle, "scheduler == null");
        return schedulerSingle;
    }

    public static final class MainThreadHolder {
        public static final MainHandlerScheduler MAIN = new MainHandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
