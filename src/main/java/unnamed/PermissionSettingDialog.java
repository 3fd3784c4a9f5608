/*
 * Shows a two-button dialog whose answer goes to the DialogCallback held by BaseDialog. The ok
 * button reports true, the cancel button reports false, and destroying the fragment reports false
 * again to any callback still set. onCreateDialog inflates the layout, wires the click and focus
 * listeners and leaves focus on cancel; show adds the fragment only when it is not already added.
 * Neither click handler clears the callback, so a caller also receives false from onDestroy after
 * pressing either button.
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

public class PermissionSettingDialog extends BaseDialog {

    private View okButton;
    private TextView okLabel;
    private View cancelButton;
    private TextView cancelLabel;

    public PermissionSettingDialog() {
    }

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog theDialog = new Dialog(this.getContext(), R.style.MyDialogTheme);

        // Any failure while inflating or wiring the views is printed, and the themed Dialog is
        // still returned without its content set up.
        try {
            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_permission_setting, null);
            theDialog.setContentView(root);

            cancelButton = root.findViewById(R.id.fr_actionCancel);
            cancelLabel = root.findViewById(R.id.tv_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PermissionSettingDialog.this.onNegativeClick();
                }
            });
            // Gaining focus gives the button elevation 10 and the focused background and darkens
            // the label; losing focus restores elevation 0, the normal background and the normal
            // label colour.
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

            okButton = root.findViewById(R.id.fr_actionOk);
            okLabel = root.findViewById(R.id.tv_ok);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PermissionSettingDialog.this.onPositiveClick();
                }
            });

            okButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewCompat.setElevation(view, 10.0F);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));
                        okLabel.setTextColor(ContextCompat.getColor(okLabel.getContext(), R.color.black_333333));
                    } else {
                        ViewCompat.setElevation(view, 0.0F);
                        ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));
                        okLabel.setTextColor(ContextCompat.getColor(okLabel.getContext(), R.color.key_background_nor));
                    }

                }
            });


            // Touches outside cannot dismiss the dialog, but setCancelable(true) still lets the
            // back key close it, which ends in the false reported by onDestroy.
            theDialog.setCanceledOnTouchOutside(false);
            theDialog.setCancelable(true);
            this.configureWindow(theDialog);
            // Cancel gets the initial focus, so the button selected when the dialog opens is the
            // one that reports false.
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
                super.show(manager, PermissionSettingDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        if (callback != null) {
            callback.onResult(false);
        }

    }
}
