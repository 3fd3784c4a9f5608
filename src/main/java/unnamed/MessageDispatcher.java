/*
 * Delivers an incoming messaging intent to the app either by sending it through one process-wide
 * IntentServiceConnection or by starting a service on this instance's executor. deliverIntent
 * first turns a base64 payload into a byte-array extra and then picks the path from the platform
 * version, the app's target SDK and one intent flag. dispatchIntent is static and shares its
 * connection helper across all instances through sharedLock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

@KeepForSdk
public final class MessageDispatcher {
   public static IntentServiceConnection sharedHelper;
   public static final Object sharedLock = new Object();
   public final Context context;
   public final TaskExecutor executor;

   public MessageDispatcher(Context context) {
      this.context = context;
      this.executor = new TaskExecutor(1);
   }

   public static Task<Integer> dispatchIntent(Context context, Intent intent, boolean foreground) {
      Log.isLoggable("FirebaseMessaging", 3);
      IntentServiceConnection connection;
      // The helper is created lazily, once per process, under sharedLock; it is built from the
      // first caller's context, and later contexts are not used for it.
      synchronized(sharedLock) {
         if (sharedHelper == null) {
            sharedHelper = new IntentServiceConnection(context);
         }

         connection = sharedHelper;
      }

      // With foreground set, the intent is sent (wakefully when DeliveryPolicy allows it) and a
      // task already completed with -1 is returned without waiting for the send.
      if (foreground) {
         if (DeliveryPolicy.getInstance().isWakefulEnabled(context)) {
            WakefulSender.sendWakeful(context, connection, intent);
         } else {
            connection.send(intent);
         }

         return Tasks.forResult(-1);
      }

      // Otherwise the send's own task is mapped through ResultContinuation on a DirectExecutor.
      return connection.send(intent).continueWith(new DirectExecutor(3), new ResultContinuation(8));
   }

   @KeepForSdk
   public final Task<Integer> deliverIntent(Intent intent) {
      // A base64 payload in gcm.rawData64 is decoded with default flags into a byte[] rawData
      // extra, and the string extra is removed before either delivery path sees the intent.
      String rawData64 = intent.getStringExtra("gcm.rawData64");
      if (rawData64 != null) {
         intent.putExtra("rawData", Base64.decode(rawData64, 0));
         intent.removeExtra("gcm.rawData64");
      }

      Context context = this.context;
      boolean atLeastO = PlatformVersion.isAtLeastO();
      boolean foreground = false;
      byte targetsO = 0;
      if (atLeastO && context.getApplicationInfo().targetSdkVersion >= 26) {
         targetsO = 1;
      }

      if ((intent.getFlags() & 268435456) != 0) {
         foreground = true;
      }

      Task task;
      // Only apps running on O or later that also target API 26+ take the connection path, and
      // only for intents without that flag; foreground is false there, so dispatchIntent takes its
      // send-and-map branch. All other intents start the service through StartServiceCallable on
      // the executor and continue with StartServiceContinuation.
      if (targetsO != 0 && !foreground) {
         task = dispatchIntent(context, intent, foreground);
      } else {
         task = Tasks.call(this.executor, new StartServiceCallable(context, intent));
         task = task.continueWithTask(this.executor, new StartServiceContinuation(context, intent, foreground));
      }

      return task;
   }
}
