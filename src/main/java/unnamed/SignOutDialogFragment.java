/*
 * Shows a two-button sign-out confirmation and reports the choice through resultCallback: true for
 * sign-out, and false for cancel or when the fragment is destroyed. notifySignOut clears the
 * callback before calling it, so the later onDestroy sends nothing more. notifyCancel leaves the
 * callback set, so a cancel followed by destroy reports false twice. Each button frame restyles
 * itself on focus gain and loss, and focus starts on cancel.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.FocusFixFrameLayout;

public class SignOutDialogFragment extends BaseDialogFragment {
   /**
    * Views looked up in onCreateDialog; they stay null until then, and the focus listeners use the
    * label views to recolor text.
    */
   public FocusFixFrameLayout cancelFrame;
   public TextView cancelText;
   public FocusFixFrameLayout signOutFrame;
   public TextView signOutText;

   @Override
   public final void notifyCancel() {
      DialogResultCallback callback = this.resultCallback;
      if (callback != null) {
         // The callback stays set, so onDestroy will report false again.
         callback.onResult(false);
      }
   }

   @Override
   public final void notifySignOut() {
      DialogResultCallback callback = this.resultCallback;
      if (callback != null) {
         // Cleared first so that onDestroy, which runs later, does not also report false after the
         // true.
         this.resultCallback = null;
         callback.onResult(true);
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(this.getContext(), R.style.MyDialogTheme);

      // Any failure while inflating or wiring the views is printed, and the themed dialog is still
      // returned, possibly without content.
      try {
         View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_sign_out, null);
         dialog.setContentView(contentView);
         TextView messageText = (TextView)contentView.findViewById(R.id.tv_signOutMessage);
         this.cancelFrame = (FocusFixFrameLayout)contentView.findViewById(R.id.fr_actionCancel);
         this.cancelText = (TextView)contentView.findViewById(R.id.tv_cancel);
         this.signOutFrame = (FocusFixFrameLayout)contentView.findViewById(R.id.fr_actionSignOut);
         this.signOutText = (TextView)contentView.findViewById(R.id.tv_signOut);
         this.cancelFrame.setOnClickListener(v -> notifyCancel());
         // On focus the frame rises to z 10 with the focused background and a dark label. On focus
         // loss z returns to 0 with the normal background and label color. The sign-out frame
         // below uses the same pair.
         this.cancelFrame.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
               WeakHashMap<View, ViewAnimatorCompat> viewAnimators = ViewCompatUtil.viewAnimators;
               ViewCompatUtil.Api21Impl.setZ(v, 10.0F);
               v.setBackground(ResourceCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_focused));
               TextView text = this.cancelText;
               text.setTextColor(ResourceCompat.getColor(text.getContext(), R.color.black_333333));
            } else {
               WeakHashMap<View, ViewAnimatorCompat> viewAnimators = ViewCompatUtil.viewAnimators;
               ViewCompatUtil.Api21Impl.setZ(v, 0.0F);
               v.setBackground(ResourceCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_nor));
               TextView text = this.cancelText;
               text.setTextColor(ResourceCompat.getColor(text.getContext(), R.color.key_background_nor));
            }
         });
         this.signOutFrame.setOnClickListener(v -> notifySignOut());
         this.signOutFrame.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
               WeakHashMap<View, ViewAnimatorCompat> viewAnimators = ViewCompatUtil.viewAnimators;
               ViewCompatUtil.Api21Impl.setZ(v, 10.0F);
               v.setBackground(ResourceCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_focused));
               TextView text = this.signOutText;
               text.setTextColor(ResourceCompat.getColor(text.getContext(), R.color.black_333333));
            } else {
               WeakHashMap<View, ViewAnimatorCompat> viewAnimators = ViewCompatUtil.viewAnimators;
               ViewCompatUtil.Api21Impl.setZ(v, 0.0F);
               v.setBackground(ResourceCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_nor));
               TextView text = this.signOutText;
               text.setTextColor(ResourceCompat.getColor(text.getContext(), R.color.key_background_nor));
            }
         });
         // Outside taps do not close the dialog, but it stays cancelable, for example by back.
         dialog.setCanceledOnTouchOutside(false);
         dialog.setCancelable(true);
         this.setupDialog(dialog);
         // Cancel gets first focus, so confirming without moving focus picks cancel rather than
         // sign-out.
         this.cancelFrame.requestFocus();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return dialog;
   }

   /**
    * Reports false on destroy unless the sign-out button already reported true.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      DialogResultCallback callback = this.resultCallback;
      if (callback != null) {
         callback.onResult(false);
      }
   }

   @Override
   public final synchronized void show(FragmentManager manager, String tag) {
      try {
         if (this.isAdded()) {
            return;
         }
         super.show(manager, SignOutDialogFragment.class.getSimpleName());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
