/*
 * Writes DRM events from DefaultDrmSessionManager to LogHelper under the tag "DRMCallback". Key
 * loads, restores and removals are logged at debug level, and manager errors at error level with
 * the exception attached. Session acquire and release are not logged here; they are passed on to
 * the default handlers in DefaultDrmSessionEventListener$$CC.
 */
package unnamed;

import com.quadeno.android.exoplayer2.drm.DefaultDrmSessionEventListener$$CC;
import com.quadeno.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.quadeno.android.exoplayer2.util.LogHelper;

public final class DrmEventLogger implements DefaultDrmSessionManager.EventListener {

    private final String TAG = "DRMCallback";

    @Override
    public final void onDrmKeysLoaded() {
        LogHelper.d(TAG, "onDrmKeysLoaded");
    }

    @Override
    public final void onDrmSessionManagerError(Exception e) {
        // Passing the exception as well as the message puts its stack trace into the error entry.
        LogHelper.e(TAG, "onDrmSessionManagerError", e);
    }

    @Override
    public final void onDrmKeysRestored() {
        LogHelper.d(TAG, "onDrmKeysRestored");
    }

    @Override
    public final void onDrmKeysRemoved() {
        LogHelper.d(TAG, "onDrmKeysRemoved");
    }

    @Override
    public final void onDrmSessionAcquired() {
        DefaultDrmSessionEventListener$$CC.onDrmSessionAcquired(this);
    }

    @Override
    public final void onDrmSessionReleased() {
        DefaultDrmSessionEventListener$$CC.onDrmSessionReleased(this);
    }
}
