/*
 * Runnable that hides the player's loading indicator, doing nothing when the callback's get()
 * returns no PlayerActivity.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class DisableShuffleRunnable implements Runnable
{
	private final PlayerActivity.PlayerCallback playerRef;

	public DisableShuffleRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		if (playerRef.get() != null) {
		    playerRef.get().setLoadingVisible(false);
		}
	}
}
