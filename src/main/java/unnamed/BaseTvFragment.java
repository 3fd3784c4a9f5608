package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.activity.MainActivity1;
import vng.zing.mp3.fragment.HomeFragment1;
import vng.zing.mp3.fragment.MyMusicFragment2;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * Base for TV fragments. contentView is inflated once and outlives onDestroyView, so a recreated
 * view reuses it.
 */
public class BaseTvFragment extends BaseFragment {
    public ViewGroup contentView;
    public View focusedView = null;
    public boolean viewCreated = false;
    public void onContentReady() {
    }

    public int getLayoutId() {
        return -1;
    }

    public View getPaddedView() {
        return null;
    }

    /**
     * Focus order: the remembered focusedView first, then the first focusable child of
     * contentView. Returns false when nothing took focus.
     */
    public boolean requestInitialFocus() {
        if (this.focusedView != null) {
            if (this.focusedView instanceof TvRecyclerView) {
                ((TvRecyclerView) this.focusedView).requestDefaultFocus();
            } else {
                this.focusedView.requestFocus();
            }
            return true;
        }

        if (contentView != null && contentView.getChildCount() > 0) {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View v = contentView.getChildAt(i);

                if (v.isFocusable()) {
                    // A RecyclerView qualifies only when visible with an adapter holding at least
                    // one item.
                    if (v instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) contentView.getChildAt(i);
                        if (recyclerView.getVisibility() == View.VISIBLE && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                            if (recyclerView instanceof TvRecyclerView) {
                                ((TvRecyclerView) recyclerView).requestDefaultFocus();
                            } else {
                                recyclerView.requestFocus();
                            }
                            return true;
                        }
                    } else if (!(v instanceof ScrollView) && v.getVisibility() == 0) {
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
     * Inflation and viewCreated happen only on the first call, but binding runs on every call. A
     * binding failure becomes a RuntimeException naming the fragment class.
     */
    public final ViewGroup inflateContentView(int layoutId, LayoutInflater inflater) {
        if (contentView == null) {
            contentView = ((ViewGroup) inflater.inflate(layoutId, null));
            try {
                new DeviceInitializer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewCreated = true;
        }
        Class<?> targetClass = getClass();
        try {
            ButterKnife.a(targetClass).a();
        } catch (Exception e) {
            throw new RuntimeException("Unable to bind views for ".concat(targetClass.getName()), e);
        }
        return contentView;
    }

    public final void showVipDialog(View view, boolean z) {
        VipDialogFragment vipDialogFragment = new VipDialogFragment();
        // Remembered so requestInitialFocus returns focus to the view that opened the dialog.
        this.focusedView = view;
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUIRE_VIP", z);
        vipDialogFragment.setArguments(bundle);
        vipDialogFragment.show(getFragmentManager(), VipDialogFragment.class.getSimpleName());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Only the first creation inflates and calls onViewBound; later calls return the existing
        // view.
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
        // MyMusicFragment2 calls m(this) here, not in onDestroyView.
        if (this instanceof MyMusicFragment2) {
            yv.b().m(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // HomeFragment1 never calls m(this) in this class.
        if (!((this instanceof MyMusicFragment2) || (this instanceof HomeFragment1))) {
            yv.b().m(this);
        }
    }

    @yg1(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMiniPlayerChangeVisibility(MiniPlayerEvent event) {
        if (this instanceof PlaybackFragment) ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Padding is reset to zero on every resume and onContentReady runs. Both are skipped when
        // getPaddedView returns null.
        if (getPaddedView() != null) {
            getPaddedView().getPaddingTop();
            int bottomPadding = 0;
            if (getActivity() instanceof MainActivity1 && !getActivity().isFinishing()) {
                ((MainActivity1) getActivity()).getClass();
            }
            getPaddedView().setPadding(0, 0, 0, bottomPadding);
            onContentReady();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (!yv.b().e(this)) {
            yv.b().j(this);
        }
    }

    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removes itself, so initial focus is requested only on the first layout change.
            if (contentView != null) {
                contentView.removeOnLayoutChangeListener(layoutChangeListener);
            }
            requestInitialFocus();
        }
    };
}
