/*
 * Hosts a PlaybackFragment and keeps it in step with PlayerClient, the shared player connection.
 * onCreate adds the fragment and wraps it in a PlaybackCallback. The first onResume registers that
 * callback with PlayerClient, at once if connected or else from a connection listener, and redraws
 * the player UI. Player events then reach the fragment through runnables posted by the callback,
 * while key events bring up or hide the fragment's control view. onBackPressed and onDestroy undo
 * the registration and clear the callback's fragment reference, so later events find no fragment.
 * The static AppConfig.loadMvCurrentSong flag, set from the launching intent, switches the quality
 * and lossless handling between the two modes.
 */
package vng.zing.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BaseActivity2;
import androidx.core.content.ContextCompat;
import unnamed.DismissRunnable;
import unnamed.IndexedSongRunnable;
import unnamed.LatchRunnable;
import unnamed.PlaybackFragment;
import unnamed.PlaybackStatusRunnable;
import unnamed.PlayerClient;
import unnamed.PlayerController;
import unnamed.PlayerEventCallbackStub;
import unnamed.PlayerSettingRunnable;
import unnamed.PlayerStateEvent;
import unnamed.SongChangeRunnable;
import unnamed.TrackControlRunnable;
import unnamed.yv;

import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.widget.view.SimplePlaybackControlView;
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView;

public class PlayerActivity1 extends BaseActivity2 {

    /**
     * Set by the first onResume and never reset, so PlayerClient registration happens at most once
     * per activity instance.
     */
    public boolean resumed = false;
    /**
     * Only created when PlayerClient is not yet connected at the first onResume; in the connected
     * case it stays null and is still passed to removeConnectionListener.
     */
    public PlayerClient.ConnectionListener playerListener;
    /**
     * Created in onCreate and set to null by onBackPressed after it has been removed from the
     * fragment manager.
     */
    public PlaybackFragment playerFragment;
    /**
     * Built around playerFragment in onCreate; onBackPressed and onDestroy clear its fragment
     * reference and set it to null.
     */
    public PlaybackCallback playbackCallback;

    @Override
    public final int getLayoutResId() {
        return R.layout.act_player1;
    }

    /**
     * Receives player events from PlayerClient and does not act on the fragment directly: almost
     * every handler posts a runnable built with this callback, which reaches the fragment through
     * callbackRef.
     */
    public final class PlaybackCallback extends PlayerEventCallbackStub<PlaybackFragment> {

        /**
         * Passed as the first argument of several runnables below, in the same place other
         * handlers pass 1 or 2.
         */
        public static final int INITIAL_VALUE = 0;

        @Override
        public final void onPreviousSong() {
            // The integer given to TrackControlRunnable is the only thing that separates this
            // handler from onNextSong (1) and onPlayerStateChanged (INITIAL_VALUE).
            post(new TrackControlRunnable(this, 2));
        }

        @Override
        public final void onNextSong() {
            post(new TrackControlRunnable(this, 1));
        }

        @Override
        public final void seekTo(long position) {
            post(new PlaybackStatusRunnable(this, 1));
        }

        @Override
        public final void onSongLoaded(final ZingSong songInfo) {
            // PlayerStateEvent(true) goes to yv.b().f only for a non-null song, but LatchRunnable
            // is posted whether or not the song is null.
            if (songInfo != null) {
                yv.b().f(new PlayerStateEvent(true));
            }
            post(new LatchRunnable(this, 9, songInfo));
        }

        @Override
        public final void onPlayerStateChanged(int state) {
            post(new TrackControlRunnable(this, INITIAL_VALUE));
        }

        @Override
        public final void onPause() {
            // The only handler that posts nothing; it passes PlayerStateEvent(false) straight to
            // yv.b().f.
            yv.b().f(new PlayerStateEvent(false));
        }

        @Override
        public final void onResume() {
            post(new PlayerSettingRunnable(this, 1));
        }

