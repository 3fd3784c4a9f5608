/*
 * Posted to the main handler when a download fails; passes the item's source URL and the status
 * code to the listener's onStatus. It is skipped when no listener is set, and the listener is read
 * when it runs, not when it is posted.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

final class ErrorNotifier implements Runnable {

  private final PreloadManager2 manager;
  private final PreloadInfo info;
  private final int status;

  @Override
  public final void run() {
    PreloadManager2 manager = this.manager;
    if (manager.listener != null) {
      manager.listener.onStatus(info.srcUrl, status);
    }
  }

  ErrorNotifier(final PreloadManager2 manager, final PreloadInfo info, final int status) {
    this.manager = manager;
    this.info = info;
    this.status = status;
  }

}
