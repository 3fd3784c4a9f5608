/*
 * Shows a custom dialog with a cancel action, a sign-out action and an optional message, and
 * reports the choice through the callback. Cancel calls onNegativeClick and sends false; sign-out
 * calls onPositiveClick and sends true. Both actions swap elevation, background and label colour
 * as focus moves, and focus starts on cancel. There is no onDestroy override here, so closing with
 * Back sends nothing to callback; only BaseDialog's detach callback can still fire.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.FocusFixFrameLayout;

public class BlockSongDialog extends BaseDialog {
    /**
     * Public, so callers set it before show. onCreateDialog reads it once.
     */
    public String message;
    TextView signOutMessage;
    FocusFixFrameLayout cancelAction;
    TextView cancelText;
    FocusFixFrameLayout signOutAction;
    TextView signOutText;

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
            View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_block_song, null);
            dialog.setContentView(contentView);
            signOutMessage = contentView.findViewById(R.id.tv_signOutMessage);
            // A null or empty message keeps the layout's own text.
            if (!TextUtils.isEmpty(message)) {
                signOutMessage.setText(message);
            }
            cancelAction = contentView.findViewById(R.id.fr_actionCancel);
            cancelText = contentView.findViewById(R.id.tv_cancel);
            signOutAction = contentView.findViewById(R.id.fr_actionSignOut);
            signOutText = contentView.findViewById(R.id.tv_signOut);
            cancelAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BlockSongDialog.this.onNegativeClick();
                }
            });
            cancelAction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    // Raise and highlight the focused action, flatten it again when focus leaves
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        cancelText.setTextColor(ContextCompat.getColor(cancelText.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        cancelText.setTextColor(ContextCompat.getColor(cancelText.getContext(), R.color.key_background_nor));
                    }
                }
            });
            // Sign-out is the positive action and reports true.
            signOutAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BlockSongDialog.this.onPositiveClick();
                }
            });
            // Same focus highlight as the cancel action, applied to the sign-out label.
            signOutAction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        signOutText.setTextColor(ContextCompat.getColor(signOutText.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        signOutText.setTextColor(ContextCompat.getColor(signOutText.getContext(), R.color.key_background_nor));
                    }
                }
            });
            // Outside touches are ignored, while Back still cancels without any callback result.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            // The listener is empty, so showing the dialog triggers no extra work.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public final void onShow(final DialogInterface dialogInterface) {

                }
            });
            configureWindow(dialog);
            // Focus starts on cancel, so an immediate D-pad confirm reports false.
            cancelAction.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded()) {
                // The caller's tag is replaced by the class name. BaseDialog.show then refuses a
                // second instance while one holds that tag.
                super.show(manager, BlockSongDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        // Cancel reports false only when a callback is set; otherwise the press has no effect
        // beyond the click.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
