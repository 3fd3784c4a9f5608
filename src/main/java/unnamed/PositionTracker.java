package unnamed;

/**
 * Stores the player's current window index and position in the given {@link ExoPlayerImp}.
 */
final class PositionTracker implements Runnable {

    private final ExoPlayerImp tracker;

    @Override
    public void run() {
        if (tracker.player != null) {
            tracker.currentWindowIndex = tracker.player.getCurrentWindowIndex();
            // Negative positions are stored as 0, e.g. -1 becomes 0. Nothing updates while no
            // player is set.
            tracker.currentPosition = Math.max(0L, tracker.player.getCurrentPosition());
        }
    }

    /**
     * @param tracker the {@link ExoPlayerImp} to update
     */
    PositionTracker(ExoPlayerImp tracker) {
        this.tracker = tracker;
    }
}
