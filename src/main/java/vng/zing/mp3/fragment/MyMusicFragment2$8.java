/*
 * A ZingArtist subclass that adds only an empty public constructor.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingArtist;

class MyMusicFragment2$8 extends ZingArtist {

    public MyMusicFragment2$8() {
    }
}
