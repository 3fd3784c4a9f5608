/*
 * Main screen of a TV app. It hosts the navigator, which starts at a home key, keeps a link to the
 * player service through PlayerClient, and turns incoming intents into navigation or queue
 * changes. Intents from onNewIntent, and the launch intent re-read in every onPostResume, go
 * through handleIntent. handleIntent acts at once when the player is connected and otherwise waits
 * for a connection listener; it removes each extra it handles, so a later pass does nothing.
 * Callbacks and listeners are attached in onResume and onPostResume and detached in onStop. Bus
 * subscribers show streaming-error toasts and reset quality on sign-out, and a screen-off receiver
 * stops playback and ends the process.
 */
package vng.zing.mp3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindInt;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityCallback;
import unnamed.AppUtils;
import unnamed.Artwork;
import unnamed.BaseActivity;
import unnamed.BaseTvFragment;
import unnamed.BlurTransformation;
import unnamed.ChannelSyncHelper;
import unnamed.ConnectivityHelper;
import unnamed.DiskCacheStrategy;
import unnamed.EventBus;
import unnamed.Logger;
import unnamed.MiniPlayerEvent;
import unnamed.MusicQualityManager;
import unnamed.PlaybackFragment;
import unnamed.PlayerClient;
import unnamed.PlayerStateEvent;
import unnamed.PlayerStateListener;
import unnamed.PrefsHelper;
import unnamed.ProfileEvent;
import unnamed.RequestManager;
import unnamed.SessionExpiredEvent;
import unnamed.StreamingStatusEvent;
import unnamed.Subscribe;
import unnamed.ToastHelper;
import unnamed.UserSignOutEvent;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.ServerConfigHelper;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.LoginFragment1;
import vng.zing.mp3.fragment.key.PlaylistDetailKey;
import vng.zing.mp3.fragment.key.base.BaseKey;
import vng.zing.mp3.fragment.key.base.HomeKey;
import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.widget.view.CrossFadeImageHolder;
import vng.zing.mp3.widget.view.SafeImageView;
import vng.zing.mp3.widget.view.SideBar;

public class MainActivity1 extends BaseActivity implements ActivityCallback {

    /**
     * Duration given to the CrossFadeImageHolder built at the end of onCreate.
     */
    @BindInt(android.R.integer.config_mediumAnimTime)
    int mAnimationDuration;

    @BindView(R.id.bgMain)
    SafeImageView mBgMain;

    /**
     * Static, so every instance shares it. handleIntent sets it when it starts PlayerActivity1, so
     * a repeated open-player request does not start a second player screen. onResume and any
     * channel extra clear it again.
     */
    public static boolean playerOpened;

    /**
     * Created in onCreate from Glide for this activity; loadBackground uses it and bgAnimator is
     * given it.
     */
    public RequestManager glideRequests;

    /**
     * Built as the last step of onCreate, so loadBackground and onDestroy depend on onCreate
     * having reached that point.
     */
    public CrossFadeImageHolder bgAnimator;

    /**
     * Loads the artwork URL with an override size of 50 by 50 and a BlurTransformation into the
     * slot that bgAnimator.advanceSlot() returns, so each call moves the holder on to a new slot.
     * bgAnimator must already exist, which onCreate ensures.
     */
    @Override
    public final void loadBackground(Artwork artwork) {
        glideRequests.c()
            .load(artwork.getUrl())
            .override(50, 50)
            .h(R.drawable.default_thumb_shape)
            .n(new BlurTransformation(), true)
            .diskCacheStrategy(DiskCacheStrategy.a)
            .into(bgAnimator.advanceSlot());
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.act_main;
    }

    @Override
    public final void onPostLayout() {
    }

    /**
     * Start key for the navigator: a HomeKey with the HOME side-bar entry, the same key that
     * onNewIntent and onUserSignOut navigate to.
     */
    @Override
    public final HomeKey getDefaultKey() {
        HomeKey key = new HomeKey();
        key.menu = SideBar.Menu.HOME;
        return key;
    }

