/*
 * Shows the dialog_progress layout in a DialogFragment whose window is stretched to the full
 * screen size and centered. It has no callback, and show adds it only once per instance, under the
 * class name.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

public class ProgressDialogFragment extends BaseDialog {
    public ProgressDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog theDialog = new Dialog(this.getActivity(), R.style.MyDialogTheme);

        // If inflation fails, the exception is printed and the bare themed Dialog is returned.
        try {
            View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_progress, null);
            theDialog.setContentView(v);
            theDialog.setCanceledOnTouchOutside(false);
            theDialog.setCancelable(true);
            // The window is sized to the full screen width and height so the overlay covers
            // everything.
            Window window = theDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.width = ViewUtils.getScreenWidth(this.getContext());
                wlp.height = ViewUtils.getScreenHeight(this.getContext());
                window.setAttributes(wlp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded()) {
                super.show(manager, ProgressDialogFragment.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
