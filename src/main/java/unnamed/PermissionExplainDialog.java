/*
 * Shows a custom explanation dialog with a single close action and reports through the callback.
 * Pressing close goes through onPositiveClick and sends true. Destroying the fragment afterwards
 * sends false, so one showing can produce true and then false. The window is taller than
 * BaseDialog's default, and show's fixed tag lets BaseDialog.show refuse a duplicate.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

public class PermissionExplainDialog extends BaseDialog {
    /**
     * Private, so subclasses and other classes in the package cannot reach the close views.
     */
    private View closeAction;
    private TextView closeText;

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getContext(), R.style.MyDialogTheme);
        // A failure while inflating or wiring is printed, and the dialog is still returned,
        // possibly without content.
        try {
            View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_permission_explain, null);
            dialog.setContentView(contentView);
            closeAction = contentView.findViewById(R.id.fr_actionClose);
            closeText = contentView.findViewById(R.id.tv_close);
            closeAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Close is treated as the positive action, so pressing it reports true rather
                    // than false.
                    PermissionExplainDialog.this.onPositiveClick();
                }
            });
            closeAction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    // Raise and highlight the focused action, flatten it again when focus leaves
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        closeText.setTextColor(ContextCompat.getColor(closeText.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        closeText.setTextColor(ContextCompat.getColor(closeText.getContext(), R.color.key_background_nor));
                    }
                }
            });
            // Outside touches are ignored. Back cancels, and the resulting destroy reports false.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            configureWindow(dialog);
            // Focus starts on close, the only action, so a D-pad confirm works at once.
            closeAction.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    protected final void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewUtils.getScreenWidth(getContext()) / 2;
            // Same centring and half width as BaseDialog, but the height adds 40 dp to a third of
            // the screen. For a 1080-pixel height, that is 360 plus 40 dp converted to pixels.
            lp.height = ViewUtils.getScreenHeight(getContext()) / 3 + ViewUtils.dpToPx(40);
            window.setAttributes(lp);
        }
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded()) {
                // The tag argument is ignored. The fixed tag is this dialog's own class name.
                super.show(manager, PermissionExplainDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            // Runs on every destroy, including after close has already reported true.
            callback.onResult(false);
        }
    }

    @Override
    protected final void onPositiveClick() {
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    protected final void onNegativeClick() {
        // Only BaseDialog.onClick calls this, when it receives a BUTTON_NEGATIVE press.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
