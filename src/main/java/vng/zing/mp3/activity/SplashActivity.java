/*
 * Shows the splash layout, logs the app open and starts fetching block data, then requests the
 * server configuration the first time the activity resumes. A config that arrives is kept on the
 * application, saved as JSON in preferences, and used to register extra audio or video qualities
 * from its feature flags. Completion or error both lead to openMainScreen, which launches
 * MainActivity and finishes this screen. Logged-in users wait for a user-info refresh callback and
 * then a 500 ms delay; others get a fixed 1000 ms delay.
 */
package vng.zing.mp3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.quadeno.mp3.data.model.ServerConfig;

import rx.schedulers.Schedulers;

import unnamed.AudioQuality;
import unnamed.BlockedContentManager;
import unnamed.ErrorType;
import unnamed.PlaybackLogger;
import unnamed.PreferenceHelper;
import unnamed.QualityAvailabilityManager;
import unnamed.SubscriberAdapter;
import unnamed.ToggleState;
import unnamed.UserInfo;
import unnamed.UserSessionManager;
import unnamed.VideoQuality;
import unnamed.ZingApiClient;
import unnamed.AndroidUtils;
import unnamed.btf;
import unnamed.btz;
import unnamed.buj;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class SplashActivity extends BaseAppCompatActivity {
    /**
     * Never reset, so later resumes of the same activity instance do not subscribe to the config
     * request again.
     */
    private boolean configRequested = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaybackLogger.logAppOpen();
        setContentView(R.layout.act_splash);
        BlockedContentManager.getInstance().fetchBlockData();
    }

    public void onResume() {
        super.onResume();
        if (!configRequested) {
            configRequested = true;
            // The request is subscribed on a new thread, and results are observed on the scheduler
            // returned by buj.HV().
            btz config = ZingApiClient.getInstance().fetchServerConfig().b(Schedulers.newThread()).a(buj.HV());
            btz.a(new SubscriberAdapter<ServerConfig>() {
                @Override
                public final void onNext(ServerConfig config) {
                    super.onNext(config);
                    // Assigned before serialization, so the in-memory config stays set even if the
                    // JSON step throws.
                    MainApplication.getInstance().serverConfig = config;
                    Gson gson = new Gson();
                    try {
                        String serverConfig = gson.toJson(config);
                        // A serialization or storage failure is only printed, and quality
                        // registration still runs.
                        PreferenceHelper.putString2(MainApplication.getAppContext(), "ServerConfig", serverConfig);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    QualityAvailabilityManager qualityAvailabilityManager = QualityAvailabilityManager.getInstance();
                    // A null config or missing flags adds nothing, so both quality maps keep their
                    // existing entries.
                    if (config != null && config.featureFlags != null) {
                        ServerConfig.FeatureFlags featureFlags = config.featureFlags;
                        // Each enabled flag maps one fixed quality to its own toString value:
                        // showAds adds K320 to audioQualities, and showLyrics adds p1080 to
                        // videoQualities.
                        if (featureFlags.showAds) {
                            AudioQuality audioQuality = AudioQuality.K320;
                            if (audioQuality != null) {
                                qualityAvailabilityManager.audioQualities.put(audioQuality, audioQuality.toString());
                            }
                        }

                        if (featureFlags.showLyrics) {
                            VideoQuality videoQuality = VideoQuality.p1080;
                            if (videoQuality != null) {
                                qualityAvailabilityManager.videoQualities.put(videoQuality, videoQuality.toString());
                            }
                        }
                    }
                }

                @Override
                public final void onCompleted() {
                    super.onCompleted();
                    // Navigation waits for completion rather than onNext, so storage and quality
                    // registration finish before the screen changes.
                    openMainScreen();
                }

                @Override
                public final void onError(Throwable e) {
                    super.onError(e);
                    // A non-null result of getServerConfig is written back to the field, and a
                    // null leaves it as it was. Navigation proceeds either way, so a failed
                    // request still leaves the splash.
                    ServerConfig config = MainApplication.getInstance().getServerConfig();
                    if (config != null) {
                        MainApplication.getInstance().serverConfig = config;
                    }
                    openMainScreen();
                }

            }, config);
        }
    }

    final void openMainScreen() {
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        UserSessionManager.SessionCallback callback = new UserSessionManager.SessionCallback() {
            @Override
            public final void onSessionResult(ErrorType errorType, UserInfo info) {
                // INVALID_SESSION posts a new ToggleState and discards info. Other results store
                // info only when it is non-null. Every result schedules the launch.
                if (errorType == ErrorType.INVALID_SESSION) {
                    btf.Hy().aO(new ToggleState());
                } else if (info != null) {
                    MainApplication.player = info;
                }

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        // Finishing removes the splash, so Back from MainActivity does not return
                        // here.
                        finish();
                    }
                }, 500L);
            }
        };
        boolean showZaloDialog = false;
        if (AndroidUtils.isLoggedIn()) {
            // The callback is registered before the refresh starts, and on this path navigation
            // depends entirely on that callback being invoked.
            userSessionManager.addCallback(callback);
            userSessionManager.refreshUserInfo();
            showZaloDialog = true;
        }

        // Only logged-out users take this fixed 1000 ms path.
        if (!showZaloDialog) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 1000L);
        }
    }
}
