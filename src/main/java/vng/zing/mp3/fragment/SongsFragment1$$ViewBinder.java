/*
 * Looks up nine views of the song-list screen by id through the finder and stores each in a field
 * of the target fragment. The returned FragmentUnbinder nulls those same nine fields so the
 * fragment stops holding its views. Each lookup passes a description naming the field it fills.
 */
package vng.zing.mp3.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.Finder;
import unnamed.ViewBinder;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public class SongsFragment1$$ViewBinder<T extends SongsFragment1> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // unbind clears the bound fields so they no longer hold their views.
        FragmentUnbinder<T> unbinder = new FragmentUnbinder<>(target);
        target.mImgBg = (ImageView) finder.findRequiredView(source, R.id.imgBg, "field 'mImgBg'");
        target.mImgCover = (ImageView) finder.findRequiredView(source, R.id.imgCover, "field 'mImgCover'");
        target.mTvDescription = (TextView) finder.findRequiredView(source, R.id.tvDescription, "field 'mTvDescription'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvSubTitle = (TextView) finder.findRequiredView(source, R.id.tvSubTitle, "field 'mTvSubTitle'");
        target.mBtnPlay = (Button) finder.findRequiredView(source, R.id.btnPlay, "field 'mBtnPlay'");
        target.mBtnFav = (View) finder.findRequiredView(source, R.id.btnFav, "field 'mBtnFav'");
        target.mImgFav = (ImageView) finder.findRequiredView(source, R.id.imgFav, "field 'mImgFav'");
        target.mRecyclerView = (TvRecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        return unbinder;
    }

    /**
     * Keeps the target only until unbind, which clears every field bind assigned.
     */
    public static class FragmentUnbinder<T extends SongsFragment1> implements Unbinder {
        private T target;

        public FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A repeated unbind finds target already null and does nothing.
            if (target == null) {
                return;
            }
            target.mImgBg = null;
            target.mImgCover = null;
            target.mTvDescription = null;
            target.mTvTitle = null;
            target.mTvSubTitle = null;
            target.mBtnPlay = null;
            target.mBtnFav = null;
            target.mImgFav = null;
            target.mRecyclerView = null;
            // Dropping the target makes later calls no-ops and releases the fragment.
            target = null;
        }
    }
}
