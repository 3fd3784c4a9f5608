/*
 * Fragment base for TV screens that inflates its layout once, keeps that view and returns it again
 * whenever the fragment view is recreated. Views are bound through Finder, and subclasses fill in
 * the hooks getLayoutId, onViewBound, getPaddedView and onContentReady. The fragment registers
 * with the default EventBus in onViewCreated. It unregisters in onDestroyView, or in onDestroy for
 * MyMusicFragment2. requestInitialFocus picks the view to focus: a view remembered by
 * showVipDialog comes first, otherwise the first suitable direct child of contentView.
 * layoutChangeListener calls it once after a layout pass.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.fragment.MyMusicFragment2;
import vng.zing.mp3.widget.view.TvRecyclerView;

public class BaseTvFragment extends BaseFragment {
    public ViewGroup contentView;
    /**
     * Set by showVipDialog. When non-null it wins over the child scan in requestInitialFocus, so
     * focus returns to the view that opened the dialog.
     */
    public View focusedView = null;
    /**
     * True once the layout is inflated and false after onDestroyView. contentView itself is kept,
     * so the next onCreateView reuses it.
     */
    public boolean viewCreated = false;
    public void onContentReady() {
    }

    /**
     * Subclasses must override this. onCreateView passes the value straight to the inflater, and
     * inflating resource id -1 fails.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * Returning null makes onResume skip both the padding reset and onContentReady.
     */
    public View getPaddedView() {
        return null;
    }

    /**
     * Returns true as soon as one view has been asked for focus and false if nothing qualified.
     * TvRecyclerView gets restoreFocus instead of a plain requestFocus.
     */
    public boolean requestInitialFocus() {
        if (this.focusedView != null) {
            if (this.focusedView instanceof TvRecyclerView) {
                ((TvRecyclerView) this.focusedView).restoreFocus();
            } else {
                this.focusedView.requestFocus();
            }
            return true;
        }

        // Only direct children are scanned, in child order, and non-focusable ones are skipped.
        // For children [ScrollView, RecyclerView with zero items, Button], the Button gets focus.
        if (contentView != null && contentView.getChildCount() > 0) {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View v = contentView.getChildAt(i);

                if (v.isFocusable()) {
                    if (v instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) contentView.getChildAt(i);
                        // A RecyclerView qualifies only when it is visible, has an adapter and
                        // holds at least one item. Otherwise the scan moves on to the next child.
                        if (recyclerView.getVisibility() == View.VISIBLE && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                            if (recyclerView instanceof TvRecyclerView) {
                                ((TvRecyclerView) recyclerView).restoreFocus();
                            } else {
                                recyclerView.requestFocus();
                            }
                            return true;
                        }
                    } else if (!(v instanceof ScrollView) && v.getVisibility() == View.VISIBLE) {
                        v.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onViewBound(View view, Bundle savedInstanceState) {
    }

    /**
     * The root is inflated with no parent and only when contentView is still null, but binding
     * runs on every call. A binding failure is rethrown with the fragment's class name.
     */
    public final ViewGroup inflateContentView(int layoutId, LayoutInflater inflater) {
        if (contentView == null) {
            contentView = ((ViewGroup) inflater.inflate(layoutId, null));
            viewCreated = true;
        }
        Class<?> targetClass = getClass();
        try {
            Finder.bind(this, contentView);
        } catch (Exception e) {
            throw new RuntimeException("Unable to bind views for ".concat(targetClass.getName()), e);
        }
        return contentView;
    }

    /**
     * The flag z becomes the REQUIRE_VIP argument of the dialog. The view is remembered first so
     * focus can be restored to it afterwards.
     */
    public final void showVipDialog(View view, boolean z) {
        LoginRequireDialog vipDialogFragment = new LoginRequireDialog();
        this.focusedView = view;
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUIRE_VIP", z);
        vipDialogFragment.setArguments(bundle);
        vipDialogFragment.show(getFragmentManager(), LoginRequireDialog.class.getSimpleName());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // When the view survived an earlier onDestroyView, it is returned without inflating again,
        // binding again or calling onViewBound.
        if (contentView == null) {
            viewCreated = true;
            int layoutId = getLayoutId();
            contentView = inflateContentView(layoutId, layoutInflater);
            onViewBound(contentView, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // MyMusicFragment2 unregisters from the EventBus here, not in onDestroyView.
        if (this instanceof MyMusicFragment2) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // HomeFragment1 (an older copy, not built) never unregisters in this class.
        if (!(this instanceof MyMusicFragment2)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMiniPlayerChangeVisibility(MiniPlayerEvent event) {
        // PlaybackFragment (the player's part) reacted here; nothing else does.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the padded view's padding to zero on every side, then calls onContentReady.
        if (getPaddedView() != null) {
            getPaddedView().getPaddingTop();
            int bottomPadding = 0;
            if (getActivity() instanceof MainActivity && !getActivity().isFinishing()) {
                ((MainActivity) getActivity()).getClass();
            }
            getPaddedView().setPadding(0, 0, 0, bottomPadding);
            onContentReady();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The isRegistered check keeps a recreated view from registering the same fragment twice
        // while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * One-shot listener. It detaches from contentView before asking for focus, so later layout
     * passes don't move focus again.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (contentView != null) {
                contentView.removeOnLayoutChangeListener(layoutChangeListener);
            }
            requestInitialFocus();
        }
    };
}
