/*
 * Decorates another TransitionAdapter. Each resolved typeface is first applied to a TextPaint
 * through the TextStyle and then forwarded; progress calls pass straight through.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends TransitionAdapter {

    public final TextStyle fontApplier;
    public final Context context;
    public final TextPaint paint;
    public final TransitionAdapter delegate;

    public FontCallbackWrapper(TextStyle fontApplier, Context context, TextPaint paint, TransitionAdapter transitionAdapter) {
        super(0);
        this.fontApplier = fontApplier;
        this.context = context;
        this.paint = paint;
        this.delegate = transitionAdapter;
    }

    @Override
    public void onProgress(int progress) {
        delegate.onProgress(progress);
    }

    @Override
    public void applyTypeface(Typeface resolvedTypeface, boolean hintable) {
        // The paint is updated before the delegate is told, so the delegate already sees the paint
        // with the new typeface.
        fontApplier.applyToPaint(context, paint, resolvedTypeface);
        delegate.applyTypeface(resolvedTypeface, hintable);
    }
}
