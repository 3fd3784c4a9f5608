package unnamed;

/** Told when a seek of a ZPlayerImpl is done, so the position can be shown again. */
public interface PlayerSeekListener {
    void onBuffering();
}
