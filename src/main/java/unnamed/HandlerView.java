package unnamed;

/** AlbumView with the progress dialog (ErrorDisplay) and text toasts, as the song and artist handlers use it. */
public interface HandlerView extends AlbumView, ErrorDisplay {
    default void showToast(String message) {
        showMessage(message);
    }

    default void showToastRes(int messageRes) {
        showMessage(messageRes);
    }
}
