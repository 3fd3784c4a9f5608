/*
 * Runnable that forwards a resume to onPlayerResume on the PlayerActivity from the callback, doing
 * nothing if get() returns null.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class ResumeRunnable implements Runnable 
{
	private final PlayerActivity.PlayerCallback playerRef;

	public ResumeRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		if (playerRef.get() != null)
		    playerRef.get().onPlayerResume();
	}
}
