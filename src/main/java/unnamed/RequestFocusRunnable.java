package unnamed;

import android.view.View;

/** Gives the view focus when run. */
public final class RequestFocusRunnable implements Runnable {
    public final View view;

    public RequestFocusRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestFocus();
    }
}
