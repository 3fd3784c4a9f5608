/*
 * Contract for the content video player: playback control, position, duration, state and muting.
 * It has two notification channels: event callbacks registered together with an Object, and
 * listeners for errors and retries.
 */
package unnamed;

public interface ContentPlayer {

    public static interface EventCallback {
        /**
         * May throw PlaybackException back to whoever delivers the event.
         */
        public void onEvent(int i, Object obj) throws PlaybackException;
    }

    public static interface PlayerListener {
        public void onError(PlaybackException playbackException);

        public void onRetry(int i);
    }

    /**
     * Registered as a callback-and-object pair; removeEventCallback takes the same pair.
     */
    public void addEventCallback(EventCallback eventCallback, Object obj);

    public void addFriendlyObstructions(FriendlyObstruction... friendlyObstructionArr);

    public void addListener(PlayerListener playerListener);

    public long getDuration();

    public long getPosition();

    public int getState();

    public void pause();

    public void play();

    public void removeEventCallback(EventCallback eventCallback, Object obj);

    public void removeListener(PlayerListener playerListener);

    public void resume();

    public void setMuted(boolean z);
}
