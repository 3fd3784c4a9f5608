package unnamed;

/**
 * Runs when no activity has been started for 700 ms (ActivityTracker): the app is in the
 * background, so the user-data sync is stopped after five more minutes unless the app comes back
 * first (ForegroundTracker cancels it).
 */
public final class StopRunnable implements Runnable {
    private final int kind;

    public StopRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        UserDataCleaner.handler.postDelayed(UserDataCleaner.deleteUserDataRunnable, 5 * 60 * 1000L);
    }
}
