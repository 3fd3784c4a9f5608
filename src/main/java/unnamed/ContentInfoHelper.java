/*
 * One-line static wrappers around platform calls for building ContentInfo objects and reading a
 * window's rounded corners, so callers reach those classes through one place.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ContentInfoHelper {
    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static RoundedCorner getRoundedCorner(WindowInsets self) {
        // Only the top-left corner is queried, and the result is null when the display reports no
        // rounded corner there.
        return self.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }
}
