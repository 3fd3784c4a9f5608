package unnamed;

import android.app.NotificationManager;

import java.util.Objects;

/**
 * Checks made before the app's notification channels are looked up.
 */
public final class NotificationChannels {
    private NotificationChannels() {}

    public static void prepare(NotificationManager manager) {
        Objects.requireNonNull(manager);
    }
}
