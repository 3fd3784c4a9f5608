/*
 * Artist entry whose only field set is the shared view-more id.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingArtist;

public class ViewMoreArtist extends ZingArtist {
    public ViewMoreArtist(MyMusicFragment2 fragment) {
        id = "@VIEW_MORE_ID@";
    }
}
