/*
 * Adapts a ContentProgressProvider to the VideoProgressSource base by passing the check interval
 * up and answering progress queries from the provider's content progress.
 */
package unnamed;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public final class ContentProgressAdapter extends VideoProgressSource {

    protected final ContentProgressProvider contentProgressProvider;

    public ContentProgressAdapter(
        ContentProgressProvider contentProgressProvider,
            long checkInterval) {
        super(checkInterval);
        this.contentProgressProvider = contentProgressProvider;
    }

    @Override
    public final VideoProgressUpdate getVideoProgress() {
        VideoProgressUpdate progress = contentProgressProvider.getContentProgress();
        // A null from the provider becomes VIDEO_TIME_NOT_READY, so this method never returns
        // null.
        return progress == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : progress;
    }
}
