/*
 * Runnable that pushes a song and its playing flag to the main activity's side-bar disc and to its
 * now-playing display. All values are captured at construction, so the task can be posted and run
 * later.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.MainActivity;

public final class DiscThumbUpdater implements Runnable {
    public final MainActivity.DiscStateCallback owner;

    public final MainActivity activity;

    public final ZingSong song;

    public final boolean playing;

    public DiscThumbUpdater(MainActivity.DiscStateCallback owner, MainActivity activity, ZingSong song, boolean playing) {
        this.owner = owner;
        this.activity = activity;
        this.song = song;
        this.playing = playing;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        // When the callback reference yields null, the run does nothing and the UI is left as it
        // was.
        if (owner.callbackRef.get() != null) {
            activity.getSideBar().setDiscThumb(song);
            activity.getSideBar().setDiscPlaybackState(playing);
            activity.showNowPlaying(song, playing);
        }
    }
}
