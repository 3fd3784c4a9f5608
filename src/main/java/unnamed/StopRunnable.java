package unnamed;

import vng.zing.mp3.MainApplication;

/**
 * Runs when no activity has been started for 700 ms (ActivityTracker): the app is in the
 * background, so playback pauses unless "keep playing in the background" is set (as the older
 * activity bases do when the last activity stops), and the user-data sync is stopped after five
 * more minutes unless the app comes back first (ForegroundTracker cancels it).
 */
public final class StopRunnable implements Runnable {
    private final int kind;

    public StopRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext())).isKeepPlayOnBackground() && PlayerClient.isPlaying())
            PlayerClient.pausePlayback();
        UserDataCleaner.handler.postDelayed(UserDataCleaner.deleteUserDataRunnable, 5 * 60 * 1000L);
    }
}
