package unnamed;

/** The video view that owns a VideoGestureListener. */
public interface VideoViewOwner extends GestureCallback {
}
