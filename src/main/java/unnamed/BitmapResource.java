/*
 * Wraps either a bitmap owned by a bitmap pool or a Resources object plus a wrapped resource for
 * the image loader, and every method branches on the type tag. Type 0 hands out the bitmap itself
 * and returns it to the pool on recycle. Type 1 builds a BitmapDrawable from the wrapped
 * resource's bitmap and forwards initialize, size and recycle to that resource.
 */
package unnamed;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapResource implements Resource, Initializable {
    /**
     * 0 for a pooled bitmap, 1 for a drawable, set by whichever constructor ran.
     */
    public final int type;
    /**
     * Holds the Bitmap for type 0, or the Resources used to build drawables for type 1.
     */
    public final Object value;
    // The bitmap pool for a bitmap (type 0), the wrapped resource for a drawable (type 1).
    public final Object source;

    public BitmapResource(Resources res, Resource resource) {
        this.type = 1;
        if (res == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.value = res;
        if (resource != null) {
            this.source = resource;
        } else {
            throw new NullPointerException("Argument must not be null");
        }
    }

    public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
        this.type = 0;
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        this.value = bitmap;
        if (bitmapPool != null) {
            this.source = bitmapPool;
        } else {
            throw new NullPointerException("BitmapPool must not be null");
        }
    }

    /**
     * Returns null rather than throwing for a null bitmap, while a null pool still throws through
     * the constructor.
     */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmap, bitmapPool);
    }

    @Override
    public final void initialize() {
        // Type 1 initializes only when the wrapped resource supports it and otherwise does
        // nothing. Type 0 asks the bitmap to prepare itself for drawing.
        if (this.type != 0) {
            Resource resource = (Resource) this.source;
            if (resource instanceof Initializable) {
                ((Initializable) resource).initialize();
                return;
            }
            return;
        }
        ((Bitmap) this.value).prepareToDraw();
    }

    @Override
    public final Class getResourceClass() {
        if (this.type != 0) {
            return BitmapDrawable.class;
        }
        return Bitmap.class;
    }

    @Override
    public final int getSize() {
        // Type 1 reports the wrapped resource's size. Type 0 reports the bitmap's byte count.
        if (this.type != 0) {
            return ((Resource) this.source).getSize();
        }
        return Util.getBitmapByteSize((Bitmap) this.value);
    }

    @Override
    public final void recycle() {
        // Type 0 hands the bitmap back to its pool for reuse, so the bitmap must not be used after
        // this call.
        if (this.type != 0) {
            ((Resource) this.source).recycle();
        } else {
            ((BitmapPool) this.source).put((Bitmap) this.value);
        }
    }

    @Override
    public final Object get() {
        if (this.type != 0) {
            // Each call builds a new drawable object around the wrapped resource's bitmap.
            return new BitmapDrawable((Resources) this.value, (Bitmap) ((Resource) this.source).get());
        }
        return (Bitmap) this.value;
    }
}
