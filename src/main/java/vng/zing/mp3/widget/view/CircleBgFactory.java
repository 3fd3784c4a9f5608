/*
 * Builds, on each invoke, a new oval GradientDrawable with a white stroke and no fill.
 * MiniPlayerView holds this factory in a lazy holder and uses the result as the disc's foreground
 * ring.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.DisplayMetrics2;

import vng.zing.mp3.R;

// Builds the stroked circle drawn over the disc.
public final class CircleBgFactory extends Lambda implements Function0 {

    public final Context context;

    @Override
    public Object invoke() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        Resources resources = context.getResources();
        // The width comes from the dimension resource; only when getResources returns null does it
        // fall back to 1.5 times the density, truncated (density 2.0 gives 3 px, 2.75 gives 4 px).
        int fixedStrokeSize = resources != null ?
                resources.getDimensionPixelSize(R.dimen.sidebar_mini_player_stroke_width) : (int) (DisplayMetrics2.density * 1.5F);
        int strokeColor = ContextCompat.getColor(context, R.color.solidWhite600);

        drawable.setStroke(fixedStrokeSize, strokeColor);
        return drawable;
    }

    public CircleBgFactory(Context context) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.context = context;
    }
}
