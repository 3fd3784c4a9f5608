/*
 * Runnable that makes the player's loading indicator visible; it skips the call when the
 * callback's get() yields no PlayerActivity.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class EnableRepeatRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;

	public EnableRepeatRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		if (playerRef.get() != null)
	        playerRef.get().setLoadingVisible(true);
	}
}