    @Override
    public final void setupViews() {
    }

    /**
     * Guards the update check in onCreate; as an instance field it starts false, so the check runs
     * once per activity instance.
     */
    public boolean updateChecked = false;

    /**
     * Set by the first back press that finds nothing to pop; a helper thread clears it after 3000
     * ms, so only a second press inside that window exits.
     */
    public boolean backPressedOnce = false;

    /**
     * Lets onCreate schedule channel sync or recommendation updates once per instance.
     */
    public boolean initDone = false;

    /**
     * A null song is ignored; for any other song an exception from PlayerClient.isReady() is
     * caught and printed, so callers in PlayerCallback and connectPlayerService never see it.
     */
    public static void handleSongChange(ZingSong zingSong) {
        if (zingSong != null) {
            try {
                PlayerClient.isReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds this activity and receives player events; it is registered only while the service is
     * connected and removed in onStop.
     */
    public final PlayerCallback playerCallback = new PlayerCallback(this);
    public PlayerStateListener playerListener;
    /**
     * Kept so onPostResume can drop its earlier pending listener before adding a new one, and so
     * onStop can remove it.
     */
    private PlayerClient.ConnectionListener intentListener;

    /**
     * Removing the callback and listener first keeps at most one of each registered, even when
     * onResume and channel intents call this repeatedly. If connected, it registers the callback,
     * syncs the current song and applies the quality setting. Otherwise it only adds a new
     * PlayerStateListener built with this activity and 1.
     */
    public final void connectPlayerService() {
        PlayerClient.unregisterCallback(playerCallback);
        PlayerClient.removeListener(playerListener);

        if (PlayerClient.isConnected()) {
            PlayerClient.registerCallback(playerCallback);

            handleSongChange(PlayerClient.getCurrentSong());
            applyStreamingQuality();
        } else {
            PlayerClient.addListener(playerListener = new PlayerStateListener(this, 1));
        }
    }

    /**
     * Makes two independent checks: ACTION_OPEN_PLAYER with an OPEN_PLAYER extra, then an
     * EXTRA_CHANNEL extra. Each extra is removed once seen, because onPostResume passes the same
     * launch intent through here on every resume. The outer catch prints any failure, so a
     * malformed payload never reaches the caller.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                Logger.tag("channel").debug("action: %s", action);
                if (TextUtils.equals(action, "ACTION_OPEN_PLAYER")) {
                    Logger.tag("channel").debug("action is open player");
                    if (intent.hasExtra("OPEN_PLAYER")) {
                        intent.removeExtra("OPEN_PLAYER");

                        // Opens PlayerActivity1 only with a connected service, a current song and
                        // no player already opened; otherwise the OPEN_PLAYER extra is simply
                        // consumed.
                        if (PlayerClient.isConnected()
                            && PlayerClient.getCurrentSong() != null
                            && !playerOpened) {
                            playerOpened = true;
                            Intent i = new Intent(MainActivity1.this,
                                PlayerActivity1.class);
                            i.putExtra("LOAD_MV_CURRENT_SONG", false);
                            startActivity(i);
                        }
                        Logger.tag("channel").debug("open player");
                    }
                }

                if (intent.hasExtra("EXTRA_CHANNEL")) {
                    intent.removeExtra("EXTRA_CHANNEL");

                    // Clearing the flag and reconnecting lets a later open-player request start
                    // the player again, with a fresh callback registration.
                    playerOpened = false;
                    connectPlayerService();

                    Logger.tag("channel").debug("action is action view");
                    Gson gson = new Gson();
                    // Only one payload is acted on, checked in the order playlist, video, song.
                    // Each is Base64-decoded with flag 1 and passed with its model class to
                    // gson.b. Its extra is removed only after that work succeeds, so a payload
                    // that throws stays on the intent and is tried again on the next resume.
                    if (intent.hasExtra("EXTRA_CHANNEL_PLAYLIST")) {
                        Logger.tag("channel").debug("EXTRA_CHANNEL_PLAYLIST");
                        PlaylistDetailKey key = PlaylistDetailKey
                            .create(
                                gson.b(ZingAlbum.class,
                                new String(
                                    Base64.decode(
                                    intent.getStringExtra("EXTRA_CHANNEL_PLAYLIST"),
                                    1))));
                        navigateTo(key);

                        intent.removeExtra("EXTRA_CHANNEL_PLAYLIST");
                    } else if (intent.hasExtra("EXTRA_CHANNEL_VIDEO")) {
                        Logger.tag("channel").debug("EXTRA_CHANNEL_VIDEO");
                        ZingVideo video = gson.b(ZingVideo.class,
                            new String(
                            Base64.decode(
                            intent.getStringExtra("EXTRA_CHANNEL_VIDEO"),
                            1)));

                        // Selects the first queued song whose id equals the video id; when none
                        // matches, or the queue is null or empty, the queue is left as it is.
                        List<ZingSong> songList = PlayerClient.getQueue();
                        if (songList != null && !songList.isEmpty()) {
                            for (int i = 0; i < songList.size(); i++) {
                                ZingSong song = songList.get(i);
                                if (song.getId().equals(video.id)) {
                                    PlayerClient.selectIndex(i);
                                    break;
                                }
                            }
                        }

                        intent.removeExtra("EXTRA_CHANNEL_VIDEO");
                    } else if (intent.hasExtra("EXTRA_CHANNEL_SONG")) {
                        Logger.tag("channel").debug("EXTRA_CHANNEL_SONG");
                        // Own try block: a null incoming song, or a queued song whose getId() is
                        // null, throws in the loop and is caught here, leaving EXTRA_CHANNEL_SONG
                        // in place.
                        try {
                            String jsonExtra = intent.getStringExtra("EXTRA_CHANNEL_SONG");
                            Logger.tag("channel").debug("jsonExtra : %s", jsonExtra);
                            ZingSong zingSong = gson.b(ZingSong.class,
                                new String(
                                Base64.decode(jsonExtra,
                                1)));
                            Logger.tag("channel").debug("zingSong : %s", zingSong);

                            List<ZingSong> songList = PlayerClient.getQueue();
                            if (songList != null && !songList.isEmpty()) {
                                Logger.tag("channel").debug("zingSong List size : %d", songList.size());
                                Logger.tag("channel").debug("zingSong : %s", zingSong);
                                // Example: with queue ids [a, b, c], an incoming b selects index
                                // 1; an incoming d matches nothing, so played stays false and the
                                // song is appended with addSong.
                                boolean played = false;
                                for (int i = 0; i < songList.size(); i++) {
                                    ZingSong song = songList.get(i);

                                    if (song.getId().equals(zingSong.getId())) {
                                        Logger.tag("channel").debug("Play song by index %d", i);
                                        // play song by index
                                        PlayerClient.selectIndex(i);

                                        played = true;
                                        break;
                                    }
                                }

                                if (!played) {
                                    Logger.tag("channel").debug("Play song after not found %s", zingSong);
                                    PlayerClient.addSong(zingSong);
                                }
                            } else {
                                Logger.tag("channel").debug("Play song when playlist empty %s", zingSong);
                                PlayerClient.addSong(zingSong);
                            }
                            Logger.tag("channel").debug("Remove EXTRA_CHANNEL_SONG");
                            intent.removeExtra("EXTRA_CHANNEL_SONG");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads PLAY_HIGH_QUALITY_AUDIO with the K128 value as default; high quality counts as enabled
     * only when the stored value equals the K320 value. With settings null the player is given the
     * K128 value.
     */
    public final void applyStreamingQuality() {
        int highQuality = MusicQuality.K320.getValue();
        int original = MusicQuality.K128.getValue();

        boolean highQualityEnabled = false;
        if (settings != null) {
            int val = settings.store.getInt(
                original,
                "PLAY_HIGH_QUALITY_AUDIO");
            highQualityEnabled = val == (highQuality);
        }

        // Taken together, the two high branches pass the K320 value when it is enabled and K320 is
        // either not VIP-only or the user is VIP. Example: stored K320, VIP-only and a non-VIP
        // user fall through both branches, so the K128 value is set.
        if (highQualityEnabled &&
            !MusicQualityManager.getInstance()
                .isVipOnly(MusicQuality.K320)) {
            PlayerClient.setRepeatMode(
                highQuality);
        } else if (highQualityEnabled &&
            (UserManager.isVip() ||
                !MusicQualityManager.getInstance().isVipOnly(MusicQuality.K320))) {
            PlayerClient.setRepeatMode(
                highQuality);
        } else {
            PlayerClient.setRepeatMode(
                original);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        event.getAction();
        return super.dispatchKeyEvent(event);
    }

    public ScreenOffReceiver screenReceiver;

    /**
     * The search-view tag does nothing here, and the back-to-home tag resets navigation to home.
     * Any other intent goes through handleIntent now, or once the service connects. It is passed
     * in directly because onNewIntent does not change what getIntent() returns, and onPostResume
     * keeps reading that.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || !intent.hasExtra("TAG_OPEN_SEARCH_VIEW")) {
            if (intent != null
                && intent.hasExtra("TAG_BACK_TO_HOME_VIEW")) {
                BaseKey key = new HomeKey();
                key.menu = SideBar.Menu.HOME;
                navigateTo(key);
            } else if (intent != null) {
                try {
                    if (PlayerClient.isConnected()) {
                        Logger.tag("channel").debug("PlayerManager.isServiceBounded......");
                        handleIntent(intent);
                    } else {
                        // This listener removes itself on the first connection, so the intent is
                        // handled once.
                        PlayerClient.addListener(new PlayerClient.ConnectionListener() {
                            @Override
                            public void onConnected() {
                                PlayerClient.removeListener(this);
                                handleIntent(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a parcelled EXTRA_RECOMMENDATION before the channel extras. An album opens its
     * playlist detail, a video stops playback, and a song stops playback and is then added. The
     * extra is removed only when the parcel was non-null; after that the whole launch intent goes
     * to handleIntent.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();

        Logger.tag("channel").debug("resume");

        if (getIntent() != null) {
            Logger.tag("channel").debug("has Intent");
            Intent intent = getIntent();

            if (intent.hasExtra("EXTRA_RECOMMENDATION")) {
                Logger.tag("channel").debug("hasExtra EXTRA_RECOMMENDATION");
                ZingBase zingBase = intent
                    .getParcelableExtra("EXTRA_RECOMMENDATION");
                if (zingBase != null) {
                    if (zingBase instanceof ZingAlbum) {
                        Logger.tag("channel").debug("hasExtra Album");
                        navigateTo(PlaylistDetailKey.create((ZingAlbum)zingBase));
                    } else if (zingBase instanceof ZingVideo) {
                        Logger.tag("channel").debug("hasExtra MV");
                        PlayerClient.stop();
                    } else if (zingBase instanceof ZingSong) {
                        Logger.tag("channel").debug("hasExtra Song");
                        PlayerClient.stop();
                        PlayerClient.addSong((ZingSong)zingBase);
                    }

                    Logger.tag("channel").debug("remove extra EXTRA_RECOMMENDATION");
                    intent.removeExtra("EXTRA_RECOMMENDATION");
                }
            }

            if (PlayerClient.isConnected()) {
                Logger.tag("channel").debug("PlayerManager.isServiceBounded......");
                handleIntent(intent);
            } else {
                // This is deferred until connection and re-reads getIntent() at that moment. It
                // removes itself and replaces any earlier pending one, so at most one listener
                // is pending and it fires once.
                PlayerClient.removeListener(intentListener);
                PlayerClient.addListener(intentListener = new PlayerClient.ConnectionListener() {
                    @Override
                    public void onConnected() {
                        PlayerClient.removeListener(this);
                        handleIntent(getIntent());
                    }
                });
            }
        }
    }

    /**
     * Forwards the result only to a LoginFragment1 or BaseTvFragment currently in
     * fragmentContainer; any other fragment there gets nothing from this activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment f = getSupportFragmentManager()
            .findFragmentById(R.id.fragmentContainer);

        if (f instanceof LoginFragment1) {
            f.onActivityResult(requestCode, resultCode, data);
        } else if (f instanceof BaseTvFragment) {
                f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The navigator gets the first chance; the exit logic runs only when goBack() reports nothing
     * to pop. A first press shows the exit toast and sets backPressedOnce, and a second press
     * within 3000 ms exits through the superclass.
     */
    @Override
    public final void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (!navigator.goBack()) {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                ToastHelper.showResource(R.string.exit);

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            backPressedOnce = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Registered in onResume for both screen-on and screen-off but acts only on ACTION_SCREEN_OFF.
     * It connects PlayerClient when there is no controller, or stops the controller otherwise. It
     * then stops PlayerService, records EXIT_BY_SCREEN_OFF, sends the task back and ends the
     * process.
     */
    public final class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (PlayerClient.controller == null) {
                            PlayerClient.connect();
                        } else {
                            try {
                                PlayerClient.controller.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // serviceRunning is set false before stopService and again in the catch,
                        // so it ends false whether or not stopping throws.
                        try {
                            PlayerClient.serviceRunning = false;
                            Context appContext = MainApplication.getAppContext();
                            Intent serviceIntent = new Intent(appContext, PlayerService.class);
                            if (appContext != null) {
                                appContext.stopService(serviceIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PlayerClient.serviceRunning = false;
                        }

                        // Written before the process is ended on the lines below.
                        PrefsHelper.saveBoolean(MainActivity1.this,
                            "EXIT_BY_SCREEN_OFF", true);

                        moveTaskToBack(true);
                        Process.killProcess(Process.myPid());
                        System.exit(1);
                    }
                }
            }
        }
    }

    /**
     * Sets up Glide requests, checks the app version against the server config once, and schedules
     * background work once. bgAnimator is built last because it needs glideRequests.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        glideRequests = Glide.c(this).h(this);
        if (!updateChecked) {
            updateChecked = true;
            try {
                PackageInfo pInfo = MainApplication.instance.
                    getPackageManager()
                    .getPackageInfo(
                        MainApplication.instance.getPackageName(), 0);
                int versionCode = pInfo.versionCode;

                // With an update block in the server config, a version newer than the installed
                // versionCode opens UpdateActivity, e.g. config 42 over installed 41. Without one,
                // a FORCE_UPDATE_VERSION preference equal to the installed versionCode is reset to
                // -1 and the activity finishes. For example, stored 41 with 41 installed clears
                // the preference and closes the screen.
                ServerConfig conf = ServerConfigHelper.getConfig();
                ServerConfig.UpdateConfig updateConfig = null;
                if (conf != null
                    && (updateConfig = conf.update) != null) {

                    if (updateConfig.version > versionCode) {
                        Intent intent = new Intent(
                            MainActivity1.this,
                            UpdateActivity.class);
                        startActivity(intent);
                    }
                } else {
                    SharedPreferences prefs = MainApplication
                        .getAppContext()
                        .getSharedPreferences("zingtv",
                            Context.MODE_PRIVATE);
                    int forceUpdate = prefs
                        .getInt("FORCE_UPDATE_VERSION", -1);
                    if (forceUpdate == versionCode) {
                        MainApplication.getAppContext()
                            .getSharedPreferences("zingtv",
                            Context.MODE_PRIVATE).edit()
                            .putInt("FORCE_UPDATE_VERSION", -1)
                            .apply();

                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                break;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        // Schedules channel sync when ConnectivityHelper reports a network, and recommendation
        // updates otherwise.
        if (!initDone) {

            initDone = true;
            if (ConnectivityHelper.isAvailable()) {
                ChannelSyncHelper.scheduleChannelSync(MainActivity1.this);
            } else {
                MainApplication.scheduleRecommendationUpdates(MainActivity1.this);
            }
        }

        bgAnimator = new CrossFadeImageHolder(glideRequests, mBgMain, null, mAnimationDuration);
    }

    /**
     * Cancels pending background loads and unregisters the screen receiver added in onResume.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        bgAnimator.cancelRequests();

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * Clears playerOpened so a new open-player request can start PlayerActivity1 again, then
     * reconnects to the player. The screen receiver is registered only once per instance, because
     * screenReceiver stays set until onDestroy. It also refreshes the user and drops any sticky
     * StreamingStatusEvent the bus holds.
     */
    @Override
    public final void onResume() {
        super.onResume();
        playerOpened = false;

        connectPlayerService();

        // SCREEN OFF EVENT
        if (screenReceiver == null) {
            screenReceiver = new ScreenOffReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            AppUtils.registerReceiverSafely(
                this,
                screenReceiver,
                intentFilter);
        }

        UserManager.refresh();
        EventBus.getDefault().removeStickyEvent(StreamingStatusEvent.class);
    }

    /**
     * Detaches what connectPlayerService and onPostResume attached, so PlayerClient holds none of
     * them for a stopped activity; onResume and onPostResume attach them again.
     */
    @Override
    public final void onStop() {
        super.onStop();

        PlayerClient.removeListener(playerListener);
        PlayerClient.removeListener(intentListener);
        PlayerClient.unregisterCallback(playerCallback);
    }

    /**
     * For request code 110, an empty result array or a first result other than granted shows the
     * storage-permission warning; other codes only reach the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 110: {
                if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showResource(R.string.warning_deny_write_external_storage_permission);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnMiniPlayerStateChanged(MiniPlayerEvent miniPlayerEvent) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnPlayerStateChange(PlayerStateEvent playerStateEvent) {
        if (playerStateEvent != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Maps status codes to toasts. 0 gives toast_not_streaming and 2 the VIP message. 4 gives the
     * Vietnam message outside Vietnam and the VIP message inside it, since messageRes keeps its
     * VIP value there. Any other code shows nothing. The chosen string is formatted with an empty
     * argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcessPendingStreamingStatusError(StreamingStatusEvent statusEvent) {
        if (statusEvent != null) {
            int status = statusEvent.statusCode;
            View playerView = PlaybackFragment.playerView;
            int messageRes;
            if (status != 0) {
                messageRes = R.string.toast_not_streaming_vip;
                if (status != 2) {
                    if (status != 4) {
                        messageRes = 0;
                    } else if (!MainApplication.instance.inVietnam) {
                        messageRes = R.string.toast_not_streaming_vn;
                    }
                }
            } else {
                messageRes = R.string.toast_not_streaming;
            }
            if (messageRes != 0) {
                ToastHelper.showText(String.format(getString(messageRes), ""));
            }
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void openProfile(ProfileEvent profileEvent) {
    }

    /**
     * As a sticky subscriber it also gets an event posted before it registered; removing the
     * sticky copy stops the bus from delivering that event again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onSessionExpired(SessionExpiredEvent sessionEvent) {
        if (sessionEvent != null) {
            EventBus.getDefault().removeStickyEvent(SessionExpiredEvent.class);
        }
    }

    /**
     * Resets the stored preference and the player to the K128 value, so applyStreamingQuality
     * later finds high quality off. It then navigates home after 500 ms through a Handler on the
     * calling thread, which this MAIN subscription makes the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSignOut(UserSignOutEvent userEvent) {
        MusicQuality original = MusicQuality.K128;

        if (settings != null) {
            settings.store.putInt(original.getValue(), "PLAY_HIGH_QUALITY_AUDIO");
        }

        PlayerClient.setRepeatMode(original.getValue());

        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseKey key = new HomeKey();
                key.menu = SideBar.Menu.HOME;
                navigateTo(key);
            }
        }, 500);
    }
}
