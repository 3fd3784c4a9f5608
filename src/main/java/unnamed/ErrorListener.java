package unnamed;

/** A playback error of a ZPlayerImpl: what is the player's error type, extra is 0. */
public interface ErrorListener {
    void onError(ZPlayerImpl player, int what, int extra);
}
