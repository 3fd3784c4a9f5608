/*
 * Background task that asks a PreloadSource for its items and keys them by srcUrl, so duplicate
 * URLs keep the last item. It passes that map to handleInfos, then calls onLoadFinished. If
 * anything throws before onLoadFinished has run, it is still called once and the source reference
 * is cleared.
 */
package unnamed;

import android.os.Process;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

final class PreloadWorker implements Runnable {
  private PreloadSource source;
  private List<PreloadInfo> loadedInfos;

  PreloadWorker(final PreloadSource source) {
    this.source = source;
  }

  @Override
  public final void run() {
    boolean finished = false;
    try {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      this.loadedInfos = this.source.loadInfos();
      // convert to map before load
      Map<String, PreloadInfo> dicInfos = new ConcurrentHashMap<>();
      for (PreloadInfo preloadInfo : this.loadedInfos) {
        dicInfos.put(preloadInfo.srcUrl, preloadInfo);
      }
      this.source.handleInfos(dicInfos);
      finished = true;
      this.source.onLoadFinished();
      // Clears the thread's interrupt flag so the flag does not outlast this task on the same
      // thread.
      Thread.interrupted();
    } catch (Exception ignored) {
      ignored.printStackTrace();
      if (!finished && source != null) {
        source.onLoadFinished();
      }
      source = null;
      Thread.interrupted();
    }
  }

  interface PreloadSource {
    List<PreloadInfo> loadInfos();

    void onLoadFinished();

    void handleInfos(Map<String, PreloadInfo> dicInfos1);
  }

}
