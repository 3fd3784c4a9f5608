/*
 * Draws an image view with layered decorations. The constructors set defaults, and init turns a
 * styled type code into a type name, placeholder artwork, a placeholder size and, for the two
 * round types, a clip path. onDraw paints a gradient and a centred placeholder when no image is
 * loaded, then the image through the superclass, then the border, the corner badge and the blocked
 * overlay as the boolean fields request. The gradient cache is static and shared by all instances.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;
import unnamed.ScreenUtils;

import vng.zing.mp3.R;

public class ZImageView extends AppCompatImageView {
    /**
     * Holds at most five gradients, keyed by view height.
     */
    public static final LruCache<Integer, LinearGradient> gradientCache = new LruCache<>(5);
    public LinearGradient gradient;
    public Paint borderPaint;
    public Paint badgePaint;
    public Paint vipTextPaint;
    public Paint gradientPaint;
    public Path vipBadgePath;
    /**
     * Top-left vertex of the badge triangle, set together with vipBadgePath and used as the pivot
     * for the rotated label.
     */
    public Point vipBadgeOrigin;
    public boolean borderEnabled;
    public boolean vipItem;
    public Drawable placeholder;
    public Paint overlayPaint;
    public Paint playIconPaint;
    public boolean blockedImage;
    public String imageType;
    /**
     * Created only for the artist and rotation_song types; onDraw fills it with a circle on first
     * use and keeps it after that.
     */
    public Path clipPath;
    /**
     * Placeholder edge length in pixels: 30dp by default, halved for rotation_song.
     */
    public int size;

    public ZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vipItem = false;
        placeholder = null;
        imageType = "song";
        borderEnabled = true;
        blockedImage = false;
        size = ScreenUtils.dpToPx(30);
        init(attrs, -1);
    }

    public ZImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vipItem = false;
        placeholder = null;
        imageType = "song";
        borderEnabled = true;
        blockedImage = false;
        size = ScreenUtils.dpToPx(30);
        init(attrs, defStyle);
    }

    public final void init(AttributeSet attrs, int defStyle) {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAlpha(10);
        borderPaint.setStrokeWidth(2.0f);
        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        vipTextPaint = new Paint();
        vipTextPaint.setAntiAlias(true);
        vipTextPaint.setColor(Color.WHITE);
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(200);
        playIconPaint = new Paint();
        playIconPaint.setColor(Color.WHITE);
        playIconPaint.setStyle(Paint.Style.STROKE);
        playIconPaint.setAntiAlias(true);
        playIconPaint.setStrokeWidth(6.0f);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZImageView, 0, defStyle);
        try {
            // imageType is a type code string. borderEnabled defaults to true.
            imageType = a.getString(R.styleable.ZImageView_imageType);
            borderEnabled = a.getBoolean(R.styleable.ZImageView_borderEnabled, true);
        } finally {
            a.recycle();
        }
        // A missing or empty attribute falls to the default branch below, which also catches any
        // unrecognised code.
        if (TextUtils.isEmpty(imageType)) {
            imageType = "song";
        }

        // Each code maps to a type name and its default artwork; only codes 2 and 4 create
        // clipPath, which onDraw dereferences for those two names.
        switch (imageType) {
            default:
                imageType = "song";
                placeholder = ContextCompat.getDrawable(getContext(), R.drawable.img_song_default);
                break;
            case "0":
                imageType = "mv";
                placeholder = ContextCompat.getDrawable(getContext(), R.drawable.ic_mv_default);
                break;
            case "3":
                imageType = "playlist";
                placeholder = ContextCompat.getDrawable(getContext(), R.drawable.ic_playlist_default);
                break;
            case "2":
                imageType = "artist";
                placeholder = ContextCompat.getDrawable(getContext(), R.drawable.ic_artist_default);
                clipPath = new Path();
                break;
            case "4":
                imageType = "rotation_song";
                placeholder = ContextCompat.getDrawable(getContext(), R.drawable.ic_artist_default);
                size /= 2;
                clipPath = new Path();
                break;
        }

        if (placeholder != null) {
            placeholder.setBounds(0, 0, size, size);
        }

        gradientPaint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        boolean hasDrawable = drawable != null;
        // A BitmapDrawable counts as loaded only when it holds a bitmap, and any other non-null
        // drawable always counts as loaded.
        boolean hasBitmap = drawable instanceof BitmapDrawable
                ? ((BitmapDrawable) drawable).getBitmap() != null
                : hasDrawable;

        if (!hasBitmap) {
            if ("artist".equals(imageType) || "rotation_song".equals(imageType)) {
                if (clipPath.isEmpty()) {
                    clipPath.addCircle(getWidth() >> 1, getHeight() >> 1,
                            getWidth() >> 1, Path.Direction.CW);
                }
                // The clip is applied without a save, so it also limits the image, border and
                // badge drawn later in the same pass.
                canvas.clipPath(clipPath);
            }
            // The gradient is looked up once per view and then reused; on a cache miss it is built
            // and stored for other views of the same height.
            if (gradient == null) {
                int h = getHeight();
                gradient = gradientCache.get(h);
                if (gradient == null) {
                    double angle = Math.PI / 4.0d;
                    double sin = Math.sin(angle);
                    double cos = Math.cos(angle);
                    // The end point lies at 45 degrees, so for h = 200 both w2 and h2 are
                    // (int)(0.7071 * 200) = 141; CLAMP paints the end colour beyond that point.
                    int w2 = (int) (cos * h);
                    int h2 = (int) (sin * h);
                    gradient = new LinearGradient(0.0f, 0.0f, w2, h2,
                            ContextCompat.getColor(getContext(), R.color.gradient_start),
                            ContextCompat.getColor(getContext(), R.color.gradient_end),
                            Shader.TileMode.CLAMP);
                    gradientCache.put(h, gradient);
                }
            }
            gradientPaint.setShader(gradient);
            gradientPaint.setAntiAlias(true);
            canvas.drawPaint(gradientPaint);

            canvas.save();
            // Centres the placeholder: a 120px view with a 60px placeholder shifts it by 30px on
            // each axis.
            canvas.translate((getWidth() - size) >> 1, (getHeight() - size) >> 1);
            placeholder.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);

        // Round types get no border. The rectangle is inset 1px inside the padding, so the 2px
        // stroke stays within the content area.
        if (!"artist".equals(imageType)
                && !"rotation_song".equals(imageType)
                && borderEnabled) {
            canvas.drawRect(getPaddingLeft() + 1,
                    getPaddingTop() + 1,
                    getWidth() - 1 - getPaddingRight(),
                    getHeight() - 1 - getPaddingBottom(),
                    borderPaint);
        }
        if (vipItem) {
            // The triangle's side is a third of the width, capped at 60dp; for example, a
            // 90px-wide view gets 30px whenever 60dp is larger than that.
            int badgeThickness = Math.min(getWidth() / 3, ScreenUtils.dpToPx(60));
            // The path is built once from the width and padding of the first draw, then reused.
            if (vipBadgePath == null) {
                int rightPadding = getPaddingRight();
                // a is the top-right corner inside the right padding; the origin lies
                // badgeThickness to its left and c lies badgeThickness below a, which forms a
                // right triangle in the corner.
                Point a = new Point(getWidth() - rightPadding, 0);
                vipBadgeOrigin = new Point(a.x - badgeThickness, a.y);
                Point c = new Point(a.x, a.y + badgeThickness);
                vipBadgePath = new Path();
                vipBadgePath.setFillType(Path.FillType.EVEN_ODD);
                vipBadgePath.moveTo(a.x, a.y);
                vipBadgePath.lineTo(vipBadgeOrigin.x, vipBadgeOrigin.y);
                vipBadgePath.lineTo(c.x, c.y);
                vipBadgePath.close();
            }
            vipTextPaint.setTextSize(badgeThickness / 4);
            canvas.drawPath(vipBadgePath, badgePaint);
            canvas.save();
            // A 45-degree turn about the origin lines the text up with the hypotenuse; the
            // baseline starts half a side along it and 4dp above it, toward the corner.
            canvas.rotate(45, vipBadgeOrigin.x, vipBadgeOrigin.y);
            canvas.drawText("VIP", vipBadgeOrigin.x + (badgeThickness >> 1),
                    vipBadgeOrigin.y - ScreenUtils.dpToPx(4), vipTextPaint);
            canvas.restore();
        }

        if (blockedImage) {
            canvas.save();
            canvas.translate(0, 0);
            // Round types reuse the circular clip, so the overlay covers only the circle; the save
            // above lets restore drop this clip.
            if ("artist".equals(imageType) || "rotation_song".equals(imageType)) {
                if (clipPath.isEmpty()) {
                    clipPath.addCircle(getWidth() >> 1, getHeight() >> 1,
                            getWidth() >> 1, Path.Direction.CW);
                }
                canvas.clipPath(clipPath);
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            // The radius is an eighth of the smaller side. After moving to the centre, a
            // 135-degree turn makes the horizontal diameter a diagonal stroke across the circle.
            int minWH = Math.min(getWidth() >> 3, getHeight() >> 3);
            canvas.translate(getWidth() >> 1, getHeight() >> 1);
            canvas.drawCircle(0, 0, minWH, playIconPaint);
            canvas.rotate(135);
            canvas.drawLine(-minWH, 0, minWH, 0, playIconPaint);
            canvas.restore();
        }
    }

    public void setBlockedImage(boolean blocked) {
        // Only stores the flag; it takes effect on the next draw pass, which this setter does not
        // request.
        blockedImage = blocked;
    }

    public void setVipItem(boolean vip) {
        // Like setBlockedImage, this takes effect on the next onDraw.
        vipItem = vip;
    }
}
