/*
 * Holds a batch of events and an extras byte array for a backend, with value-style equals,
 * hashCode and toString that treat the array by its contents rather than by reference.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

import java.util.Arrays;

/**
 * A request to send to a backend.
 */
public final class BackendRequest extends com.google.android.datatransport.runtime.backends.BackendRequest {
    public final Iterable<EventInternal> events;
    public final byte[] extras;

    /**
     * Stores both references as given, so later changes to the iterable or the array show through
     * the getters.
     */
    public BackendRequest(Iterable paramIterable, byte[] paramArrayOfByte)
    {
        events = paramIterable;
        extras = paramArrayOfByte;
    }

    // Always fails; instances are only made through the two-argument constructor.
    public BackendRequest() {
        throw null;
    }

    @Override
    public final Iterable<EventInternal> getEvents() {
        return events;
    }

    @Override
    public final byte[] getExtras() {
        return extras;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof com.google.android.datatransport.runtime.backends.BackendRequest) {
            com.google.android.datatransport.runtime.backends.BackendRequest that = (com.google.android.datatransport.runtime.backends.BackendRequest)obj;
            // Accepts any base-class request, so equality can hold across implementations; for
            // this class the extras field is read directly, otherwise through getExtras(), and
            // Arrays.equals compares contents, treating two null arrays as equal.
            return (events.equals(that.getEvents()) && (!(that instanceof BackendRequest) ? Arrays.equals(this.extras, that.getExtras()) : Arrays.equals(this.extras, ((BackendRequest)that).extras)));
        }
        return false;
    }

    public final int hashCode() {
        // Mixes the events hash with the array's content hash, so requests that are equal also
        // hash alike; a null extras contributes 0 through Arrays.hashCode.
        return (events.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.extras);
    }

    public final String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }
}
