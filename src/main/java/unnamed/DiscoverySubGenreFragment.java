/*
 * Shows one genre's sub-genres as a vertical menu beside a three-column grid of its videos.
 * onViewCreated reads the genre from the arguments, picks a header and builds the menu; moving
 * focus in the menu makes GlobalFocusListener post a delayed SubGenreSelectRunnable, which calls
 * selectSubGenre to reset page and the adapter and request the first page through
 * loadSubGenreVideos. VideoSubscriber and VideoItemClickListener then read and update page,
 * selectedSubGenre and the adapter, while dispatchKeyEvent moves D-pad focus between menu and
 * grid.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingGenre;
import com.quadeno.mp3.data.model.ZingSubGenre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class DiscoverySubGenreFragment extends TvRecyclerListFragment {
    /**
     * Menu item view ids and subGenreMap keys are both index plus this base, so the third
     * sub-genre gets id 42.
     */
    private final int itemIdBase = 40;
    /**
     * Grid span count, also used to find columns and rows: position 7 sits in column 7 % 3 = 1.
     */
    private final int columnCount = 3;
    /**
     * Set when LEFT or RIGHT leaves the menu, so the item losing focus keeps white text instead of
     * the normal color.
     */
    private boolean focusFromRight;
    /**
     * Tracks an UP press started in the grid: NO_KEY_DONW, KEY_DOWN, or KEY_DOWN_AND_DPAD_UP when
     * it began in the first row; the key release checks it.
     */
    private int keyDownState;
    /**
     * Maps a menu item's view id to its sub-genre.
     */
    private Map<Integer, ZingSubGenre> subGenreMap;
    LinearLayout leftMenu;
    LinearLayout mvList;
    TextView genreTitle;
    FrameLayout subGenreContainer;

    @Override
    protected final int getSpanCount() {
        return this.columnCount;
    }

    @Override
    protected
    RecyclerView.Adapter createAdapter(com.bumptech.glide.RequestManager imageLoader) {
        return new MvVideoAdapter(getContext(), imageLoader);
    }

    /**
     * The genre travels in the arguments under the key onViewCreated reads back.
     */
    public static DiscoverySubGenreFragment newInstance(ZingGenre zingGenre) {
        DiscoverySubGenreFragment discoverySubGenreFragment = new DiscoverySubGenreFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("discovery_mv_genre_item", zingGenre);
        discoverySubGenreFragment.setArguments(bundle);

        return discoverySubGenreFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_discovery_mv_sub_genre;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvPanel;
    }

    @Override
    protected int getLayoutType() {
        return 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String string;
        super.onViewCreated(view, savedInstanceState);

        // Setup runs only while viewCreated is set; clearing it makes later calls skip it.
        if (this.viewCreated) {
            this.leftMenu = (LinearLayout) rootView.findViewById(R.id.subGenreLeftMenu);
            this.mvList = (LinearLayout) rootView.findViewById(R.id.ll_mvMainList);
            this.genreTitle = (TextView) rootView.findViewById(R.id.tv_genre);
            this.subGenreContainer = (FrameLayout) rootView.findViewById(R.id.fr_subGenreMainView);

            this.viewCreated = false;

            ZingGenre zingGenre = null;
            if (getArguments() != null) {
                zingGenre = getArguments().getParcelable("discovery_mv_genre_item");
            }
            this.focusFromRight = false;
            this.subGenreMap = new HashMap<>();
            // genreId 1, 24 and 0 each choose their own header; any other id gets the instrumental
            // header.
            if (zingGenre != null) {
                if (zingGenre.genreId == 1) {
                    string = getString(R.string.vietnamese_mv_header);
                } else if (zingGenre.genreId == 24) {
                    string = getString(R.string.us_uk_mv_header);
                } else if (zingGenre.genreId == 0) {
                    string = getString(R.string.asian_mv_header);
                } else {
                    string = getString(R.string.instrumental_mv_header);
                }
                // The listener sees every focus change in this view tree; GlobalFocusListener
                // itself filters for moves out of menu items.
                this.mvList.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusListener(this));

                this.genreTitle.setText(string);
                buildSubGenreMenu(zingGenre, zingGenre.subGenres);
                return;
            }
            // Reached when the arguments hold no genre.
            ViewUtils.showErrorState(this.rootView, true, getString(R.string.error_unknow));
        }
    }

    private void buildSubGenreMenu(ZingGenre zingGenre, ArrayList<ZingSubGenre> subGenres) {
        // A null genre or a missing or empty sub-genre list shows the error state and builds no
        // menu.
        if (zingGenre == null || subGenres == null || subGenres.isEmpty()) {
            ViewUtils.showErrorState(this.rootView, true, getString(R.string.error_unknow));
            return;
        }

        int size = subGenres.size();
        for (int i = 0; i < size; i++) {
            final ZingSubGenre zingSubGenre = subGenres.get(i);
            // Each sub-genre takes the genre's sourceKey, which VideoSubscriber later uses to tag
            // its videos.
            zingSubGenre.setSourceKey(zingGenre.sourceKey);

            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.mv_sub_genre_item, null);
            inflate.setId(i + this.itemIdBase);
            this.subGenreMap.put(Integer.valueOf(i + this.itemIdBase), zingSubGenre);

            final TextView subGenreText = inflate.findViewById(R.id.tv_mvSubGenre);
            subGenreText.setText(zingSubGenre.subGenreTitle);

            inflate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                /**
                 * Called when the focus state of a view has changed.
                 *
                 * @param v        The view whose state has changed.
                 * @param hasFocus The new focus state of v.
                 */
                public final void onFocusChange(View v, boolean hasFocus) {
                    TextView textView;
                    Context context;
                    int iColorId = R.color.pure_white;

                    // A focused item gets the highlight background and white text; an unfocused
                    // one loses the background and takes the normal text color unless
                    // focusFromRight is set.
                    if (hasFocus) {
                        ViewUtils.setBackground(v, ContextCompat.getDrawable(v.getContext(),
                                R.drawable.discovery_item_background));

                        textView = subGenreText;
                        context = subGenreText.getContext();
                    } else {
                        ViewUtils.setBackground(v, null);

                        textView = subGenreText;
                        context = subGenreText.getContext();
                        if (!DiscoverySubGenreFragment.this.focusFromRight) {
                            iColorId = R.color.key_background_nor;
                        }
                    }
                    textView.setTextColor(ContextCompat.getColor(context, iColorId));
                }
            });

            this.mvList.addView(inflate);

            // The params are read after addView, because the item was inflated with no parent and
            // only gets LinearLayout params once added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewUtils.getDimensionPx(R.dimen.sub_genre_item_height);
            inflate.setLayoutParams(layoutParams);
        }

        // The first item is focused and selected right away rather than after the focus delay.
        if (this.mvList.getChildCount() > 0) {
            this.focusedItem = this.mvList.getChildAt(0);
            this.focusedItem.requestFocus();
            selectSubGenre(this.focusedItem.getId());
        }
    }

    private void selectSubGenre(int id) {
        // An id of -1 is ignored; otherwise the grid hides and page returns to 0 so the new
        // sub-genre starts from its first page.
        if (id != -1) {
            ((TvRecyclerView) this.recyclerView).setVisibility(View.GONE);
            this.page = 0;
            ZingSubGenre zingSubGenre = this.subGenreMap.get(id);
            if (zingSubGenre != null) {
                ViewUtils.scrollToTopAndFocus(this.recyclerView);
                ((TvRecyclerView) this.recyclerView).clearSavedFocus();
                // The previous sub-genre's videos are cleared before the new request goes out.
                if (this.mAdapter != null) {
                    ((MvVideoAdapter) this.mAdapter).setItems(null);
                    ((MvVideoAdapter) this.mAdapter).notifyDataSetChanged();
                }
                loadSubGenreVideos(zingSubGenre, false);
                return;
            }
            // An id with no entry in subGenreMap shows the error state.
            ViewUtils.showErrorState(this.rootView, true, getString(R.string.error_unknow));
        }
    }

    /**
     * loadMore marks a load-more request: the full loading view shows only for a first page. page must
     * already be 0, or the nextPage from the last result.
     */
    public final void loadSubGenreVideos(ZingSubGenre zingSubGenre, boolean loadMore) {
        if (zingSubGenre == null) {
            ((TvRecyclerView) this.recyclerView).setVisibility(View.GONE);
            ViewUtils.showErrorState(this.rootView, true, getString(R.string.error_unknow));
            return;
        }
        ViewUtils.setLoadingVisible(this.rootView, !loadMore);

        // Stored for VideoSubscriber's tagging and for the view-more click, which reloads this
        // same sub-genre.
        this.selectedSubGenre = zingSubGenre;

        // page selects the offset; VideoSubscriber sets it to the next offset or -1 after each
        // response.
        subscribeTask(ZingApiClient.getInstance().getVideosBySubGenre(this.selectedSubGenre.subGenreType, this.page),
                new VideoSubscriber(this, loadMore));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            // Only the first DOWN of an UP press in the grid sets the state, so key repeats don't
            // reset it; it becomes KEY_DOWN_AND_DPAD_UP when the press starts in the first row.
            if (this.keyDownState == NO_KEY_DONW && event.getAction() == KeyEvent.ACTION_DOWN
                    && getFocusedView() instanceof TvRecyclerView
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                this.keyDownState = KEY_DOWN;

                if (isFirstItemFocused((TvRecyclerView) getFocusedView())) {
                    this.keyDownState = KEY_DOWN_AND_DPAD_UP;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();

                // With focus in the menu, each D-pad direction is handled here and consumed.
                if (this.mvList != null && this.mvList.hasFocus()) {
                    this.focusFromRight = false;

                    this.focusedItem = this.mvList.getFocusedChild();
                    int indexOfChild = this.mvList.indexOfChild(this.focusedItem);

                    // LEFT leaves the menu through postKeyEvent; focusFromRight keeps the item's
                    // text white as it loses focus.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        this.focusFromRight = true;
                        postKeyEvent(this.focusedItem, event);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // RIGHT enters the grid at its saved focus only when the grid is shown and
                        // busy is false; otherwise the key is still swallowed.
                        if (((TvRecyclerView) this.recyclerView).getVisibility() == View.VISIBLE &&
                                !this.busy) {
                            this.focusFromRight = true;
                            ((TvRecyclerView) this.recyclerView).restoreFocus();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP and DOWN step one item at a time and stop at the ends: on the first
                        // item UP does nothing.
                        if (indexOfChild > 0) {
                            indexOfChild--;
                            this.focusedItem = this.mvList.getChildAt(indexOfChild);
                            this.focusedItem.requestFocus();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (indexOfChild < this.mvList.getChildCount() - 1) {
                            indexOfChild++;
                            this.focusedItem = this.mvList.getChildAt(indexOfChild);
                            this.focusedItem.requestFocus();
                        }
                        return true;
                    }
                }

                if (((TvRecyclerView) this.recyclerView).getVisibility() == View.VISIBLE && ((TvRecyclerView) this.recyclerView).hasFocus()) {
                    int indexOfChild = ((TvRecyclerView) this.recyclerView).getLayoutManager().getPosition(getCurrentFocus());

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // LEFT from column 0 (positions 0, 3, 6) saves the grid's focus so a later
                        // RIGHT lands there again, returns focus to focusedItem and whitens its
                        // text.
                        if (indexOfChild % this.columnCount == 0) {
                            ((TvRecyclerView) this.recyclerView).saveFocus();
                            this.focusedItem.requestFocus();
                            if (this.focusedItem != null) {
                                TextView findViewById = this.focusedItem.findViewById(R.id.tv_mvSubGenre);
                                if (findViewById != null) {
                                    this.focusFromRight = false;
                                    if (!TextUtils.isEmpty(findViewById.getText().toString())) {
                                        findViewById.setTextColor(Color.WHITE);
                                    }
                                }
                            }
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && indexOfChild % this.columnCount == this.columnCount - 1) {
                        return true;
                    }

                    // UP in the first row and DOWN in the last row are swallowed, keeping focus
                    // inside the grid.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                            TvRecyclerView.isInFirstRow((TvRecyclerView) this.recyclerView, getCurrentFocus(), this.columnCount)) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                            TvRecyclerView.isInLastRow((TvRecyclerView) this.recyclerView, getCurrentFocus(), this.columnCount)) {
                        return true;
                    }
                }
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The state is read and reset on every release, so each press is judged on its
                // own.
                boolean isKeyDownAndDpadUp = this.keyDownState == KEY_DOWN_AND_DPAD_UP;
                this.keyDownState = NO_KEY_DONW;

                // Releasing UP opens the player only when the press both began and ends in the
                // first row.
                if (getFocusedView() instanceof TvRecyclerView
                        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        && isKeyDownAndDpadUp
                        && isFirstItemFocused((TvRecyclerView) getFocusedView())) {
                    focusAndOpenPlayer(getFocusedView());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean restoreFocus() {
        // Restoring grid focus clears busy, which lets RIGHT from the menu enter the grid again.
        this.busy = false;
        return super.restoreFocus();
    }

    @Override
    public final boolean isFirstItemFocused(TvRecyclerView recyclerView) {
        boolean inFirstRow = false;
        if (recyclerView == null) {
            return false;
        }

        View focusedView = getCurrentFocus();
        if (recyclerView.getLayoutManager().getPosition(focusedView) < this.columnCount) {
            inFirstRow = true;
        }
        return inFirstRow;
    }

    /**
     * Menu item that last held focus; LEFT from the grid's first column returns focus here.
     */
    public View focusedItem;
    private static final int NO_KEY_DONW = -1;
    private static final int KEY_DOWN = 1;
    private static final int KEY_DOWN_AND_DPAD_UP = 2;
    /**
     * Blocks RIGHT from the menu into the grid while true.
     */
    public boolean busy;
    /**
     * Posts the delayed sub-genre selection.
     */
    final Handler handler;
    /**
     * One runnable, created on first use and reused, so removeCallbacks can cancel the pending
     * selection.
     */
    SubGenreSelectRunnable pendingSelectRunnable;
    ZingSubGenre selectedSubGenre;
    /**
     * Offset of the next video request: 0 for the first page, -1 once no more pages remain.
     */
    int page;

    final class SubGenreSelectRunnable implements Runnable {
        /**
         * Set to the menu item's view id just before each post.
         */
        int targetId;

        private SubGenreSelectRunnable() {
        }

        SubGenreSelectRunnable(byte b) {
            this();
        }

        public final void run() {
            DiscoverySubGenreFragment.this.selectSubGenre(this.targetId);
        }
    }

    {
        this.handler = new Handler();
        this.selectedSubGenre = null;
        this.busy = false;
        // -1 is NO_KEY_DONW.
        this.keyDownState = -1;
    }

}
