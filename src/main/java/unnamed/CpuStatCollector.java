/*
 * Samples this process's CPU usage from the kernel's per-process stat file and turns each reading
 * into a proto message. The constructor fixes the file path from the process id and reads the
 * clock tick rate once. startCollecting then schedules a repeating task on a single-thread
 * executor. readCpuSample does the parsing and returns null whenever the timer is missing or the
 * file cannot be read or parsed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.system.Os;
import android.system.OsConstants;

import com.google.firebase.perf.util.Timer;
import com.google.protobuf.GeneratedMessageLite;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CpuStatCollector {

  /**
   * Microseconds in one second (1,000,000), used to scale tick counts.
   */
  public static final long ONE_SECOND_MICROS = TimeUnit.SECONDS.toMicros(1);

  public static final PerfLogger LOGGER = PerfLogger.getInstance();

  /**
   * Handle of the repeating task; null until startCollecting schedules one successfully.
   */
  public ScheduledFuture collectionTask;

  /**
   * Period last passed to startCollecting; stays -1 until the first call.
   */
  public long collectionPeriodMicros;

  public final ConcurrentLinkedQueue<com.google.firebase.perf.v1.d> pendingSamples;

  // Single-thread executor; creating it requires suppressing the warning "ThreadPoolCreation".
  public final ScheduledExecutorService executor;

  public final String procStatPath;
  public final long clockTicksPerSecond;

  @SuppressLint("ThreadPoolCreation")
  public CpuStatCollector() {
    this.collectionTask = null;
    this.collectionPeriodMicros = -1;
    this.pendingSamples = new ConcurrentLinkedQueue<>();
    this.executor = Executors.newSingleThreadScheduledExecutor();
    // Built once, so each read targets this process, e.g. /proc/1234/stat for process id 1234.
    this.procStatPath = "/proc/" + Integer.toString(android.os.Process.myPid()) + "/stat";
    // Kernel clock ticks per second; the divisor that turns tick counts into seconds.
    this.clockTicksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
  }

  /**
   * Synchronized so concurrent calls don't interleave updates of the period and the task handle.
   * The task runs at once (initial delay 0) and then repeats at the given period.
   */
  public final synchronized void startCollecting(long samplePeriodMicros, Timer startTime) {
    this.collectionPeriodMicros = samplePeriodMicros;

    try {
      this.collectionTask =
          this.executor.scheduleAtFixedRate(
              new DispatchRunnable2(this, 7, startTime),
              0,
              samplePeriodMicros,
              TimeUnit.MILLISECONDS);
    } catch (RejectedExecutionException e) {
      // Thrown when the executor no longer accepts work, such as after shutdown; the failure is
      // logged and collectionTask keeps its previous value.
      e.getMessage();
      LOGGER.logFailure();
    }
  }

  public final com.google.firebase.perf.v1.d readCpuSample(Timer sessionStartTime) {

      long clockTicksPerSecond = this.clockTicksPerSecond;
      PerfLogger logger = LOGGER;

      // Without a start timer no timestamp can be formed, so no sample is produced.
      if (sessionStartTime == null) {
        return null;
      }

      // File path corresponds to one created from Process.myPid().
      try (BufferedReader bufferedReader = new BufferedReader(new FileReader(procStatPath))) {
        long timeMicros = sessionStartTime.c + sessionStartTime.a();

        // Only the first line is read and split on single spaces. In the proc stat layout,
        // zero-based fields 13 and 15 are user ticks of the process and of its waited-for
        // children, and 14 and 16 are the matching system ticks.
        String[] stats = bufferedReader.readLine().split(" ");

        // 1/clockTicksPerSecond = elapsed seconds per tick
        // times ONE_SECOND_MICROS to get micros and multiply value of ticks.
        long userTimeMicros =
            Math.round(
                (double) (Long.parseLong(stats[13]) + Long.parseLong(stats[15]))
                    / clockTicksPerSecond
                    * ONE_SECOND_MICROS);
        // Same conversion as above: with 100 ticks per second, 250 ticks gives 250 / 100 *
        // 1,000,000 = 2,500,000 micros.
        long systemTimeMicros =
            Math.round(
                (double) (Long.parseLong(stats[14]) + Long.parseLong(stats[16]))
                    / clockTicksPerSecond
                    * ONE_SECOND_MICROS);

        // p() is called before each of the three setters (timestamp, system time, user time), and
        // the result of n() is cast to the message type and returned.
        GeneratedMessageLite.a builder = com.google.firebase.perf.v1.d.I();
        builder.p();
        com.google.firebase.perf.v1.d.F((com.google.firebase.perf.v1.d) builder.e_3, timeMicros);
        builder.p();
        com.google.firebase.perf.v1.d.H((com.google.firebase.perf.v1.d) builder.e_3, systemTimeMicros);
        builder.p();
        com.google.firebase.perf.v1.d.G((com.google.firebase.perf.v1.d) builder.e_3, userTimeMicros);
        com.google.firebase.perf.v1.d cpuSample = (com.google.firebase.perf.v1.d) builder.n();

        return cpuSample;
      } catch (IOException | ArrayIndexOutOfBoundsException | NumberFormatException | NullPointerException e) {
        e.getMessage();
        logger.logFailure();
        return null;
      }
  }
}
