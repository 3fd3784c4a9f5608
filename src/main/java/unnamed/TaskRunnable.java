/*
 * Packs one of six deferred actions and its three arguments into a Runnable, and type chooses the
 * action when run executes. Each branch casts param1 to param3 to the types its action needs, so
 * the arguments must match the type or run fails with ClassCastException. Types 0 to 4 select
 * specific actions, and every other value, negative ones included, goes to the media source
 * dispatcher call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.quadeno.android.exoplayer2.source.MediaSource;
import com.quadeno.android.exoplayer2.source.MediaSourceEventListener;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object param1;
    public final Object param2;
    public final Object param3;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ar arVar = (ar) this.param1;
                Runnable r = (Runnable) this.param2;
                br.b callback = (br.b) this.param3;
                arVar.c.execute(new n20(r, 3, callback));
                return;
            }
            case 1: {
                Callable callable = (Callable) this.param1;
                Executor executor = (Executor) this.param2;
                TaskCompletionSource source = (TaskCompletionSource) this.param3;
                ExecutorService executorService = ip1.a;
                // The callable must return a Task; any exception from calling it, including a
                // failed cast, fails the completion source instead of escaping run.
                try {
                    ((Task) callable.call()).continueWith(executor, new d1(6, source));
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            case 2: {
                uv service = (uv) this.param1;
                Intent intent = (Intent) this.param2;
                TaskCompletionSource source = (TaskCompletionSource) this.param3;
                int serviceCode = uv.m;
                try {
                    service.c(intent);
                } finally {
                    // The source completes with null even if service.c throws, and that exception
                    // still propagates out of run.
                    source.setResult(null);
                }
                return;
            }
            case 3:
                SessionManager.b((SessionManager) this.param1, (Context) this.param2, (PerfSession) this.param3);
                return;
            case 4:
                GaugeManager.c((GaugeManager) this.param1, (String) this.param2, (ApplicationProcessState) this.param3);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) this.param1,
                        (MediaSourceEventListener) this.param2, (MediaSource.MediaPeriodId) this.param3);
                return;
        }
    }

    /**
     * Arguments come first and type last, unlike the field order.
     */
    public TaskRunnable(Object param1, Object param2, Object param3, int type) {
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }
}
