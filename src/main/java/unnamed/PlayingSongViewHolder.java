/*
 * List item holder that loads its own scale-down and scale-up animations and finds a wave bar and
 * an overlay view. The playing flag makes repeated start or stop calls do nothing when the state
 * would not change. The injected AnimationGate can refuse a stop while it reports that animating
 * should continue.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.WaveBar;

public class PlayingSongViewHolder extends FocusableViewHolder
{
    public final AnimationGate gate;
    public boolean playing;
    public final View bgOverlay;
    public final WaveBar waveBar;
    
    public PlayingSongViewHolder(final View view, final Drawable borderBgFocus, final FocusChangeListener2 rvFocusViewChangeListener, final AnimationGate gate) {
        super(view, borderBgFocus, rvFocusViewChangeListener);
        this.gate = gate;
        this.waveBar = (WaveBar)view.findViewById(R.id.waveBar);
        this.bgOverlay = view.findViewById(R.id.bgOverlay);
    }
    
    @Override
    public final View getFocusView() {
        return this.focusView;
    }
    
    @Override
    public final View getItemView() {
        final View itemView = this.itemView;
        return itemView;
    }
    
    @Override
    public Animation getScaleDownAnimation() {
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.itemView.getContext(), R.anim.anim_playing_song_scale_down);
        return loadAnimation;
    }
    
    @Override
    public Animation getScaleUpAnimation() {
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.itemView.getContext(), R.anim.anim_playing_song_scale_up);
        return loadAnimation;
    }
    
    @Override
    public final void startAnimation() {
        // A start call while already playing is ignored, so the base animation is not restarted.
        if (!this.playing) {
            super.startAnimation();
            this.playing = true;
        }
    }
    
    @Override
    public final void stopAnimation() {
        // Stopping needs both a running animation and the gate's consent. If shouldKeepAnimating
        // returns true, playing stays true and a later stopAnimation call can try again.
        if (this.playing && !this.gate.shouldKeepAnimating()) {
            super.stopAnimation();
            this.playing = false;
        }
    }
    
    /**
     * Supplied by the holder's creator and asked on every stop attempt.
     */
    public interface AnimationGate
    {
        boolean shouldKeepAnimating();
    }
}
