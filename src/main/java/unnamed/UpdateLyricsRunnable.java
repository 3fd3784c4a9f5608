/*
 * Runnable that calls playAndNotify on the PlayerActivity from the callback, doing nothing when
 * get() returns no activity.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class UpdateLyricsRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;

	public UpdateLyricsRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		if (playerRef.get() != null)
	        playerRef.get().playAndNotify();
	}
}
