package unnamed;

import android.content.Context;

/**
 * A host of item actions: gives a context and shows messages; the main screen also changes its
 * background to the focused item's artwork.
 */
public interface BackgroundListener {
    /** An activity is its own context; a fragment answers with its own getContext(). */
    default Context getContext() {
        return this instanceof Context ? (Context) this : null;
    }

    default void showMessage(int messageRes) {
        ToastHelper.showResource(messageRes);
    }

    default void showMessage(String message) {
        ToastHelper.showText(message);
    }

    default void onBackgroundChanged(Artwork artwork) {
    }
}
