package unnamed;

/** Told once, after ZPlayerImpl.startPlayback, that the player is ready to play. */
public interface ReadyListener {
    void onReady(ZPlayerImpl player);
}
