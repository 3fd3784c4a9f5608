package unnamed;

/** The screen a library handler reports to: context, messages and its loading view. */
public interface AlbumView extends BaseView, BackgroundListener {
    void hideLoading();

    default void showToast(int messageRes) {
        showMessage(messageRes);
    }
}
