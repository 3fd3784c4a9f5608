/*
 * Shows the chart as a one-column list of sections. loadChart subscribes to the repository's chart
 * stream mapped through ChartSectionMapper; on success it hands the section list to the adapter,
 * attaches the adapter and a layout-change listener to the RecyclerView and makes it visible, and
 * on failure it shows an error whose button retries loadChart. onResume starts the load until a
 * successful result sets dataLoaded, and the item decoration spaces the sections using the two
 * dimensions filled by the view binder.
 */
package vng.zing.mp3.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;

import java.util.ArrayList;

import unnamed.BaseListFragment;
import unnamed.BaseObserver;
import unnamed.ChartCallback;
import unnamed.ChartLayoutChangeListener;
import unnamed.ChartRepository;
import unnamed.ChartSectionMapper;
import unnamed.SectionAdapter;

import vng.zing.mp3.R;

public class ZingChartFragment1 extends BaseListFragment {

  public static final int DEFAULT_POSITION = 0;

  /**
   * Filled in pixels by ZingChartFragment1$$ViewBinder and read by the item decoration.
   */
  @BindDimen(R.dimen.spacing_top_section)
  public int mSpacingTopSection;
  @BindDimen(R.dimen.spacing_pretty_large) public int mSpacingSection;

  public boolean dataLoaded;

  /**
   * Created in onCreate, so loadChart must not run before that.
   */
  public ChartRepository repository;

  /**
   * Set only when the host context implements ChartCallback and cleared in onDetach, so it can be
   * null.
   */
  public ChartCallback callback;

  @Override
  public RecyclerView.ItemDecoration createItemDecoration() {

    return new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Without a layout manager the view's position can't be looked up, so the view gets no
        // offsets.
        if (parent.getLayoutManager() == null) {
          return;
        }

        int position = parent.getLayoutManager().getPosition(view);
        // With five sections, position 0 gets mSpacingTopSection on top, positions 1 to 3 get
        // mSpacingSection on top, and position 4 gets it on both top and bottom; with a single
        // section the first branch wins and no bottom gap is added.
        if (position == 0) {
          // First section padding top
          outRect.top = mSpacingTopSection;
        } else if (position == ((SectionAdapter) ZingChartFragment1.this.adapter).getItemCount() - 1) {
          // Pad bottom for last section
          outRect.bottom = outRect.top = mSpacingSection;
        } else {
          outRect.top = mSpacingSection;
        }
      }
    };
  }

  @Override public int getSpanCount() {
    return 1;
  }

  @Override public RecyclerView.Adapter createAdapter() {
    return null;
  }

  @Override public int getLayoutId() {
    return R.layout.frag_main_tab;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ChartCallback) {
      callback = (ChartCallback) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    repository = new ChartRepository();
  }

  @Override
  public void onResume() {
    super.onResume();
    // After an error dataLoaded stays false, so the next resume tries again; after a success,
    // returning to the fragment does not reload.
    if (!dataLoaded) {
      loadChart();
    }
  }

  @Override
  public void onDetach() {
    callback = null;
    super.onDetach();
  }

  public final void loadChart() {
    showLoading();
    subscribe(repository.getChart().flatMap(new ChartSectionMapper(this)), new BaseObserver() {
      @Override public void onError(Throwable e) {
        super.onError(e);
        ZingChartFragment1.this.hideLoading();
        // The retry listener calls loadChart again, which shows the loading indicator and starts a
        // fresh subscription.
        ZingChartFragment1.this.showError(e, false, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadChart();
          }
        });
        ZingChartFragment1.this.trackError(e);
      }

      @Override public void onNext(Object o) {
        ArrayList sectionItems = (ArrayList) o;
        super.onNext(sectionItems);
        ZingChartFragment1.this.hideLoading();
        // Set on the first successful result so later resumes skip loading.
        dataLoaded = true;
        ((SectionAdapter) ZingChartFragment1.this.adapter).setData(sectionItems);
        // The adapter is attached only after its data is set, so the first layout already has the
        // sections.
        ZingChartFragment1.this.recyclerView.setAdapter(ZingChartFragment1.this.adapter);
        ZingChartFragment1.this.recyclerView.addOnLayoutChangeListener(new ChartLayoutChangeListener(ZingChartFragment1.this));
        if (ZingChartFragment1.this.recyclerView.getVisibility() != View.VISIBLE) {
          ZingChartFragment1.this.recyclerView.setVisibility(View.VISIBLE);
        }
      }
    });
  }
}
