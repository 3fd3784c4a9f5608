/*
 * Reads two spacing dimensions in pixels from the source context's resources into the target's
 * fields. No views are bound, so the empty unbinder is returned and there is nothing to clear.
 */
package vng.zing.mp3.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.Finder;
import unnamed.ViewBinder;

import vng.zing.mp3.R;

public class MyMusicFragment2$$ViewBinder<T extends MyMusicFragment2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        final Resources res = finder.getContext(source).getResources();
        target.mSpacingTopSection = res.getDimensionPixelSize(R.dimen.spacing_top_section);
        target.mSpacingSection = res.getDimensionPixelSize(R.dimen.spacing_pretty_large);
        return Unbinder.EMPTY;
    }
}
