/*
 * One class serves several callback interfaces, and each callback casts the single target object
 * to the type it expects. An instance therefore only works for the callbacks that match the target
 * it was built with. run records crash-report keys and stores a user id, preferring the logged-in
 * user's id over the device's android_id. then either forwards a task's outcome into a
 * TaskCompletionSource (taskType 3) or activates a remote config fetch result.
 */
package unnamed;

import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONArray;
import org.json.JSONException;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

public final class TaskDispatcher implements SyncBlock, Continuation, OnFailureListener, AppTaskRunner.Task, DeferredValue.Handler, VolumeFader.FadeCallback {
  public final Object target;
  public final int taskType;

  public TaskDispatcher(int taskType, Object target) {
    this.taskType = taskType;
    this.target = target;
  }

  @Override
  public void run() {
    // target must be the MainApplication here; any other type makes this cast throw
    // ClassCastException.
    MainApplication app = (MainApplication) target;
    CrashReporter.getInstance().setCustomKey("start time", Extensions.formatTimestamp(app.startTimeMillis));
    String userId;
    // Falls back to an empty id when the secure setting is missing or reading it throws.
    try {
      String androidId = Settings.Secure.getString(MainApplication.getInstance().getContentResolver(), "android_id");
      userId = androidId != null ? androidId : "";
    } catch (Exception e) {
      userId = "";
    }
    // A logged-in id replaces the device id only when it is non-null; a logged-in user whose id is
    // null keeps the android_id and sets no "u" key.
    if (UserManager.isLoggedIn()) {
      String loggedInId = UserManager.getUserId();
      if (loggedInId != null) {
        CrashReporter.getInstance().setCustomKey("u", loggedInId);
        userId = loggedInId;
      }
    }
    UserMetadata metadata = CrashReporter.getInstance().core.controller.userMetadata;
    String sanitized = KeyValueSanitizer.sanitize(1024, userId);
    AtomicMarkableReference<String> reference = metadata.userId;
    // The comparison and the set share one lock on the reference, so two concurrent runs cannot
    // both see a change; the mark is set to true together with the new value.
    synchronized (reference) {
      String current = metadata.userId.getReference();
      // nothing to persist when the id is unchanged
      if (sanitized == null ? current == null : sanitized.equals(current)) {
        return;
      }
      metadata.userId.set(sanitized, true);
    }
    // Submitted outside the lock, and only when the sanitized id differed from the stored one.
    metadata.worker.submit(new UserIdWriteTask(metadata));
  }

  @Override
  public Object execute() {
    // target must be a ValueComputer; its result is returned unchanged.
    return ((ValueComputer) target).compute();
  }

  @Override
  public void onAvailable(ValueProvider provider) {
    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    // The provided value must be an AnalyticsRegistrar; it is registered as soon as it becomes
    // available.
    AnalyticsRegistrar registrar = (AnalyticsRegistrar) provider.get();
    registrar.register();
    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
  }

  /**
   * When a volume fade finishes, playback on the target PlayerService is stopped, with true
   * passed.
   */
  @Override
  public void onFadeFinished() {
    ((PlayerService) target).stopPlayback(true);
  }

  @Override
  public void onFailure(Exception e) {
    // Hands the failure to a static RemoteConfigManager method, with the target as the first
    // argument.
    RemoteConfigManager.b((RemoteConfigManager) target, e);
  }

  @Override
  public Object then(Task task) {
    // taskType 3 relays a task's outcome; every other value, 0 included, treats target as a
    // RemoteConfig.
    switch (taskType) {
      case 3: {
        TaskCompletionSource source = (TaskCompletionSource) target;
        // A failed task with no exception, such as a cancelled one, leaves the source untouched;
        // the trySet calls return false instead of throwing if the source is already complete.
        if (task.isSuccessful()) {
          source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
          source.trySetException(task.getException());
        }
        // The outcome reaches callers through the completion source, not through this
        // continuation's result.
        return null;
      }
      default: {
        RemoteConfig remoteConfig = (RemoteConfig) target;
        boolean activated;
        // On success, the cached fetch task is first reset to a completed task with a null result
        // and storage is cleared, and only then is the new result applied.
        if (task.isSuccessful()) {
          ConfigCache cache = remoteConfig.cache;
          synchronized (cache) {
            cache.cachedTask = Tasks.forResult(null);
          }
          cache.storage.clear();
          com.google.firebase.remoteconfig.internal.b result = (com.google.firebase.remoteconfig.internal.b) task.getResult();
          // A null result skips the experiment and rollout updates but still reports true.
          if (result != null) {
            JSONArray experiments = result.d;
            AbTesting abTesting = remoteConfig.abTesting;
            if (abTesting != null) {
              try {
                // Catching parse and replace errors here lets rollout subscribers be notified even
                // when experiments fail.
                abTesting.replaceExperiments(RemoteConfig.parseExperiments(experiments));
              } catch (JSONException | AbtException e) {
                // experiment update failures are ignored
              }
            }
            RolloutsHandler handler = remoteConfig.rolloutsHandler;
            try {
              // The state is built once, and each subscriber receives that same object on the
              // handler's executor; if building throws, no subscriber is notified.
              RolloutsState state = handler.stateFactory.create(result);
              for (RolloutsSubscriber subscriber : handler.subscribers) {
                handler.executor.execute(() -> subscriber.onRolloutsStateChanged(state));
              }
            } catch (FirebaseRemoteConfigException e) {
              // rollout notification failures are ignored
            }
          }
          activated = true;
        } else {
          activated = false;
        }
        // Boxed as the continuation's Object result: true when the task succeeded, false
        // otherwise.
        return activated;
      }
    }
  }
}
