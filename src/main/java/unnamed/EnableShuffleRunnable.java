/*
 * Runnable that shows the player's loading indicator, skipped when the callback's get() returns
 * null.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class EnableShuffleRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;

	public EnableShuffleRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		if (playerRef.get() != null)
	        playerRef.get().setLoadingVisible(true);
	}
}
