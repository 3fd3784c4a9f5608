package unnamed;

import com.quadeno.mp3.data.model.SourceInfo;

/** A playable item (ZingSong): its play type, listen count and the source it was opened from. */
public interface MediaItem {
    int getPlayType();

    int getListenCount();

    void setSource(SourceInfo source);
}
