/*
 * Draws an avatar image that can carry a red dot and either a FREE badge or a VIP ring with a VIP
 * badge. onMeasure calls updateLayout, which derives from the measured size the shared geometry
 * (center, diameter, ring, badge and clip shapes, text position, red-dot bounds) and the badge
 * colors by vip; onDraw only reads these. In VIP mode the ring, image and badge are composed each
 * frame into a bitmap from Glide's bitmap pool, which goes back to the pool on resize and on
 * detach. Setters that change geometry run updateLayout before invalidating.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import androidx.core.content.ContextCompat;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class AvatarView extends AppCompatImageView {

    /**
     * Its bounds are set in updateLayout to a redDotSize square in the top-right padding corner;
     * it is drawn last, over either mode.
     */
    public final Drawable redDotDrawable = ContextCompat
            .getDrawable(getContext(), R.drawable.ic_reddot);
    public final float redDotSize = getContext().getResources().getDimension(R.dimen.size_red_dot);

    public float strokeWidth;

    public float labelTextSize;

    public float badgeCornerRadius;
    public float clipCornerRadius;

    // padding
    public final float outerPadding;

    /**
     * When true the badge is sized from the label's text bounds plus horizontalPadding and
     * verticalPadding on each side; when false it scales with the view's content size.
     */
    public final boolean wrapContent;
    public final float horizontalPadding;
    public final float verticalPadding;

    public boolean vip;

    public boolean redDot;

    // text vip
    public boolean shouldDrawVipTag = true;
    public final String vipLabel;
    public final String freeLabel;

    // paint
    public final Paint badgePaint;
    public final Paint bitmapPaint;
    public final Paint textPaint;
    /**
     * Set on badgePaint to cut clipPath out of the cached image, leaving a transparent margin
     * around the VIP badge.
     */
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    // temps
    public final Rect textBounds;
    public final RectF badgeRect;
    public final PointF center;
    public final PointF textPosition;

    // cache
    public final Path clipPath;
    /**
     * Outer diameter of the ring, zero until the first measure; getVipBitmap returns null while it
     * is zero.
     */
    public float diameter;
    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;

    public final Path ringPath;
    public final Path innerPath;

    /**
     * When set, the VIP bitmap is scaled about the center so the ring fits the image's size
     * instead of reaching outerPadding plus strokeWidth beyond it.
     */
    public boolean smallVip;

    public boolean showFreeBadge;
    public final float verticalOffset;

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the application's display density and truncates: 2.5 dp at density 1.5 is 3.75, giving
     * 3 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * MainApplication.getAppContext()
                .getResources().getDisplayMetrics().density);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        vipLabel = "VIP";
        freeLabel = "FREE";

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.bgBadge));
        badgePaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(ContextCompat.getColor(context, R.color.act_background));
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // Attributes of R.styleable.AvatarView.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        try {
            badgeCornerRadius = a.getDimensionPixelSize(R.styleable.AvatarView_badgeCornerRadius, dpToPx(2.5f));
            clipCornerRadius = a.getDimensionPixelSize(R.styleable.AvatarView_clipCornerRadius, dpToPx(3.5f));

            strokeWidth = a.getDimensionPixelSize(R.styleable.AvatarView_strokeWidth, dpToPx(2.0f));
            outerPadding = a.getDimensionPixelSize(R.styleable.AvatarView_outerPadding, (int) strokeWidth);
            labelTextSize = a.getDimensionPixelSize(R.styleable.AvatarView_labelTextSize, dpToPx(6.0f));

            wrapContent = a.getBoolean(R.styleable.AvatarView_wrapContent, false);
            horizontalPadding = a.getDimensionPixelSize(R.styleable.AvatarView_horizontalPadding, dpToPx(0.0f));
            verticalPadding = a.getDimensionPixelSize(R.styleable.AvatarView_verticalPadding, dpToPx(0.0f));

            showFreeBadge = a.getBoolean(R.styleable.AvatarView_showFreeBadge, false);
            this.verticalOffset = a.getDimensionPixelSize(5, dpToPx(0.0f));
            this.smallVip = a.getBoolean(9, false);
        } finally {
            a.recycle();
        }

        // paints
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.textOnVipBg));
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        textPaint.setLetterSpacing(0.1f);
        textPaint.setTextScaleX(1.1f);

        textBounds = new Rect();
        badgeRect = new RectF();

        center = new PointF();
        textPosition = new PointF();

        clipPath = new Path();
        ringPath = new Path();
        innerPath = new Path();
    }

    /**
     * Gives the cached bitmap back to Glide's pool; getVipBitmap fetches a new one if the view is
     * drawn again.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (cacheBitmap != null) {
            Glide.get(getContext()).getBitmapPool()
                    .put(cacheBitmap);
            cacheBitmap = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Outside VIP mode the badge goes straight onto the view canvas after the image, at
        // badgeRect shifted down by verticalOffset; the inner restore undoes that shift.
        if (!vip) {
            if (showFreeBadge) {
                canvas.save();
                super.onDraw(canvas);
                canvas.save();
                if (verticalOffset != 0) {
                    canvas.translate(0, verticalOffset);
                }
                canvas.drawRoundRect(badgeRect, badgeCornerRadius, badgeCornerRadius, badgePaint);
                canvas.drawText(freeLabel, textPosition.x, textPosition.y, textPaint);
                canvas.restore();
                canvas.restore();
            } else {
                super.onDraw(canvas);
            }
        } else {
            final Bitmap bitmap = getVipBitmap();
            if (bitmap != null) {
                // The bitmap origin sits outerPadding plus strokeWidth above and left of the
                // padding corner, undoing the translate in getVipBitmap so cached pixels land at
                // their view positions.
                final float left = -(outerPadding + strokeWidth);
                final float top = -(outerPadding + strokeWidth);
                int saveCount = 0;
                if (smallVip) {
                    saveCount = canvas.save();
                    // The ring reaches the offset beyond the image on each side, so removing twice
                    // the offset shrinks it to the image size: a 100 px bitmap with offset 4 gives
                    // 92 / 100 = 0.92.
                    final float scale = (bitmap.getWidth() - Math.abs(left * 2)) / bitmap.getWidth();
                    canvas.scale(scale, scale, center.x, center.y);
                }
                canvas.drawBitmap(bitmap, left + getPaddingLeft(),
                        top + getPaddingTop(), bitmapPaint);
                if (smallVip) {
                    canvas.restoreToCount(saveCount);
                }

            }
        }
        if (redDot) {
            redDotDrawable.draw(canvas);
        }
    }

    /**
     * Redraws the ring, the image and, when shouldDrawVipTag is set, the cleared margin and VIP
     * badge into the cache on every call; returns null before the first measure or when no bitmap
     * could be allocated.
     */
    private Bitmap getVipBitmap() {
        if (diameter <= 0) return null;

        final float offset = outerPadding + strokeWidth;
        final int bitmapWidth = (int) Math.ceil(diameter);
        // Height counts from the offset above the padding top down to the badge bottom, which lies
        // a quarter badge height below the ring.
        final int bitmapHeight = (int) Math.ceil(badgeRect.bottom - getPaddingTop() + offset);

        if (cacheBitmap != null && (cacheBitmap.getWidth() != bitmapWidth
                || cacheBitmap.getHeight() != bitmapHeight)) {
            Glide.get(getContext()).getBitmapPool().put(cacheBitmap);
            cacheBitmap = null;
        }

        if (cacheBitmap == null) {
            try {
                // Sized on first use and whenever the size changes: the diameter wide, and down to
                // the badge bottom plus offset tall. It is kept until detach or a size change.
                cacheBitmap = Glide.get(getContext()).getBitmapPool()
                        .get(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            } catch (OutOfMemoryError e) {
                System.gc();
                return null;
            }
        }
        // Pooled bitmaps can hold old pixels and the whole picture is redrawn each frame, so it is
        // cleared to transparent first.
        cacheBitmap.eraseColor(0);

        final int saveCount = cacheCanvas.save();
        // Shifts by offset minus padding, the inverse of where onDraw places the bitmap, so shapes
        // held in view coordinates come out at their view positions and the ring reaching beyond
        // the content stays inside the cache.
        cacheCanvas.translate(offset - getPaddingLeft(), offset - getPaddingTop());
        cacheCanvas.drawPath(ringPath, badgePaint);
        super.onDraw(cacheCanvas);

        if (shouldDrawVipTag) {
            // The xfermode has to be reset before the badge is drawn, or the badge fill would be
            // cleared too.
            badgePaint.setXfermode(clearXfermode);
            cacheCanvas.drawPath(clipPath, badgePaint);
            badgePaint.setXfermode(null);
            cacheCanvas.drawRoundRect(badgeRect, badgeCornerRadius, badgeCornerRadius, badgePaint);
            cacheCanvas.drawText(vipLabel, textPosition.x, textPosition.y, textPaint);
        }

        cacheCanvas.restoreToCount(saveCount);
        return cacheBitmap;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateLayout();
    }

    public final void updateLayout() {
        final int width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The ring's outer radius covers the larger content side plus the gap and ring: 40 by 40
        // content with outerPadding 2 and strokeWidth 2 gives radius 24, so the ring spans radii
        // 22 to 24 and a 2 px gap remains outside the image edge at 20.
        float radius = Math.max(width, height) / 2.0f + outerPadding + strokeWidth;

        center.x = getMeasuredWidth() / 2;
        center.y = getMeasuredHeight() / 2;

        diameter = radius * 2;

        ringPath.reset();
        ringPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        ringPath.close();

        innerPath.reset();
        innerPath.addCircle(center.x, center.y, radius - strokeWidth, Path.Direction.CCW);
        innerPath.close();

        ringPath.op(innerPath, Path.Op.DIFFERENCE);

        final String label = vip ? vipLabel : freeLabel;

        if (vip) {
            badgePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccentVip));
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.textOnVipBg));
        } else {
            badgePaint.setColor(ContextCompat.getColor(getContext(), R.color.bgBadgeFree));
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        textPaint.getTextBounds(label, 0, label.length(), textBounds);

        float labelWidth;
        float labelHeight;

        if (wrapContent) {
            labelWidth = textBounds.width() + horizontalPadding * 2;
        } else {
            // Without wrapContent the badge is 18/28 of the larger content side wide and half as
            // tall: a 56 px side gives 36 by 18.
            labelWidth = Math.max(width, height) * 18.0f / 28.0f;
        }

        if (wrapContent) {
            labelHeight = textBounds.height() + verticalPadding * 2;
        } else {
            labelHeight = labelWidth * 9.0f / 18.0f;
        }

        // Three quarters of the badge height lies above center.y+radius and one quarter below.
        badgeRect.set(center.x - labelWidth / 2.0f,
                center.y + radius - 0.75f * labelHeight,
                center.x + labelWidth / 2.0f,
                center.y + radius + labelHeight / 4.0f);

        // update clip shape
        clipPath.reset();
        // The badge grown by outerPadding on every side, so the cleared margin around the VIP
        // badge matches the gap between image and ring.
        clipPath.addRoundRect(badgeRect.left - outerPadding, badgeRect.top - outerPadding,
                badgeRect.right + outerPadding, badgeRect.bottom + outerPadding,
                clipCornerRadius, clipCornerRadius, Path.Direction.CCW);
        clipPath.close();

        // calculate text position
        textPosition.x = badgeRect.width() / 2.0f - textBounds.width() / 2.0f
                - textBounds.left + badgeRect.left;
        // textBounds are relative to the text origin, so subtracting their left and bottom centers
        // the glyphs' ink in badgeRect: x from the width difference, and y as a baseline half the
        // text height below the badge middle.
        textPosition.y = badgeRect.height() / 2.0f + textBounds.height() / 2.0f
                - textBounds.bottom + badgeRect.top;

        float x = getMeasuredWidth() - getPaddingRight() - redDotSize;
        float y = getPaddingTop();
        redDotDrawable.setBounds((int) x, (int) y, (int) (x + redDotSize), (int) (y + redDotSize));
    }

    public void setShowFreeBadge(boolean showFreeBadge) {
        this.showFreeBadge = showFreeBadge;
        invalidate();
    }

    /**
     * Stroke width enters the radius, diameter and every shape, so layout is redone; outerPadding
     * keeps its value.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            updateLayout();
            invalidate();
        }
    }

    public void setBadgeCornerRadius(float cornerRadius) {
        if (this.badgeCornerRadius != cornerRadius) {
            this.badgeCornerRadius = cornerRadius;
            invalidate();
        }
    }

    public void setClipCornerRadius(float cornerRadius) {
        if (this.clipCornerRadius != cornerRadius) {
            this.clipCornerRadius = cornerRadius;
            updateLayout();
            invalidate();
        }
    }

    /**
     * Only the paint changes; textBounds, the wrapContent badge size and the text position keep
     * their values until the next measure.
     */
    public void setLabelTextSize(float size) {
        if (this.labelTextSize != size) {
            this.labelTextSize = size;
            textPaint.setTextSize(labelTextSize);
            invalidate();
        }
    }

    /**
     * Runs updateLayout so the label, badge colors and text position match the new mode.
     */
    public void setVip(boolean vip) {
        if (this.vip != vip) {
            this.vip = vip;
            updateLayout();
            invalidate();
        }
    }

    public void setRedDot(boolean redDot) {
        if (this.redDot != redDot) {
            this.redDot = redDot;
            invalidate();
        }
    }

    public void setShouldDrawVipTag(boolean should) {
        shouldDrawVipTag = should;
        invalidate();
    }

    public void setSmallVip(boolean smallVip) {
        this.smallVip = smallVip;
        invalidate();
    }
}
