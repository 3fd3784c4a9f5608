/*
 * Runnable that passes the captured song to setSong on the PlayerActivity from the callback,
 * skipping the call when get() returns null.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.PlayerActivity;

public final class QueueSongRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;
	private final ZingSong song;

	public QueueSongRunnable(PlayerActivity.PlayerCallback playerRef,
			ZingSong song) {
		this.playerRef = playerRef;
		this.song = song;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		ZingSong song = this.song;
		
		if (playerRef.get() != null) 
		    playerRef.get().setSong(song);
	}
}
