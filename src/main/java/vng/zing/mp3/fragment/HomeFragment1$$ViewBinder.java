/*
 * Fills two spacing fields of a HomeFragment1 with pixel sizes read from resources. It binds no
 * views, so it returns Unbinder.EMPTY.
 */
package vng.zing.mp3.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

import vng.zing.mp3.R;

public class HomeFragment1$$ViewBinder<T extends HomeFragment1> implements ViewBinder {
   @Override
   public Unbinder bind(final ViewFinder finder, final Object target, Object source) {
      HomeFragment1 fragment = (HomeFragment1) target;
      // Resources come from the context that the finder gives for source.
      Resources res = finder.getContext(source).getResources();
      fragment.mSpacingTopSection = res.getDimensionPixelSize(R.dimen.spacing_top_section);
      fragment.mSpacingSection = res.getDimensionPixelSize(R.dimen.spacing_pretty_large);
      return Unbinder.EMPTY;
   }
}
