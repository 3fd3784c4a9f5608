/*
 * Abstract description of an event transport: its event transformer, payload encoder to bytes,
 * transport context, encoding returned as getDestination, and backend name.
 */
package unnamed;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class Transport {
    public abstract Event<?> getEventTransformer();

    public abstract Transformer<?, byte[]> getPayloadEncoder();

    public abstract TransportContext getTransportContext();

    public abstract Encoding getDestination();

    public abstract String getBackendName();
}
