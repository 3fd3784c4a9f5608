package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** The list screens' default focus listener: a screen that tracks focus overrides createFocusListener. */
public class DefaultFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    }
}
