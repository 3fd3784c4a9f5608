/*
 * Runnable that lets the PlayerActivity auto-advance and then calls PlayerFragment's static
 * updatePlaylist; both steps are skipped when the callback returns null.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class StopPlayerRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;

	public StopPlayerRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		if (playerRef.get() != null) {
		    playerRef.get().allowAutoAdvance();
		    playerRef.get();
            PlayerFragment.updatePlaylist();
		}
	}
}
