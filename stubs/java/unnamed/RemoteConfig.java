// Stand-in for Firebase Remote Config (FirebaseRemoteConfig; Firebase Remote Config is not served), under the
// name the app code uses. Values are the registered defaults; a fetch reaches no server and
// completes at once with nothing new.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class RemoteConfig {
    private static RemoteConfig instance;
    public final Executor executor = Runnable::run;
    final Map<String, Object> values = new HashMap<>();
    long fetchIntervalSeconds;
    final ConfigCache cache = new ConfigCache();
    AbTesting abTesting;
    final RolloutsHandler rolloutsHandler = new RolloutsHandler();

    static java.util.List<Object> parseExperiments(org.json.JSONArray experiments) throws org.json.JSONException {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) list.add(experiments.getJSONObject(i));
        return list;
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) instance = new RemoteConfig();
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public Task<Boolean> getFetchTask() {
        return Tasks.forResult(Boolean.FALSE);
    }

    private synchronized Object get(String key) { return values.get(key); }

    public long getLong(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return v == null ? 0L : Long.parseLong(v.toString()); } catch (NumberFormatException e) { return 0L; }
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    /**
     * Only "true", in any letter case, reads as true here; real Remote Config also takes 1, t,
     * yes, y and on.
     */
    public boolean getBoolean(String key) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && "true".equalsIgnoreCase(v.toString());
    }
}
