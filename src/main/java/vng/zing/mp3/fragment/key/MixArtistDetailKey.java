/*
 * Key whose one value, a MixArtist, is read through getArtist.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.MixArtist;

public abstract class MixArtistDetailKey extends BaseKey {
    public abstract MixArtist getArtist();
}
