package unnamed;

/** Where the player is: the seek bar follows its position and takes its duration as the maximum. */
public interface SeekBarProvider {
    int getCurrentPosition();

    long getDuration();
}
