package unnamed;

/** Hears how far a ZPlayerImpl has buffered when it becomes ready (ms). */
public interface PlayerInfoListener {
    default void onBufferedPosition(ZPlayerImpl player, int bufferedPositionMs) {
    }
}
