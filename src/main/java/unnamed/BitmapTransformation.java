/*
 * Glide transformation base whose transformType selects one of two abstract hooks: type 0 calls
 * transformBitmap with the resolved target size, and any other value calls
 * transformBitmapWithContext with the application context. Both paths validate the requested size
 * and take the bitmap pool from Glide. They return the input resource unchanged when the hook
 * returns the same bitmap, and otherwise a pooled BitmapResource wrapping the new one.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;
import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation implements Transformation {
    public final int transformType;

    public BitmapTransformation(int transformType) {
        this.transformType = transformType;
    }

    public abstract Bitmap transformBitmap(final BitmapPool pool, final Bitmap bitmap, final int size, final int size2);

    public abstract Bitmap transformBitmapWithContext(final Context applicationContext, final BitmapPool bitmapPool, final Bitmap bitmap);

    @Override
    public final Resource transform(final Context glideContext, final Resource resource, final int width, final int height) {
        switch (this.transformType) {
            case 0: {
                // Sizes must be positive or Integer.MIN_VALUE; anything else throws before the
                // bitmap is touched.
                if (!Util.isValidDimensions(width, height)) {
                    throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: " + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
                }
                BitmapPool bitmapPool = Glide.get(glideContext).getBitmapPool();
                // Example for the size resolution below: a 640x480 bitmap requested at
                // Integer.MIN_VALUE by 200 reaches transformBitmap as 640 by 200.
                Bitmap bitmap = (Bitmap) resource.get();
                // Integer.MIN_VALUE stands for the original size
                Bitmap transformBitmap = transformBitmap(bitmapPool, bitmap, width == Integer.MIN_VALUE ? bitmap.getWidth() : width,
                        height == Integer.MIN_VALUE ? bitmap.getHeight() : height);
                // Returning the input bitmap from the hook keeps the original resource; any other
                // bitmap is wrapped together with the pool.
                return !bitmap.equals(transformBitmap) ? BitmapResource.obtain(transformBitmap, bitmapPool) : resource;
            }
            default: {
                if (!Util.isValidDimensions(width, height)) {
                    throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: " + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
                }
                BitmapPool bitmapPool = Glide.get(glideContext).getBitmapPool();
                Bitmap bitmap = (Bitmap) resource.get();
                if (width == Integer.MIN_VALUE) {
                    bitmap.getWidth();
                }
                if (height == Integer.MIN_VALUE) {
                    bitmap.getHeight();
                }
                // This path passes no size to the hook; it works from the application context, the
                // pool and the source bitmap alone.
                Bitmap transformBitmap = transformBitmapWithContext(glideContext.getApplicationContext(), bitmapPool, bitmap);
                return !bitmap.equals(transformBitmap) ? BitmapResource.obtain(transformBitmap, bitmapPool) : resource;
            }
        }
    }
}
