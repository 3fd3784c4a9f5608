package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class ImageLoader {

  private static ImageLoader instance = null;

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
        instance = new ImageLoader();
      }
    }
    return instance;
  }

  public static <T> void loadWithLogo(Context ctx, T url, ImageView imageView) {
    DisplayOptions displayOptions = new DisplayOptions();
    ImageLoader3 imageLoader = ImageLoader2.getRequestManager(ctx);

    // Load errors are printed and swallowed here and in the helpers below, so they never reach the
    // caller.
    try {
      zk options = new zr();
      ri<Drawable> imageBuilder = imageLoader.load(url);

      // use the logo as placeholder; work on a copy while auto-cloning is enabled
      for (; options.azk; options = options.kW()) {
      }
      options.azd = R.drawable.logo;
      options.ayY |= 0x80;
      options.azc = null;
      options.ayY &= ~0x40;

      imageBuilder.a(
          ((zr) options.nl())
              .a(displayOptions, true)
      ).c(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static <T> void loadRounded(ImageLoader3 imageLoader, T url, ImageView imageView, int radiusInDp) {
    // A null loader or context makes these helpers do nothing.
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp);
      loadWithTransformResult(imageLoader, url, imageView, cornerTransform);
    }
  }

  public static <T> void loadRoundedFromContext(Context context, T url, ImageView imageView, int radiusInDp) {
    if (context != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp);
      loadWithTransformResult(ImageLoader2.getRequestManager(context), url, imageView, cornerTransform);
    }
  }

  public static <T> void loadCircle(ImageLoader3 imageLoader, T url, ImageView imageView, int radiusInDp) {
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp);
      loadWithTransformResult(imageLoader, url, imageView, cornerTransform);
    }
  }

  public static <T> void load(ImageLoader3 imageLoader, T url, ImageView imageView) {
    if (imageLoader != null) {
      loadWithTransform(imageLoader, url, imageView, new DisplayOptions());
    }
  }

  /**
   * Center-crop, then round the corners
   */
  public static <T> void loadCircleCrop(ImageLoader3 imageLoader, T url, ImageView imageView,
      int radiusInDp) {
    if (imageLoader != null) {
      RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(radiusInDp);
      sa<Bitmap> multiTransformation =
          new sa<>(new CenterCropTransformation(), cornerTransform);
      loadWithTransformResult(imageLoader, url, imageView, multiTransformation);
    }
  }

  public static <T> void loadTopCorners(ImageLoader3 imageLoader, T url, ImageView imageView,
      int cornerRadiusDp) {
    if (imageLoader != null) {
      // the top-right and top-left corners are round
      RoundedCornersTransformation cornerTransform2 =
          new RoundedCornersTransformation(cornerRadiusDp,
              RoundedCornersTransformation.Corner.TOP_LEFT);
      RoundedCornersTransformation cornerTransform3 =
          new RoundedCornersTransformation(cornerRadiusDp,
              RoundedCornersTransformation.Corner.TOP_RIGHT);
      sa<Bitmap> multiTransformation =
          new sa<>(new CenterCropTransformation(), cornerTransform2,
              cornerTransform3);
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
      // The image is center-cropped first, and then all four corners are rounded with the same
      // radius.
      sa<Bitmap> multiTransformation =
          new sa<>(new CenterCropTransformation(),
              new RoundedCornersTransformation(radiusInDp, RoundedCornersTransformation.Corner.ALL));
      ImageLoader3 imageLoader = ImageLoader2.getRequestManager(context);

      loadWithTransformResult(imageLoader, url, imageView, multiTransformation);
    }
  }

  /**
   * This does the same as loadWithTransformResult, so both can take any sg transformation,
   * including an sa chain.
   */
  public static <T> void loadWithTransform(ImageLoader3 imageLoader, T url, ImageView imageView,
      sg<Bitmap> transformation) {
    try {
      zk<zr> requestOptions = new zr();
      imageLoader.load(url)
          .a(requestOptions.a(transformation, true))
          .c(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("CheckResult") public static <T> void loadWithTransformResult(ImageLoader3 imageLoader, T url,
      ImageView imageView, sg<Bitmap> transformation) {
    try {
      zk<zr> requestOptions = new zr();

      imageLoader.load(url)
          .a(
              requestOptions.a(transformation, true))
          .c(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
