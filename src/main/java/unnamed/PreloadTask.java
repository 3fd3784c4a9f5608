/*
 * Wraps one preload request together with its own runnable and reports state changes back to the
 * manager it was built with. Every accessor and the thread setter lock that manager, so reads and
 * writes here are serialized with any other code that locks it. The constructor builds the
 * runnable with this task, so the runnable can call back through the Preloadable interface.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

public final class PreloadTask implements PreloadRunnable2.Preloadable {
  public final PreloadInfo preloadInfo;
  public final PreloadRunnable2 handler;
  public final PreloadManager lock;
  public Thread thread;

  public PreloadTask(PreloadManager lock, PreloadInfo preloadInfo) {
    super();
    this.lock = lock;
    this.preloadInfo = preloadInfo;
    this.handler = new PreloadRunnable2(this);
  }

  public final Thread getThread() {
    synchronized (lock) {
      return this.thread;
    }
  }

  @Override
  public final PreloadRunnable2 getHandler() {
    synchronized (lock) {
      return this.handler;
    }
  }

  @Override
  public final PreloadInfo getPreloadInfo() {
    synchronized (lock) {
      return this.preloadInfo;
    }
  }

  @Override
  public final void updateState(int newState) {
    synchronized (lock) {
      // state 1 is reported as 1, every other state as -1
      int result;
      if (newState == 1) {
        result = 1;
      } else {
        result = -1;
      }
      // The manager's callback runs while its own lock is still held; for example, newState 3 is
      // reported as -1.
      lock.onDownloadResult(this, result);
    }
  }

  public final void setThread(Thread newThread) {
    synchronized (lock) {
      this.thread = newThread;
    }
  }
}
