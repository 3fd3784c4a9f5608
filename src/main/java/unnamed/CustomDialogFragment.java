/*
 * A DialogFragment whose dialogs are AppCompatDialogs built with the fragment's theme. setupDialog
 * applies the no-title and no-input styles through AppCompat's own window-feature request.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    public CustomDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AppCompatDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Only AppCompatDialog gets this handling; any other dialog goes to the default setup.
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog customDialog = (AppCompatDialog) dialog;
            // These cases return without calling super, so STYLE_NORMAL does nothing and the other
            // styles get only what is set here.
            switch (style) {
                case STYLE_NO_TITLE:
                case STYLE_NO_FRAME:
                    customDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    return;
                case STYLE_NO_INPUT:
                    // No-input dialogs can neither take focus nor receive touches, and they also
                    // lose their title.
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    customDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    return;
                default:
                    return;
            }
        }
        super.setupDialog(dialog, style);
    }

    /**
     * Passes the layout id to DialogFragment as the content view.
     */
    public CustomDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
