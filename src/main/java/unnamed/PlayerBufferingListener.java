package unnamed;

/** Hears the buffered percentage of a ZPlayerImpl each time it changes while buffering. */
public interface PlayerBufferingListener {
    void onBufferingUpdate(ZPlayerImpl player, int percent);
}
