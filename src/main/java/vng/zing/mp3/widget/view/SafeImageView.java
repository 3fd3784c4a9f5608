/*
 * An image view that skips drawing when its bitmap drawable holds a recycled bitmap, and drops any
 * Exception thrown while the parent class draws. Apart from that, it passes drawing through to
 * FgImageView.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public class SafeImageView extends FgImageView {
    // Skips drawing a recycled bitmap and swallows drawing failures.
    @Override
    public final void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Drawable current = this.getDrawable();
        // Only BitmapDrawable is checked. Any other drawable, or no drawable at all, goes straight
        // to super.onDraw.
        BitmapDrawable drawable = current instanceof BitmapDrawable ? (BitmapDrawable)current : null;
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
        }
        // Only Exception is caught. An Error raised during drawing still propagates.
        try {
            super.onDraw(canvas);
        } catch (Exception ignored) {
        }
    }

    public SafeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
