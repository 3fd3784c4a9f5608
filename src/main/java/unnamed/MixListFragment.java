/*
 * Shows topic mixes in a three-column TV grid, one page per request. loadMixes fetches from
 * nextOffset, and the first page replaces the adapter items, with a view-more sentinel appended
 * while more pages remain. Clicking that sentinel calls loadMixes(true), which splices the next
 * page in ahead of the sentinel, and nextOffset becomes -1 after the last page. dispatchKeyEvent
 * keeps D-pad focus inside the grid and opens the player when UP is released on the first row.
 * Subclasses change the selection tag and the auto scroll and load-more hooks.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public class MixListFragment extends BaseRecyclerFragment {

  /**
   * Stored by both factories; getMixes does not pass it on.
   */
  int       type;
  /**
   * The offset of the next page to request; it becomes -1 once the server reports no more pages.
   */
  int       nextOffset   = 0;
  /**
   * Set when the first page is delivered, so onResume stops reloading after that; a failed first
   * load is retried on the next resume.
   */
  boolean   dataLoaded;
  /**
   * Becomes 2 when UP goes down with focus in the first row; ACTION_UP reads it to decide whether
   * to open the player, then resets it.
   */
  private int keyState   = -1;     // ==> -1: waitForActionDown, 1: isProcessing, 2: isActiveFirstLast
  private int spanCount  = 3;

  public static MixListFragment newInstance(int type) {
    MixListFragment frag = new MixListFragment();
    frag.type = type;
    return frag;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.frag_more_playlist;
  }

  @Override
  public final int getRecyclerViewId() {
    return R.id.recyclePlaylists;
  }

  @Override
  protected final int getLayoutType() {
    return 3;
  }

  @Override
  protected final int getSpanCount() {
    return spanCount;
  }

  @Override
  protected final RecyclerView.Adapter createAdapter(ImageLoader3 presenter) {
    return new CategoryGridAdapter(presenter, getContext());
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    if (event != null) {
      if (keyState == -1 && event.getAction() == KeyEvent.ACTION_DOWN && getFocusedView() instanceof TvRecyclerView) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
          keyState = 1;   // Processing
          TvRecyclerView recyclerView = (TvRecyclerView) getFocusedView();
          // First/Last key is active, only when focus is in 1st row
          if (TvRecyclerView.isInFirstRow(recyclerView, getCurrentFocus(), spanCount)) {
            keyState = 2;
          }
        }
      }

      // UP on the first row and DOWN on the last row are swallowed on ACTION_DOWN, so focus never
      // leaves the grid vertically; the player for UP opens later, on ACTION_UP.
      if (event.getAction() == KeyEvent.ACTION_DOWN && getFocusedView() instanceof TvRecyclerView) {
        TvRecyclerView recyclerView = (TvRecyclerView) getFocusedView();

        int keyCode = event.getKeyCode();

        // Consume up on the first row and down on the last row
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP
            && TvRecyclerView.isInFirstRow(recyclerView, getCurrentFocus(), spanCount))
            || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
            && TvRecyclerView.isInLastRow(recyclerView, getCurrentFocus(), spanCount))) {
          return true;
        }

        View currentFocusView = getCurrentFocus();
        if (recyclerView.getLayoutManager() != null) {
          int currentFocusedIndex = recyclerView.getLayoutManager().getPosition(currentFocusView);

          if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Example with 3 columns: index 3 gives 3 % 3 == 0, a row start, so LEFT goes to
            // postKeyEvent. Index 5 gives 5 % 3 == 2, a row end, so RIGHT is swallowed below.
            if (currentFocusedIndex == 0 || currentFocusedIndex % spanCount == 0) {
              postKeyEvent(recyclerView, event);
              return true;
            }

          } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (currentFocusedIndex % spanCount == spanCount - 1) return true;
          }
        }
      }

      if (event.getAction() == KeyEvent.ACTION_UP) {
        // Opens the player only if the press began in the first row and focus is still there at
        // release.
        boolean allowOpenPlayer = (keyState == 2);
        keyState = -1;    // reset Key state

        if (getFocusedView() instanceof TvRecyclerView) {
          if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            TvRecyclerView recycler = (TvRecyclerView) getFocusedView();
            if (allowOpenPlayer && TvRecyclerView.isInFirstRow(recycler, getCurrentFocus(), spanCount)) {
              focusAndOpenPlayer(getFocusedView());
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!dataLoaded) {
      loadMixes(false);
    }
  }

  private btz<ParcelableList<CateTopicMix>> getMixes() {
    // Requests the page that starts at the current nextOffset.
    return ZingApiClient.getInstance().getTopicMixes(nextOffset);
  }

  protected void onMixSelected(CateTopicMix item) {
    // Called before navigation; tags the mix "dGenre", which subclasses replace.
    if (item != null) MediaListUtils.setTag(item, "dGenre");
  }

  protected boolean isAutoScrollEnabled() {
    // When true, focus is restored on the grid after the first page is shown.
    return false;
  }

  public boolean isAutoLoadMore() {
    // Returns false here, while HomeGenreFragment returns true.
    return false;
  }

  final void loadMixes(final boolean isLoadingMore) {

    btz<ParcelableList<CateTopicMix>> onSubscribe = getMixes();
    // Holds the offset this request uses, so onNext can tell whether another page has already
    // advanced nextOffset.
    final int requestOffset = nextOffset;

    if (onSubscribe != null) {
      // The full loading indicator shows only for the first page; a load-more keeps the grid
      // visible.
      ViewUtils.setLoadingVisible(rootView, !isLoadingMore);
      subscribeTask(onSubscribe, new RequestSubscriber<ParcelableList<CateTopicMix>>() {
        @Override
        public void onNext(ParcelableList<CateTopicMix> mixes) {
          super.onNext(mixes);
          // A page for an offset that has already been appended is dropped.
          if (isLoadingMore && requestOffset != nextOffset) {
            return;
          }
          dataLoaded = true;
          // Example: hasMore true with nextOffset 20 stores 20, and the first page gets a
          // sentinel; hasMore false stores -1 and adds none.
          nextOffset = mixes.hasMore ? mixes.nextOffset : -1;
          if (!isLoadingMore) {
            // append View more button
            if (nextOffset > 0 && !mixes.mList.isEmpty()) {
              // The sentinel is a plain CateTopicMix marked only by its id. It is added only when
              // nextOffset > 0 and the page has items, so clicking it never requests offset -1.
              CateTopicMix viewMore = new CateTopicMix();
              viewMore.mId = "@VIEW_MORE_ID@";       // Set ViewMore Id
              mixes.mList.add(viewMore);
            }
            ((CategoryGridAdapter) mAdapter).setItems(mixes.mList);
            // Set OnClick for items and View more
            ((CategoryGridAdapter) mAdapter).clickListener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The sentinel is recognised by its id; real mixes go through the onMixSelected
                // hook, then navigation and logging.
                if (v != null && v.getTag() instanceof CateTopicMix) {
                  CateTopicMix mix = (CateTopicMix) v.getTag();
                  if ("@VIEW_MORE_ID@".equals(mix.getId())) {
                    loadMixes(true);
                  } else {
                    // Select mix
                    onMixSelected(mix);
                    // Open category
                    postNavigation(recyclerView, mix, ActionType.OPEN_CATEGORY_MIX_ITEM);
                    // Logging
                    PlaybackLogger.logThemeSelect(mix.getId(), mix.title);
                  }
                }
              }
            };
            ((TvRecyclerView) recyclerView).setAdapter(mAdapter);
            ((TvRecyclerView) recyclerView).setVisibility(View.VISIBLE);

            // Restore focus when auto scroll is enabled
            if (isAutoScrollEnabled()) {
              ((TvRecyclerView) recyclerView).restoreFocus();
            }

          } else {
            // append Old + New
            ArrayList<CateTopicMix> list = ((CategoryGridAdapter) mAdapter).getItems();
            // If the list from getItems is null or empty, the new page is not appended. The
            // removed last element is appended again after the new items while nextOffset > 0,
            // which keeps view more at the end; after the last page it is left off.
            if (list != null && !list.isEmpty()) {
              // Get last element
              CateTopicMix viewMore = list.get(list.size() - 1);
              if (viewMore.getId().equals("@VIEW_MORE_ID@")) {
                list.remove(viewMore);
              }
              list.addAll(mixes.mList);
              if (nextOffset > 0) {
                list.add(viewMore);
              }
            }

            ((TvRecyclerView) recyclerView).addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                  // Runs once, on the layout pass caused by notifyChanged. It removes itself
                  // first, then restores the focus saved just before the change.
                  @Override
                  public void onLayoutChange(View v, int l, int t, int r, int b, int oL, int oT,
                      int oR, int oB) {
                    ((TvRecyclerView) recyclerView).removeOnLayoutChangeListener(this);
                    // Restore Focus
                    ((TvRecyclerView) recyclerView).restoreFocus();
                  }
                });

            // Save Focus
            ((TvRecyclerView) recyclerView).saveFocus();
            // Notify new data changes
            ((CategoryGridAdapter) mAdapter).mObservable.notifyChanged();
          }
        }

        @Override
        public void onCompleted() {
          super.onCompleted();
          ViewUtils.setLoadingVisible(rootView, false);
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          ViewUtils.setLoadingVisible(rootView, false);
          // A failed first page replaces the grid with an error view; a failed load-more only
          // shows a toast and keeps the loaded items.
          if (!isLoadingMore) {
            ViewUtils.showError(rootView, e);
          } else {
            ToastHelper.showInfoMessage(getContext(), e.getMessage());
          }
        }
      });
    } else {
      // getMixes returned null, so no request is made and an error state is shown instead.
      ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
    }
  }

}
