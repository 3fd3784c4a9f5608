package unnamed;

/** Owner of a VideoGestureListener, told about gestures on the video. */
public interface GestureCallback {
}
