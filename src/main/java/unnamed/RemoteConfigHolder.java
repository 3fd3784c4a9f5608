/*
 * Wraps the remote-config fetcher d, which is built with the same pendingListeners set this holder
 * keeps. fetchIfNeeded triggers fetcher.d(0L) only while that set is non-empty.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.LinkedHashSet;
import java.util.concurrent.ScheduledExecutorService;

public final class RemoteConfigHolder {

    public final com.google.firebase.remoteconfig.internal.d fetcher;
    public final InstallationsApi settings;

    /**
     * This same instance is passed into the fetcher's constructor, so the holder and the fetcher
     * share one set.
     */
    public final LinkedHashSet pendingListeners = new LinkedHashSet();

    public RemoteConfigHolder(AppInstance appOptions, InstallationsApi settings, ConfigFetchHandler handler, ConfigCache configStore, Context context, String namespace, com.google.firebase.remoteconfig.internal.c cacheClient, ScheduledExecutorService aContext) {
        this.fetcher = new com.google.firebase.remoteconfig.internal.d(appOptions, settings, handler, configStore, context, namespace, pendingListeners, cacheClient, aContext);
        this.settings = settings;
    }

    /**
     * Synchronized, so the emptiness check and the fetch call both run under the holder's monitor.
     */
    public final synchronized void fetchIfNeeded() {
        if(!pendingListeners.isEmpty()) {
            fetcher.d(0L);
        }
    }
}
