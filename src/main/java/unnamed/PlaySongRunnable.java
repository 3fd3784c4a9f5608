/*
 * A Runnable that passes a song and a play flag to the PlayerActivity held by the callback's
 * reference. If that reference's get returns null, it does nothing, so a posted task never touches
 * an activity that is gone.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.PlayerActivity;
import vng.zing.mp3.activity.PlayerActivity.PlaybackCallback;

public final class PlaySongRunnable implements Runnable {
    public final PlaybackCallback owner;
    public final ZingSong song;
    public final boolean shouldPlay;

    public PlaySongRunnable(PlaybackCallback owner, ZingSong song, boolean shouldPlay) {
        this.owner = owner;
        this.song = song;
        this.shouldPlay = shouldPlay;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.owner.callbackRef.get();
        if (activity != null) {
            activity.updateNowPlaying(this.song, this.shouldPlay);
        }
    }
}
