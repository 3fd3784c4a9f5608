/*
 * Runs on the TransportManager executor to send one network request metric. If sending is enabled,
 * it optionally logs a debug line, makes sure the app instance id is set, and wraps the metric
 * with the shared app info stamped with the app state. It then hands the result to sendMetric.
 */
package unnamed;

import android.util.Log;
import com.google.android.gms.internal.firebase_perf.zzcg;
import com.google.android.gms.internal.firebase_perf.zzcv;
import com.google.android.gms.internal.firebase_perf.zzda;

public final class NetworkMetricTask implements Runnable {
    private final zzcv networkMetric;
    private final zzcg appState;
    private final TransportManager service;

    public NetworkMetricTask(TransportManager service, zzcv networkMetric, zzcg appState) {
        this.service = service;
        this.networkMetric = networkMetric;
        this.appState = appState;
    }

    @Override
    public final void run() {
      if (service.isEnabled()) {
        if (service.debugLogging) {
          String url = networkMetric.getUrl();
          // Unset fields fall back to 0 in the log line.
          long latencyUs = networkMetric.zzev() ? networkMetric.zzew() : 0;
          long payloadBytes = networkMetric.zzel() ? networkMetric.zzem() : 0;
          // Converts microseconds to whole milliseconds, so 2500 becomes 2.
          Log.i("NetworkMetricTask", String.format("Logging NetworkRequestMetric - %s %db %dms,", url, payloadBytes, latencyUs / 1000));
        }
        service.fetchAppInstanceId();
        service.sendMetric(
            (zzda) zzda.zzfl()
                .zza(service.appInfoBuilder.zzf(appState))
                .zzd(networkMetric)
                .zzhp());
      }
    }
}
