package unnamed;

import com.bumptech.glide.RequestManager;
import android.content.Context;

/**
 * Uses HomeSectionAdapter unchanged, with no overrides of its own.
 */
public final class DefaultHomeSectionAdapter extends HomeSectionAdapter {

    public DefaultHomeSectionAdapter(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }
}
