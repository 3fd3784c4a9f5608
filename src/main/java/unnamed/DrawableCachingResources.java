/*
 * Wraps a Resources object so that each drawable loaded by id is passed, with that id and a
 * context, to the shared DrawableTintManager before it is returned.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class DrawableCachingResources extends DelegatingResources {
    /**
     * Held weakly; once the context has been collected, drawables are returned as loaded and skip
     * that step.
     */
    private final WeakReference<Context> contextRef;

    public DrawableCachingResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final Drawable getDrawable(int i) throws Resources.NotFoundException {
        Drawable drawable = super.getDrawable(i);
        Context context = this.contextRef.get();
        if (drawable != null && context != null) {
            DrawableTintManager.getInstance().tintDrawable(context, i, drawable);
        }
        return drawable;
    }
}
