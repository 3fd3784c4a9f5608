/*
 * Shows a song list screen driven by a ViewModel passed in the fragment arguments under
 * "xViewModel", which carries a position and a Home object through a Parcel. onCreate reads that
 * model and, when the check on it fails, sends its activity a back press. Once the view exists, it
 * wires focus listeners on the play and favourite buttons, gives play the first focus and sets up
 * the list with a snapping layout manager. A click on the favourite item while logged out opens
 * the VIP dialog.
 */
package vng.zing.mp3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.quadeno.mp3.data.model.Home;

import unnamed.BaseTvFragment;
import unnamed.MiniPlayerEvent;
import unnamed.RecyclerScrollListener;

import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller;

public class SongsFragment1 extends BaseTvFragment implements View.OnClickListener {

    /**
     * The arguments payload; it is Parcelable so it can sit in the fragment's Bundle.
     */
    public static class ViewModel implements Parcelable {
        public int position;
        public Home home;

        public ViewModel() {
        }

        /**
         * Fields are read in the order writeToParcel writes them, the int first and then Home;
         * changing only one side breaks the restore.
         */
        protected ViewModel(Parcel in) {
            position = in.readInt();
            // Home's class loader is passed so the nested parcelable can be rebuilt.
            home = in.readParcelable(Home.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeParcelable(home, flags);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        /**
         * Parcel readers such as getParcelable use this static CREATOR to rebuild instances and
         * arrays.
         */
        public static final Creator<ViewModel> CREATOR = new Creator<ViewModel>() {
            @Override
            public ViewModel createFromParcel(Parcel in) {
                return new ViewModel(in);
            }

            @Override
            public ViewModel[] newArray(int size) {
                return new ViewModel[size];
            }
        };

    }

    @BindView(R.id.btnPlay)
    Button mBtnPlay;

    @BindView(R.id.btnFav)
    View mBtnFav;

    @BindView(R.id.recyclerView)
    TvRecyclerView mRecyclerView;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    /**
     * Null unless the arguments held an xViewModel entry.
     */
    public ViewModel model;
    /**
     * True until the first scroll event, so the first-load block in the scroll listener runs once.
     */
    public boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is also stored in contentView, which getPaddedView returns.
        return contentView = inflateLayout(R.layout.frag_songs1, inflater);
    }

    @Override
    public View getPaddedView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("xViewModel")) {
            model = getArguments().getParcelable("xViewModel");
        }
        if (model != null && model.position >= 0 && !TextUtils.isEmpty(null)) {
            mTvTitle.setText(null);
        } else if (getActivity() != null) {
            // The activity gets a back press, which leaves this screen.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs only when the base class has marked the view as created.
        if (viewCreated) {

            // Both buttons share one listener; it is a field built at construction, so it already
            // exists here.
            mBtnPlay.setOnFocusChangeListener(focusListener);
            mBtnFav.setOnFocusChangeListener(focusListener);

            // Play takes focus first, so focus navigation starts there.
            mBtnPlay.requestFocus();

            SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
            snapConfig.resetAnchor();
            snapConfig.setSnapRange(0.5f);
            snapConfig.duration = 200;

            getContext();
            final SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(1);
            layoutManager.snapConfig = snapConfig;
            mRecyclerView.setLayoutManager(layoutManager);
            // A list not fixed in size measures again when its content changes, and with no item
            // animator updates show without animation.
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.j(new RecyclerScrollListener(layoutManager) {
                @Override
                public void onScrollEvent() {
                    // Cleared on the first event, so this branch runs only once per fragment
                    // instance.
                    if (firstLoad) {
                        firstLoad = false;
                        if (model != null) {
                            int position = model.position;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (model != null) {
            int position = model.position;
        }
    }

    @Override
    public void onClick(View v) {
        // Only llFavorite is handled: with no user logged in, focus moves to the title and the VIP
        // dialog opens against the favourite button; clicks from a logged-in user do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.llFavorite:
                    if (!UserManager.isLoggedIn()) {
                        mTvTitle.requestFocus();
                        showVipDialog(mBtnFav, false);
                        break;
                    }
            }
        }
    }

    @Override
    public void onMiniPlayerChangeVisibility(MiniPlayerEvent event) {

    }

    /**
     * Calls without a context or view are ignored, and the llFavorite case matches but does
     * nothing.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Context context = getContext();
            if (context == null || v == null) {
                return;
            }
            int viewId = v.getId();
            switch (viewId) {
                case R.id.llFavorite:
                    break;
            }
        }
    };
}
