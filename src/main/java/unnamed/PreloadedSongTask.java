package unnamed;

import com.quadeno.mp3.data.model.ZingSongInfo;

import vng.zing.mp3.player.PlayerService;

/**
 * Run on the main thread once a song's preload has started: its full info is kept in the
 * service's song-info cache, so the song can start without another fetch.
 */
public final class PreloadedSongTask implements Runnable {
    public final PlayerService service;
    public final ZingSongInfo songInfo;

    public PreloadedSongTask(PlayerService service, ZingSongInfo songInfo) {
        this.service = service;
        this.songInfo = songInfo;
    }

    @Override
    public final void run() {
        if (service.songInfoCache != null) {
            service.songInfoCache.put(songInfo.getId(), songInfo);
        }
    }
}
