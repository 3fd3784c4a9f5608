package unnamed;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of ad error listeners and notifies them of errors.
 */
public final class ErrorListenerSupport {

    /**
     * @see #addErrorListener(AdErrorEvent.AdErrorListener)
     */
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>(1);

    /**
     * Marks `errorListener` to be notified of ad errors.
     */
    public final void addErrorListener(AdErrorEvent.AdErrorListener errorListener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        errorListeners.add(errorListener);
    }

    /** Unregisters the specified error listener. */
    public final void removeErrorListener(AdErrorEvent.AdErrorListener errorListener) {
        // Removes only the first matching entry.
        errorListeners.remove(errorListener);
    }

    /** Notifies registered error listeners of an error. */
    public final void notifyAdError(AdErrorEvent adErrorEvent) {
        // Listeners are called in the order they were added.
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(adErrorEvent);
        }
    }

    @Override
    public final String toString() {
        String str = String.valueOf(errorListeners);
        // 38 is the 37-character prefix plus the closing "]".
        return new StringBuilder(38 + String.valueOf(str).length()).append(
            "ErrorListenerSupport [errorListeners=").append(str).append("]").toString();
    }
}
