/*
 * Builds a standard AlertDialog from plain fields filled in by the nested Builder, and reports the
 * user's choice through a DialogCallback. Both buttons use the fragment itself as their click
 * listener. A press therefore goes through BaseDialog.onClick to onPositiveClick or
 * onNegativeClick, which call callback.onResult with true or false. An OnShowListener restyles the
 * buttons, so the button views are looked up only once the dialog is showing.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import vng.zing.mp3.R;

public class AlertDialogFragment extends BaseDialog {

    protected String message;
    protected String okLabel;
    protected String cancelLabel;
    protected String title;
    /**
     * Set by Builder.build as a plain field, so getArguments does not return it.
     */
    protected Bundle args;
    protected boolean hideNegative = false;
    /**
     * Public, so it can be changed after build. onCreateDialog reads it only once, when the dialog
     * is created.
     */
    public boolean cancelOnTouchOutside = true;
    /**
     * One-shot flag. The first show that sees it true paints the positive button and clears it, so
     * a later dialog from this fragment keeps the default colour.
     */
    protected boolean positiveColorPending = false;

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.ZingTV_AlertDialog).setTitle(this.title);

        // Fill the builder's params: message, positive button and, unless hidden, negative button
        builder.setMessage(message);
        // A null or empty okLabel falls back to the ok string resource. Passing this routes the
        // press into BaseDialog.onClick.
        builder.setPositiveButton(TextUtils.isEmpty(okLabel) ? getString(R.string.ok) : okLabel, this);
        if (!hideNegative) {
            // With hideNegative true, no negative button is configured, so only the positive
            // result can come from a button press.
            builder.setNegativeButton(TextUtils.isEmpty(cancelLabel) ? getString(R.string.cancel) : cancelLabel, this);
        }

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public final void onShow(final DialogInterface dialogInterface) {
                final Button negativeButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                // The null check keeps the listener from failing when no negative button view is
                // found.
                if (negativeButton != null) {
                    negativeButton.setTextColor(Color.BLACK);
                }

                if (positiveColorPending) {
                    // The flag is cleared before the lookup, so even when the button is missing
                    // the colour is never tried again.
                    positiveColorPending = false;
                    final Button positiveButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.search_item_background_nor));
                    }
                }
            }
        });
        // Later changes to cancelOnTouchOutside do not reach a dialog that has already been
        // created.
        dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);

        return dialog;
    }

    @Override
    protected final void onNegativeClick() {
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
    /**
     * Collects options in fields and hands them to a new fragment in build. Labels left null fall
     * back to string resources, and the defaults match the fragment's own field defaults.
     */
    public static final class Builder
    {
        public String message;
        public String okLabel;
        public String cancelLabel;
        public String title;
        /**
         * Package-private, so only code in this package can set these options.
         */
        Bundle args;
        boolean hideNegative;
        boolean cancelOnTouchOutside;
        boolean positiveColorPending;

        public Builder() {
            this.hideNegative = false;
            this.cancelOnTouchOutside = true;
            this.positiveColorPending = false;
        }

        /**
         * Each call returns a fresh fragment holding the Builder's current values, so one Builder
         * can produce several dialogs.
         */
        public final AlertDialogFragment build() {
            final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.args = this.args;
            alertDialogFragment.message = this.message;
            alertDialogFragment.title = this.title;
            alertDialogFragment.cancelLabel = this.cancelLabel;
            alertDialogFragment.okLabel = this.okLabel;
            alertDialogFragment.hideNegative = this.hideNegative;
            alertDialogFragment.cancelOnTouchOutside = this.cancelOnTouchOutside;
            alertDialogFragment.positiveColorPending = this.positiveColorPending;
            return alertDialogFragment;
        }
    }
}
