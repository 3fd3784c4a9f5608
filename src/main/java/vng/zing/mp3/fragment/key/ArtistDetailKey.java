/*
 * Declares the artist and int flag that an artist detail key exposes beyond BaseKey.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ZingArtist;

public abstract class ArtistDetailKey extends BaseKey {

    public abstract ZingArtist getArtist();

    public abstract int getFlag();
}
