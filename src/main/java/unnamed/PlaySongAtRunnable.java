/*
 * Runnable that asks the PlayerActivity from the callback to show a streaming error for the
 * captured index and song, with the flag set to true. Nothing happens if get() returns null.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.activity.PlayerActivity;

public final class PlaySongAtRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;
	private final int index;
	private final ZingSong song;

	public PlaySongAtRunnable(PlayerActivity.PlayerCallback playerRef, int index,
			ZingSong song) {
		this.playerRef = playerRef;
		this.index = index;
		this.song = song;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		int index = this.index;
		ZingSong song = this.song;
		
		if (playerRef.get() != null)
		    playerRef.get().showStreamingError(index, true, song);
	}
}
