package unnamed;

import com.quadeno.mp3.helper.RestApi;

/** The chart tab's link to the API (ZingChartFragment creates it on its first load). */
public final class ChartInteractor {
    public final RestApi api = RestApi.getInstance();
}
