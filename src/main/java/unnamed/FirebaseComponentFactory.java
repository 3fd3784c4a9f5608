/*
 * Supplies an object chosen by the type number given at construction. get() switches on that
 * number on every call, so type 0 builds a new thread pool each time it is called.
 */
package unnamed;

import android.os.StrictMode;

import com.google.android.gms.common.util.Clock;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class FirebaseComponentFactory implements Emitter {
    public final int type;

    public FirebaseComponentFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                LazySingleton<ScheduledExecutorService> lazySingleton = ExecutorsRegistrar.a;
                // The thread count is at least 2: one or two processors give 2, and eight give 8.
                // Threads come from a factory named Firebase Lite, whose StrictMode policy detects
                // all violations and logs them.
                int max = Math.max(2, Runtime.getRuntime().availableProcessors());
                StrictMode.ThreadPolicy build = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
                return ExecutorsRegistrar.a(Executors.newFixedThreadPool(max, new NamedThreadFactory("Firebase Lite", 0, build)));
            // Type 1 and any unlisted type only read a static field and return null.
            case 1:
                com.google.firebase.messaging.a messagingComponent = FirebaseMessaging.l;
                break;
            case 2:
                return GaugeManager.a();
            default:
                Clock clock = ClockHolder.clock;
                break;
        }
        return null;
    }
}
