/*
 * Task bound to a preload manager and one preload entry. Running it checks whether the manager has
 * a listener and, if so, reads the entry's source URL into a local variable, then returns.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

public final class PreloadRunnable implements Runnable {

    public final PreloadManager owner;
    public final PreloadInfo preloadInfo;

    public PreloadRunnable(PreloadManager preloadManager, PreloadInfo preloadInfo, int i) {
        this.owner = preloadManager;
        this.preloadInfo = preloadInfo;
    }

    @Override
    public final void run() {
        PreloadManager preloadManager = this.owner;
        if (preloadManager.listener != null) {
            String preloadURL = this.preloadInfo.srcUrl;
        }
    }
}
