/*
 * Runnable that tells the PlayerActivity to schedule its pending suggestion.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class PlayerRefreshRunnable implements Runnable
{
	private final PlayerActivity.PlayerCallback playerRef;

	public PlayerRefreshRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		// get() is read once into a local, so the null check and the call use the same instance.
		PlayerActivity player = playerRef.get();
		if (player != null)
	        player.schedulePendingSuggestion();
	}
}
