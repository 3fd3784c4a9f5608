/*
 * Callback told when loading starts (true) or ends (false).
 */
package unnamed;

public interface LoadingListener {
    void onLoadingChanged(boolean loading);
}
