/*
 * Shared sender for performance metrics. Callers only queue tasks on a single-thread executor, and
 * the first queued task fills in the Firebase app, logger, limiters and config. sendMetric is the
 * common end point. It checks the logger, the enabled state and the app instance id, runs a
 * validator for each part present, applies sampling and rate limits, then serialises the metric
 * and logs it. Rate-limited metrics are counted in AppStateMonitor counters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.clearcut.ClearcutLogger;
import com.google.android.gms.internal.firebase_perf.zzaf;
import com.google.android.gms.internal.firebase_perf.zzbj;
import com.google.android.gms.internal.firebase_perf.zzbm;
import com.google.android.gms.internal.firebase_perf.zzce;
import com.google.android.gms.internal.firebase_perf.zzcg;
import com.google.android.gms.internal.firebase_perf.zzcq;
import com.google.android.gms.internal.firebase_perf.zzda;
import com.google.android.gms.internal.firebase_perf.zzdn;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.internal.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransportManager {
  @SuppressLint("StaticFieldLeak")
  private static volatile TransportManager instance;
  FirebaseApp firebaseApp;
  PerformanceMonitor sessionAttributes;
  /**
   * Shared app info builder. fetchAppInstanceId writes the instance id into it once.
   */
  final zzce.zzb appInfoBuilder = zzce.zzdm();
  String appId;
  Context appContext;
  /**
   * Core 0, maximum 1 and an unbounded queue mean at most one worker thread runs the tasks in
   * submission order. It ends after 10 s idle.
   */
  public final ExecutorService executor =
      new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue());
  ClearcutLogger logger = null;
  boolean debugLogging;
  RateLimitController rateLimiter = null;
  AppStateMonitor appStateMonitor = null;
  private FirebaseInstanceId instanceId = null;
  zzaf configResolver = null;

  public static TransportManager getInstance() {
    if (instance == null) {
      synchronized (TransportManager.class) {
        if (instance == null) {
          // If FirebaseApp is not initialised, getInstance returns null without storing anything,
          // so a later call tries again.
          try {
            FirebaseApp.getInstance();
          } catch (IllegalStateException exception) {
            return null;
          }
          instance = new TransportManager();
        }
      }
    }
    return instance;
  }

  private TransportManager() {
    // Queued before any other task can be, so initialisation runs first on the single worker.
    executor.execute(new ServiceStartTask(this));
  }

  public final void logTraceMetric(zzdn traceMetric, zzcg applicationProcessState) {
    executor.execute(new TraceMetricTask(this, traceMetric, applicationProcessState));
    SessionManager.zzck().zzcm();
  }

  public final void logGaugeMetric(zzcq gaugeMetric, zzcg applicationProcessState) {
    executor.execute(new GaugeMetricTask(this, gaugeMetric, applicationProcessState));
    SessionManager.zzck().zzcm();
  }

  public final void updateSampling(boolean isForeground) {
    executor.execute(new SamplingUpdateTask(this, isForeground));
  }

  final void sendMetric(zzda metric) {
    // Check the conditions if this metric should have been dispatched or not.
    if (logger == null) {
      return;
    }
    if (!isEnabled()) {
      return;
    }
    // Metrics whose app info has no instance id are dropped.
    if (!metric.zzfe().hasAppInstanceId()) {
      return;
    }

    final Context context = appContext;
    boolean isValid = false;
    // One validator is added for each part the metric carries, and all must pass. A metric with
    // none of these parts stays invalid, because isValid starts false.
    List<Validator> validators = new ArrayList<>();
    if (metric.zzff()) {
      validators.add(new TraceMetricValidator(metric.zzfg()));
    }
    if (metric.zzfh()) {
      validators.add(new NetworkMetricValidator(metric.zzfi(), context));
    }
    if (metric.zzfd()) {
      validators.add(new AppInfoValidator(metric.zzfe()));
    }
    if (metric.zzfj()) {
      validators.add(new GaugeMetricValidator(metric.zzfk()));
    }
    if (!validators.isEmpty()) {
      isValid = true;
      for (Validator validator : validators) {
        if (!validator.isValid()) {
          isValid = false;
          break;
        }
      }
    }
    // If isValid is true, this metric is OK to be logged.
    if (!isValid) {
      return;
    }

    // A flag to determine whether the metric is dropped by sampling.
    boolean shouldRateLimit = false;

    RateLimitController quota = this.rateLimiter;
    if (metric.zzff()) {
      final double randomSample = quota.configResolver.zzq();
      double selectionPercentage = quota.sampleValue;
      // A trace is kept when sampleValue is below the config value, for example 0.3 against 0.5.
      // Otherwise it is dropped unless bypassesSampling accepts its zzex().
      boolean selectedSample = selectionPercentage < randomSample;
      if (!(selectedSample || RateLimitController.bypassesSampling(metric.zzfg().zzex()))) {
        shouldRateLimit = true;
      }
    }
    // The network check is skipped when the trace check has already dropped the metric.
    if (!shouldRateLimit && metric.zzfh()) {
      final double randomSample = quota.configResolver.zzr();
      double selectionPercentage = quota.sampleValue;
      boolean selectedSample = selectionPercentage < randomSample;
      if (!(selectedSample || RateLimitController.bypassesSampling(metric.zzfi().zzex()))) {
        shouldRateLimit = true;
      }
    }

    boolean shouldLog = false;
    if (!shouldRateLimit) {
      // The traces associated with the lifecycle of the App and gauge metrics are not rate limited.
      boolean isExempt =
          (metric.zzff()
              && (metric.zzfg().getName().equals(zzbm.FOREGROUND_TRACE_NAME.toString())
              || metric.zzfg().getName().equals(zzbm.BACKGROUND_TRACE_NAME.toString()))
              && metric.zzfg().zzfq() > 0)
          || metric.zzfj();

      // Check if we should rate limit.
      shouldLog =
          isExempt
              || (metric.zzfh()
              ? quota.networkLimiter.check()
              : (metric.zzff() ? quota.traceLimiter.check() : false));
    }

    if (!shouldLog) {
      if (metric.zzfh()) {
        // Dropped metrics are counted in AppStateMonitor and reported with its next
        // foreground/background trace.
        appStateMonitor.incrementCounter(
            zzbj.NETWORK_TRACE_EVENT_RATE_LIMITED.toString());
      } else if (metric.zzff()) {
        appStateMonitor.incrementCounter(
            zzbj.TRACE_EVENT_RATE_LIMITED.toString());
      }

      if (debugLogging) {
        if (metric.zzfh()) {
          String valueOf = String.valueOf(metric.zzfi().getUrl());
          new StringBuilder(valueOf.length() + 40)
              .append("Rate Limited NetworkRequestMetric - ")
              .append(valueOf);
        } else if (metric.zzff()) {
          String valueOf = String.valueOf(metric.zzfg().getName());
          new StringBuilder(valueOf.length() + 35)
              .append("Rate Limited TraceMetric - ")
              .append(valueOf);
        }
      }
      return;
    }

    final byte[] serializedMetric = metric.toByteArray();
    try {
      // A SecurityException while logging is swallowed, and the event is lost.
      logger.newEvent(serializedMetric).log();
    } catch (final SecurityException e) {
    }
  }

  /** Builds the gauge metric event and sends it. */
  final void dispatchGaugeMetric(zzcq gaugeMetric, zzcg appState) {
    // Like NetworkMetricTask, stamps the shared app info with the state before handing the metric
    // to sendMetric.
    if (isEnabled()) {
      if (debugLogging) {
        int cpuMetricCount = gaugeMetric.zzea();
        int memoryMetricCount = gaugeMetric.zzeb();
        String.format(
            "Logging GaugeMetric. Cpu Metrics: %d, Memory Metrics: %d, Has Metadata: %b, Session ID: %s",
            cpuMetricCount, memoryMetricCount, gaugeMetric.zzdy(), gaugeMetric.zzdx());
      }
      zzda.zza metricBuilder = zzda.zzfl();
      fetchAppInstanceId();
      metricBuilder.zza(appInfoBuilder.zzf(appState)).zzb(gaugeMetric);
      sendMetric((zzda) metricBuilder.zzhp());
    }
  }

  static String getAppVersion(Context context) {
    try {
      // Returns the installed versionName, or an empty string when the package is not found.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (final PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  final void fetchAppInstanceId() {
    // The id is fetched only once. After the builder holds one, the method returns at once.
    if (appInfoBuilder.hasAppInstanceId()) {
      return;
    }
    if (!isEnabled()) {
      return;
    }

    if (instanceId == null) {
      instanceId = FirebaseInstanceId.getInstance();
    }

    instanceId.zzj();
    String answer = FirebaseInstanceId.zzl();
    // A null or empty answer leaves the id unset, so the next call tries again.
    if (answer != null && !answer.isEmpty()) {
      appInfoBuilder.zzz(answer);
    }
  }

  final boolean isEnabled() {
    ensureSessionAttributes();
    if (configResolver == null) {
      configResolver = zzaf.zzl();
    }
    // Stays false until ServiceStartTask has set firebaseApp and a PerformanceMonitor with
    // collection enabled exists, and configResolver.zzp() must also be true.
    return sessionAttributes != null && sessionAttributes.isCollectionEnabled() && configResolver.zzp();
  }

  final void ensureSessionAttributes() {
    if (sessionAttributes == null) {
      // Stays null, and is looked up again on a later call, while firebaseApp has not been set.
      sessionAttributes = this.firebaseApp != null ? PerformanceMonitor.getInstance() : null;
    }
  }
}
