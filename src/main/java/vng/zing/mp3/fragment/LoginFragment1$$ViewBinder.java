/*
 * Assigns the required second-step text view and QR image view from source to a LoginFragment1. It
 * returns a LoginUnbinder that later clears both fields.
 */
package vng.zing.mp3.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

import vng.zing.mp3.R;

public class LoginFragment1$$ViewBinder<T extends LoginFragment1> implements ViewBinder {
   @Override
   public Unbinder bind(final ViewFinder finder, final Object target, Object source) {
      LoginFragment1 fragment = (LoginFragment1) target;
      // Created before the lookups, so it refers to the same fragment whose fields are set below.
      LoginUnbinder<LoginFragment1> unbinder = new LoginUnbinder<>(fragment);
      fragment.mTvSecondStep = (TextView) finder.findRequiredView(source, R.id.tvSecondStep, "field 'mTvSecondStep'");
      fragment.mImgQR = (ImageView) finder.findRequiredView(source, R.id.imgQR, "field 'mImgQR'");
      return unbinder;
   }

   /**
    * Keeps a reference to the fragment so its views are cleared on unbind.
    */
   public static class LoginUnbinder<T extends LoginFragment1> implements Unbinder {
      private T target;

      public LoginUnbinder(T target) {
         this.target = target;
      }

      @Override
      public void unbind() {
         if (target == null) {
            return;
         }
         target.mTvSecondStep = null;
         target.mImgQR = null;
         target = null;
      }

   }
}
