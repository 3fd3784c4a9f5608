/*
 * Collects per-window frame-timing histograms for activities on API 24 and later, and does nothing
 * on older releases. The constructor picks an implementation once. The Api24 variant registers one
 * shared OnFrameMetricsAvailableListener on each added activity's window, with callbacks delivered
 * on a single background HandlerThread. Each selected metric's duration, rounded to milliseconds,
 * is counted into a SparseIntArray keyed by milliseconds. addActivity allocates the histograms,
 * removeActivity detaches a window, resetMetrics hands back the current histograms and starts
 * over, and every method of the base class does nothing or returns null.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FrameMetricsAggregator {
    public final FrameMetricsAggregatorBase implementation;

    public static final class FrameMetricsAggregatorApi24 extends FrameMetricsAggregatorBase {
        /**
         * These are static, so one background thread and handler serve every instance; they are
         * created on the first addActivity.
         */
        public static Handler handler;
        public static HandlerThread handlerThread;
        /**
         * Nine slots, one per metric bit: bit i of metricsMask selects slot i. A slot stays null
         * until addActivity allocates it.
         */
        public SparseIntArray[] sparseIntArrays = new SparseIntArray[9];
        public final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
        public final Window.OnFrameMetricsAvailableListener frameMetricsListener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int i) {
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi24 = FrameMetricsAggregatorApi24.this;
                // Each block tests one mask bit and reads one FrameMetrics id into the matching
                // slot. Every block writes a different slot, so their order has no effect.
                if ((frameMetricsAggregatorApi24.metricsMask & 1) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi24.sparseIntArrays[0], frameMetrics.getMetric(8));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi242 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi242.metricsMask & 2) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi242.sparseIntArrays[1], frameMetrics.getMetric(1));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi243 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi243.metricsMask & 4) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi243.sparseIntArrays[2], frameMetrics.getMetric(3));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi244 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi244.metricsMask & 8) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi244.sparseIntArrays[3], frameMetrics.getMetric(4));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi245 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi245.metricsMask & 16) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi245.sparseIntArrays[4], frameMetrics.getMetric(5));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi246 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi246.metricsMask & 64) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi246.sparseIntArrays[6], frameMetrics.getMetric(7));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi247 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi247.metricsMask & 32) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi247.sparseIntArrays[5], frameMetrics.getMetric(6));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi248 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi248.metricsMask & 128) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi248.sparseIntArrays[7], frameMetrics.getMetric(0));
                }
                FrameMetricsAggregatorApi24 frameMetricsAggregatorApi249 = FrameMetricsAggregatorApi24.this;
                if ((frameMetricsAggregatorApi249.metricsMask & 256) != 0) {
                    FrameMetricsAggregatorApi24.recordMetric(frameMetricsAggregatorApi249.sparseIntArrays[8], frameMetrics.getMetric(2));
                }
            }
        };
        /**
         * With the mask at 1, only the first block records and only slot 0 is allocated. The other
         * eight slots stay null, and recordMetric skips them.
         */
        public final int metricsMask = 1;

        public FrameMetricsAggregatorApi24() {
        }

        // Counts the duration (nanoseconds, rounded to milliseconds) into its bucket.
        public static void recordMetric(SparseIntArray sparseIntArray, long j) {
            if (sparseIntArray == null) {
                return;
            }
            // Adding 500,000 before dividing rounds to the nearest millisecond: 16,600,000 ns
            // gives 17,100,000 / 1,000,000 = 17 ms, and 16,400,000 ns gives 16 ms. Negative
            // durations are dropped by the check below.
            int i = (int) ((j + 500000) / 1000000);
            if (j >= 0) {
                sparseIntArray.put(i, sparseIntArray.get(i) + 1);
            }
        }

        @Override
        public final void addActivity(Activity activity) {
            // The thread is started once and is never quit by this class, so it lives for the rest
            // of the process.
            if (handlerThread == null) {
                HandlerThread handlerThread2 = new HandlerThread("FrameMetricsAggregator");
                handlerThread = handlerThread2;
                handlerThread2.start();
                handler = new Handler(handlerThread.getLooper());
            }
            int i = 0;
            while (true) {
                // i runs from 0 to 8, covering all nine slots. Only null slots are filled, so
                // existing counts survive adding more activities.
                if (i <= 8) {
                    SparseIntArray[] sparseIntArrayArr = this.sparseIntArrays;
                    if (sparseIntArrayArr[i] == null && (this.metricsMask & (1 << i)) != 0) {
                        sparseIntArrayArr[i] = new SparseIntArray();
                    }
                    i++;
                } else {
                    // Listener callbacks arrive on the background handler, so the counting runs
                    // off the main thread.
                    activity.getWindow().addOnFrameMetricsAvailableListener(this.frameMetricsListener, handler);
                    // Weak references keep this list from holding activities alive.
                    this.activities.add(new WeakReference<>(activity));
                    return;
                }
            }
        }

        @Override
        public final SparseIntArray[] getMetrics() {
            return this.sparseIntArrays;
        }

        @Override
        public final SparseIntArray[] removeActivity(Activity activity) {
            WeakReference<Activity> weakReference;
            Iterator<WeakReference<Activity>> it = this.activities.iterator();
            while (true) {
                if (!it.hasNext()) {
                    weakReference = null;
                    break;
                }
                weakReference = it.next();
                // The entry is found by identity against the referent. The listener is removed
                // from the window whether or not an entry was found.
                if (weakReference.get() == activity) {
                    break;
                }
            }
            if (weakReference != null) {
                this.activities.remove(weakReference);
            }
            activity.getWindow().removeOnFrameMetricsAvailableListener(this.frameMetricsListener);
            // Returns the live histograms, not a copy, so frames from windows still attached keep
            // changing them.
            return this.sparseIntArrays;
        }

        @Override
        public final SparseIntArray[] resetMetrics() {
            SparseIntArray[] sparseIntArrayArr = this.sparseIntArrays;
            // The new slots are all null, so recording stops until the next addActivity allocates
            // again. The caller gets the old arrays.
            this.sparseIntArrays = new SparseIntArray[9];
            return sparseIntArrayArr;
        }
    }

    public static class FrameMetricsAggregatorBase {
        public void addActivity(Activity activity) {
        }

        public SparseIntArray[] getMetrics() {
            return null;
        }

        public SparseIntArray[] removeActivity(Activity activity) {
            return null;
        }

        public SparseIntArray[] resetMetrics() {
            return null;
        }
    }

    public FrameMetricsAggregator() {
        // Frame metrics listeners on Window exist only from API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.implementation = new FrameMetricsAggregatorApi24();
        } else {
            this.implementation = new FrameMetricsAggregatorBase();
        }
    }
}
