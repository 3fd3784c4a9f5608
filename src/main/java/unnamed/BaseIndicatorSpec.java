/*
 * Reads a progress indicator's look from styled attributes into public fields: track thickness,
 * corner radius, show and hide animation modes, indicator colors and track color. The constructor
 * runs the theme checks first, then reads every value from one TypedArray and recycles it at the
 * end. Subclasses read these fields and implement updateDrawing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import vng.zing.mp3.R;

public abstract class BaseIndicatorSpec {
    public int hideAnimationBehavior;
    /**
     * Starts empty, but the constructor always replaces it with at least one color, so later code
     * can read element 0.
     */
    public int[] indicatorColors = new int[0];
    public int showAnimationBehavior;
    public int trackColor;
    public int trackCornerRadius;
    public int trackThickness;

    public BaseIndicatorSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int defaultTrackThickness = context.getResources().getDimensionPixelSize(R.dimen.mtrl_progress_track_thickness);
        int[] styleable = R.styleable.BaseProgressIndicator;
        int[] textAppearanceResIndices = new int[0];
        ThemeEnforcement.checkCompatibleTheme(context, attrs, defStyleAttr, defStyleRes);
        ThemeEnforcement.checkTextAppearance(context, attrs, styleable, defStyleAttr, defStyleRes, textAppearanceResIndices);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        this.trackThickness = AttributeUtils.getDimensionOrDefault(context, a, R.styleable.BaseProgressIndicator_trackThickness, defaultTrackThickness);
        // Caps the radius at half the thickness so rounded ends fit the track. A thickness of 9
        // gives 9 / 2 = 4 by integer division, so a requested radius of 10 becomes 4.
        this.trackCornerRadius = Math.min(AttributeUtils.getDimensionOrDefault(context, a, R.styleable.BaseProgressIndicator_trackCornerRadius, 0), this.trackThickness / 2);
        this.showAnimationBehavior = a.getInt(R.styleable.BaseProgressIndicator_showAnimationBehavior, 0);
        this.hideAnimationBehavior = a.getInt(R.styleable.BaseProgressIndicator_hideAnimationBehavior, 0);
        int indicatorCol = R.styleable.BaseProgressIndicator_indicatorColor;
        // With no color attribute, the indicator falls back to the theme's colorPrimary, passing
        // -1 as the default.
        if (!a.hasValue(indicatorCol)) {
            this.indicatorColors = new int[]{AppUtils.resolveColorOrDefault(context, R.attr.colorPrimary, -1)};
        } else if (a.peekValue(indicatorCol).type == 1) {
            this.indicatorColors = context.getResources().getIntArray(a.getResourceId(indicatorCol, -1));
            if (this.indicatorColors.length == 0) {
                throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
            }
        } else {
            // Any other value is read as a single color.
            this.indicatorColors = new int[1];
            this.indicatorColors[0] = a.getColor(indicatorCol, -1);
        }
        int trackCol = R.styleable.BaseProgressIndicator_trackColor;
        if (a.hasValue(trackCol)) {
            this.trackColor = a.getColor(trackCol, -1);
        } else {
            // Without an explicit track color, the track takes the first indicator color with its
            // alpha scaled by the theme's disabledAlpha, which defaults to 0.2. For example, 255 ×
            // 0.2 gives alpha 51.
            int baseColor = this.indicatorColors[0];
            TypedArray tempArray = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            float defaultTrackAlphaFactor = tempArray.getFloat(0, 0.2f);
            tempArray.recycle();
            this.trackColor = AppUtils.withAlpha(baseColor, (int) (255.0f * defaultTrackAlphaFactor));
        }
        // Recycled only here because every field above reads from this array.
        a.recycle();
    }

    public abstract void updateDrawing();
}
