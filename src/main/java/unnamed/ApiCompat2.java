/*
 * Thin static wrappers over newer Android platform calls: fetching the top-right rounded corner
 * from window insets, reading a foreground-service start exception's message, and setting extras
 * on a ContentInfo builder, each by forwarding its argument to one platform method.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ApiCompat2 {
    public static RoundedCorner getRoundedCornerCompat(final WindowInsets windowInsets) {
        // The result may be null when the display reports no such corner.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static void logServiceStartError(final ForegroundServiceStartNotAllowedException ex) {
        ex.getMessage();
    }

    public static void applyExtras(final ContentInfo.Builder builder, final Bundle extras) {
        builder.setExtras(extras);
    }
}
