package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;

public final class ChartWeekClickListener extends ClickHandler{

    @Override
    public final void bindItem(Object data, int adapterPos, Home home, RecyclerView view) {
        // data must be a Home.ChartWeek or the cast throws. The "hZCW" tag is set before dispatch
        // so the opened chart carries it.
        Home.ChartWeek chartMore = (Home.ChartWeek) data;
        MediaListUtils.setTag(chartMore, "hZCW");

        dispatchAction(view, chartMore, FragmentAction.ActionType.HOME_OPEN_CHART_FROM_CHART_WEEK);

        PlaybackLogger.logClickHomeCharts(chartMore.getId(), chartMore.title);
    }

}
