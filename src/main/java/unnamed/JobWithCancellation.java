/*
 * A coroutine Job that also exposes the CancellationException it was cancelled with.
 */
package unnamed;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public interface JobWithCancellation extends Job {

    CancellationException getCancellationCause();
}
