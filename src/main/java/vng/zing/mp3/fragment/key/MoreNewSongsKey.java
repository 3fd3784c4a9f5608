/*
 * Key whose one value, a Home, is read through getHome.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

public abstract class MoreNewSongsKey extends BaseKey {
    public abstract Home getHome();
}
