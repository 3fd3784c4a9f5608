package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;

/**
 * Base scroll listener for paged lists: when a scroll brings the end of the list into reach, it
 * calls onLoadMore once and sets loading. The subclass must clear loading after its page arrives,
 * or no further page is requested.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

  /**
   * Set to true right after onLoadMore returns, which overrides a reset made inside onLoadMore
   * itself.
   */
  public boolean loading = false;
  //The minimum amount of items to have below your current scroll position
  private int visibleThreshold = 1;
  private RecyclerView.LayoutManager layoutManager;
  private SnappingGridManager gridManager;
  private SnappingLinearLayoutManager linearManager;
  private StaggeredGridLayoutManager staggeredManager;

  /**
   * Picks the first matching manager type; any other manager is cast to
   * StaggeredGridLayoutManager, so other types throw ClassCastException here.
   */
  public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
    if (this.layoutManager instanceof SnappingGridManager) {
      this.gridManager = (SnappingGridManager) layoutManager;
      this.linearManager = null;
      this.staggeredManager = null;
    } else if (layoutManager instanceof SnappingLinearLayoutManager) {
      gridManager = null;
      staggeredManager = null;
      linearManager = (SnappingLinearLayoutManager) this.layoutManager;
    } else {
      gridManager = null;
      linearManager = null;
      staggeredManager = (StaggeredGridLayoutManager) this.layoutManager;
    }
  }


  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    if (!this.loading && this.layoutManager.getItemCount() > 0
        && this.getFirstVisiblePosition() + recyclerView.getChildCount() + this.visibleThreshold
        >= this.layoutManager.getItemCount()) {
      this.onLoadMore();
      this.loading = true;
    }
  }

  /**
   * Returns 0 if the lookup throws, which treats the list as scrolled to the top.
   */
  private int getFirstVisiblePosition() {
    int pos = 0;
    try {
      if (this.gridManager != null) {
        pos = this.gridManager.findFirstVisibleItemPosition();
      } else if (this.linearManager != null) {
        pos = this.linearManager.findFirstVisibleItemPosition();
      } else if (this.staggeredManager != null) {
        // first visible position of the first span
        pos = this.staggeredManager.findFirstVisibleItemPositions(null)[0];
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return pos;
  }

  public abstract void onLoadMore();
}
