/*
 * Shows a custom confirmation dialog with a single OK action, sized by BaseDialog.configureWindow
 * and driven by remote focus. Clicking OK reports true to the callback. Destroying the fragment
 * later reports false, so one showing can deliver true and then false.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

public class BanUserDialog extends BaseDialog {
    TextView okText;

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getContext(), R.style.MyDialogTheme);
        // Any failure while inflating or wiring the views is printed, and the dialog is still
        // returned, possibly without content.
        try {
            View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_ban_user, null);
            dialog.setContentView(contentView);
            okText = contentView.findViewById(R.id.tv_ok);
            okText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    // Raise and highlight the focused action, flatten it again when focus leaves
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        okText.setTextColor(ContextCompat.getColor(okText.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        okText.setTextColor(ContextCompat.getColor(okText.getContext(), R.color.key_background_nor));
                    }
                }
            });
            okText.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BanUserDialog.this.onPositiveClick();
                }
            });
            // Touches outside are ignored, but Back still cancels. That removes the fragment, and
            // onDestroy then reports false.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            configureWindow(dialog);
            // Focus starts on OK, so an immediate D-pad confirm reports true.
            okText.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded()) {
                // The caller's tag is replaced by the class name. Because that name is non-empty,
                // BaseDialog.show's attach and tag checks decide whether the dialog is added, and
                // a second instance is skipped while one holds this tag.
                super.show(manager, BanUserDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including after OK has already reported true.
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    protected final void onPositiveClick() {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
