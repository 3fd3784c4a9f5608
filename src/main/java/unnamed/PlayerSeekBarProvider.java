package unnamed;

/** The seek bar follows the player service: its position, and its duration as the maximum. */
public final class PlayerSeekBarProvider implements SeekBarProvider {
    @Override
    public int getCurrentPosition() {
        return PlayerClient.getPosition();
    }

    @Override
    public long getDuration() {
        return PlayerClient.getDuration();
    }
}
