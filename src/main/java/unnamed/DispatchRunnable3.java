/*
 * Runs one of several deferred calls chosen by kind. The receiver and two arguments are stored as
 * untyped fields, and each case casts them back to the types it expects. Kind 0 loads emoji
 * metadata on a given executor, and 1 wraps a runnable for a delegating executor. Kinds 2 to 4
 * forward performance gauge and metric data, 5 passes a config key and update to a consumer, and
 * any other value notifies a media source event listener. The caller must pair kind with matching
 * object types, or run throws ClassCastException.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.quadeno.android.exoplayer2.source.MediaSource;
import com.quadeno.android.exoplayer2.source.MediaSourceEventListener;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

public final class DispatchRunnable3 implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 5 falls to the default media-event case.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public DispatchRunnable3(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EmojiCompatInitializer.b loader = (EmojiCompatInitializer.b) this.target;
                androidx.emoji2.text.d.i callback = (androidx.emoji2.text.d.i) this.arg1;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.arg2;

                try {
                    // A null config means no font provider is available; it is thrown so the catch
                    // below reports it the same way as any other failure.
                    androidx.emoji2.text.d.c config = androidx.emoji2.text.a.a(loader.a);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    // Hand the executor to the metadata loader before loading
                    androidx.emoji2.text.g.b metadataLoader = (androidx.emoji2.text.g.b) config.a;
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = executor;
                    }

                    // Starts the load with an e callback that carries both the caller's callback
                    // and the executor.
                    config.a.a(new androidx.emoji2.text.e(callback, executor));
                    return;
                } catch (Throwable throwable) {
                    // Any failure, including a missing provider, reaches the callback, and the
                    // executor is shut down because this path started no load.
                    callback.a(throwable);
                    executor.shutdown();
                    return;
                }
            case 1:
                DelegatingExecutor delegating = (DelegatingExecutor) this.target;
                Runnable runnable = (Runnable) this.arg1;
                DelayedTaskQueue.Completer completer = (DelayedTaskQueue.Completer) this.arg2;
                // The runnable is wrapped with the completer and the constant 3 before it is
                // handed to the delegate's executor.
                LatchRunnable latchRunnable = new LatchRunnable(runnable, 3, completer);
                delegating.executor.execute(latchRunnable);
                return;
            case 2:
                GaugeManager.d((GaugeManager) this.target, (String) this.arg1, (ApplicationProcessState) this.arg2);
                return;
            case 3:
                MetricDispatcher gaugeDispatcher = (MetricDispatcher) this.target;
                com.google.firebase.perf.v1.i gaugeMetric = (com.google.firebase.perf.v1.i) this.arg1;
                ApplicationProcessState gaugeState = (ApplicationProcessState) this.arg2;
                Logger gaugeLogger = MetricDispatcher.logger;
                // Builds a new envelope, stores the gauge metric in it through H, and dispatches
                // it together with the process state.
                com.google.firebase.perf.v1.g.a gaugeBuilder = com.google.firebase.perf.v1.g.L();
                gaugeBuilder.p();
                com.google.firebase.perf.v1.g.H(gaugeBuilder.e_3, gaugeMetric);
                gaugeDispatcher.dispatch(gaugeBuilder, gaugeState);
                return;
            case 4:
                MetricDispatcher traceDispatcher = (MetricDispatcher) this.target;
                com.google.firebase.perf.v1.f traceMetric = (com.google.firebase.perf.v1.f) this.arg1;
                ApplicationProcessState traceState = (ApplicationProcessState) this.arg2;
                Logger traceLogger = MetricDispatcher.logger;
                // Same steps as kind 3, except the metric is stored through G instead of H.
                com.google.firebase.perf.v1.g.a traceBuilder = com.google.firebase.perf.v1.g.L();
                traceBuilder.p();
                com.google.firebase.perf.v1.g.G(traceBuilder.e_3, traceMetric);
                traceDispatcher.dispatch(traceBuilder, traceState);
                return;
            case 5:
                BiConsumer consumer = (BiConsumer) this.target;
                String key = (String) this.arg1;
                com.google.firebase.remoteconfig.internal.b update = (com.google.firebase.remoteconfig.internal.b) this.arg2;
                Pattern truePattern = ConfigValueResolver.TRUE_PATTERN;
                // The key and the update pass to the consumer unchanged.
                consumer.accept(key, update);
                return;
            default:
                // Every unmatched kind lands here and is dispatched to the listener with the media
                // period id.
                MediaSourceEventListener.EventDispatcher.h((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.arg1, (MediaSource.MediaPeriodId) this.arg2);
        }
    }
}
