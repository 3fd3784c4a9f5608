/*
 * Runnable that asks the stored view to take focus when run.
 */
package unnamed;

import android.view.View;

public final class FocusRequester implements Runnable {
    public final View view;

    public FocusRequester(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.requestFocus();
    }
}
