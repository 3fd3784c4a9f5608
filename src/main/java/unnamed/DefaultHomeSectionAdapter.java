/*
 * A concrete HomeSectionAdapter that adds nothing and only forwards its constructor arguments.
 */
package unnamed;

import android.content.Context;

public final class DefaultHomeSectionAdapter extends HomeSectionAdapter {

    public DefaultHomeSectionAdapter(Context context, ImageLoader3 imageLoader) {
        super(context, imageLoader);
    }
}
