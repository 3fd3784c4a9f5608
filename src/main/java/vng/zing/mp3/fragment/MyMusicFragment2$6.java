/*
 * A ZingAlbum whose thumbnail is the default_thumb_shape drawable resource id.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

class MyMusicFragment2$6 extends ZingAlbum {

    @Override
    public Object getThumbnail() {
        return R.drawable.default_thumb_shape;
    }
}
