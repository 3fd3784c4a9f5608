/*
 * Base DialogFragment for the app's dialogs. It holds the result and detach callbacks, maps
 * AlertDialog button presses to the overridable onPositiveClick and onNegativeClick hooks, and
 * sizes custom windows. show is guarded against double adds and tag clashes. dismiss, onStart,
 * onActivityCreated and onGetLayoutInflater catch exceptions instead of letting them propagate.
 * Pausing dismisses the dialog, so no dialog stays up across onPause.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.MainApplication;

public class BaseDialog extends DialogFragment implements DialogInterface.OnClickListener {
    protected DialogCallback callback;
    /**
     * Set in onAttach and cleared in onDetach. show does nothing while it is true.
     */
    protected boolean attached = false;
    /**
     * Holds the tag passed to the last show call that passed the attach, add and empty-tag checks.
     */
    protected String mTag;
    protected DialogCallback detachCallback;
    /**
     * While false, onDetach reports false to detachCallback.
     */
    protected boolean callbackNotified = false;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public final void setDetachCallback(DialogCallback detachCallback) {
        this.detachCallback = detachCallback;
    }

    protected void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The window is centred at half the screen width and a third of the height. For
            // example, a width of 1920 gives 960 and a height of 1080 gives 360.
            lp.width = ViewUtils.getScreenWidth(getContext()) / 2;
            lp.height = ViewUtils.getScreenHeight(getContext()) / 3;
            window.setAttributes(lp);
        }
    }

    @Override
    public synchronized void dismiss() {
        try {
            // The state-loss variant lets a dismiss after onSaveInstanceState proceed. Any other
            // exception is dropped.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the host returning from background never finds the dialog still
        // open.
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception ignored) {

        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result;
        try {
            result = super.onGetLayoutInflater(savedInstanceState);
        } catch (Exception e) {
            // Fallback inflater built from the application context, so views inflated with it do
            // not get the activity's theme.
            result = LayoutInflater.from(MainApplication.getAppContext());
        }

        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
        // Reports false to detachCallback on detach unless callbackNotified is already true.
        if (!callbackNotified && detachCallback != null) {
            detachCallback.onResult(false);
        }
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        // A null or empty tag, an attached fragment or one already added all make show do nothing.
        if (!this.attached && !isAdded() && !TextUtils.isEmpty(tag)) {
            mTag = tag;
            // Drop any stale transaction of this fragment, then show it only if no fragment holds the tag yet
            try {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
                Log.w("BaseDialog", Log.getStackTraceString(e));
            }

            try {
                if (manager.findFragmentByTag(tag) == null) {
                    super.show(manager, tag);
                }
            } catch (Exception e) {
                Log.w("BaseDialog", Log.getStackTraceString(e));
            }
        }

    }

    /**
     * No-op hook that subclasses override to report a negative result.
     */
    protected void onNegativeClick() {

    }

    protected void onPositiveClick() {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Any other value, such as BUTTON_NEUTRAL, falls through without action.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            onNegativeClick();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositiveClick();
        }
    }
}
