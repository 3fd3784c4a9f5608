/*
 * Asks the user to log in, picks the message wording from a REQUIRE_VIP argument, and reports the
 * choice through the callback. The login action sends true and the cancel action sends false.
 * Destroying the fragment sends false again, so the callback may see true and then false. Focus
 * starts on login, both actions restyle on focus change, and show's fixed tag lets BaseDialog.show
 * refuse a second instance.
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

public class LoginRequireDialog extends BaseDialog {
    View cancelAction;
    TextView cancelText;
    View loginAction;
    TextView loginText;
    TextView requireMessage;
    /**
     * False on a new instance, and overwritten only when arguments are present.
     */
    private boolean requireVip;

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
            View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_login, null);
            dialog.setContentView(contentView);
            // Arguments must be set before the dialog is created. A missing bundle or key leaves
            // requireVip false.
            Bundle extra = this.getArguments();
            if (extra != null) {
                requireVip = extra.getBoolean("REQUIRE_VIP", false);
            }
            requireMessage = contentView.findViewById(R.id.tv_loginRequireMessage);
            // For example, REQUIRE_VIP true selects text_vip_login_require, while false or absent
            // selects text_login_require.
            requireMessage.setText(requireVip ? R.string.text_vip_login_require : R.string.text_login_require);
            cancelAction = contentView.findViewById(R.id.fr_actionCancel);
            cancelText = contentView.findViewById(R.id.tv_cancel);
            loginAction = contentView.findViewById(R.id.fr_actionLogin);
            loginText = contentView.findViewById(R.id.tv_logIn);
            cancelAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    LoginRequireDialog.this.onNegativeClick();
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
            // Login is the positive action and reports true.
            loginAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    LoginRequireDialog.this.onPositiveClick();
                }
            });
            // Same focus highlight as the cancel action, applied to the login label.
            loginAction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        loginText.setTextColor(ContextCompat.getColor(loginText.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        loginText.setTextColor(ContextCompat.getColor(loginText.getContext(), R.color.key_background_nor));
                    }
                }
            });
            // Outside touches are ignored. Back cancels, and the resulting destroy reports false.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            configureWindow(dialog);
            // Focus starts on login, so an immediate D-pad confirm reports true.
            loginAction.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded()) {
                // The tag argument is ignored. The fixed tag is this dialog's own class name.
                super.show(manager, LoginRequireDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, whatever was reported before, so callers treating false as
        // refusal also see it after a login press.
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

    @Override
    protected final void onNegativeClick() {
        // Cancel reports false only when a callback is set.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
