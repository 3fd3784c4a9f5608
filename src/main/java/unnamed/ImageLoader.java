/*
 * Wraps Glide in static helpers that load a url or model into an ImageView with a placeholder,
 * center crop or rounded-corner transformations. Every variant builds a RequestOptions with one
 * transformation and then loads. A MultiTransformation applies its parts in order, so cropping
 * happens before the corners are rounded. Load exceptions are printed and swallowed, and a null
 * RequestManager or Context makes a call return without loading. The singleton instance holds only
 * screen-size fields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class ImageLoader {

  /**
   * volatile makes sure getInstance's double-checked locking never hands out a partly built
   * instance.
   */
  private static volatile ImageLoader instance = null;

  private final int defaultSize = 0;
  private int screenWidth = 0;
  private int screenHeight = 0;

  private ImageLoader() {
    screenWidth = Math.min(screenWidth, ViewUtils.getScreenWidth(MainApplication.getAppContext()));
    screenHeight =
        Math.min(screenHeight, ViewUtils.getScreenHeight(MainApplication.getAppContext()));
  }

  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader();
        }
      }
    }
    return instance;
  }

  /**
   * Glide.with is called outside the try, so only the exceptions from load and apply are caught.
   */
  public static <T> void loadWithLogo(Context ctx, T url, ImageView imageView) {
    RequestManager imageLoader = Glide.with(ctx);

    try {
      // The logo shows until the image arrives.
      imageLoader.load(url).apply(new RequestOptions().placeholder(R.drawable.logo).transform(new CenterCrop())).into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The radius is passed to the transformation unchanged, with a margin of 0.
   */
  public static <T> void loadRounded(RequestManager imageLoader, T url, ImageView imageView, int radiusInDp) {
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp, 0);
      loadWithTransformResult(imageLoader, url, imageView, cornerTransform);
    }
  }

  public static <T> void loadRoundedFromContext(Context context, T url, ImageView imageView, int radiusInDp) {
    if (context != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp, 0);
      loadWithTransformResult(Glide.with(context), url, imageView, cornerTransform);
    }
  }

  /**
   * Applies the same rounded-corner transform as loadRounded.
   */
  public static <T> void loadCircle(RequestManager imageLoader, T url, ImageView imageView, int radiusInDp) {
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp, 0);
      loadWithTransformResult(imageLoader, url, imageView, cornerTransform);
    }
  }

  public static <T> void load(RequestManager imageLoader, T url, ImageView imageView) {
    if (imageLoader != null) {
      loadWithTransform(imageLoader, url, imageView, new CenterCrop());
    }
  }

  /**
   * Center-crop, then round the corners
   */
  public static <T> void loadCircleCrop(RequestManager imageLoader, T url, ImageView imageView,
      int radiusInDp) {
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp, 0);
      MultiTransformation<Bitmap> multiTransformation =
          new MultiTransformation<>(new CenterCrop(), cornerTransform);
      loadWithTransformResult(imageLoader, url, imageView, multiTransformation);
    }
  }

  /**
   * Two corner transforms run one after the other on the center-cropped bitmap, rounding only the
   * top edge.
   */
  public static <T> void loadTopCorners(RequestManager imageLoader, T url, ImageView imageView,
      int cornerRadiusDp) {
    if (imageLoader != null) {
      // the top-right and top-left corners are round
      RoundedCornersTransformation topLeftCorners =
          new RoundedCornersTransformation(cornerRadiusDp, 0,
              RoundedCornersTransformation.CornerType.TOP_LEFT);
      RoundedCornersTransformation topRightCorners =
          new RoundedCornersTransformation(cornerRadiusDp, 0,
              RoundedCornersTransformation.CornerType.TOP_RIGHT);
      MultiTransformation<Bitmap> multiTransformation =
          new MultiTransformation<>(new CenterCrop(), topLeftCorners,
              topRightCorners);
      loadWithTransformResult(imageLoader, url, imageView, multiTransformation);
    }
  }

  /**
   * Center-crop the image and round all of its corners
   *
   * @param context current context
   * @param url image url
   * @param imageView target image view
   * @param radiusInDp radius on each corner
   */
  public static <T> void loadAllCorners(Context context, T url, ImageView imageView,
      int radiusInDp) {
    if (context != null) {
      MultiTransformation<Bitmap> multiTransformation =
          new MultiTransformation<>(new CenterCrop(),
              new RoundedCornersTransformation(radiusInDp, 0, RoundedCornersTransformation.CornerType.ALL));
      RequestManager imageLoader = Glide.with(context);

      loadWithTransformResult(imageLoader, url, imageView, multiTransformation);
    }
  }

  /**
   * This does the same as loadWithTransformResult, so both can take any Transformation,
   * including a MultiTransformation chain.
   */
  public static <T> void loadWithTransform(RequestManager imageLoader, T url, ImageView imageView,
      Transformation<Bitmap> transformation) {
    try {
      imageLoader.load(url)
          .apply(new RequestOptions().transform(transformation))
          .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * CheckResult is suppressed because the returned request target is not used.
   */
  @SuppressLint("CheckResult") public static <T> void loadWithTransformResult(RequestManager imageLoader, T url,
      ImageView imageView, Transformation<Bitmap> transformation) {
    try {
      imageLoader.load(url)
          .apply(new RequestOptions().transform(transformation))
          .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
