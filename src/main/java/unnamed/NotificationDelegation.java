/*
 * Returns at once if the preference "proxy_notification_initialized" is already true. Otherwise it
 * reads the manifest meta-data flag "firebase_messaging_notification_delegation_enabled", which
 * defaults to true. On Android Q and later it then hands the flag to a
 * ProxyNotificationInitializer run on a new WorkExecutor. The task it gets back is not awaited, so
 * the method can return before the initializer finishes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class NotificationDelegation
{
    public static void initProxyNotification(final Context context) {
        if (MessagingPreferences.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        boolean delegationEnabled = true;
        final WorkExecutor workExecutor = new WorkExecutor(1);
        try {
            final Context applicationContext = context.getApplicationContext();
            final PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA; without it metaData would stay null
                // and the default would stay in force.
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    final BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException ex) {}
        if (!PlatformVersion.isAtLeastQ()) {
            // Below Q nothing is scheduled, and the completed task built here is discarded.
            Tasks.forResult(null);
            return;
        }
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        workExecutor.execute(new ProxyNotificationInitializer(context, delegationEnabled, taskCompletionSource));
        taskCompletionSource.getTask();
    }
}
