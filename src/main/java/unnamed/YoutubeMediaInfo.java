package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * A YouTube watch link. Extracting its stream is not part of this build, so resolve leaves it
 * unplayable (extractable false) and the player reports it as such.
 */
public final class YoutubeMediaInfo extends MediaSourceInfo {
    public Uri uri;

    public YoutubeMediaInfo(int type, String url, String cacheKey) {
        super(type, url, cacheKey);
    }

    public void resolve(Context context) {
        url = uri == null ? null : uri.toString();
        extractable = false;
    }
}
