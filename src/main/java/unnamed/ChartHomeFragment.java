/*
 * Shows music charts in a six-span TV grid and steers D-pad focus around it. loadCharts fetches
 * chart homes and keeps type 18 and 19 charts whole while splitting every other chart into its sub
 * items. It hands the resulting flat list to ChartHomeAdapter with a click listener that tags and
 * navigates by item class. The span lookup gives positions 0 and 1 half a row each and later items
 * a third of a row, and dispatchKeyEvent relies on that shape when it picks edge positions.
 * chartsLoaded is set only once data arrives, so onResume and registerLayoutListener keep starting
 * loads until then.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class ChartHomeFragment extends BaseRecyclerFragment {

  /**
   * Set only in onNext, so a failed or pending load leaves it false and the next resume or layout
   * registration starts another load.
   */
  boolean chartsLoaded;
  int     spanCount   = 6;  /* Default = 6 */
  /**
   * Set on the ACTION_DOWN of an UP press and read, then reset, on the next ACTION_UP, so the
   * release path opens the player only if the press started on position 0 or 1.
   */
  private int keyState   = -1;                // ==> -1: waitForActionDown, 1: isProcessing, 2: isActiveFirstLast
  /**
   * When true, the previous ACTION_DOWN returned early. The next event (normally its ACTION_UP, or
   * a key repeat) then skips the open-player path and is swallowed at the end, which clears the
   * flag.
   */
  private boolean keyConsumed = false;

  @Override
  protected final RecyclerView.Adapter createAdapter(ImageLoader3 presenter) {
    return new ChartHomeAdapter(presenter, getContext());
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
    if (keyEvent != null) {
      // Only starts tracking when no press is pending, so key repeats while UP is held don't reset
      // keyState.
      if (keyState == -1 && keyEvent.getAction() == KeyEvent.ACTION_DOWN
          && getFocusedView() instanceof TvRecyclerView) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
          keyState = 1;   // Processing
          TvRecyclerView recyclerView = (TvRecyclerView) getFocusedView();
          View currentFocusView = getCurrentFocus();
          if (recyclerView.getLayoutManager() != null) {
            int currentFocusedIndex = recyclerView.getLayoutManager().getPosition(
                currentFocusView);

            if (currentFocusedIndex == 0 || currentFocusedIndex == 1) {
              keyState = 2;
            }
          }
        }
      }

      // With span sizes 3, 3, 2, 2, 2, ... positions 0–1 fill the first row, 2–4 the second and
      // 5–7 the third. The checks below therefore treat 0 and 1 as the top row, 0, 2 and 5 as row
      // starts, 1, 4 and 7 as row ends, and 5–7 as the bottom row.
      if (!keyConsumed && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
          getFocusedView() instanceof TvRecyclerView) {
        TvRecyclerView recyclerView = (TvRecyclerView) getFocusedView();

        int keyCode = keyEvent.getKeyCode();

        View currentFocusView = getCurrentFocus();
        if (recyclerView.getLayoutManager() != null) {
          int currentFocusedIndex = recyclerView.getLayoutManager().getPosition(currentFocusView);

          if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (currentFocusedIndex == 0 || currentFocusedIndex == 1) {
              // UP from the top row opens the player right away on ACTION_DOWN; keyConsumed then
              // keeps the ACTION_UP branch from opening it a second time.
              focusAndOpenPlayer(recyclerView);
              keyConsumed = true;
              return true;
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (currentFocusedIndex == 0 || currentFocusedIndex == 2 || currentFocusedIndex == 5) {
              // LEFT from a row start is handed to postKeyEvent instead of moving focus inside the
              // grid.
              postKeyEvent(recyclerView, keyEvent);
              keyConsumed = true;
              return true;
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (currentFocusedIndex == 1 || currentFocusedIndex == 4 || currentFocusedIndex == 7) {
              keyConsumed = true;
              return true;
            }
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (currentFocusedIndex == 5 || currentFocusedIndex == 6 || currentFocusedIndex == 7) {
              keyConsumed = true;
              return true;
            }
          }
        }
      }

      if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
        // The player opens here only when the press set keyState to 2 but the ACTION_DOWN path did
        // not consume it.
        boolean allowOpenPlayer = (keyState == 2);
        keyState = -1;    // reset Key state

        if (getFocusedView() instanceof TvRecyclerView) {
          if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            TvRecyclerView recycler = (TvRecyclerView) getFocusedView();
            if (allowOpenPlayer && !keyConsumed && isFirstItemFocused(recycler)) {
              focusAndOpenPlayer(getFocusedView());
              return true;
            }
          }
        }
      }
    }

    // Swallows the single event that follows a consumed ACTION_DOWN and clears the flag.
    if (keyConsumed) {
      keyConsumed =  false;
      return true;
    }
    return false;
  }

  @Override
  public final boolean isFirstItemFocused(TvRecyclerView recyclerView) {
    if (recyclerView == null || recyclerView.getLayoutManager() == null) {
      return false;
    }
    View currentFocusView = getCurrentFocus();
    int pos = recyclerView.getLayoutManager().getPosition(currentFocusView);
    // Compares the focused adapter position with spanCount, so with 6 spans positions 0 through 5
    // all count as first.
    return (pos < spanCount);
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (!chartsLoaded) {
      loadCharts();
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.frag_chart_home;
  }

  @Override
  protected final int getLayoutType() {
    return 3;
  }

  @Override
  public final int getRecyclerViewId() {
    return R.id.rvChart;
  }

  @Override
  protected final int getSpanCount() {
    return spanCount;
  }

  @Override
  public final void registerLayoutListener() {
    super.registerLayoutListener();
    if (!chartsLoaded) {
      loadCharts();
    }
  }

  final void loadCharts() {
    // This loading view is hidden only in onCompleted; on error the subscriber posts an error
    // event with a retry listener instead.
    showLoadingView();
    btz observable = ZingApiClient.getInstance().getChartHomes();

    // Flatten charts into their sub items, except the single-item chart types
    final btz onSubscribe = observable
        .a(new bux() {
          @Override
          public final Object at(Object o) {
            // Example: a type-19 chart followed by a chart of another type holding three sub items
            // yields four entries, the whole chart and then three Home.ChartMore items, wrapped by
            // btz.aP.
            ArrayList list = (ArrayList) o;
            ArrayList tmpList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
              ChartHome homeModel = (ChartHome) list.get(i);
              if (homeModel.getType() == 19
                  || homeModel.getType() == 18) {
                tmpList.add(homeModel);
              } else {
                // Check all sub-item
                for (int j = 0; j < homeModel.getItemCount(); j++) {
                  Home.ChartMore subItem = (Home.ChartMore) homeModel.getItem(j);
                  tmpList.add(subItem);
                }
              }
            }
            return btz.aP(tmpList);
          }
        });

    // Subscribe
    subscribeTask(onSubscribe, new RequestSubscriber<ArrayList>() {
      @Override
      public void onNext(ArrayList charts) {
        super.onNext(charts);
        chartsLoaded = true;
        ((ChartHomeAdapter) mAdapter).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Routing depends on the class left by the flattening. Whole charts are tagged "dZC"
            // and opened as a chart home, sub items are tagged "dZCW" and opened from the chart
            // week, and views without a ZingBase tag are ignored.
            if (v != null && v.getTag() instanceof ZingBase) {
              ZingBase item = (ZingBase) v.getTag();
              if (item instanceof ChartHome) {
                MediaListUtils.setTag(item, "dZC");
                postNavigation(recyclerView, item, ActionType.CHART_VIEW_OPEN_CHART_HOME);
              } else if (item instanceof Home.ChartMore) {
                MediaListUtils.setTag(item, "dZCW");
                postNavigation(recyclerView, item, ActionType.CHART_VIEW_OPEN_CHART_FROM_CHART_WEEK);
              }
            }
          }
        });
        ((ChartHomeAdapter) mAdapter).setItems(charts);
        ((TvRecyclerView) recyclerView).setAdapter(mAdapter);

        if (((TvRecyclerView) recyclerView).getVisibility() != View.VISIBLE) {
          ((TvRecyclerView) recyclerView).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        hideLoadingView();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // The retry listener reruns the whole loadCharts, loading view included.
        postErrorEvent(e, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadCharts();
          }
        });
        showThrowableError(e);
      }
    });
  }

  @Override
  protected final RecyclerView.ItemDecoration createItemDecoration(){
    // A 10dp gap on the left and top of every cell.
    int spacing = ViewUtils.dpToPx(10);
    return new SpacingItemDecoration(spacing);
  }

  /**
   * Gives every cell the same left and top gap and adds 4dp of right padding to the two half-width
   * top items. RecyclerView clears outRect before calling getItemOffsets, so the += on right
   * starts from zero. With 10dp spacing, item 0 gets left 10, top 10 and right 4, and item 1 gets
   * left 14, top 10 and right 4.
   */
  public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.left = spacing;
      outRect.top = spacing;
      int position = parent.getChildLayoutPosition(view);

      if (position == 0 || position == 1)  {
        if (position == 0) {
          outRect.right += ViewUtils.dpToPx(4);
        }
        if (position == 1) {
          outRect.left += ViewUtils.dpToPx(4);
          outRect.right += ViewUtils.dpToPx(4);
        }
      }

    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Installs the span lookup only when viewCreated is already true on entry, then marks it true.
    // With 6 spans, positions 0 and 1 take 3 each (two per row) and every other position takes 2
    // (three per row).
    if (viewCreated) {
      ((GridLayoutManager) layoutManager).mSpanSizeLookup =
          new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
              if (position == 0 || position == 1) return 3;
              return 2;
            }
          };
    }
    viewCreated = true;
  }

}
