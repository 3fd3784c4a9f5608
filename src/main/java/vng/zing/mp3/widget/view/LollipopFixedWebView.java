/*
 * WebView whose two constructors both pass the superclass a context derived from the caller's
 * context with a blank Configuration instead of the caller's own context.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        // A new Configuration leaves every field at its default, and createConfigurationContext
        // returns a fresh context whose resources use that configuration.
        super(context.createConfigurationContext(new Configuration()), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.createConfigurationContext(new Configuration()), attrs, defStyleAttr);
    }
}
