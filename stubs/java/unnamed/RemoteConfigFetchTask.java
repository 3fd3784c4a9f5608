// Stand-in for Firebase Remote Config's set-config-settings task (Firebase Remote Config is not served), under
// the name the app code uses: applies the settings to the config.
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigFetchTask {
    private RemoteConfigFetchTask() {}

    public static Callable<Void> create(final RemoteConfig config, final RemoteConfigSettings settings) {
        return () -> {
            synchronized (config) { config.fetchIntervalSeconds = settings.fetchIntervalSeconds; }
            return null;
        };
    }
}
