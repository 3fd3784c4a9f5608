/*
 * A completion listener whose kind picks one of two jobs. Kind 0 completes a pending relay's
 * source with null, whatever the task's outcome. Any other kind acts only on a successful remote
 * config task. It resolves the enableFPM flag from activated values and then from defaults, and
 * when the flag is not true it switches off performance collection through PerformanceMonitor. It
 * then reads ls_avc, a comma-separated list of video quality names, and records each recognized
 * one in the manager's qualityUrls.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.regex.Pattern;

public final class TaskCompletionHandler implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public TaskCompletionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            // trySetResult does not throw if the source was already completed, so a repeated
            // callback is harmless.
            case 0:
                ((CompletionRelay.Pending) this.target).source.trySetResult(null);
                return;
            default:
                RemoteConfigManager2 manager = (RemoteConfigManager2) this.target;
                // An unsuccessful task skips both the flag handling and the quality parsing.
                if (task.isSuccessful()) {
                    ConfigValueResolver resolver = manager.remoteConfig.valueResolver;
                    ConfigCache activated = resolver.activatedCache;
                    String value = ConfigValueResolver.readCached(activated, "enableFPM");
                    Pattern falsePattern = ConfigValueResolver.FALSE_PATTERN;
                    Pattern truePattern = ConfigValueResolver.TRUE_PATTERN;
                    // Leaving configured skips the switch-off; that happens on a true flag or when
                    // the registry lookup fails. Leaving disable, on an activated false, lands in
                    // the switch-off code.
                    configured:
                    {
                        disable:
                        {
                            // An activated value that matches a pattern wins and listeners are
                            // notified. A value matching neither pattern falls through to the
                            // defaults.
                            if (value != null) {
                                if (truePattern.matcher(value).matches()) {
                                    resolver.notifyListeners(activated.getCached(), "enableFPM");
                                    break configured;
                                }

                                if (falsePattern.matcher(value).matches()) {
                                    resolver.notifyListeners(activated.getCached(), "enableFPM");
                                    break disable;
                                }
                            }

                            // Defaults are read without notifying listeners, and a missing or
                            // non-boolean default is logged. Every case that is not true reaches
                            // the switch-off code.
                            value = ConfigValueResolver.readCached(resolver.defaultsCache, "enableFPM");
                            if (value != null) {
                                if (truePattern.matcher(value).matches()) {
                                    break configured;
                                }

                                if (!falsePattern.matcher(value).matches()) {
                                    ConfigValueResolver.logMissingValue("enableFPM", "Boolean");
                                }
                            } else {
                                ConfigValueResolver.logMissingValue("enableFPM", "Boolean");
                            }
                        }

                        // Performance collection is switched off unless the flag is true
                        Logger logger = PerformanceMonitor.logger;
                        PerformanceMonitor monitor = (PerformanceMonitor) AppRegistry.getInstance().get(PerformanceMonitor.class);
                        // This value is fixed at false, so the code below stores isEnabled false
                        // and sets collectionEnabled to false.
                        Boolean enabled = Boolean.valueOf(false);
                        synchronized (monitor) {
                            try {
                                // If getInstance throws IllegalStateException, the switch-off is
                                // abandoned and nothing changes.
                                AppRegistry.getInstance();
                            } catch (IllegalStateException e) {
                                break configured;
                            }

                            // Deactivated settings leave both the device cache and
                            // collectionEnabled untouched.
                            if (monitor.settings.isDeactivated()) {
                                if (logger.enabled) {
                                    logger.delegate.getClass();
                                }
                            } else {
                                PerformanceSettings settings = monitor.settings;
                                if (!settings.isDeactivated()) {
                                    CollectionFlag.getInstance().getClass();
                                    if (enabled != null) {
                                        // The flag is stored under isEnabled in the device cache.
                                        settings.deviceCache.putBoolean("isEnabled", Boolean.TRUE.equals(enabled));
                                    } else {
                                        settings.deviceCache.preferences.edit().remove("isEnabled").apply();
                                    }
                                }

                                if (enabled != null) {
                                    monitor.collectionEnabled = enabled;
                                } else {
                                    monitor.collectionEnabled = monitor.settings.isCollectionEnabled();
                                }

                                // These branches only touch the logger delegate and change no
                                // state.
                                if (Boolean.TRUE.equals(monitor.collectionEnabled)) {
                                    if (logger.enabled) {
                                        logger.delegate.getClass();
                                    }
                                } else if (enabled.equals(monitor.collectionEnabled) && logger.enabled) {
                                    logger.delegate.getClass();
                                }
                            }
                        }
                    }

                    // An activated ls_avc notifies listeners; otherwise the default is used, and a
                    // missing default leaves an empty string that skips parsing.
                    resolver = manager.remoteConfig.valueResolver;
                    activated = resolver.activatedCache;
                    value = ConfigValueResolver.readCached(activated, "ls_avc");
                    if (value != null) {
                        resolver.notifyListeners(activated.getCached(), "ls_avc");
                    } else {
                        String defaultValue = ConfigValueResolver.readCached(resolver.defaultsCache, "ls_avc");
                        value = "";
                        if (defaultValue != null) {
                            value = defaultValue;
                        } else {
                            ConfigValueResolver.logMissingValue("ls_avc", "String");
                        }
                    }

                    if (!TextUtils.isEmpty(value)) {

                        // Each entry is lowercased and trimmed, then compared in turn with the
                        // toString of p240, p360, p480, p720, p1080 and pAuto; the literal "auto"
                        // also maps to pAuto. For example, " 720P,foo" gives "720p", which is kept
                        // if p720 prints as "720p", while "foo" gives null and is skipped.
                        for (String part : value.split(",")) {
                            String name = part.toLowerCase().trim();
                            VideoQuality quality = null;
                            if (!TextUtils.isEmpty(name)) {
                                quality = VideoQuality.p240;
                                if (!quality.toString().equals(name)) {
                                    quality = VideoQuality.p360;
                                    if (!quality.toString().equals(name)) {
                                        quality = VideoQuality.p480;
                                        if (!quality.toString().equals(name)) {
                                            quality = VideoQuality.p720;
                                            if (!quality.toString().equals(name)) {
                                                quality = VideoQuality.p1080;
                                                if (!quality.toString().equals(name)) {
                                                    VideoQuality auto = VideoQuality.pAuto;
                                                    quality = auto;
                                                    if (!auto.toString().equals(name)) {
                                                        if ("auto".equals(name.toLowerCase())) {
                                                            quality = auto;
                                                        } else {
                                                            quality = null;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (quality != null) {
                                // Stores the normalized name under its quality, so a repeated
                                // entry writes the same key again.
                                manager.qualityUrls.put(quality, name);
                            }
                        }
                    }
                }

                return;
        }
    }
}
