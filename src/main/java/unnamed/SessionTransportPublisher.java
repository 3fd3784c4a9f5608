/*
 * For each session event, fetches a transport provider from the emitter and opens the
 * FIREBASE_APPQUALITY_SESSION transport with JSON encoding. It then schedules the event at default
 * priority.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public final class SessionTransportPublisher implements ResultCallback {
    public final Emitter<TransportProvider> transportFactory;

    public SessionTransportPublisher(Emitter<TransportProvider> emitter) {
        this.transportFactory = emitter;
    }

    @Override
    public final void onResult(SessionEvent sessionPayload) {
        Emitter<TransportProvider> emitter = this.transportFactory;
        // The provider is fetched inside onResult, so it is resolved on every event rather than
        // once at construction.
        TransportProvider transportProvider = emitter.get();
        PayloadEncoding encoding = new PayloadEncoding("json");
        EventTransport transport = transportProvider.getTransport("FIREBASE_APPQUALITY_SESSION", encoding, new PayloadTransformer(16, this));
        TransportEvent payload = new TransportEvent<>(sessionPayload, Priority.DEFAULT, null);
        transport.schedule(payload, new ScheduleCallback(1));
    }
}
