/*
 * Continuation that runs after a preceding task succeeds. It stores the given fetch result in the
 * cache as a completed task and passes the same result downstream. The only constructor fixes the
 * activation flag to true, so the cache is always updated.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigFetchContinuation implements SuccessContinuation {
  public final boolean shouldActivate;
  public final ConfigCache configManager;
  public final com.google.firebase.remoteconfig.internal.b fetchResult;

  public ConfigFetchContinuation(
      ConfigCache configManager, com.google.firebase.remoteconfig.internal.b fetchResult) {
    this.configManager = configManager;
    this.shouldActivate = true;
    this.fetchResult = fetchResult;
  }

  @Override
  public final Task then(Object result) {
    ConfigCache configManager = this.configManager;
    boolean shouldActivate = this.shouldActivate;
    com.google.firebase.remoteconfig.internal.b fetchResult = this.fetchResult;
    if (shouldActivate) {
      // Locks the cache instance, the same lock TaskDispatcher takes when it resets cachedTask, so
      // writes to that field do not interleave.
      synchronized (configManager) {
        configManager.cachedTask = Tasks.forResult(fetchResult);
      }
    }
    // Returns a separate completed task that holds the same result, so callers further down the
    // chain receive the fetch result whatever the cache holds.
    return Tasks.forResult(fetchResult);
  }
}
