/*
 * Sets or clears a view's tooltip, using the platform call from API 26 and a TooltipHandler below
 * that. On older versions, a pending handler anchored to this view is cancelled first. Null or
 * empty text hides the view's active handler and removes its long-click and hover listeners, while
 * any other text builds a new handler.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class TooltipCompat {

    /**
     * Keeps the API 26 call in its own class, so the method that references the newer API is
     * reached only when SDK_INT is at least 26.
     */
    public static final class Api26Impl {
        public static void setTooltipText(View view, CharSequence text) {
            view.setTooltipText(text);
        }
    }

    public static void setTooltip(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Impl.setTooltipText(view, tooltipText);
        } else {
            TooltipHandler pending = TooltipHandler.pendingHandler;
            if (pending != null && pending.anchor == view) {
                TooltipHandler.setPendingHandler(null);
            }
            if (TextUtils.isEmpty(tooltipText)) {
                TooltipHandler active = TooltipHandler.activeHandler;
                if (active != null && active.anchor == view) {
                    active.hide();
                }
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
            } else {
                new TooltipHandler(view, tooltipText);
            }
        }
    }
}
