/*
 * Creates one shared instance whose constructor prepares the m00 held in remoteConfig: it fills
 * the defaults map, initializes mz with the application, looks up the m00 under "firebase", builds
 * p00 settings from a duration, registers the defaults, runs an l00 on the executor in b_3, and
 * attaches a TaskCompletionHandler to the task from remoteConfig.a().
 */
package unnamed;

import com.google.android.gms.tasks.Tasks;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.ServerConfigHelper;

public final class RemoteConfigManager2 {
    /**
     * volatile lets the unlocked check in getInstance see a fully built object.
     */
    public volatile static RemoteConfigManager2 instance;
    public m00 remoteConfig;
    public HashMap<String, Object> defaults;

    public HashMap<VideoQuality, String> qualityUrls;

    public RemoteConfigManager2() {
        // Any exception during set-up is only printed, so the instance is still returned, possibly
        // with remoteConfig null or only partly configured.
        try {
            // Must come first: remoteConfig.f further down receives the map this fills.
            initDefaults();
            mz.g(MainApplication.instance);
            ServerConfig serverConfig = ServerConfigHelper.getServerConfig();
            remoteConfig = mz.c().b(r31.class).c("firebase");

            p00.a configBuilder = new p00.a();
            // Uses serverConfig.fileDuration when a server config exists, otherwise 6 hours, which
            // is 21600 seconds.
            configBuilder.a(serverConfig != null ? serverConfig.fileDuration : TimeUnit
                    .HOURS.toSeconds(6));
            p00 remoteConfigSettings = new p00(configBuilder);
            remoteConfig.f(defaults);
            l00 configSettingTask = new l00(remoteConfig, remoteConfigSettings);
            Tasks.call(remoteConfig.b_3, configSettingTask);

            remoteConfig.a()
                    .addOnCompleteListener(new TaskCompletionHandler(1, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get RemoteConfig instance or initial one
     *
     * @return instance
     */
    public static RemoteConfigManager2 getInstance() {
        // The inner check stops two threads that both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (RemoteConfigManager2.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager2();
                }
            }
        }
        return instance;
    }



    public final void initDefaults() {
        defaults = new HashMap<>();
        defaults.put("lk_tnp", "https://music.example/tos.html");
        defaults.put("lk_privacy", "https://music.example/privacy.html");
        defaults.put("ts_streaming_autonext", 5000L);
        defaults.put("enableFPM", true);
        defaults.put("clear_mem_on_low", true);

        // 60 mins (1 hour)
        defaults.put("ts_channel_service_autorefresh", TimeUnit.MINUTES.toMillis(60));

        qualityUrls = new HashMap<VideoQuality, String>();
    }


}