        @Override
        public final void onSongStarted(final ZingSong song, boolean readFile) {
            final PlaybackFragment fragment = (PlaybackFragment) callbackRef.get();
            if (fragment != null) {
                fragment.getClass();
            }
            // Each song start clears the MV flag, so from then on updatePlayerUi and
            // dispatchKeyEvent take the audio branch with the lossless button and the
            // supported-quality list.
            AppConfig.loadMvCurrentSong = false;
            post(new SongChangeRunnable(INITIAL_VALUE, song, this));
            // After onBackPressed or onDestroy has cleared the reference, get() returns null, so
            // only SongChangeRunnable is posted and the control view is left alone.
            if (callbackRef.get() != null) {
                post(new PlaybackStatusRunnable(this, INITIAL_VALUE));
                ((PlaybackFragment) callbackRef.get()).getClass();
                // controlView is a static field of PlaybackFragment and may still be null, so it
                // is checked before focus is requested on the playing song.
                if (PlaybackFragment.controlView != null) {
                    PlaybackFragment.controlView.setRequestFocusOnPlayingSong(true);
                }
            }
        }

        @Override
        public final void onError() {
            post(new DismissRunnable(19, this));
        }

        @Override
        public final void onStop2() {
            post(new PlaybackStatusRunnable(this, 2));
        }

        @Override
        public final void onShuffleChanged(boolean shuffle) {
            post(new PlayerSettingRunnable(this, INITIAL_VALUE));
        }

        @Override
        public final void onSongRemoved(ZingSong song) {
            post(new SongChangeRunnable(1, song, this));
        }

        @Override
        public final void onSongMoved(int position, ZingSong song) {
            post(new IndexedSongRunnable(position, 1, this, song));
        }

        /**
         * The fragment handed to the base class is what callbackRef.get() returns in the handlers
         * above.
         */
        public PlaybackCallback(Object fragment) {
            super(fragment);
        }

    }

