package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

/**
 * Plays the artist's hot songs from the first once they arrive, and closes the screen's progress
 * dialog either way; an error is shown on the screen.
 */
public final class PlayArtistSubscriber extends ApiSubscriber<ArrayList<ZingSong>> {
    private final BaseNetworkFragment fragment;

    public PlayArtistSubscriber(BaseNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ArrayList<ZingSong> songs) {
        super.onNext(songs);
        fragment.dismissProgress();
        if (!MediaUtils.isEmptyCollection(songs)) PlayerClient.playList(0, 0, songs, false);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.dismissProgress();
        fragment.showError(e);
    }
}
