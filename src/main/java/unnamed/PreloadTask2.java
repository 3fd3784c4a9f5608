package unnamed;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

/**
 * Runnable bound to a PreloadManager and one PreloadInfo; when run, it reads the info's source URL
 * only if the owner has a listener set.
 */
public final class PreloadTask2 implements Runnable
{
    public final PreloadManager owner;
    public final PreloadInfo preloadInfo;
    
    public PreloadTask2(final PreloadManager owner, final PreloadInfo preloadInfo, final int n) {
        this.owner = owner;
        this.preloadInfo = preloadInfo;
    }
    
    @Override
    public final void run() {
        final PreloadManager owner = this.owner;
        if (owner.listener != null) {
            final PreloadInfo preloadInfo = this.preloadInfo;
            final String srcUrl = preloadInfo.srcUrl;
        }
    }
}
