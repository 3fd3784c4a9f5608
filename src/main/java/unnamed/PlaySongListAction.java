/*
 * Holds the service, list, mode and start index from the moment the fade starts, and hands them to
 * the service only in onFadeFinished.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.List;

import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

/** Replaces the queue and plays it once the fade-out ends. */
public final class PlaySongListAction implements VolumeFader.FadeCallback {
    public final PlayerService service;
    public final int playMode;
    public final List<ZingSong> songs;
    public final int playIndex;

    public PlaySongListAction(PlayerService service, int playMode, List<ZingSong> songs, int playIndex) {
        this.service = service;
        this.playMode = playMode;
        this.songs = songs;
        this.playIndex = playIndex;
    }

    @Override
    public final void onFadeFinished() {
        // The service takes its arguments in a different order from the constructor: songs, then
        // playMode, then playIndex.
        service.playSongList(songs, playMode, playIndex);
    }
}
