/*
 * Runnable that shows the captured song in video mode on the PlayerActivity returned by the
 * callback, passing false as the second argument. It does nothing when get() returns null.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.PlayerActivity;

public final class DisplaySongRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;
	private final ZingSong song;

	public DisplaySongRunnable(PlayerActivity.PlayerCallback playerRef,
			ZingSong song) {
		this.playerRef = playerRef;
		this.song = song;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		ZingSong song = this.song;
		
		if (playerRef.get() != null)
            playerRef.get().showVideoMode(song, false);
	}
}
