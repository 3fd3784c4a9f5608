/*
 * Posted to the main handler; calls the manager listener's onComplete, or does nothing if no
 * listener is set.
 */
package unnamed;

final class CompleteRunnable implements Runnable {

  private final PreloadManager2 manager;

  @Override
  public final void run() {
    PreloadManager2 manager = this.manager;
    if (manager.listener != null) {
      manager.listener.onComplete();
    }
  }

  CompleteRunnable(final PreloadManager2 manager) {
    this.manager = manager;
  }

}
