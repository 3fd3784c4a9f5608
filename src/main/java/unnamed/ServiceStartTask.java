/*
 * Initialises the TransportManager's fields on its executor thread. It gets the FirebaseApp,
 * context, app id and PerformanceMonitor, fills the shared app info builder, fetches the instance
 * id, then sets up the rate limiter, app state monitor, config resolver, debug flag and
 * ClearcutLogger. The constructor queues it first on a single-thread executor, so later tasks run
 * after it.
 */
package unnamed;

import com.google.android.gms.clearcut.ClearcutLogger;
import com.google.android.gms.internal.firebase_perf.zzaf;
import com.google.android.gms.internal.firebase_perf.zzbx;
import com.google.android.gms.internal.firebase_perf.zzca;
import com.google.firebase.FirebaseApp;

final class ServiceStartTask implements Runnable {
    private final TransportManager service;

    ServiceStartTask(TransportManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.firebaseApp = FirebaseApp.getInstance();
        service.sessionAttributes = PerformanceMonitor.getInstance();
        service.appContext = service.firebaseApp.getApplicationContext();
        service.appId = service.firebaseApp.getOptions().applicationId;
        service.appInfoBuilder.zzy(service.appId)
        .zza(zzca.zzdc()
        .zzt(service.appContext.getPackageName())
        .zzu(PerfConstants.VERSION_NAME)
        .zzv(TransportManager.getAppVersion(service.appContext)));
        service.fetchAppInstanceId();
        // Keeps any value already set and creates one only when it is null. The same applies to
        // the two fields that follow.
        service.rateLimiter = service.rateLimiter == null
            ? new RateLimitController(service.appContext)
            : service.rateLimiter;
        service.appStateMonitor = service.appStateMonitor == null
            ? AppStateMonitor.getInstance()
            : service.appStateMonitor;
        service.configResolver = service.configResolver == null
            ? zzaf.zzl()
            : service.configResolver;
        service.configResolver.zzc(service.appContext);
        service.debugLogging = zzbx.zzg(service.appContext);

        if (service.logger == null) {
            // If this throws SecurityException, logger stays null and sendMetric drops every
            // metric.
            try {
                final String logSource = service.configResolver.zzad();
                service.logger = ClearcutLogger.anonymousLogger(service.appContext, logSource);
            } catch (final SecurityException e) {
                String valueOf = String.valueOf(e.getMessage());
                new StringBuilder(valueOf.length() + 53).append("Caught SecurityException while init ClearcutLogger: ").append(valueOf);
                service.logger = null;
            }
        }
    }
}
