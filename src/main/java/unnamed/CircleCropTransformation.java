/*
 * A Glide bitmap transformation that crops the centered square of the source and paints it as an
 * anti-aliased circle. The bitmap is drawn through a shader onto a bitmap taken from Glide's pool,
 * and the result goes back to Glide wrapped with that pool.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

public final class CircleCropTransformation implements Transformation<Bitmap> {

  private BitmapPool bitmapPool;

  public CircleCropTransformation(Context context) {
    // Uses the bitmap pool of the app-wide Glide instance for both the output bitmap and the
    // returned resource.
    this(Glide.get(context).getBitmapPool());
  }

  private CircleCropTransformation(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  private int offsetX;
  private int offsetY;

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {

  }

  @Override
  public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();

    // Takes the square side as the shorter edge. For a 200×100 source, size is 100, offsetX is 50
    // and offsetY is 0, so source columns 50–149 fill the circle.
    int size = Math.min(source.getWidth(), source.getHeight());

    int offsetX = (source.getWidth() - size) / 2;
    int offsetY = (source.getHeight() - size) / 2;

    // Falls back to ARGB_8888 when the source reports no config.
    Bitmap.Config config =
        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;

    Bitmap result = bitmapPool.get(size, size, config); // Glide 4's pool never gives null (it makes a blank bitmap).
    if (result == null) {
      result = Bitmap.createBitmap(size, size, config);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    if (offsetX != 0 || offsetY != 0) {
      Matrix matrix = new Matrix();
      // Shifts the shader so the centered square's corner lands at the canvas origin; CLAMP only
      // matters outside the source, which the circle never reaches.
      matrix.setTranslate(-offsetX, -offsetY);
      shader.setLocalMatrix(matrix);
    }
    paint.setShader(shader);
    paint.setAntiAlias(true);
    float r = size / 2f;
    // The circle is inscribed in the size×size canvas, and the pixels outside it stay as the
    // pooled bitmap gave them.
    canvas.drawCircle(r, r, r, paint);

    return BitmapResource.obtain(result, bitmapPool);
  }
}
