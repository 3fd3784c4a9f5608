/*
 * Runs on the TransportManager executor to send one trace metric. If sending is enabled, it makes
 * sure the app instance id is set and stamps a copy of the app info with the app state and a
 * snapshot of the session attributes. It then sends the trace through sendMetric.
 */
package unnamed;

import com.google.android.gms.internal.firebase_perf.zzce;
import com.google.android.gms.internal.firebase_perf.zzcg;
import com.google.android.gms.internal.firebase_perf.zzda;
import com.google.android.gms.internal.firebase_perf.zzdn;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class TraceMetricTask implements Runnable {
    private final zzdn traceMetric;
    private final zzcg appState;
    private final TransportManager service;

    TraceMetricTask(TransportManager service, zzdn traceMetric, zzcg appState) {
        this.service = service;
        this.traceMetric = traceMetric;
        this.appState = appState;
    }

    @Override
    public final void run() {
        if (service.isEnabled()) {
          if (service.debugLogging) {
            long durationInMicroSeconds = traceMetric.getDurationUs();
            String.format("Logging TraceMetric - %s %dms", traceMetric.getName(), durationInMicroSeconds / 1000);
          }
          service.fetchAppInstanceId();

          zzda.zza metricBuilder = zzda.zzfl();

          final zzce.zzb appInfoWithDeviceInfoBuilder =
              ((zzce.zzb) service.appInfoBuilder.clone()).zzf(appState);

          final Map<String, String> sessionAttributes;
          service.ensureSessionAttributes();
          if (service.sessionAttributes != null) {
            // The HashMap copy fixes the attributes as they stand at this moment.
            sessionAttributes = new HashMap<>(service.sessionAttributes.attributes);
          } else {
            // Falls back to an empty map when no PerformanceMonitor is available yet.
            sessionAttributes = Collections.emptyMap();
          }

          metricBuilder
              .zza(appInfoWithDeviceInfoBuilder.zzb(sessionAttributes))
              .zzb(traceMetric);

          service.sendMetric((zzda) metricBuilder.zzhp());
        }
    }
}
