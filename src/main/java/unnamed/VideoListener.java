package unnamed;

public interface VideoListener {
    /** The first video frame is on screen. */
    void onVideoStarted();
}
