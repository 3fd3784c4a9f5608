/*
 * Shows the current song on the now-playing screen: thumbnail, title, artist, a "position /
 * duration" time line, a wave bar and the next song. When nothing is loading or playing, an empty
 * view takes their place. PlayerBridge events reach the fragment through playbackListener, which
 * holds it weakly and posts the work to the main thread; EventBus events for EmptyMarker and
 * BooleanFlag also arrive on the main thread. Two self-rescheduling runnables on mHandler refresh
 * the time and wave bar each second, one from PlayerBridge and one from PlayerManager's player.
 * The thumbnail switches between a wide size and a square size, tracked in thumbEnlarged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.WaveBar;
import vng.zing.mp3.widget.view.ZImageView;

public final class NowPlayingFragment extends BaseTvFragment {

    TextView artistText;
    TextView nextSongTitle;
    TextView nextSongArtist;
    TextView titleText;
    TextView timeText;
    View nextPlayingView;
    View emptyView;
    View songInfoView;
    ZImageView thumbnail;
    WaveBar waveBar;
    /**
     * Corner radius in pixels for every rounded thumbnail load.
     */
    int cornerRadius = ViewUtils.dpToPx(5);
    /**
     * Created in onViewCreated, and only when viewCreated is set. Both progress loops and
     * onDestroyView use it.
     */
    private Handler mHandler;
    /**
     * Kept so that onDestroy can remove the connection callback when the service did not connect
     * during the fragment's life.
     */
    private PlayerBridge.ConnectionCallback serviceListener;
    /**
     * True while the thumbnail is wide (nowplaying_width by nowplaying_height), false while it is
     * square at nowplaying_height.
     */
    boolean thumbEnlarged = false;
    /**
     * get() returns the fragment or null, for example after clear() in onDestroy, so every posted
     * Runnable checks it before it touches views.
     */
    final WeakListener<NowPlayingFragment> playbackListener = new WeakListener<NowPlayingFragment>(this) {

        @Override
        public final void onSongChanged(final ZingSong song, boolean changeByClient) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().showSong(song);
                    }
                }
            });
        }

        @Override
        public final void onSongLoaded(final ZingSong info) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().showSong(info);
                    }
                }
            });
        }

        @Override
        public final void onSongStarted(final ZingSong info) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    // A started song restarts the audio progress loop and may return the thumbnail
                    // to square through enlargeSongNowPlay.
                    if (get() != null) {
                        get().startPlayerProgressUpdates();
                        get().enlargeSongNowPlay(info);
                    }
                }
            });
        }

        @Override
        public final void onPause() {
            // Pause and resume both restart the loop. On pause it runs once, showing the final
            // time and an idle wave bar, then stops because nothing is playing.
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().startPlayerProgressUpdates();
                    }
                }
            });
        }

        @Override
        public final void onResume() {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().startPlayerProgressUpdates();
                    }
                }
            });
        }
    };
    final Runnable playerProgressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {

                // Each pass reads the PlayerBridge position and duration. It reschedules itself
                // 1000 ms later only while PlayerBridge reports playing, so the loop ends by
                // itself when playback stops.
                long position = PlayerBridge.getCurrentPosition();
                long duration = PlayerBridge.getDuration();

                String timeString = String.format("%s / %s",
                        FormatUtils.formatDuration(position), FormatUtils.formatDuration(duration));

                timeText.setText(timeString);

                boolean playing = PlayerBridge.isPlaying();

                // Refresh the wave bar unless it is already animating for a playing track
                if (!(waveBar.active & playing)) {
                    // The wave bar is reset in every case except active and playing: active but
                    // stopped sets it idle, and inactive but playing starts it.
                    waveBar.setVisibility(View.INVISIBLE);
                    waveBar.setPlaying(playing);
                    waveBar.setVisibility(View.VISIBLE);
                }

                if (PlayerBridge.isPlaying()) {
                    mHandler.postDelayed(NowPlayingFragment.this.playerProgressUpdater, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    final Runnable mvProgressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {

                // Without a PlayerManager player the time line shows zeros. The loop continues
                // only while PlayerManager reports playing.
                if (PlayerManager.getPlayer() != null) {
                    long currentPosition = PlayerManager.getPlayer().getCurrentPosition();
                    long mvDuration = PlayerManager.getPlayer().getDuration();
                    String time = String.format("%s / %s", FormatUtils.formatDuration(currentPosition), FormatUtils.formatDuration(mvDuration));
                    timeText.setText(time);
                } else {
                    timeText.setText("00:00 / 00:00");
                }

                boolean playing = PlayerManager.isPlayingNow();

                if (!(waveBar.active & playing)) {
                    waveBar.setVisibility(View.INVISIBLE);
                    waveBar.setPlaying(playing);
                    waveBar.setVisibility(View.VISIBLE);
                }

                if (PlayerManager.isPlayingNow()) {
                    mHandler.postDelayed(NowPlayingFragment.this.mvProgressUpdater, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        ViewGroup rootView = createRootView(R.layout.frag_nowplaying, inflater);

        emptyView = rootView.findViewById(R.id.rlEmptySong);
        songInfoView = rootView.findViewById(R.id.rlSongInfo);

        thumbnail = (ZImageView) rootView.findViewById(R.id.imvThumbnail);
        titleText = (TextView) rootView.findViewById(R.id.tvSongTitle);
        artistText = (TextView) rootView.findViewById(R.id.tvArtist);
        waveBar = (WaveBar) rootView.findViewById(R.id.waveBar);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);

        nextPlayingView = rootView.findViewById(R.id.rl_nextPlaying);
        nextSongTitle = (TextView) rootView.findViewById(R.id.tv_nextSongTitle);
        nextSongArtist = (TextView) rootView.findViewById(R.id.tv_nextSongArtist);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener needs a connected service. If PlayerBridge is not connected yet, the
        // callback adds the listener once it connects.
        if (viewCreated) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            if (PlayerBridge.isServiceConnected()) {
                PlayerBridge.addListener(playbackListener);
            } else {
                PlayerBridge.addCallback(serviceListener = new PlayerBridge.ConnectionCallback() {
                    @Override
                    public void onServiceConnected() {
                        PlayerBridge.addListener(playbackListener);
                    }
                });
            }
        }

        try {
            // When nothing is loading or playing there is no song to show, so the empty view
            // replaces the song info.
            if (PlayerBridge.isLoading() || PlayerBridge.isPlaying()) {

                // Shows the song already loading or playing when the view appears, then starts the
                // audio progress loop.
                showSong(PlayerBridge.getCurrentSong());

                startPlayerProgressUpdates();

            } else {
                songInfoView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateNextPlayingSongView(EmptyMarker emptyMarker) {
        if (emptyMarker != null) {
            updateNextSongView(PlayerBridge.getNextSong());
        }
    }

    private void updateNextSongView(ZingSong nextSong) {
        if (nextSong != null) {
            nextSongTitle.setText(nextSong.title);
            nextSongArtist.setText(nextSong.artist);
        } else {
            // With no next song, the labels use the first entry of PlayerFragment.suggestionList,
            // but only at the last queue position. With queue size 5, index 4 uses the suggestion;
            // index 2 shows not_available.
            boolean lastSong = (PlayerBridge.getCurrentIndex() ==PlayerBridge.getQueueSize()-1);
            if (lastSong) {
                // At the end of the queue the first suggestion plays next
                List<ZingSong> songs = PlayerFragment.suggestionList;
                if (songs != null && !songs.isEmpty()) {
                    nextSong = songs.get(0);
                    nextSongTitle.setText(nextSong.title);
                    nextSongArtist.setText(nextSong.artist);
                } else {
                    nextSongTitle.setText(R.string.not_available);
                    nextSongArtist.setText(R.string.not_available);
                }
            } else {
                nextSongTitle.setText(R.string.not_available);
                nextSongArtist.setText(R.string.not_available);
            }
        }
    }

    public final void showSong(ZingSong song) {

        try {
            if (song != null) {

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();

                // While PlayerManager plays, the thumbnail is wide and prefers the normalized
                // videoThumbnail, falling back to thumbnail; with neither, the previous image
                // stays. Otherwise it is square and loads song.thumbnail.
                if (PlayerManager.isPlayingNow()) {
                    thumbEnlarged = true;
                    params.width = (int) getResources().getDimension(R.dimen.nowplaying_width);
                    params.height = (int) getResources().getDimension(R.dimen.nowplaying_height);
                    if (!TextUtils.isEmpty(song.videoThumbnail)) {
                        String url = JsonValueReaders.normalizeLargeThumb(song.videoThumbnail);
                        ImageLoader.getInstance().loadRoundedFromContext(getContext(), url, thumbnail, cornerRadius);
                    } else if (!TextUtils.isEmpty(song.thumbnail)) {
                        ImageLoader.getInstance().loadRoundedFromContext(getContext(), song.thumbnail, thumbnail, cornerRadius);
                    }
                } else {
                    thumbEnlarged = false;
                    params.width = params.height = (int) getResources().getDimension(R.dimen.nowplaying_height);
                    ImageLoader.getInstance().loadRoundedFromContext(getContext(), song.thumbnail, thumbnail, cornerRadius);
                }

                titleText.setText(song.title);
                artistText.setText(song.artist);

                updateNextSongView(PlayerBridge.getNextSong());

                // Starts the video loop when PlayerManager plays, otherwise the audio loop when
                // PlayerBridge plays. When neither is playing, no loop starts.
                if (PlayerManager.isPlayingNow()) {
                    startMvProgressUpdates();
                } else if (PlayerBridge.isPlaying()) {
                    startPlayerProgressUpdates();
                }

                emptyView.setVisibility(View.GONE);
                songInfoView.setVisibility(View.VISIBLE);
            } else {
                // A null song hides the song info and shows the empty view instead.
                songInfoView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void OnPlayerStateChange(BooleanFlag flag) {
        // Receives the BooleanFlag posted by BasePlaybackFragment's playAndNotify (true) and
        // controlListener.onPause (false). Either value restarts the video progress loop; only
        // true may widen the thumbnail.
        if (flag != null) {

            startMvProgressUpdates();

            if (flag.value) {
                try {
                    // Widening is skipped while thumbEnlarged is already true or PlayerManager is
                    // not playing. The image comes from PlayerBridge's current song.
                    if (!thumbEnlarged) {
                        if (PlayerManager.isPlayingNow()) {
                            thumbEnlarged = true;
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
                            params.width = (int) getResources().getDimension(R.dimen.nowplaying_width);
                            params.height = (int) getResources().getDimension(R.dimen.nowplaying_height);

                            ZingSong song = PlayerBridge.getCurrentSong();
                            if (song != null) {
                                if (!TextUtils.isEmpty(song.videoThumbnail)) {
                                    String url = JsonValueReaders.normalizeLargeThumb(song.videoThumbnail);
                                    ImageLoader.getInstance().loadRoundedFromContext(getContext(), url, thumbnail, cornerRadius);
                                } else if (!TextUtils.isEmpty(song.thumbnail)) {
                                    ImageLoader.getInstance().loadRoundedFromContext(getContext(), song.thumbnail, thumbnail, cornerRadius);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the thumbnail to the square size with its plain thumbnail image, but only when it is
     * wide and PlayerBridge is playing; otherwise nothing changes.
     */
    private void enlargeSongNowPlay(ZingBase song) {
        try {
            if (thumbEnlarged && song != null) {
                if (PlayerBridge.isPlaying()) {
                    thumbEnlarged = false;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
                    params.width = params.height = (int) getResources().getDimension(R.dimen.nowplaying_height);
                    ImageLoader.getInstance().loadRoundedFromContext(getContext(), song.thumbnail, thumbnail, cornerRadius);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMvProgressUpdates() {
        // Removing before posting keeps a single loop running. Two posts would each reschedule
        // themselves and update twice a second.
        mHandler.removeCallbacks(mvProgressUpdater);
        mHandler.post(mvProgressUpdater);
    }

    final void startPlayerProgressUpdates() {
        mHandler.removeCallbacks(playerProgressUpdater);
        mHandler.post(playerProgressUpdater);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops both loops so that no pending pass runs against the destroyed views.
        mHandler.removeCallbacks(playerProgressUpdater);
        mHandler.removeCallbacks(mvProgressUpdater);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Unregisters the listener and any callback still waiting for the service connection, then
        // clears the weak reference so that Runnables already posted find null and skip.
        PlayerBridge.removeListener(playbackListener);
        PlayerBridge.removeCallback(serviceListener);
        serviceListener = null;
        playbackListener.clear();
    }
}
