// Stand-in for Firebase Crashlytics (the app reaches its package-private internals; see the README), under the name the app code uses: keeps the custom
// keys, the user id and the recorded exceptions in memory; nothing is sent.
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    public final Core core = new Core();
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();
    public final List<Throwable> recorded = new CopyOnWriteArrayList<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Key and value are stored as given, without the trimming and length cap that the real
     * Crashlytics applies.
     */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * A null throwable is added to the list here, whereas the real Crashlytics ignores it with a
     * log message.
     */
    public void recordException(Throwable e) {
        recorded.add(e);
    }

    public static final class Core {
        public final Controller controller = new Controller();
    }

    public static final class Controller {
        public final UserMetadata userMetadata = new UserMetadata();
    }
}

/** The user id kept for crash reports; marked while its write is pending. */
final class UserMetadata {
    final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    final ExecutorService worker = Executors.newSingleThreadExecutor();
}

final class UserIdWriteTask implements Runnable {
    private final UserMetadata metadata;

    UserIdWriteTask(UserMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void run() {
        synchronized (metadata.userId) {
            metadata.userId.set(metadata.userId.getReference(), false);
        }
    }
}

final class KeyValueSanitizer {
    static String sanitize(int maxLength, String value) {
        if (value == null) return null;
        value = value.trim();
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}

final class Extensions {
    static String formatTimestamp(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(millis));
    }
}

interface SyncBlock extends Runnable {
}

final class AppTaskRunner {
    interface Task {
        Object execute();
    }
}

final class DeferredValue {
    interface Handler {
        void onAvailable(ValueProvider provider);
    }
}

interface ValueProvider {
    Object get();
}

interface ValueComputer {
    Object compute();
}

interface AnalyticsRegistrar {
    void register();
}
