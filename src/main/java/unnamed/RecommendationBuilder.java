/*
 * Builds an ongoing, local-only notification in the recommendation category. It uses public fields
 * the caller must set beforehand: context, title, description, image URI, small icon, priority and
 * content intent. build loads the image through Glide at 275 by 275 pixels and waits for it on the
 * calling thread. It attaches the image as the large icon only when loading succeeds.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import vng.zing.mp3.R;

public final class RecommendationBuilder {
    private static int iconWidth = 275;
    private static int iconHeight = 275;

    private String backgroundUri;
    public Context mContext;
    private int mId;
    public PendingIntent mIntent;
    public int mPriority;
    public String description;
    public String imageUri;
    public int smallIcon;
    public String title;

    /**
     * Returns null on any failure, including out-of-memory, so a missing image never stops the
     * notification from being built.
     */
    private Bitmap loadBitmap(String imgUrl, int width, int height) {
        Bitmap result = null;
        FutureTarget<Bitmap> futureTarget = null;
        try {
            futureTarget = Glide.
                    with(this.mContext)
                    .asBitmap()
                    .apply(new RequestOptions().set(BitmapEncoder.COMPRESSION_QUALITY, Integer.valueOf(50)).override(width, height))
                    .load(imgUrl)
                    .submit();

            result = futureTarget.get();
        } catch (OutOfMemoryError ignored) {
        } catch (Exception ignored) {
        } finally {
            // The request target is cleared whether loading succeeded or failed.
            if (futureTarget != null && this.mContext != null) {
                Glide.with(this.mContext).clear(futureTarget);
            }
        }

        return result;
    }

    /**
     * Returns null if mContext is null or any builder step throws, so callers must check the
     * result before posting it.
     */
    public final NotificationCompat.Builder build() {
        NotificationCompat.Builder notification = null;

        try {
            // Create the notification object.
            Bitmap largeIcon = loadBitmap(this.imageUri, iconWidth, iconHeight);

            notification = new NotificationCompat
                    .Builder(this.mContext)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setPriority(mPriority)
                    .setLocalOnly(true)
                    .setOngoing(true)
                    .setColor(this.mContext.getResources().getColor(R.color.main_color))
                    .setCategory(Notification.CATEGORY_RECOMMENDATION)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(mIntent);

            // Without an image the notification is still built; it just has no large icon.
            if (largeIcon != null) {
                notification.setLargeIcon(largeIcon);
            }
        } catch (Exception ignored) {
            notification = null;
        }

        return notification;
    }

    @Override
    public final String toString() {
        // mContext is left out of this string.
        return "RecommendationBuilder{" +
                ", mId=" + mId +
                ", mPriority=" + mPriority +
                ", mSmallIcon=" + smallIcon +
                ", mTitle='" + title + '\'' +
                ", mDescription='" + description + '\'' +
                ", mImageUri='" + imageUri + '\'' +
                ", mBackgroundUri='" + backgroundUri + '\'' +
                ", mIntent=" + mIntent +
                '}';
    }
}
