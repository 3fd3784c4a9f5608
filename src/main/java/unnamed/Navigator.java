/*
 * Applies a Backstack2 change and reports that it is finished through Callback.onDone.
 */
package unnamed;

public interface Navigator {
    void navigate(Backstack2 backstack, Navigator.Callback callback);

    interface Callback {
        void onDone();
    }
}
