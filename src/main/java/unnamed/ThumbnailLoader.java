/*
 * Loads a thumbnail into an ImageView through Glide with a placeholder, automatic disk caching and
 * a caller-given bitmap transformation. It also offers a lazily created shared instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;

import vng.zing.mp3.R;

@Deprecated
public final class ThumbnailLoader {
    public static volatile ThumbnailLoader instance;

    public static ThumbnailLoader getInstance() {
        // The volatile field lets the unsynchronized first read see a fully built object. The
        // second check inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                if (instance == null) {
                    instance = new ThumbnailLoader();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public static void loadThumbnail(RequestManager requestManager, Serializable source, ImageView target, Transformation<Bitmap> transform) {
        try {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.default_thumb_shape);
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestManager.load(source).apply(options.transform(transform)).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
