/*
 * Runnable that refreshes the next song and then the previous song through PlayerFragment's static
 * methods while the callback still yields a PlayerActivity.
 */
package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

public final class ServiceStartRunnable implements Runnable
{
	private final PlayerActivity.PlayerCallback playerRef;

	public ServiceStartRunnable(PlayerActivity.PlayerCallback playerRef) {
		this.playerRef = playerRef;
	}

	@Override
	public void run() {
		PlayerActivity.PlayerCallback playerRef = this.playerRef;
		
		if (playerRef.get() != null)
			try {
                playerRef.get();
                PlayerFragment.updateNextSong();
                playerRef.get();
                PlayerFragment.updatePreviousSong();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
