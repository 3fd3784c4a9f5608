package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import unnamed.Sizes;
import unnamed.k9;
import unnamed.pw1;
import unnamed.tx1;

import vng.zing.mp3.R;

// Builds the stroked circle drawn over the disc.
public final class CircleBgFactory extends tx1 implements pw1 {

    public final Context context;

    @Override
    public Object a() {
        GradientDrawable drawable = new GradientDrawable();
        // 1 is GradientDrawable.OVAL.
        drawable.setShape(1);
        // Corner radii only affect rectangles, so all zeros leaves the oval unchanged.
        drawable.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        Resources resources = context.getResources();
        // Falls back to 1.5 × Sizes.density when there are no resources, e.g. density 2.0 gives 3
        // px.
        int fixedStrokeSize = resources != null ?
                resources.getDimensionPixelSize(R.dimen.sidebar_mini_player_stroke_width) : (int) (Sizes.density * 1.5F);
        int strokeColor = k9.getColor(context, R.color.solidWhite600);

        drawable.setStroke(fixedStrokeSize, strokeColor);
        return drawable;
    }

    public CircleBgFactory(Context context) {
        super(0);
        this.context = context;
    }
}
