package vng.zing.mp3.widget.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;

import java.util.ArrayList;

import unnamed.CoverLoadCallback;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

/**
 * Two load targets used in turn so that a late result for an earlier cover can be told apart from
 * the current one. currentIndex is -1 until the first advanceSlot call, then only ever 0 or 1.
 */
public final class CrossFadeImageHolder {
    private static final int MAX_QUEUE_DEPTH = 2;
    public final RequestManager requestManager;
    public final SafeImageView imageView;
    public final Drawable placeholder;
    public final int fadeDuration;
    public final ArrayList<Target<Bitmap>> slots = new ArrayList<>(MAX_QUEUE_DEPTH);
    public final Handler handler;
    public Callback callback;
    public int currentIndex = -1;
    public String previousKey;
    public long lastUpdateTime;
    public String currentKey;
    public boolean placeholderShown;

    /**
     * @param placeholder    the optional placeholder to display in the transition.
     * @param fadeDuration   the duration of the cross-fade.
     */
    public CrossFadeImageHolder(RequestManager requestManager, SafeImageView imageView,
                                Drawable placeholder, int fadeDuration) {
        this.requestManager = requestManager;
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.fadeDuration = fadeDuration;
        for (int i = 0; i < MAX_QUEUE_DEPTH; i++) {
            slots.add(new CoverTarget(this));
        }
        handler = new Handler();
    }

    /**
     * Cancels pending image load requests of both slots.
     */
    public final void cancelRequests() {
        for (int i = 0; i < MAX_QUEUE_DEPTH; i++) {
            requestManager.clear(slots.get(i));
        }
    }

    /**
     * Call only after advanceSlot has run: with currentIndex at -1, -1 % 2 is -1 in Java and
     * slots.get would throw.
     */
    public final void onImageLoaded(Target<Bitmap> target) {
        // The same lock as advanceSlot, so the index and placeholderShown are read and changed
        // together.
        synchronized (this) {
            // Identity comparison: only a result delivered to the slot handed out last is acted
            // on.
            if (slots.get(currentIndex % MAX_QUEUE_DEPTH) != target) {
                // A subsequent slot has superseded this image.
                return;
            }
            if (callback != null)
                MiniPlayerView.updateDiscForeground((MiniPlayerView) ((CoverLoadCallback) callback).owner, false);
            // Drops every pending message and runnable on this handler before the view changes.
            handler.removeCallbacksAndMessages(null);
            Drawable previous = imageView.getDrawable();
            // If the view already shows the placeholder, the drawable is left as is.
            if (previous != placeholder) {
                // Only the top layer is kept, so repeated fades never nest one TransitionDrawable
                // inside another.
                if (previous instanceof TransitionDrawable)
                    previous = ((TransitionDrawable) previous).getDrawable(1);
                // A BitmapDrawable whose bitmap is null or recycled cannot be drawn as the fade's
                // first layer, so the end drawable is set directly instead.
                if (previous != null && (!(previous instanceof BitmapDrawable)
                        || ((BitmapDrawable) previous).getBitmap() != null
                        && !((BitmapDrawable) previous).getBitmap().isRecycled())) {
                    Drawable[] layers = new Drawable[]{previous,
                            placeholder == null ? new ColorDrawable(Color.TRANSPARENT)
                                    : placeholder};
                    TransitionDrawable transition = new TransitionDrawable(layers);
                    imageView.setImageDrawable(transition);
                    // With cross-fade on, the first layer fades out while the second fades in;
                    // without it the old drawable stays drawn underneath.
                    transition.setCrossFadeEnabled(true);
                    transition.startTransition(fadeDuration);

                } else {
                    imageView.setImageDrawable(placeholder == null ? new ColorDrawable(Color.TRANSPARENT) : placeholder);
                }
            }
            // Makes the next advanceSlot skip requestManager.clear on the slot being left.
            placeholderShown = true;
        }
    }

    /**
     * Gets the Target into which a subsequent image should be loaded.
     *
     * @return the Target into which a subsequent image should be loaded.
     */
    public final Target<Bitmap> advanceSlot() {
        synchronized (this) {
            // The first call (index -1) and a call after onImageLoaded skip requestManager.clear;
            // otherwise it is applied to the current slot before switching.
            if (placeholderShown || currentIndex < 0) {
                placeholderShown = false;
            } else {
                requestManager.clear(slots.get(currentIndex % MAX_QUEUE_DEPTH));
            }

            // Toggle: -1 or 1 becomes 0, and 0 becomes 1, giving 0, 1, 0, … from the first call.
            if (currentIndex != 0) {
                currentIndex = 0;
            } else {
                currentIndex = 1;
            }
            return slots.get(currentIndex % MAX_QUEUE_DEPTH);
        }
    }

    public interface Callback {

    }
}
