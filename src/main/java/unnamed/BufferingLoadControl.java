/*
 * Decides when the player keeps loading media and when playback may start, using buffered-duration
 * watermarks in microseconds plus a byte target taken from the selected tracks. onTracksSelected
 * sizes the allocator's target, shouldContinueLoading checks buffered time and allocated bytes
 * against the watermarks and that target, and shouldStartPlayback applies a fixed 2.5 s or 5 s
 * threshold. The static overrides let callers raise the watermarks; they are shared by every
 * instance and cleared by any instance's reset.
 */
package unnamed;

import com.quadeno.android.exoplayer2.LoadControl;
import com.quadeno.android.exoplayer2.Renderer;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.trackselection.TrackSelectionArray;
import com.quadeno.android.exoplayer2.upstream.Allocator;
import com.quadeno.android.exoplayer2.upstream.DefaultAllocator;
import com.quadeno.android.exoplayer2.util.Util;

public final class BufferingLoadControl implements LoadControl {
    public static int loadingState;
    /**
     * Low-watermark override in microseconds, where -1 means none; shouldContinueLoading clamps it
     * between minBufferUs and 180 s.
     */
    public static long overrideBufferUs = -1;
    public static long overrideCeilingUs = -1;
    public final DefaultAllocator allocator;
    /**
     * Holds the last answer of shouldContinueLoading, so loading that has started can carry on
     * through the band between the watermarks.
     */
    public boolean isLoading;
    public final long maxBufferUs;
    public final long minBufferUs;
    public final int minBufferBytes;
    public final long minRebufferUs;
    public final long minStartPlaybackUs;
    /**
     * Sum of the default buffer sizes of the selected tracks, raised to minBufferBytes if smaller;
     * it is zero until tracks are selected.
     */
    public int targetBufferBytes;

    /**
     * Clears the byte target, the loading flag and the static overrides; callers reset the
     * allocator only on stop and release, not on prepare.
     */
    public void resetState(boolean resetAllocator) {
        this.targetBufferBytes = 0;
        loadingState = 0;
        overrideBufferUs = -1;
        overrideCeilingUs = -1;
        this.isLoading = false;
        if (resetAllocator) {
            this.allocator.reset();
        }
    }

    public BufferingLoadControl(DefaultAllocator defaultAllocator, int minBufferMs, int maxBufferMs, int minBufferBytes) {
        this.allocator = defaultAllocator;
        // Multiplying by 1000L does the math in long, so 15000 ms becomes 15,000,000 us without
        // int overflow.
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        // A first start needs 2.5 s buffered, while resuming after a rebuffer needs 5 s.
        this.minStartPlaybackUs = 2500000L;
        this.minRebufferUs = 5000000L;
        this.minBufferBytes = minBufferBytes;
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public void onPrepared() {
        resetState(false);
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        this.targetBufferBytes = 0;
        // Assumes trackSelections has an entry for each renderer index; only renderers with a
        // non-null selection add to the target.
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.get(i) != null) {
                this.targetBufferBytes += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        if (this.targetBufferBytes < this.minBufferBytes) {
            this.targetBufferBytes = this.minBufferBytes;
        }
        this.allocator.setTargetBufferSize(this.targetBufferBytes);
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public void onStopped() {
        resetState(true);
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public void onReleased() {
        resetState(true);
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public Allocator getAllocator() {
        return this.allocator;
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public long getBackBufferDurationUs() {
        // Zero means nothing is kept behind the playback position.
        return 0;
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        boolean targetBufferSizeReached;
        boolean continueLoading;
        // 2: below the low watermark, 1: between the watermarks, 0: above the high watermark
        int state;
        // Worked example with min 15 s and max 30 s: an override of 20 s gives watermarks of 20 s
        // to 30 s, 200 s is capped to 180 s and becomes the high mark with the low mark at 15 s,
        // and 10 s falls back to 15 s to 30 s.
        long lowWatermarkUs = overrideBufferUs;
        if (lowWatermarkUs != -1) {
            long highWatermarkUs = this.maxBufferUs;
            long minBuffer = this.minBufferUs;
            if (lowWatermarkUs <= minBuffer || lowWatermarkUs > highWatermarkUs) {
                if (lowWatermarkUs > highWatermarkUs) {
                    if (lowWatermarkUs > 180000000) {
                        lowWatermarkUs = 180000000;
                    }
                    highWatermarkUs = lowWatermarkUs;
                }
                lowWatermarkUs = minBuffer;
            }
            if (bufferedDurationUs > highWatermarkUs) {
                state = 0;
            } else if (bufferedDurationUs < lowWatermarkUs) {
                state = 2;
            } else {
                state = 1;
            }
        } else if (bufferedDurationUs > this.maxBufferUs) {
            state = 0;
        } else if (bufferedDurationUs < this.minBufferUs) {
            state = 2;
        } else {
            state = 1;
        }
        // The byte limit only matters in the middle band, because below the low watermark loading
        // continues regardless.
        if (this.allocator.getTotalBytesAllocated() >= this.targetBufferBytes) {
            targetBufferSizeReached = true;
        } else {
            targetBufferSizeReached = false;
        }
        // In the middle band loading continues only if it was already under way and bytes remain,
        // so it runs up to the high mark and restarts only below the low one.
        if (state == 2 || (state == 1 && this.isLoading && !targetBufferSizeReached)) {
            continueLoading = true;
        } else {
            continueLoading = false;
        }
        this.isLoading = continueLoading;
        return continueLoading;
    }

    @Override // com.quadeno.android.exoplayer2.LoadControl
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        long minBufferDurationUs;
        if (rebuffering) {
            minBufferDurationUs = this.minRebufferUs;
        } else {
            minBufferDurationUs = this.minStartPlaybackUs;
        }
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }
}
