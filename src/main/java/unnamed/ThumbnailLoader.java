package unnamed;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import java.io.Serializable;

import vng.zing.mp3.R;

@Deprecated
public final class ThumbnailLoader {
    public static ThumbnailLoader instance;

    public static ThumbnailLoader getInstance() {
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                instance = new ThumbnailLoader();
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public static void loadThumbnail(ImageRequestManager requestManager, Serializable source, ImageView target, ImageTransformation transform) {
        // Any exception is only printed; the caller gets no signal that loading failed.
        try {
            BaseImageOptions<ImageOptions> options = new ImageOptions();
            options.placeholder(R.drawable.default_thumb_shape);
            options.cacheStrategy(CacheStrategy.DEFAULT);
            requestManager.load(source).apply(options.transform(transform, true)).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
