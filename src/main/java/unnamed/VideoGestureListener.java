/*
 * Gesture listener for a video view: a confirmed single tap toggles the playback controls, and a
 * fling classified as downward can trigger the controls' swipe-down handling. Both reach the view
 * through videoViewOwner, cast to BaseVideoView.GestureHandler, and both do nothing once an ad
 * countdown has started. onDown stores the down event so that onFling can fall back to it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quadeno.zalo.zmediaplayer.Player;
import com.quadeno.zalo.zmediaplayer.ads.AbstractAdsView;
import com.quadeno.zalo.zmediaplayer.ads.AdViewInterface;
import com.quadeno.zalo.zmediaplayer.ui.BaseVideoView;
import com.quadeno.zalo.zmediaplayer.ui.Direction;
import com.quadeno.zalo.zmediaplayer.ui.PlaybackControlView;

public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public GestureCallback videoViewOwner;
    public GestureCallback callback;
    public MotionEvent lastDownEvent;

    @Override
    public final boolean onDown(MotionEvent e) {
        // Kept as a fallback for onFling when its first event is null. Returning true lets a
        // caller that passes this result back from its touch handler keep receiving the rest of
        // the gesture.
        lastDownEvent = e;
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        e1 = e1 != null ? e1 : lastDownEvent;
        if (e1 != null && e2 != null) {
            // Y is subtracted in reverse because screen y grows downward, so an upward swipe gives
            // a positive angle. A right swipe gives atan2 0, up π/2, down -π/2 and left π. The π
            // added here and the 180 degrees added below make a full turn, so after % 360 these
            // become 0, 90, 270 and 180 degrees.
            double angle = Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()) + Math.PI;

            // we want our angles between 0 and 360
            angle = (angle * 180.0 / Math.PI + 180.0) % 360.0;

            // now determine the direction based on the angle
            Direction direction;
            // Following the trace above, 90 maps to up, 270 to down, 0 to right and 180 to left;
            // angles near 360 also count as right.
            if (Direction.inRange(angle, 45.0F, 135.0F)) {
                direction = Direction.up;
            } else if (!Direction.inRange(angle, 0.0F, 45.0F) && !Direction.inRange(angle, 315.0F, 360.0F)) {
                if (Direction.inRange(angle, 225.0F, 315.0F)) {
                    direction = Direction.down;
                } else {
                    direction = Direction.left;
                }
            } else {
                direction = Direction.right;
            }

            GestureCallback owner = videoViewOwner;
            if (owner != null) {
                BaseVideoView bv = ((BaseVideoView.GestureHandler) owner).getVideoView();
                AdViewInterface adsView = bv.adsView;
                if (adsView == null || !((AbstractAdsView) adsView).countDownStarted) {
                    // Only a downward fling acts, and only while the controls report they are
                    // animating; other directions are classified but ignored.
                    if (direction == Direction.down) {
                        PlaybackControlView pcv = bv.playbackControlView;
                        if (pcv != null && pcv.isAnimating()) {
                            try {
                                bv.playbackControlView.onSwipeDown();
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Returns false even when onSwipeDown ran, so the fling is always reported as unhandled.
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        GestureCallback owner = videoViewOwner;
        if (owner != null) {
            BaseVideoView bv = ((BaseVideoView.GestureHandler) owner).getVideoView();
            PlaybackControlView playbackControlView = bv.playbackControlView;
            // Without a controls view, the tap is reported as unhandled and nothing else is
            // checked.
            if (playbackControlView == null) return false;
            // ignore taps while the player is still buffering at the very start
            Player player = bv.player;
            if (player != null) {
                int state = player.getPlaybackState();
                if (bv.player.getCurrentPosition() == 0 && state == 2)
                    return false;
            }
            // toggle control
            AdViewInterface adsView = bv.adsView;
            // Taps do not toggle the controls once an ad countdown has started.
            if (adsView == null || !((AbstractAdsView) adsView).countDownStarted) {
                if (playbackControlView.isVisible()) {
                    playbackControlView.hide();
                } else {
                    playbackControlView.show();
                }
            }
        }
        // Returns false on every path, including after the controls were toggled.
        return false;
    }
}
