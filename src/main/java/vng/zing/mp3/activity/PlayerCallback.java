/*
 * Relays player-service events to MainActivity1. Most callbacks wrap their work in a Runnable
 * given to post(), and that work runs only while reference.get() is non-null. onSongMoved does not
 * post: it builds a StreamingStatusEvent on the calling thread and hands it to the bus. There
 * MainActivity1's streaming-status subscriber turns the code into a toast.
 */
package vng.zing.mp3.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadeno.mp3.data.model.ZingSong;

import unnamed.EventBus;
import unnamed.PlaybackFragment;
import unnamed.PlayerClient;
import unnamed.PlayerEventCallbackStub;
import unnamed.StreamingStatusEvent;

import vng.zing.mp3.R;
import vng.zing.mp3.fragment.SongsFragment1;

public final class PlayerCallback extends PlayerEventCallbackStub<MainActivity1> {

    @Override
    public final void onStop2() {
        post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() != null) {
                    try {
                        View displayView = PlaybackFragment.playerView;
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public final void onSongLoaded(final ZingSong zingSong) {
        post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() != null) {
                    MainActivity1.handleSongChange(zingSong);
                }
            }
        });
    }

    @Override
    public final void onSongPlayed(final ZingSong zingSong, boolean play) {
        post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() != null) {
                    MainActivity1 activity = reference.get();
                    if (zingSong != null) {
                        Fragment f = activity.getSupportFragmentManager()
                            .findFragmentById(R.id.fragmentContainer);
                        if (f instanceof SongsFragment1) {
                            zingSong.getId();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onError() {
        post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() != null) {
                    PlayerClient.getCurrentSong();
                }
            }
        });
    }

    @Override
    public final void onPause() {
        post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() != null) {
                    ZingSong zingSong = PlayerClient.getCurrentSong();
                    MainActivity1.handleSongChange(zingSong);
                }
            }
        });
    }

    @Override
    public final void onSongMoved(int status, ZingSong zingSong) {
        EventBus bus = EventBus.getDefault();
        StreamingStatusEvent event = new StreamingStatusEvent();
        event.song = zingSong;
        event.statusCode = status;
        bus.f(event);
    }

    /**
     * MainActivity1 passes itself; the parent goes straight to PlayerEventCallbackStub.
     */
    public PlayerCallback(Object parent) {
        super(parent);
    }
}
