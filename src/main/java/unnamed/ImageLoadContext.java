/*
 * Groups the Glide header parsers, byte-array pool, bitmap pool and a ContentResolver into one
 * object whose fields are fixed at construction; note the constructor takes the parsers first,
 * unlike the field order.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public final class ImageLoadContext {

    public final ArrayPool byteArrayPool;
    public final BitmapPool bitmapPool;
    public final List<ImageHeaderParser> parsers;
    public final ContentResolver contentResolver;

    public ImageLoadContext(
            List<ImageHeaderParser> parsers,
            ArrayPool byteArrayPool,
            BitmapPool bitmapPool,
            ContentResolver contentResolver) {
        this.byteArrayPool = byteArrayPool;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
