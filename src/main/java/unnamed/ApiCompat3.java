/*
 * Static one-line wrappers that forward to Android framework methods on Context, Activity,
 * LayerDrawable, media builders, StrictMode and StaticLayout.Builder. None adds logic of its own.
 * The caller must make sure the running platform provides each method before calling it.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;
import android.view.Gravity;

public final class ApiCompat3
{
    public static Object getNotificationManager(final Context context) {
        // The service is looked up by class and returned typed as Object. getSystemService can
        // return null when no such service exists, so callers must check.
        return context.getSystemService(NotificationManager.class);
    }
    
    public static void requestPermissions(final Activity activity, final String[] array) {
        // The request code is fixed at 0, so the permission result callback cannot tell this
        // request apart from any other request sent with code 0.
        activity.requestPermissions(array, 0);
    }
    
    public static void setLayerGravity(final LayerDrawable layerDrawable) {
        // Layer index 1 is used, so the drawable needs at least two layers.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }
    
    public static void setLayerSize(final LayerDrawable layerDrawable, final int width, final int height) {
        // This also targets layer index 1 only, so the width and height apply to the second layer,
        // and the drawable needs at least two layers.
        layerDrawable.setLayerSize(1, width, height);
    }
    
    public static void setMediaUri(final MediaDescription.Builder builder, final Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }
    
    public static void allowDefaults(final PlaybackParams playbackParams) {
        playbackParams.allowDefaults();
    }
    
    public static void detectResourceMismatches(final StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }
    
    public static void setLineSpacing(final StaticLayout.Builder builder, final float spacingAdd, final float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }
    
    public static void setAlignment(final StaticLayout.Builder builder, final Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }
    
    public static void setTextDirection(final StaticLayout.Builder builder, final TextDirectionHeuristic textDirection) {
        builder.setTextDirection(textDirection);
    }
    
    public static void setEllipsize(final StaticLayout.Builder builder, final TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }
}
