/*
 * Collects CPU and memory gauge samples for one session at a time and sends them as zzcq metrics.
 * zza(trace, state) reads per-state polling intervals from zzab, starts the zzbb and zzbc
 * collectors, and schedules a repeating drain on the single-thread executor. zzby stops the
 * collectors, cancels that task and schedules one last drain. Each drain empties both collectors
 * into one metric tagged with the session id and passes it to zzc, which buffers in zzeb until
 * ams.uB() yields a transport.
 */
package com.google.firebase.perf.internal;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.android.gms.internal.firebase_perf.zzaf;
import com.google.android.gms.internal.firebase_perf.zzbb;
import com.google.android.gms.internal.firebase_perf.zzbc;
import com.google.android.gms.internal.firebase_perf.zzbn;
import com.google.android.gms.internal.firebase_perf.zzbt;
import com.google.android.gms.internal.firebase_perf.zzcg;
import com.google.android.gms.internal.firebase_perf.zzcm;
import com.google.android.gms.internal.firebase_perf.zzcq;
import com.google.android.gms.internal.firebase_perf.zzfc;
import com.google.android.gms.internal.firebase_perf.zzx;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ams;
import unnamed.ane;

@Keep
public class GaugeManager {
  /**
   * Created eagerly when the class loads; zzbx always returns this one instance.
   */
  private static GaugeManager zzds = new GaugeManager();
  /**
   * A single thread, so periodic drains and the final drain never run concurrently.
   */
  private final ScheduledExecutorService zzdt;
  private ams zzdw;
  private ane zzdx;
  private final zzbb zzdu;
  private final zzbc zzdv;
  private final zzaf zzab;
  private zzcg zzdy = zzcg.APPLICATION_PROCESS_STATE_UNKNOWN;
  /**
   * Id of the active session. Null means no collection is running, which is what zza and zzby
   * test.
   */
  private String zzdz = null;
  private ScheduledFuture zzea = null;
  /**
   * Holds metrics produced before a transport exists; zzc replays them in arrival order.
   */
  private final ConcurrentLinkedQueue<a> zzeb =
      new ConcurrentLinkedQueue<>();

  final class a {
    final zzcq bdj;
    final zzcg zzdy;

    a(zzcq metrics, zzcg applicationProcessState) {
      this.bdj = metrics;
      this.zzdy = applicationProcessState;
    }
  }

  private GaugeManager() {
    this(Executors.newSingleThreadScheduledExecutor(), null, zzaf.zzl(),
        null, zzbb.zzbc(), zzbc.zzbe());
  }

  private GaugeManager(ScheduledExecutorService executorService, ams transportManager, zzaf configResolver,
                       ane memoryInfo, zzbb cpuCollector, zzbc memoryCollector) {
    // zzdw and zzdx start null. zzc fills zzdw lazily, and zzc(Context) sets zzdx.
    this.zzdt = executorService;
    this.zzdw = null;
    this.zzab = configResolver;
    this.zzdx = null;
    this.zzdu = cpuCollector;
    this.zzdv = memoryCollector;
  }
  
  public final void zzc(Context context) {
    this.zzdx = new ane(context);
  }

  public static synchronized GaugeManager zzbx() {
    return zzds;
  }

  public final void zza(zzt trace, zzcg gaugeAppState) {
    // Ends any running session first, so the previous session's repeating task is cancelled before
    // a new one starts.
    if (this.zzdz != null) {
      zzby();
    }
    zzbt sessionVerbosity = trace.beb;

    long cpuGaugePollingDelayMs;
    // Background and foreground each get their own interval from zzab; any other state disables
    // CPU collection with -1.
    switch (gaugeAppState) {
      case BACKGROUND:
        cpuGaugePollingDelayMs = this.zzab.zzu();
        break;
      case FOREGROUND:
        cpuGaugePollingDelayMs = this.zzab.zzt();
        break;
      default:
        cpuGaugePollingDelayMs = -1;
    }

    // An interval that zzbb.zzi flags is treated like a disabled one.
    if (zzbb.zzi(cpuGaugePollingDelayMs)) {
      cpuGaugePollingDelayMs = -1;
    }
    
    boolean cpuGaugeCollectionStarted = cpuGaugePollingDelayMs != -1;
    if (!cpuGaugeCollectionStarted) {
      cpuGaugePollingDelayMs = -1;
    } else {
      this.zzdu.zza(cpuGaugePollingDelayMs, sessionVerbosity);
    }

    long memoryGaugePollingDelayMs;
    switch (gaugeAppState) {
      case BACKGROUND:
        memoryGaugePollingDelayMs = this.zzab.zzw();
        break;
      case FOREGROUND:
        memoryGaugePollingDelayMs = this.zzab.zzv();
        break;
      default:
        memoryGaugePollingDelayMs = -1;
    }

    if (zzbc.zzi(memoryGaugePollingDelayMs)) {
      memoryGaugePollingDelayMs = -1;
    }
    
    boolean memoryGaugeCollectionStarted = memoryGaugePollingDelayMs != -1;
    if (memoryGaugeCollectionStarted) {
      this.zzdv.zza(memoryGaugePollingDelayMs, sessionVerbosity);
    }
    
    // Takes the smaller of the enabled intervals, or -1 if neither is enabled. For example, CPU
    // 100 and memory 300 give 100, and CPU -1 with memory 300 gives 300.
    long coarsestGaugePollingDelayMs = cpuGaugePollingDelayMs;
    if (memoryGaugeCollectionStarted) {
      coarsestGaugePollingDelayMs = cpuGaugePollingDelayMs == -1 ? memoryGaugePollingDelayMs : Math.min(cpuGaugePollingDelayMs, memoryGaugePollingDelayMs);
    }
    
    if (coarsestGaugePollingDelayMs != -1) {
      this.zzdz = trace.bdZ;
      this.zzdy = gaugeAppState;
      // Copied into a local so the task keeps this session's id after zzby clears zzdz.
      final String sessionId = this.zzdz;
      try {
        // The initial delay and the period are both the interval times 20 ms, so an interval of
        // 100 drains every 2000 ms.
        this.zzea = this.zzdt.scheduleAtFixedRate(
            () -> zza(sessionId, gaugeAppState),
            coarsestGaugePollingDelayMs * 20,
            coarsestGaugePollingDelayMs * 20,
            TimeUnit.MILLISECONDS);
      } catch (RejectedExecutionException e) {
        String valueOf = String.valueOf(e.getMessage());
        if (valueOf.length() != 0) {
          "Unable to start collecting Gauges: ".concat(valueOf);
        } else {
          new String("Unable to start collecting Gauges: ");
        }
      }
    }
  }

