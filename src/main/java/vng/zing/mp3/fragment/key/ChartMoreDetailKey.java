/*
 * Key whose one value, a Home.ChartWeek, is read through getWeek.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

public abstract class ChartMoreDetailKey extends BaseKey {
    public abstract Home.ChartWeek getWeek();
}