    /**
     * Update music player layout based on status of player
     */
    public final void updatePlayerUi() {
        // A fragment that is null after onBackPressed, or not yet attached, leaves the UI
        // unchanged.
        if (playerFragment == null || !playerFragment.isAdded()) {
            return;
        }
        ZingSong song = PlayerClient.getCurrentSong();
        PlaybackFragment fragment = playerFragment;
        int quality = PlayerClient.getCurrentQuality();
        SimplePlaybackControlView controlView = PlaybackFragment.controlView;
        String s = MusicQuality.fromValue(quality).toString();
        controlView.qualityText.setText(s);
        // Clears the quality choices; dispatchKeyEvent rebuilds the list each time it opens the
        // controller.
        controlView.qualityList = null;
        // Posts the fragment's updateRunnable to the fragment's handler, the same runnable
        // onBackPressed removes from that handler.
        fragment.handler.post(fragment.updateRunnable);
        // In MV mode, or when no song is playing, the lossless button keeps its previous state.
        if (!AppConfig.loadMvCurrentSong) {
            if (song != null) {
                boolean isAllowLossless = song.allowLossless;
                ZSettingPlaybackControlView controlView1 = PlaybackFragment.controlView;
                boolean on = false;
                // Lossless is enabled only when the song allows it and the user is VIP; any other
                // mix turns the button off. For example, a VIP user on a song with allowLossless
                // false gets the off icon and the key_background_nor tint.
                if (isAllowLossless) {
                    if (UserManager.isVip()) {
                        on = true;
                    }
                }
                controlView1.losslessEnabled = on;
                if (on) {
                    // SRC_IN replaces the icon's colour with the tint while keeping its shape, so
                    // the accent colour marks the on state.
                    controlView1.losslessButton.setColorFilter(ContextCompat.getColor(controlView1.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    controlView1.losslessButton.setImageDrawable(controlView1.losslessOnIcon);
                } else {
                    controlView1.losslessButton.setColorFilter(ContextCompat.getColor(controlView1.getContext(), R.color.key_background_nor), PorterDuff.Mode.SRC_IN);
                    controlView1.losslessButton.setImageDrawable(controlView1.losslessOffIcon);
                }
            }
        }
        fragment.updatePlayState();
        // Receives the current song even when PlayerClient reports none.
        fragment.bindSong(song);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (playerFragment != null) {
            int action;
            int keyCode = event.getKeyCode();
            boolean showController;
            // Enter, centre and D-pad keys always count as controller keys; the other listed codes
            // count only on key-down and only while a control view exists.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                showController = true;
            } else if (PlaybackFragment.controlView != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Media and number keys also bring up the controller
                action = event.getKeyCode();
                showController = action == 126 || action == 127 || action == 166 || action == 167 || action == 185 || action == 186
                        || (action >= 7 && action <= 16) || (action >= 85 && action <= 90);
            } else {
                showController = false;
            }
            // Key-up events never open the controller, so a single press acts once.
            if (showController && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (PlaybackFragment.controlView != null) {
                    SimplePlaybackControlView controlView = PlaybackFragment.controlView;
                    controlView.setAdsPlaying(false);
                    SimplePlaybackControlView controlView2 = PlaybackFragment.controlView;
                    ZingBase info = PlayerClient.getCurrentSong();
                    // With no current song, the title and artist are set to empty strings rather
                    // than left stale.
                    String songName = info != null ? info.title : "";
                    controlView2.songNameText.setText(songName);
                    ZSettingPlaybackControlView controlView3 = PlaybackFragment.controlView;
                    ZingSong artist = PlayerClient.getCurrentSong();
                    String artistName = artist != null ? artist.artistName : "";
                    controlView3.setArtistName(artistName);
                    if (!AppConfig.loadMvCurrentSong) {
                        int quality = PlayerClient.getCurrentQuality();
                        SimplePlaybackControlView controlView4 = PlaybackFragment.controlView;
                        MusicQuality musicQuality = MusicQuality.fromValue(quality);
                        String s = musicQuality.toString();
                        // Starts from all three audio qualities; the list is trimmed only when the
                        // player service reports the qualities it supports.
                        ArrayList<MusicQuality> array = new ArrayList<>();
                        array.add(MusicQuality.K64);
                        array.add(MusicQuality.K128);
                        array.add(MusicQuality.K320);
                        PlayerController controller = PlayerClient.controller;
                        int[] qualities = null;
                        // Without a controller, connect() is started and the full three-entry list
                        // is shown; a failing getSupportedQualities call also leaves the full
                        // list.
                        if (controller == null) {
                            PlayerClient.connect();
                        } else {
                            try {
                                qualities = controller.getSupportedQualities();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                        if (qualities != null) {
                            HashMap<MusicQuality, String> supported = new HashMap<>();
                            for (int k : qualities) {
                                MusicQuality musicQuality2 = MusicQuality.fromValue(k);
                                supported.put(musicQuality2, "");
                            }

                            // Walks backwards so that removing an entry never shifts one not yet
                            // checked. For example, if the reported values map only to K128 and
                            // K320, K64 is removed and the list becomes [K128, K320].
                            for(int h = array.size() - 1; h >= 0; --h) {
                                MusicQuality musicQuality3 = array.get(h);
                                if (!supported.containsKey(musicQuality3)) {
                                    array.remove(musicQuality3);
                                }
                            }
                        }

                        controlView4.qualityText.setText(s);
                        controlView4.qualityList = array;
                    } else {
                        SimplePlaybackControlView controlView5 = PlaybackFragment.controlView;
                        String s2 = AppConfig.getMvQuality().toString();
                        ArrayList<MusicQuality> configs = new ArrayList<>();
                        controlView5.qualityText.setText(s2);
                        controlView5.qualityList = configs;
                    }

                    SimplePlaybackControlView controlView6 = PlaybackFragment.controlView;
                    // Opening a hidden controller consumes the key, so the press does not also act
                    // on whatever view has focus.
                    if (!controlView6.controllerVisible) {
                        controlView6.showController();
                        return true;
                    }
                    // With the controller already visible, the key only restarts the auto-hide
                    // timer and then goes on to the normal dispatch.
                    controlView6.scheduleAutoHide(controlView6.autoHideTimeout);
                }
            }
            // Back on key-down hides a visible controller and consumes the key, unless the
            // settings panel is showing; in every other case it reaches super and onBackPressed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (PlaybackFragment.controlView != null && PlaybackFragment.controlView.controllerVisible) {
                    if (PlaybackFragment.controlView.settingsView.getVisibility() != View.VISIBLE) {
                        PlaybackFragment.controlView.hideController();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        try {
            // Undoes the keep-screen-on flag added in onCreate; any exception from the window is
            // ignored so that leaving still proceeds.
            if (getWindow() != null && !this.isFinishing()) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }

        // Clearing the reference first means runnables already posted find no fragment, even if
        // they run after this method.
        if (this.playbackCallback != null) {
            Reference ref = playbackCallback.callbackRef;
            if (ref != null) {
                ref.clear();
            }
        }

        // Both the callback and any connection listener are removed, so a later connection cannot
        // call updatePlayerUi on this activity.
        PlayerClient.removePlaybackCallback(this.playbackCallback);
        PlayerClient.removeConnectionListener(this.playerListener);
        playbackCallback = null;

        if (playerFragment != null) {
            // Each runnable the fragment may have queued on its handler is removed before the
            // fragment itself is removed.
            if (playerFragment.updateRunnable != null) {
                playerFragment.handler.removeCallbacks(playerFragment.updateRunnable);
            }
            if (playerFragment.pendingRunnable != null) {
                playerFragment.handler.removeCallbacks(playerFragment.pendingRunnable);
            }
            if (playerFragment.delayedRunnable != null) {
                playerFragment.handler.removeCallbacks(playerFragment.delayedRunnable);
            }
            if (playerFragment.scheduledRunnable != null) {
                playerFragment.handler.removeCallbacks(playerFragment.scheduledRunnable);
            }
            // commitAllowingStateLoss lets the removal go through even when the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().remove(playerFragment).commitAllowingStateLoss();
        }
        playerFragment = null;

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the fragment manager from
        // restoring the old fragment next to the new one added below.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        // When the flag is set, it is cleared with a synchronous commit and the activity finishes
        // before any fragment or callback is created, so the next launch opens normally.
        if (getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("EXIT_BY_SCREEN_OFF", false)) {
            SharedPreferences.Editor editor = this.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit();
            editor.remove("EXIT_BY_SCREEN_OFF");
            editor.commit();
            finish();
            return;
        }

        // True only when the launching intent carries LOAD_MV_CURRENT_SONG set to true; a missing
        // intent or extra means audio mode.
        AppConfig.loadMvCurrentSong = getIntent() != null && getIntent().hasExtra("LOAD_MV_CURRENT_SONG")
                && getIntent().getBooleanExtra("LOAD_MV_CURRENT_SONG", false);

        playerFragment = new PlaybackFragment();
        playbackCallback = new PlaybackCallback(playerFragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragmentContainer, playerFragment, "MAIN_CONTAINER_TAG");
        ft.commitAllowingStateLoss();
        // Running the transaction now attaches the fragment before onResume, so the isAdded check
        // in updatePlayerUi can pass on the first resume.
        getSupportFragmentManager().executePendingTransactions();

        try {
            if (getWindow() != null && !isFinishing()) {
                // Keeps the display on while the player is in front; onBackPressed removes the
                // flag again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Later resumes, such as after the screen has been covered, do not register a second
        // callback.
        if (this.resumed) {
            return;
        }

        this.resumed = true;
        // If already connected, the callback is added and the UI drawn at once; otherwise both
        // wait for onConnected from the listener made below.
        if (PlayerClient.isConnected()) {
            PlayerClient.addPlaybackCallback(this.playbackCallback);
            updatePlayerUi();
        } else {
            playerListener = new PlayerClient.ConnectionListener() {
                @Override
                public final void onConnected() {
                    PlayerClient.addPlaybackCallback(playbackCallback);
                    updatePlayerUi();
                }
            };
            PlayerClient.addConnectionListener(this.playerListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (AppConfig.loadMvCurrentSong) {
            return;
        }
    }

    @Override
    public final void onDestroy() {
        // Repeats the cleanup of onBackPressed for other ways of closing; if onBackPressed already
        // ran, playbackCallback is null and only the listener removal repeats.
        if (this.playbackCallback != null) {
            Reference ref = playbackCallback.callbackRef;
            if (ref != null) {
                ref.clear();
            }
            PlayerClient.removePlaybackCallback(this.playbackCallback);
            playbackCallback = null;
        }
        PlayerClient.removeConnectionListener(this.playerListener);
        super.onDestroy();
    }

}
