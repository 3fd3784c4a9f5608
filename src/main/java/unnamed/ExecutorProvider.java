/*
 * Returns a new single-thread scheduled executor, using threads from NamedThreadFactory, on each
 * get call.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class ExecutorProvider implements InstanceProvider {
  @Override
  public Object get() {
    return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Firebase Scheduler", 0, null));
  }
}
