package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.LiveStream;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingSubGenre;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.data.model.ZingVideoInfo;
import com.quadeno.mp3.exception.UnknownException;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.ArrayList;

import vng.zing.mp3.activity.LiveStreamActivity;
import vng.zing.mp3.activity.base.MainTabNavigatorActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.MoreVideoKey;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * The older list-screen base the music-video screens (DiscoveryMvFragment, DiscoverySubGenreFragment,
 * HomeListFragment/VideoListFragment) extend: one TvRecyclerView found by getRecyclerViewId, laid out
 * by getLayoutType (RecyclerView.HORIZONTAL/VERTICAL, or 3 for a grid of getSpanCount columns), its
 * adapter made once by createAdapter; key events from the main screen reach dispatchKeyEvent.
 */
public abstract class TvRecyclerListFragment<A extends RecyclerView.Adapter, V extends RecyclerView> extends BaseTvFragment implements BackKeyHandler {
    public RecyclerView.Adapter mAdapter;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /** The header title a subclass sets before createAdapter runs. */
    public String pendingTag;

    protected RecyclerView.Adapter createAdapter(RequestManager imageLoader) {
        return null;
    }

    public abstract int getRecyclerViewId();

    protected int getLayoutType() {
        return RecyclerView.VERTICAL;
    }

    protected int getSpanCount() {
        return 1;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /** Runs once the list is set up, on a newly inflated view. */
    protected void onLayoutReady() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return rootView = view;
    }

    /** On a newly inflated view (viewCreated): finds the list, gives it its layout, decoration and adapter. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewCreated && recyclerView == null) {
            recyclerView = view.findViewById(getRecyclerViewId());
            layoutManager = getLayoutType() == 3 ? new vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager(getSpanCount())
                    : new LinearLayoutManager(getContext(), getLayoutType(), false);
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration decoration = createItemDecoration();
            if (decoration != null) recyclerView.addItemDecoration(decoration);
            mAdapter = createAdapter(Glide.with(this));
            recyclerView.setAdapter(mAdapter);
            onLayoutReady();
        }
    }

    public View getCurrentFocus() {
        return currentFocusView();
    }

    /** The list holding the focused view (the nearest RecyclerView above it), else the focused view. */
    public View getFocusedView() {
        View focus = getCurrentFocus();
        for (ViewParent p = focus != null ? focus.getParent() : null; p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) return (View) p;
        }
        return focus;
    }

    public boolean hasFocus() {
        return getView() != null && getView().hasFocus();
    }

    public boolean isFirstItemFocused(TvRecyclerView list) {
        View item = list != null && getCurrentFocus() != null ? list.findContainingItemView(getCurrentFocus()) : null;
        return item != null && list.getChildAdapterPosition(item) == 0;
    }

    public boolean restoreFocus() {
        return requestInitialFocus();
    }

    public void clearErrorState() {
        ViewUtils.showErrorState(rootView, false, null);
    }

    public void hideLoadingView() {
        ViewUtils.setLoadingVisible(rootView, false);
    }

    /** Shows the load error with a retry button that runs retry. */
    public void postErrorEvent(Throwable error, View.OnClickListener retry) {
        ViewUtils.showError(rootView, error);
        View button = rootView != null ? rootView.findViewById(vng.zing.mp3.R.id.btnRetryError) : null;
        if (button != null) button.setOnClickListener(retry);
    }

    /** Left past the list's edge goes to the side bar; other keys are left to the activity. */
    public void postKeyEvent(View from, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && getActivity() instanceof ActivityCallback) {
            focusedView = from;
            ((ActivityCallback) getActivity()).focusSideBar();
        }
    }

    public void focusAndOpenPlayer(View from) {
        focusedView = from;
        if (getActivity() instanceof ActivityCallback) ((ActivityCallback) getActivity()).openPlayer();
    }

    /** Opens the screen an item asks for (a sub-genre's video list, a genre's screen), remembering the view to come back to. */
    public void postNavigation(View from, Object data, FragmentAction.ActionType action) {
        focusedView = from;
        if (!(getActivity() instanceof MainTabNavigatorActivity)) return;
        if (action == FragmentAction.ActionType.LOAD_MORE_DISCOVERY_SUB_GENRE_MV && data instanceof ZingSubGenre) {
            ((MainTabNavigatorActivity) getActivity()).goTo(MoreVideoKey.forVideoSubGenre((ZingSubGenre) data));
        } else if (action == FragmentAction.ActionType.OPEN_DISCOVERY_MV_GENRE && data instanceof com.quadeno.mp3.data.model.ZingGenre) {
            ((MainTabNavigatorActivity) getActivity()).goTo(vng.zing.mp3.fragment.key.DiscoveryMVSubGenreKey.forSubGenre((com.quadeno.mp3.data.model.ZingGenre) data));
        }
    }

    /**
     * Plays songs[index]. A video (ZingSongWithMV) plays on the video player (LiveStreamActivity) at its
     * stream link, under the player's streaming rule: status 1 and 3 play, 2 and 4 only for VIP, 0 never;
     * a refused video shows the VIP dialog. Other songs go to the player service's queue.
     */
    public void playFromList(ArrayList<ZingSong> songs, int index, boolean openPlayer) {
        ZingSong song = songs.get(index);
        if (!(song instanceof ZingSongWithMV)) {
            PlayerClient.playList(0, index, songs, false);
            if (openPlayer) focusAndOpenPlayer(getCurrentFocus());
            return;
        }
        ZingVideo video = ((ZingSongWithMV) song).source;
        int status = video.allowStream;
        boolean canPlay = status == 1 || status == 3 || (status == 2 || status == 4) && UserManager.isVip();
        if (!canPlay) {
            showVipDialog(getCurrentFocus(), true);
            return;
        }
        subscribeTask(ZingApiClient.getInstance().getVideoInfo(UserManager.getUserId(), video.getId()), new RequestSubscriber<ZingVideoInfo>() {
            @Override
            public void onNext(ZingVideoInfo info) {
                // Its best stream: 1080p only for VIP (StreamResolver's auto rule: 720p down for the others).
                for (VideoQuality q : new VideoQuality[] {VideoQuality.p1080, VideoQuality.p720, VideoQuality.p480, VideoQuality.p360, VideoQuality.p240}) {
                    if (info.videoUrls.containsKey(q) && (q != VideoQuality.p1080 || UserManager.isVip())) {
                        LiveStream stream = new LiveStream();
                        stream.url = info.videoUrls.get(q).url;
                        if (getActivity() != null) startActivity(new Intent(getActivity(), LiveStreamActivity.class).putExtra("LIVE_STREAM_EXTRA", stream));
                        return;
                    }
                }
                ToastHelper.showText(new UnknownException(getContext()).getMessage());
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showText(e.getMessage());
            }
        });
    }

    /** Equal gaps around each cell. */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        final int left, top, right, bottom;

        public SpaceItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(left, top, right, bottom);
        }
    }
}
