package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class CircleCropTransformation implements sg<Bitmap> {

  private uf bitmapPool;

  public CircleCropTransformation(Context context) {
    this(ImageLoader2.getComponent(context).bitmapPool);
  }

  private CircleCropTransformation(uf bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  private int offsetX;
  private int offsetY;

  @Override
  public final void a(MessageDigest messageDigest) {

  }

  @Override
  public final tw<Bitmap> a(Context context, tw<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();

    // The offsets center a square whose side is the shorter edge. For example, 400x300 gives size
    // 300, offsetX 50 and offsetY 0.
    int size = Math.min(source.getWidth(), source.getHeight());

    offsetX = (source.getWidth() - size) / 2;
    offsetY = (source.getHeight() - size) / 2;

    // A bitmap with no config falls back to ARGB_8888.
    Bitmap.Config config =
        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;

    Bitmap result = bitmapPool.b(offsetX, offsetY, config);
    if (result == null) {
      result = Bitmap.createBitmap(source, offsetX, offsetY, size, size);
    }

    return BitmapResources.obtain(result, bitmapPool);
  }
}
