/*
 * Re-checks connectivity on the listener and stores the new state; only when it changed does it
 * post a ConnectivityChangeTask carrying that state to the handler from HashUtils.
 */
package unnamed;

import android.util.Log;

public final class ConnectivityRunnable implements Runnable
{

	public final NetworkMonitor.Listener connectivityState;

	public ConnectivityRunnable(NetworkMonitor.Listener connectivityState)
	{
		this.connectivityState = connectivityState;
	}

	@Override
	public final void run()
	{
		// The old value is read first so the test below compares before and after.
		final boolean wasConnected = connectivityState.isConnected;
		connectivityState.isConnected = connectivityState.checkConnected();
		if (wasConnected != connectivityState.isConnected)
		{
			if (Log.isLoggable("ConnectivityMonitor", 3))
			{
				final boolean isConnectedNow = connectivityState.isConnected;
			}
			ConnectivityChangeTask task = new ConnectivityChangeTask(connectivityState, connectivityState.isConnected);
			HashUtils.getHandler().post(task);
		}
	}
}
