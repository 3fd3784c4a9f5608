package unnamed;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

/**
 * Groups the pools, header parsers and content resolver that are passed together for image
 * loading.
 */
public final class ImageLoadContext {

    public final dj1 byteArrayPool;
    public final z5 bitmapPool;
    public final List<ImageHeaderParser> parsers;
    public final ContentResolver contentResolver;

    /**
     * Parameter order differs from field order: parsers come first.
     */
    public ImageLoadContext(
            List<ImageHeaderParser> parsers,
            dj1 byteArrayPool,
            z5 bitmapPool,
            ContentResolver contentResolver) {
        this.byteArrayPool = byteArrayPool;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
