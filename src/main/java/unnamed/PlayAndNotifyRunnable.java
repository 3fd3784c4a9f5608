/*
 * Runnable that binds the captured song to the PlayerActivity from the callback with the flag
 * true, then calls setupPlayer with the same song.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.PlayerActivity;

public final class PlayAndNotifyRunnable implements Runnable
{
	private final PlayerActivity.PlayerCallback playerRef;
	private final ZingSong song;

	public PlayAndNotifyRunnable(PlayerActivity.PlayerCallback playerRef, 
			ZingSong song) {
		this.playerRef = playerRef;
		this.song = song;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		ZingSong song = this.song;
		
		// Both calls need a live PlayerActivity, so neither runs when get() returns null.
		if (playerRef.get() != null) {
		    playerRef.get().bindSong(song, true);
		    playerRef.get().setupPlayer(song);
		}
	}
}
