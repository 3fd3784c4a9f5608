/*
 * Every step reads the holder's shared state: currentIndex, the two slots, the image view,
 * fadeDuration, placeholderShown and the callback. onResourceReady does all of this under the
 * holder's lock.
 */
package vng.zing.mp3.widget.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.CoverLoadCallback;

/**
 * One of a CrossFadeImageHolder's two load targets: a loaded cover cross-fades in over the current
 * image, but only while this is the holder's current slot (a late result of an older load is
 * dropped); a failed load shows the holder's placeholder.
 */
final class CoverTarget extends CustomTarget<Bitmap> {
    private final CrossFadeImageHolder holder;

    CoverTarget(CrossFadeImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        synchronized (holder) {
            // currentIndex modulo 2 names the current slot; for example, index 3 picks slot 1. A
            // negative index means no load is current.
            if (holder.currentIndex < 0 || holder.slots.get(holder.currentIndex % 2) != this) {
                return;
            }
            Drawable next = new BitmapDrawable(holder.imageView.getResources(), bitmap);
            Drawable previous = holder.imageView.getDrawable();
            // Starting from the top layer of an earlier fade keeps fades from nesting one inside
            // another.
            if (previous instanceof TransitionDrawable) {
                previous = ((TransitionDrawable) previous).getDrawable(1);
            }
            // With no previous image, or a fade duration of zero or less, the cover appears at
            // once.
            if (previous == null || holder.fadeDuration <= 0) {
                holder.imageView.setImageDrawable(next);
            } else {
                TransitionDrawable fade = new TransitionDrawable(new Drawable[]{previous, next});
                fade.setCrossFadeEnabled(true);
                holder.imageView.setImageDrawable(fade);
                fade.startTransition(holder.fadeDuration);
            }
            holder.placeholderShown = false;
            // Only a mini player owner also gets its disc foreground updated.
            if (holder.callback instanceof CoverLoadCallback && ((CoverLoadCallback) holder.callback).owner instanceof MiniPlayerView) {
                MiniPlayerView.updateDiscForeground((MiniPlayerView) ((CoverLoadCallback) holder.callback).owner, true);
            }
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Unlike onResourceReady, this path does not check which slot is current.
        if (holder.currentIndex >= 0) {
            holder.onImageLoaded(this);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
