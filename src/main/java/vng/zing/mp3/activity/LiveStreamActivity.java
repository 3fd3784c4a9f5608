/*
 * Plays a live stream in a video view. onCreate reads a LiveStream from the launching intent,
 * builds a ZPlayerImpl, wires its listeners and an AudioFocusHelper, and attaches the player to
 * the VideoView. onResume then starts playback and sets the stream URL, once per activity
 * instance. Back press and onDestroy both call releasePlayer, which detaches the view, clears the
 * controller's listeners and releases the media player.
 */
package vng.zing.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadeno.mp3.data.model.LiveStream;
import com.quadeno.zalo.zmediaplayer.ui.VideoView;

import java.io.IOException;

import unnamed.BaseActivity2;
import unnamed.LiveStreamLoadingListener;
import unnamed.LiveStreamPlayerListener;
import unnamed.LiveStreamReadyListener;
import unnamed.PlaybackListener;
import unnamed.ToastHelper;
import unnamed.ZPlayerImpl;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.player.AudioFocusHelper;

public class LiveStreamActivity extends BaseActivity2 {
    public VideoView videoView;
    public LiveStream liveStream;

    @Override
    public final int getLayoutId() {
        return R.layout.act_livestream;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        releasePlayer();
    }

    /**
     * Nulls playerController at the end, so a back press followed by onDestroy releases the player
     * only once; the second call finds both checks false apart from the view detach.
     */
    private void releasePlayer() {
        if (videoView != null) {
            videoView.setPlayer(null);
        }
        if (playerController != null) {
            playerController.playbackListener = null;
            playerController.readyListener = null;
            playerController.completionListener = null;
            playerController.errorListener = null;
            playerController.loadingListener = null;
            playerController.videoListener = null;
            playerController.stopped = true;
            playerController.updateBufferPolling(false);
            // Removes the controller's listener from the media player before releasing it, so the
            // released player no longer calls back into the controller.
            playerController.mediaPlayer.removeListener(playerController.playerListener);
            playerController.mediaPlayer.releasePlayer();
            playerController = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = findViewById(R.id.videoView);
        loadingView = findViewById(R.id.loadingVideo);
        final Intent intent = getIntent();
        if (intent != null) {
            liveStream = intent.getParcelableExtra("LIVE_STREAM_EXTRA");
        } else {
            liveStream = null;
        }
        // A null intent or a missing "LIVE_STREAM_EXTRA" shows an error and closes the activity
        // without creating a player; onResume then skips playback because playerController stays
        // null.
        if (liveStream == null) {
            ToastHelper.showText(getString(R.string.error_unknown));
            finish();
        } else {
            playerController = new ZPlayerImpl(this, 0);
            playerController.mediaPlayer.setVolume(1.0F);
            MainApplication.getAppContext();
            playerController.playbackListener = new PlaybackListener() {
                public void onPrepared() { }
                public void onPause2() { }
                public void onStop() { }
                public void onError2(Exception e, int i) { }
                public void onBuffering(boolean isBuffering) { }
                public void onCompletion() { }
            };
            playerController.readyListener = new LiveStreamReadyListener(this);
            playerController.completionListener = () -> { };
            playerController.errorListener = (player, what, extra) -> { };
            playerController.loadingListener = new LiveStreamLoadingListener(this);
            playerController.videoListener = () -> { };

            // Built only when absent; if getAppContext returns null, MainApplication.instance is
            // passed as the context instead.
            if (audioFocusHelper == null) {
                final Context context = MainApplication.getAppContext();
                audioFocusHelper = new AudioFocusHelper(context != null ? context : MainApplication.instance, new LiveStreamPlayerListener(this));
            }
            if (videoView != null) {
                // Clears any player already attached to the view before attaching this
                // controller's media player.
                videoView.setPlayer(null);
                videoView.setPlayer(playerController.mediaPlayer);
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // hasStarted limits playback start to the first onResume; later resumes, such as returning
        // from the background, do not restart the stream.
        if (!hasStarted) {
            hasStarted = true;
            if (playerController != null && liveStream != null) {
                try {
                    playerController.startPlayback();
                    playerController.setDataSource(MainApplication.getAppContext(), liveStream.url, "");
                } catch (final IOException e) {
                    ToastHelper.showText(getString(R.string.error_unknown) + "(PLAYER_ERROR)");
                    finish();
                }
            }
        }
    }

    public AudioFocusHelper audioFocusHelper;
    public ZPlayerImpl playerController;
    /**
     * Set on the first onResume and never reset by the shown code.
     */
    public boolean hasStarted = false;
    public View loadingView;


}
