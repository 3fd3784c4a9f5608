package unnamed;

import android.content.Context;

/** The badge a title shows without a given quality type: the 320 kbps label. */
public final class DefaultBadgeSpan extends QualityBadgeSpan {
    public DefaultBadgeSpan(Context context) {
        super(context, 2);
    }
}
