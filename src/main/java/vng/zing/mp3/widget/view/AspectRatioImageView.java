/*
 * Sizes an image view from its measured width and the drawable's intrinsic aspect ratio, and picks
 * a scale type to suit. It can also dim the drawable while it is pressed. Callers set scaleOption
 * and the dim flag through the setters. Each measure pass reads scaleOption and stores its result
 * in the public measured fields.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("ConstantConditions")
public class AspectRatioImageView extends ZImageView {
    /**
     * These hold the last size computed in onMeasure and stay -1 until a pass runs with a drawable
     * set.
     */
    public int measuredWidth = -1;
    public int measuredHeight = -1;
    public boolean dimImageOnTouch = false;
    /**
     * 0 (the default) gives the aspect height capped at the width, 1 gives the plain aspect
     * height, and 2 gives a cropped square. Any other value leaves measuredHeight as it was
     * before.
     */
    public int scaleOption;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("ConstantConditions,SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a drawable there is no ratio, so the normal ImageView measuring applies.
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

            try {
                int width = getDrawable().getIntrinsicWidth();
                int height = getDrawable().getIntrinsicHeight();

                // For example, a width of 300 with a 400x200 drawable gives a height of
                // 300*200/400 = 150.
                if (scaleOption == 1) {
                    // A drawable with no intrinsic size, such as a width of -1 or 0, falls back to
                    // a square.
                    if (width > 0) {
                        measuredHeight = measuredWidth * height / width;
                    } else {
                        measuredHeight = measuredWidth;
                    }
                    setScaleType(ScaleType.FIT_CENTER);
                } else if (scaleOption == 0) {
                    if (width > 0) {
                        measuredHeight = measuredWidth * height / width;
                    } else {
                        measuredHeight = measuredWidth;
                    }
                    setScaleType(ScaleType.FIT_CENTER);
                    // A portrait drawable, such as 100x200 at a width of 300, would give 600, so
                    // the height is capped at 300 and the image is cropped to fill the square.
                    if (measuredHeight > measuredWidth) {
                        measuredHeight = measuredWidth;
                        setScaleType(ScaleType.CENTER_CROP);
                    }
                } else if (scaleOption == 2) {
                    measuredHeight = measuredWidth;
                    setScaleType(ScaleType.CENTER_CROP);
                }
                setMeasuredDimension(measuredWidth, measuredHeight);
            } catch (Exception ex) {
                ex.printStackTrace();
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dimming is on, a press overlays translucent black on the drawable, and release, a
        // cancel or an outside touch clears it. The event always goes on to super so clicks still
        // work.
        try {
            if (dimImageOnTouch) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The 0x44-alpha black is blended over the drawable, and the later 0x0 filter
                    // is fully transparent, so it removes the dimming.
                    getDrawable().setColorFilter(0x44000000, PorterDuff.Mode.SRC_OVER);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    getDrawable().setColorFilter(0x0, PorterDuff.Mode.SRC_OVER);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    getDrawable().setColorFilter(0x0, PorterDuff.Mode.SRC_OVER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onTouchEvent(event);
    }

    public void setDimImageOnTouch(boolean flag) {
        dimImageOnTouch = flag;
    }

    public void setScaleOption(int option) {
        scaleOption = option;
    }
}
