/*
 * Shows the soft keyboard for a view in two steps: any mode other than 0 requests focus and posts
 * a mode-0 runnable, and mode 0 asks the InputMethodManager to show the keyboard for that view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusRunnable implements Runnable {
    public final int mode;
    public final View view;

    public FocusRunnable(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            default:
                view.requestFocus();
                view.post(new FocusRunnable(0, view));
                return;
        }
    }
}
