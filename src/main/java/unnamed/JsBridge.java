/*
 * Forwards a string sent from page JavaScript in a WebView to the ResultListener given at
 * construction.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    private final ResultListener callback;

    public JsBridge(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Only annotated methods are callable from script, and WebView invokes them on a background
     * thread rather than the UI thread.
     */
    @JavascriptInterface
    @SuppressWarnings({"unused"})
    public final void returnResultToJava(String value) {
        callback.onResult(value);
    }
}
