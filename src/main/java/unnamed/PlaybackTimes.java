/*
 * Abstract source of a player's current position, duration and buffered position, each as a long.
 */
package unnamed;

public abstract class PlaybackTimes {
    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getBufferedPosition();
}
