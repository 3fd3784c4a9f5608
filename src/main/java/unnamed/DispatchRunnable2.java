/*
 * Lets one Runnable class carry many unrelated deferred jobs. The constructor stores an integer
 * kind and two untyped objects, and run() casts them to the types that kind expects, so a
 * mismatched pair fails with ClassCastException only when run. Kinds 0 to 9 each have a case, and
 * any other value takes the default branch. The jobs range from handing the pair to a static
 * helper to posting a delayed task, firing a trigger, running a task for a future, and collecting
 * performance samples.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.firebase.perf.util.Timer;
import com.quadeno.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Map;
import java.util.Random;

// Runs one of several small deferred actions, selected by kind, on the two captured objects.
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, kind, second; first and second must match the types the chosen kind
     * casts them to.
     */
    public DispatchRunnable2(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 and 1 and the default branch pass both objects unchanged to a static helper
            // of the named class.
            case 0: {
                FragmentStrictMode.a((FragmentStrictMode.Policy) this.first, (Violation) this.second);
                return;
            }
            case 1: {
                DispatchQueue.a((DispatchQueue) this.first, (Runnable) this.second);
                return;
            }
            case 2: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.first;
                Context context = (Context) this.second;
                // getClass() throws NullPointerException if initializer is null; its result is
                // unused.
                initializer.getClass();
                // API 28 and above get the main-looper handler through a helper; older versions
                // construct one directly.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the task runs 5000 to
                // 5999 ms later.
                int nextInt = new Random().nextInt(Math.max(1000, (int) 1));
                handler.postDelayed(new ContextTask(context, 1), nextInt + 5000);
                return;
            }
            // first must be a Map.Entry whose key is a Trigger; the entry's value is ignored.
            case 3: {
                ((Trigger) ((Map.Entry) this.first).getKey()).fire();
                return;
            }
            case 4: {
                final Runnable task = (Runnable) this.first;
                final TaskFuture.ResultCallback callback = (TaskFuture.ResultCallback) this.second;
                try {
                    // If task.run() throws, the catch passes the exception to setFailure and the
                    // code that follows is skipped.
                    task.run();
                    TaskFuture future = ((TaskFuture.Completion) callback).outer;
                    Object nullValue = AbstractResolvableFuture.n;
                    if (AbstractResolvableFuture.m.b(future, null, nullValue)) {
                        AbstractResolvableFuture.h(future);
                    }
                } catch (Exception e2) {
                    ((TaskFuture.Completion) callback).setFailure(e2);
                }
                return;
            }
            case 5: {
                final IntentHandler handler = (IntentHandler) this.first;
                final Intent intent = (Intent) this.second;
                handler.getClass();
                // handleIntent is static; the instance serves only for the null check above.
                IntentHandler.handleIntent(intent);
                return;
            }
            case 6: {
                SharedPrefsManager manager = (SharedPrefsManager) this.first;
                Context context = (Context) this.second;
                // Preferences load once. Later runs find prefs set and do nothing, and a null
                // context leaves prefs null for a later attempt.
                if ((manager.prefs == null) && context != null) {
                    manager.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                return;
            }
            case 7: {
                final CpuStatCollector collector = (CpuStatCollector) this.first;
                Timer timer = (Timer) this.second;
                final PerfLogger logger = CpuStatCollector.LOGGER;
                // A null sample is dropped, so each run adds at most one entry to pendingSamples.
                final com.google.firebase.perf.v1.d reading = collector.readCpuSample(timer);
                if (reading != null) {
                    collector.pendingSamples.add(reading);
                }
                return;
            }
            case 8: {
                final MemoryStatCollector collector = (MemoryStatCollector) this.first;
                final Timer timer = (Timer) this.second;
                final PerfLogger logger = MemoryStatCollector.LOGGER;
                // Same pattern as the CPU case, for memory samples.
                final com.google.firebase.perf.v1.b reading = collector.readMemorySample(timer);
                if (reading != null) {
                    collector.pendingSamples.add(reading);
                }
                return;
            }
            case 9: {
                final RolloutsListener listener = (RolloutsListener) this.first;
                final RolloutsState2 state = (RolloutsState2) this.second;
                // The state goes straight to the listener on whichever thread runs this.
                listener.onStateChanged(state);
                return;
            }
            default: {
                // Any kind outside 0 to 9 lands here.
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.first, (Surface) this.second);
            }
        }
    }
}
