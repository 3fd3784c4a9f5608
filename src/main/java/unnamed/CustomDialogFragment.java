package unnamed;

import androidx.appcompat.app.AppCompatDialog;
import android.app.Dialog;
import android.os.Bundle;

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
            switch (style) {
                case 1:
                case 2:
                    // Feature 1 is Window.FEATURE_NO_TITLE.
                    customDialog.supportRequestWindowFeature(1);
                    return;
                case 3:
                    // 24 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16), so a style 3
                    // dialog takes no input.
                    dialog.getWindow().addFlags(24);
                    customDialog.supportRequestWindowFeature(1);
                    return;
                default:
                    return;
            }
        }
        super.setupDialog(dialog, style);
    }

    public CustomDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
