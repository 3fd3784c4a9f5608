/*
 * Sends Firebase Analytics events through one shared static instance. Both methods do nothing
 * while that instance is null or the id is empty, and any Exception raised while logging is
 * printed and not passed to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Gói gọn các action "log analytic" dùng Firebase.
 */
public final class AnalyticsHelper {
    /**
     * Assigned from outside this class; until it is set, every log call is skipped.
     */
    public static FirebaseAnalytics analytics;

    public static void logSelectContent(String contentId) {
        try {
            if (analytics != null) {

                if (TextUtils.isEmpty(contentId)) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("item_id", contentId);
                bundle.putString("item_name", contentId);

                analytics.logEvent("select_content", bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String contentId) {
        try {
            if (analytics != null){
                if (TextUtils.isEmpty(contentId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("event", contentId);
                // The id serves as both the event name and the value of its "event" parameter.
                analytics.logEvent(contentId, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
