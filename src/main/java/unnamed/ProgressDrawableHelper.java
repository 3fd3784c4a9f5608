/*
 * Restyles a ProgressBar's drawables from its XML attributes so that bitmap images become
 * horizontally tiled rounded shapes. applyDrawables reads the indeterminate and progress
 * drawables, passes each through the recursive tileDrawable, and installs the results on the bar.
 * tileDrawable walks through wrappers and layer lists and converts each bitmap leaf, wrapping it
 * in a ClipDrawable where it must show a fill level. The first bitmap it meets is kept in
 * tileBitmap.
 */
package unnamed;

import androidx.core.graphics.drawable.WrappedDrawable;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressDrawableHelper {
    /**
     * The positions in this array are the indexes later passed to getAppCompatDrawable: 0 is the
     * indeterminate drawable and 1 is the progress drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Holds the first bitmap that tileDrawable converts. Later bitmaps leave it unchanged, and it
     * stays null if no bitmap leaf is found.
     */
    public Bitmap tileBitmap;
    private final ProgressBar progressBar;

    public ProgressDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void applyDrawables(AttributeSet attributeSet, int defStyleAttr) {
        Drawable drawable;
        StyledAttributes styledAttributes = StyledAttributes.obtain(progressBar.getContext(), attributeSet, ATTRS, defStyleAttr, 0);
        Drawable indeterminate = styledAttributes.getAppCompatDrawable(0);
        if (indeterminate != null) {
            // The frames are rebuilt one by one because any frame may be a bitmap that needs
            // tiling. The one-shot flag and each frame's duration are copied to the new animation.
            if (indeterminate instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) indeterminate;
                int count = animation.getNumberOfFrames();
                AnimationDrawable newAnim = new AnimationDrawable();
                newAnim.setOneShot(animation.isOneShot());
                for (int index = 0; index < count; index++) {
                    Drawable frame = tileDrawable(animation.getFrame(index), true);
                    // Frames are built with clip true, and 10000 is the top of the 0 to 10000
                    // level range, so each ClipDrawable shows its whole frame instead of nothing.
                    frame.setLevel(10000);
                    newAnim.addFrame(frame, animation.getDuration(index));
                }
                newAnim.setLevel(10000);
                drawable = newAnim;
            } else {
                drawable = indeterminate;
            }
            progressBar.setIndeterminateDrawable(drawable);
        }
        Drawable progress = styledAttributes.getAppCompatDrawable(1);
        if (progress != null) {
            // The top-level call passes clip false. Only the layers carrying the progress or
            // secondaryProgress id are clipped, inside the layer branch.
            progressBar.setProgressDrawable(tileDrawable(progress, false));
        }
        // Recycle only after both reads, because the attributes can't be read once recycled.
        styledAttributes.attributes.recycle();
    }

    private Drawable tileDrawable(Drawable progress, boolean clip) {
        Drawable drawable;
        // A wrapper is kept, and its inner drawable is replaced in place, so the same wrapper
        // object is returned.
        if (progress instanceof WrappedDrawable) {
            Drawable inner = ((WrappedDrawable) progress).getWrappedDrawable();
            if (inner != null) {
                inner = tileDrawable(inner, clip);
                ((WrappedDrawable) progress).setWrappedDrawable(inner);
                drawable = progress;
            } else {
                drawable = progress;
            }
        } else if (progress instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) progress;
            int layers = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[layers];
            for (int i = 0; i < layers; i++) {
                int id = background.getId(i);
                // Only the layers that the bar fills by level get clip true, so background layers
                // keep their full size.
                outDrawables[i] = tileDrawable(background.getDrawable(i), (id == android.R.id.progress) || (id == android.R.id.secondaryProgress));
            }
            LayerDrawable newBg = new LayerDrawable(outDrawables);
            // The ids are copied to the new LayerDrawable so the bar can still find its progress
            // layers by id.
            for (int i = 0; i < layers; i++) {
                newBg.setId(i, background.getId(i));
            }
            drawable = newBg;
        } else if (progress instanceof BitmapDrawable) {
            BitmapDrawable bitmap = (BitmapDrawable) progress;
            Bitmap tileBitmap = bitmap.getBitmap();
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }
            // The eight radii are one x and y pair per corner, so every corner gets a rounding of
            // 5 pixels.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
            // REPEAT on the x axis repeats the bitmap across any width, while CLAMP on the y axis
            // stretches its edge rows vertically.
            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // The source bitmap's color filter is carried over so that any tint survives the
            // conversion.
            shapeDrawable.getPaint().setColorFilter(bitmap.getPaint().getColorFilter());
            if (clip) {
                // With LEFT gravity and horizontal clipping, the level reveals the bar from the
                // left. For example, level 5000 shows the left half.
                drawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else {
                drawable = shapeDrawable;
            }
        } else {
            // Drawables of any other type are returned unchanged.
            drawable = progress;
        }
        return drawable;
    }
}
