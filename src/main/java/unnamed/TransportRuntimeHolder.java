/*
 * Singleton transport runtime reached through a lazily built component. initialize builds the
 * TransportComponent once from a context. getInstance then takes the runtime from that component's
 * provider and throws until initialize has run. The runtime holds two clocks, a scheduler and an
 * uploader, and hands a start-up task to the StartupWorker's executor when constructed.
 * newTransport turns a destination into a TransportHandle with its supported encodings and a cct
 * context descriptor.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class TransportRuntimeHolder implements TransportProvider {
    public final TimeSource wallClock;
    public final TimeSource monotonicClock;
    public final EventScheduler schedulerConfig;
    public final EventUploader uploader;

    @Inject
    public TransportRuntimeHolder(
            TimeSource wallClock,
            TimeSource monotonicClock,
            EventScheduler schedulerConfig,
            EventUploader uploader,
            StartupWorker ws) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.schedulerConfig = schedulerConfig;
        this.uploader = uploader;
        // RunnableTask kind 4 is handed to the worker's executor instead of running inline in the
        // constructor.
        ws.executor.execute(new RunnableTask(4, ws));
    }

    public static TransportRuntimeHolder getInstance() {
        TransportComponent current = component;
        if (current == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return current.runtimeProvider.get();
    }

    public static volatile TransportComponent component = null;

    public static void initialize(Context context) {
        // Double-checked locking on the volatile component builds it once, and later calls with
        // another context are ignored.
        if (component == null) {
            synchronized (TransportRuntimeHolder.class) {
                if (component == null) {
                    TransportComponent.Builder builder = new TransportComponent.Builder();
                    // getClass throws NullPointerException for a null context before it is stored.
                    context.getClass();
                    builder.context = context;
                    component = builder.build();
                }
            }
        }
    }

    public TransportHandle newTransport(TransportDestination cct) {
        // A CctTransportDestination gets a read-only view of
        // TransportDestination.supportedEncodings, and any other destination supports only
        // "proto".
        final Set<EncodingFormat> supportedEncodings =
                cct instanceof CctTransportDestination
                        ? Collections.unmodifiableSet(TransportDestination.supportedEncodings)
                        : Collections.singleton(new EncodingFormat("proto"));
        ContextDescriptor.Builder builder = ContextDescriptors.builder();
        cct.getClass();
        // The backend name is "cct" whatever the destination type.
        builder.setBackendName("cct");
        builder.extras = cct.getExtras();
        ContextDescriptor transportContext = builder.build();
        return new TransportHandle(
                supportedEncodings,
                transportContext,
                this);
    }

}
