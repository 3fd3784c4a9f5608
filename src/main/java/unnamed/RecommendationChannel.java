package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * The notification channel that TV recommendations are posted on (Android 8 and later).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class RecommendationChannel {
    public static final String ID = "com.quadeno.mp3.notify.recommendation";

    private RecommendationChannel() {}

    public static NotificationChannel create() {
        return ApiHelper.createNotificationChannel(ID, "Recommendations", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The registered channel, or null when it was never created.
     */
    public static NotificationChannel find(NotificationManager manager) {
        return manager.getNotificationChannel(ID);
    }
}
