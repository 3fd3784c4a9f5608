package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Equal to any LogRequest whose list is equal, not only to another BatchedLogRequest.
 */
public final class BatchedLogRequest extends LogRequest {
    public final List<LogEvent> logRequests;

    public BatchedLogRequest(ArrayList arrayList) {
        this.logRequests = arrayList;
    }

    @Override // unnamed.LogRequest
    public final List<LogEvent> getLogRequests() {
        return this.logRequests;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogRequest) {
            return this.logRequests.equals(((LogRequest) obj).getLogRequests());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Depends only on the list, matching equals.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
