package unnamed;

import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSongInfo;

import vng.zing.mp3.player.PlayerService;

/** Full info of the next songs, fetched near the end of the current one: they are preloaded. */
public final class SongsInfoObserver extends ObserverBase<ZingList<ZingSongInfo>> {
    public final PlayerService service;

    public SongsInfoObserver(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onNext(ZingList<ZingSongInfo> songs) {
        service.preloadSongs(songs.getItemList());
    }
}
