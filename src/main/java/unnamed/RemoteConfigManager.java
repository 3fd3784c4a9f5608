/*
 * On first use, sets up Firebase and a remote config with local defaults, then starts a fetch
 * whose completion RemoteConfigCompleteListener handles. Any exception during setup is printed and
 * swallowed, so the singleton still exists but fields assigned after the failure stay unset.
 * getChannelAutoRefreshMillis reads one of the defaulted values.
 */
package unnamed;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quadeno.mp3.data.model.ServerConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import vng.zing.mp3.MainApplication;

public class RemoteConfigManager {
    private static volatile RemoteConfigManager instance;

    private final String keyTerms = "lk_tnp";
    private final String keyPrivacy = "lk_privacy";
    private final String keyStreamingAutoNext = "ts_streaming_autonext";
    private final String keyEnableFpm = "enableFPM";
    private final String keyClearMemOnLow = "clear_mem_on_low";
    private final String keyAvcList = "ls_avc";
    private final String keyChannelAutoRefresh = "ts_channel_service_autorefresh";

    private HashMap<String, Object> configDefaults;
    public RemoteConfig remoteConfig;
    /**
     * Filled only by RemoteConfigCompleteListener after a successful fetch, and empty until then.
     */
    HashMap<VideoQuality, String> avcProfiles;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    private RemoteConfigManager() {
        try {
            this.configDefaults = new HashMap<>();
            this.configDefaults.put("lk_tnp", "https://music.example/tos.html");
            this.configDefaults.put("lk_privacy", "https://music.example/privacy.html");
            this.configDefaults.put("ts_streaming_autonext", 5000L);
            this.configDefaults.put("enableFPM", Boolean.TRUE);
            this.configDefaults.put("clear_mem_on_low", Boolean.TRUE);
            // Stored in milliseconds: 60 minutes is 3,600,000.
            this.configDefaults.put("ts_channel_service_autorefresh", TimeUnit.MINUTES.toMillis(60));
            this.avcProfiles = new HashMap<>();

            FirebaseApp.initializeApp(MainApplication.getInstance());
            // Analytics logs from here on (AnalyticsHelper is a no-op until this is set).
            AnalyticsHelper.analytics = FirebaseAnalytics.getInstance(MainApplication.getInstance());

            ServerConfig serverConfig = MainApplication.getInstance().getServerConfig();
            this.remoteConfig = RemoteConfig.getInstance();

            // Uses the server's fileDuration when a server config exists; otherwise 6
            // hours, which is 21,600 seconds.
            RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings.RemoteConfigSettingsBuilder()
                    .setFetchIntervalSeconds(serverConfig != null ? serverConfig.fileDuration : TimeUnit.HOURS.toSeconds(6L))
                    .build();

            // Defaults are registered before the fetch starts. The listener is attached to the
            // fetch task afterward and runs once the task completes, whether it succeeds or fails.
            this.remoteConfig.setDefaults(this.configDefaults);
            Tasks.call(this.remoteConfig.executor, RemoteConfigFetchTask.create(this.remoteConfig, remoteConfigSettings));
            this.remoteConfig.getFetchTask().addOnCompleteListener(new RemoteConfigCompleteListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs remoteConfig, which the constructor assigns only if no exception came before that
     * point. The default registered for this key is 3,600,000 ms.
     */
    public final long getChannelAutoRefreshMillis() {
        return this.remoteConfig.getLong("ts_channel_service_autorefresh");
    }
}
