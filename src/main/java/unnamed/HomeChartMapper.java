package unnamed;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingList;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

/** Takes the sections out of a home-style answer (the chart home, the personalised rows); a section that names no type gets defaultType. */
public class HomeChartMapper implements Function<ZingList<Home>, ArrayList<Home>> {
    public final int defaultType;

    public HomeChartMapper(int defaultType) {
        this.defaultType = defaultType;
    }

    @Override
    public ArrayList<Home> apply(ZingList<Home> list) {
        ArrayList<Home> homes = list.getItemList() != null ? list.getItemList() : new ArrayList<>();
        for (Home home : homes) if (home.type < 0) home.type = defaultType;
        return homes;
    }
}
