package unnamed;

/** An item with a picture (its cover or thumbnail URL), shown blurred behind the main screen. */
public interface Artwork {
    String getUrl();
}
