/*
 * A ZingAlbum subclass that adds only an empty public constructor.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

class MyMusicFragment2$7 extends ZingAlbum {

    public MyMusicFragment2$7() {
    }
}
