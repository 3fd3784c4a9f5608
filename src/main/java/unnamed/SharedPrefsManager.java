/*
 * Writes typed values to a lazily loaded SharedPreferences behind a process-wide singleton. init
 * hands loading to a single-thread executor, while each put that finds prefs still null runs the
 * same loader on the calling thread with the app context and skips the write if prefs is null
 * afterwards. Writes use apply, which updates memory at once and persists asynchronously.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedPrefsManager {

    public static final AppLogger logger = AppLogger.create();
    public static SharedPrefsManager instance;
    public final ExecutorService executor;
    /**
     * Volatile so a value stored by the executor thread is seen by callers on other threads
     * without locking.
     */
    public volatile SharedPreferences prefs;

    public SharedPrefsManager(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Returns null when AppHost.get() throws IllegalStateException, so a put's loader then runs
     * with a null context.
     */
    public static Context getAppContext() {
        try {
            AppHost.get();
        } catch (IllegalStateException e) {
            return null;
        }
        AppHost appHost = AppHost.get();
        appHost.checkValid();
        return appHost.context;
    }

    @SuppressLint("ThreadPoolCreation")
    public static synchronized SharedPrefsManager getInstance() {
        if (instance == null) {
            SharedPrefsManager helper = new SharedPrefsManager(Executors.newSingleThreadExecutor());
            instance = helper;
        }
        return instance;
    }

    public void putBoolean2(String key, boolean value) {
        // init only schedules loading, so a write before it has run loads prefs here; the write is
        // skipped only when no context is available.
        if (prefs == null) {
            new DispatchRunnable2(this, 6, getAppContext()).run();
            if (prefs == null) {
                return;
            }
        }
        prefs.edit()
                .putBoolean(key, value)
                .apply();
    }

    public void putString2(String key, String value) {
        if (prefs == null) {
            new DispatchRunnable2(this, 6, getAppContext()).run();
            if (prefs == null) {
                return;
            }
        }
        if (value == null) {
            // A null value removes the key instead of storing null.
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit()
                    .putString(key, value)
                    .apply();
        }
    }

    public synchronized void init(Context context) {
        // Returns early when prefs is already loaded or no context is given, so calls after
        // loading schedule nothing more.
        if (prefs != null || context == null) {
            return;
        }
        executor.execute(new DispatchRunnable2(this, 6, context));
    }

    public void putDouble(String key, double value) {
        if (prefs == null) {
            new DispatchRunnable2(this, 6, getAppContext()).run();
            if (prefs == null) {
                return;
            }
        }
        // Stored as the raw IEEE bits in a long, so readers must convert back with
        // Double.longBitsToDouble.
        prefs.edit()
                .putLong(key, Double.doubleToRawLongBits(value))
                .apply();
    }

    public void putLong2(String key, long value) {
        if (prefs == null) {
            new DispatchRunnable2(this, 6, getAppContext()).run();
            if (prefs == null) {
                return;
            }
        }
        prefs.edit()
                .putLong(key, value)
                .apply();
    }
}
