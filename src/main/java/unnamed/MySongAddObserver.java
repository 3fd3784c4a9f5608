package unnamed;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MySongManager;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.PlayerActivity;

/** The end of the now-playing screen's "add to my songs" request: the local list follows once the server has it. */
public final class MySongAddObserver extends DisposableCompletableObserver {
    public final PlayerActivity activity;
    public final ZingSong song;

    public MySongAddObserver(PlayerActivity activity, ZingSong song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public void onComplete() {
        activity.setFavoriteRequesting(false);
        // The broadcast it sends (when the list changes) updates the screen's heart.
        MySongManager.INSTANCE.add(song.id);
    }

    @Override
    public void onError(Throwable e) {
        activity.setFavoriteRequesting(false);
        ToastHelper.showResource(R.string.toast_error_general);
    }
}
