/*
 * Key whose only value, a ChartHome, is read through getHome.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ChartHome;

public abstract class ChartHomeDetailKey extends BaseKey {
    public abstract ChartHome getHome();
}
