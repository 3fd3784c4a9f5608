package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's small dialogs: reports its result to resultListener and its closing to
 * dismissListener; subclasses place the window (measure) and set its background.
 */
public abstract class DialogController extends DialogFragment {
    public interface Listener {
        /** confirmed: the positive choice; data: what the dialog gives back (or its arguments). */
        void onResult(boolean confirmed, Bundle data);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public Listener resultListener;
    public DismissListener dismissListener;

    public void measure() {
    }

    public void applyWindowBackground() {
    }

    public void showDialog(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowBackground();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
