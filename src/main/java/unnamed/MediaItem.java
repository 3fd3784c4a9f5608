package unnamed;

import com.quadeno.mp3.data.model.SourceInfo;

/** A playable item (ZingSong): its play type, listen count and the source it was opened from. */
public interface MediaItem {
    int getPlayType();

    int getListenCount();

    void setSource(SourceInfo source);

    /** Restriction bits (bit value 4: not playable here); no model sets any yet. */
    default int getFlags() {
        return 0;
    }
}
