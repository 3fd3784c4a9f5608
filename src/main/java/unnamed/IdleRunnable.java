/*
 * Keeps a manager reference, but running it has no effect.
 */
package unnamed;

public final class IdleRunnable implements Runnable {
  private final PreloadManager2 manager;

  @Override
  public final void run() {
  }

  public IdleRunnable(final PreloadManager2 manager) {
    this.manager = manager;
  }
}
