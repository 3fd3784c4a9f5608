package unnamed;

/**
 * Describes one send target: context, destination, backend name, event transformer and byte
 * encoder.
 */
public abstract class Transport {
    public abstract EventTransformer<?> getEventTransformer();

    public abstract PayloadEncoder<?, byte[]> getPayloadEncoder();

    public abstract TransportContext getTransportContext();

    public abstract TransportEvent getDestination();

    public abstract String getBackendName();
}
