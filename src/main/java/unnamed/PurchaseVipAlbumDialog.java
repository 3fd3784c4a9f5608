/*
 * Shows an instruction dialog with a single button and reports to the BaseDialog callback.
 * Clicking that button reports true, and destroying the fragment reports false to any callback
 * still set. onCreateDialog inflates the layout, styles the button by focus, sizes the window
 * relative to the screen and focuses the button. show passes the caller's tag through and adds the
 * fragment only once.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

public class PurchaseVipAlbumDialog extends BaseDialog {

    private View cancelButton;
    private TextView cancelLabel;

    public PurchaseVipAlbumDialog() {
    }

    @Override
    public final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog theDialog = new Dialog(this.getContext(), R.style.MyDialogTheme);

        try {
            View root = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_purchase_vip_album_instruction, null);
            theDialog.setContentView(root);

            cancelButton = root.findViewById(R.id.fr_actionCancel);
            cancelLabel = root.findViewById(R.id.tv_cancel);

            // Although its ids and field are named cancel, this button calls onPositiveClick and
            // so reports true.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PurchaseVipAlbumDialog.this.onPositiveClick();
                }
            });
            // While focused, the button is raised with the focused background and a dark label;
            // otherwise it is flat with the normal background and label colour.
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

            theDialog.setCanceledOnTouchOutside(false);
            theDialog.setCancelable(true);

            Window window = theDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 17 is the value of Gravity.CENTER.
                wlp.gravity = 17;
                // The window is inset from the screen by three extra-width and eight extra-height
                // dimension units. For example, a 1920 by 1080 screen with both dimensions at 40
                // px gives 1920 minus 120 = 1800 wide and 1080 minus 320 = 760 high.
                wlp.width = ViewUtils.getScreenWidth(this.getContext()) - (3 * ViewUtils.getDimensionPx(R.dimen.login_dialog_extra_width));
                wlp.height = ViewUtils.getScreenHeight(this.getContext()) - (8 * ViewUtils.getDimensionPx(R.dimen.login_dialog_extra_height));
                window.setAttributes(wlp);
            }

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
                super.show(manager, tag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports false on every teardown while a callback is set, including after the button has
        // already reported true.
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
