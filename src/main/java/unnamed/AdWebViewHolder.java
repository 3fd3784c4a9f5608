package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class AdWebViewHolder {

    final ViewGroup parent;
    final WebView webView;

    public AdWebViewHolder(AdsManagerCore core, ViewGroup parent) {
        this.parent = parent;
        // The WebView comes from the bridge; parent is the group that detach removes it from.
        this.webView = core.bridge.webView;
    }

    /**
     * Hides the view, but does not remove it.
     */
    public final void hide() {
        // 4 is View.INVISIBLE, so the view keeps its layout space.
        this.webView.setVisibility(4);
    }

    /**
     * Hides the view and removes it from its parent.
     */
    public final void detach() {
        this.hide();
        this.parent.removeView(this.webView);
    }

}