  public final void zzby() {
    if (this.zzdz != null) {
      final String sessionId = this.zzdz;
      final zzcg appState = this.zzdy;
      // Stops both collectors before cancelling the task; cancel(false) lets a drain that is
      // already running finish.
      this.zzdu.zzbd();
      this.zzdv.zzbd();
      if (this.zzea != null) {
        this.zzea.cancel(false);
      }
      
      // One last drain after 20 ms, using the captured id and state, reports samples gathered
      // since the last periodic run.
      this.zzdt.schedule(
          () -> zza(sessionId, appState), 20, TimeUnit.MILLISECONDS);
      // Clearing the id makes a repeated zzby call do nothing.
      this.zzdz = null;
      this.zzdy = zzcg.APPLICATION_PROCESS_STATE_UNKNOWN;
    }
  }

  /**
   * Empties both collectors' queues completely into a single metric, so each sample is taken out
   * once.
   */
  private final void zza(String sessionId, zzcg appState) {
    zzcq.zza gaugeMetric = zzcq.zzec();
    while (!this.zzdu.zzbn.isEmpty()) {
      gaugeMetric.zzb(this.zzdu.zzbn.poll());
    }
    while (!this.zzdv.zzbq.isEmpty()) {
      gaugeMetric.zzb(this.zzdv.zzbq.poll());
    }
    gaugeMetric.zzad(sessionId);
    zzc((zzcq) (zzfc) gaugeMetric.zzhp(), appState);
  }

  /**
   * Returns false until zzc(Context) has set zzdx. Otherwise it sends one metric with zzdx.zzej
   * and three memory figures: totalMem and maxMemory converted from bytes, and getMemoryClass
   * converted from megabytes, through zzbn.
   */
  final boolean zzb(String sessionId, zzcg appState) {
    if (this.zzdx == null) {
      return false;
    }
    zzcq.zza gaugeMetric = zzcq.zzec().zzad(sessionId);
    zzc((zzcq) (zzfc) gaugeMetric
        .zzb((zzcm) (zzfc) zzcm.zzdt().zzab(this.zzdx.zzej)
            .zzi(zzx.zza(zzbn.BYTES.zzt(this.zzdx.bdX.totalMem)))
            .zzj(zzx.zza(zzbn.BYTES.zzt(this.zzdx.zzbr.maxMemory())))
            .zzk(zzx.zza(zzbn.MEGABYTES.zzt(this.zzdx.bdW.getMemoryClass()))).zzhp()).zzhp(), appState);
    return true;
  }

  private final void zzc(zzcq metrics, zzcg appState) {
    // Looks up the transport on every call until ams.uB() returns one, then keeps it.
    this.zzdw = this.zzdw == null ? ams.uB() : this.zzdw;
    if (this.zzdw == null) {
      zzeb.add(new a(metrics, appState));
      return;
    }

    // The new metric is sent before the backlog, so older queued metrics arrive after it.
    this.zzdw.a(metrics, appState);

    while (!zzeb.isEmpty()) {
      a pendingEvent = zzeb.poll();
      zzdw.a(pendingEvent.bdj, pendingEvent.zzdy);
    }
  }
  
  public final void zzj(zzbt sessionVerbosity) {
    zzbb cpuCollector = this.zzdu;
    zzbc memoryCollector = this.zzdv;
    cpuCollector.zza(sessionVerbosity);
    memoryCollector.zza(sessionVerbosity);
  }
}
