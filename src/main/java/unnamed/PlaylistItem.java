package unnamed;

import com.quadeno.mp3.data.model.SourceInfo;

/** A recently played entry (RecentSong, RecentAlbum): when it was played and where from. */
public interface PlaylistItem {
    int getSourceType();

    SourceInfo getSourceInfo();

    void resetSourceInfo();

    long getPlayedAt();

    void setPlayedAt(long playedAt);
}
