/*
 * A ZingAlbum whose thumbnail is the ic_my_upload_song drawable resource id.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

class MyMusicFragment2$5 extends ZingAlbum {

    @Override
    public Object getThumbnail() {
        return R.drawable.ic_my_upload_song;
    }
}
