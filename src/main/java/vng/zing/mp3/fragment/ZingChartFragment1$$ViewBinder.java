/*
 * Fills the fragment's two spacing fields with pixel sizes resolved from dimension resources
 * through the finder's context; since only values are copied and no views or listeners are kept,
 * it returns Unbinder.EMPTY.
 */
package vng.zing.mp3.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.BindingFinder;
import unnamed.ResourceBinder;

import vng.zing.mp3.R;

public class ZingChartFragment1$$ViewBinder<T extends ZingChartFragment1>
    implements ResourceBinder {

	@Override
	public Unbinder bind(BindingFinder finder, Object source, Object unbinder) {
		T target = (T)source;
		Resources res = finder.getContext(unbinder).getResources();
		target.mSpacingTopSection = res.getDimensionPixelSize(R.dimen.spacing_top_section);
		target.mSpacingSection = res.getDimensionPixelSize(R.dimen.spacing_pretty_large);
		return Unbinder.EMPTY;
	}
}
