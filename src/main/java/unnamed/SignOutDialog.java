/*
 * Asks the user to confirm signing out, showing a message that embeds the current user name and
 * two buttons whose answer goes to the BaseDialog callback. The sign-out button clears the
 * callback and then reports true, so the later false from onDestroy is skipped. The cancel button
 * reports false and leaves the callback set, so teardown reports false once more. onCreateDialog
 * builds and styles the views and starts focus on cancel, and show adds the fragment once under
 * the class name.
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

import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.FocusFixFrameLayout;

public class SignOutDialog extends BaseDialog {

    /**
     * These package-private view fields are filled in onCreateDialog and read later by the focus
     * listeners.
     */
    FocusFixFrameLayout cancelButton;
    TextView signOutMessage;
    FocusFixFrameLayout signOutButton;
    TextView cancelLabel;
    TextView signOutLabel;

    public SignOutDialog() {
    }

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog theDialog = new Dialog(this.getContext(), R.style.MyDialogTheme);
        try {
            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_sign_out, null);
            theDialog.setContentView(root);

            signOutMessage = root.findViewById(R.id.tv_signOutMessage);
            // The sign_out_message string is used as a format pattern with
            // UserManager.getUserName() as its single argument.
            signOutMessage.setText(String.format(getString(R.string.sign_out_message), UserManager.getUserName()));
            cancelButton = root.findViewById(R.id.fr_actionCancel);
            cancelLabel = root.findViewById(R.id.tv_cancel);
            signOutButton = root.findViewById(R.id.fr_actionSignOut);
            signOutLabel = root.findViewById(R.id.tv_signOut);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SignOutDialog.this.onNegativeClick();
                }
            });
            // Focus styling toggles elevation between 10 and 0, swaps the focused and normal
            // backgrounds, and switches the label colour to match.
            cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setElevation(v, 10.0F);
                        ViewCompat.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_focused));
                        cancelLabel.setTextColor(ContextCompat.getColor(cancelLabel.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(v, 0.0F);
                        ViewCompat.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_nor));
                        cancelLabel.setTextColor(ContextCompat.getColor(cancelLabel.getContext(), R.color.key_background_nor));
                    }

                }
            });
            signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SignOutDialog.this.onPositiveClick();
                }
            });
            signOutButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0F);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        signOutLabel.setTextColor(ContextCompat.getColor(signOutLabel.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0F);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        signOutLabel.setTextColor(ContextCompat.getColor(signOutLabel.getContext(), R.color.key_background_nor));
                    }

                }
            });
            // Outside taps are ignored, while back-key cancellation stays possible.
            theDialog.setCanceledOnTouchOutside(false);
            theDialog.setCancelable(true);
            this.configureWindow(theDialog);
            // Cancel is focused first, so the choice selected when the dialog opens is the one
            // that reports false.
            cancelButton.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theDialog;
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                super.show(manager, SignOutDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Called on every teardown; reports false unless the sign-out button already reported true.
        super.onDestroy();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    protected final void onPositiveClick() {
        // The callback is copied to a local and the field is nulled before the call, so onDestroy
        // later finds no callback and does not follow this true with a false.
        if (callback != null) {
            DialogCallback confirmed = callback;
            callback = null;
            confirmed.onResult(true);
        }

    }

    @Override
    protected final void onNegativeClick() {
        // The callback is not cleared here, so after this false the fragment's onDestroy sends
        // false again.
        if (callback != null) {
            callback.onResult(false);
        }

    }
}
