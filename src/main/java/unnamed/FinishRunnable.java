/*
 * Does the same as CompleteRunnable: calls the manager listener's onComplete when run, or does
 * nothing if no listener is set.
 */
package unnamed;

public final class FinishRunnable implements Runnable {

  private final PreloadManager2 manager;

  @Override
  public final void run() {
    PreloadManager2 manager = this.manager;
    if (manager.listener != null) {
      manager.listener.onComplete();
    }
  }

  public FinishRunnable(final PreloadManager2 manager) {
    this.manager = manager;
  }

}
