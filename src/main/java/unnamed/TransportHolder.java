/*
 * Holds a name and a provider of transport factories. The constructor leaves transport null;
 * LOGGER is one shared PerfLogger instance.
 */
package unnamed;

public final class TransportHolder {
	public static final PerfLogger LOGGER = PerfLogger.getInstance();
	public EventTransport<com.google.firebase.perf.v1.g> transport;
	public final String name;
	public final ValueProvider<EventTransportFactory> transportFactory;

	public TransportHolder(ValueProvider<EventTransportFactory> transportFactory, String name) {
		this.name = name;
		this.transportFactory = transportFactory;
	}
}
