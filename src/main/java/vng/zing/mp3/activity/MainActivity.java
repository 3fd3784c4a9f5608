/*
 * Hosts the main screen of a D-pad-driven music app and routes focus, keys and playback events
 * between its left icon menu, a sliding discovery submenu of text labels, the mini player and
 * whichever fragment fills fragmentContainer. A weak player listener is attached in onResume and
 * detached in onStop, and it posts every UI change to the main thread. Intents from channels and
 * recommendations carry song, video or playlist payloads. They are handled only once the player
 * service is bound, and each extra is removed after use so later resumes skip it. The static flags
 * playerActivityOpening and audioModeDisabled are shared with other callers, and one reusable
 * focusTask is posted with a delay on uiHandler whenever menu focus moves.
 */
package vng.zing.mp3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.data.model.ZingVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

import unnamed.AudioQuality;
import unnamed.ZingApiClient;
import unnamed.PreferenceHelper;
import unnamed.NavigationStack;
import unnamed.HistoryList;
import unnamed.HistoryListBuilder;
import unnamed.EventDispatcher;
import unnamed.OnEvent;
import unnamed.RxCall;
import unnamed.UiSchedulers;
import unnamed.AppLogger;
import unnamed.SessionAvatarCallback;
import unnamed.SlideInAction;
import unnamed.ApplyDataRunnable;
import unnamed.BlockedContentManager;
import unnamed.QualityAvailabilityManager;
import unnamed.UserSessionManager;
import unnamed.UniqueAction;
import unnamed.ToggleState;
import unnamed.SongLoadResult;
import unnamed.BooleanFlag;
import unnamed.MiniPlayerState;
import unnamed.SerialNumber;
import unnamed.BaseTvFragment;
import unnamed.BaseRecyclerFragment;
import unnamed.MixListFragment;
import unnamed.ChartHomeFragment;
import unnamed.DiscoveryMvFragment;
import unnamed.DiscoverySubGenreFragment;
import unnamed.HomeFragment;
import unnamed.LoginFragment;
import unnamed.MvFragment;
import unnamed.PlayerFragment;
import unnamed.PlaylistDetailFragment;
import unnamed.SearchFragment;
import unnamed.AnalyticsHelper;
import unnamed.PlayerManager;
import unnamed.PlayerBridge;
import unnamed.WeakListener;
import unnamed.SubscriberAdapter;
import unnamed.ToastHelper;
import unnamed.ChannelSync;
import unnamed.ViewUtils;
import unnamed.AndroidUtils;
import unnamed.ImageLoader;
import androidx.core.content.ContextCompat;
import unnamed.ViewUtils2;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.fragment.key.BaseKey;
import vng.zing.mp3.fragment.key.CategoryTopicMixKey;
import vng.zing.mp3.fragment.key.ChartKey;
import vng.zing.mp3.fragment.key.DiscoveryMVKey;
import vng.zing.mp3.fragment.key.DiscoveryMVSubGenreKey;
import vng.zing.mp3.fragment.key.HomeKey;
import vng.zing.mp3.fragment.key.LoginKey;
import vng.zing.mp3.fragment.key.MoreKey;
import vng.zing.mp3.fragment.key.MorePlaylistKey;
import vng.zing.mp3.fragment.key.MoreVideoKey;
import vng.zing.mp3.fragment.key.PersonalKey;
import vng.zing.mp3.fragment.key.PlaylistDetailKey;
import vng.zing.mp3.fragment.key.SearchKey;
import vng.zing.mp3.fragment.key.SettingKey;
import vng.zing.mp3.widget.view.AvatarView;
import vng.zing.mp3.widget.view.MiniPlayer;
import vng.zing.mp3.widget.view.RotationImageView;

/**
 * Extends NavigatorActivity, which supplies backstackDelegate, playerController, ClickRunnable and
 * onChildFragmentLoseFocus. The activity itself is the click listener for the profile frame, home
 * and search icons, playing corner and back button.
 */
public class MainActivity extends NavigatorActivity implements View.OnClickListener {

    /**
     * Set just before PlayerActivity is started and cleared in onResume and by channel intents, so
     * openPlayer ignores further calls while a launch is pending.
     */
    public static boolean playerActivityOpening = false;
    /**
     * Starts true, and isAudioModeEnabled returns its inverse. Channel and recommendation intents
     * clear it, while onResume sets it back to true unless channelIntentHandled was set. While it
     * is cleared, onSongChanged opens the player automatically.
     */
    static boolean audioModeDisabled = true;
    /**
     * True after D-pad left leaves a discovery label for the More icon, or when the chart menu is
     * opened over a playlist detail. While it is set, a label that loses focus keeps white text.
     * It is cleared by D-pad down, by hideDiscoveryMenu and by D-pad right from the left menu.
     */
    private boolean menuSelectionPending;
    /**
     * Kept so the pending connection callback from registerPlayerListener can be removed in onStop
     * or before re-registering, which stops duplicates from piling up.
     */
    private PlayerBridge.ConnectionCallback serviceConnectedListener;
    FrameLayout fragmentContainer;
    public FrameLayout mainFragmentContainer;
    FrameLayout viewHolderContainer;
    FrameLayout rootLayout;
    FrameLayout leftMenuLayout;
    ImageView homeIcon;
    ImageView searchIcon;
    ImageView moreIcon;
    public AvatarView profileAvatar;
    View profileFrame;
    ImageView settingIcon;
    RotationImageView logoImage;
    FrameLayout playingCorner;
    LinearLayout moreMenuLayout;
    View chartLabel;
    View categoryLabel;
    View mvLabel;
    View songLabel;
    View artistLabel;
    public View hideBySearchView;
    ImageView backIcon;
    View backButton;
    public MiniPlayer miniPlayer;
    /**
     * Label that lost focus while a selection was pending. showDiscoveryMenu returns its text to
     * the normal color once no selection is pending.
     */
    private View lastMenuFocusView;
    /**
     * A single reusable runnable. Focus changes first remove any pending post, then set
     * targetViewId and post it again, so only the view that keeps focus for the full delay is
     * acted on.
     */
    private NavigatorActivity.ClickRunnable focusTask;
    /**
     * Created and registered once in onResume because of the null check, and unregistered and
     * nulled in onDestroy.
     */
    MainActivity.ScreenOffReceiver screenReceiver;

    // Time of the last handled key press, used to drop fast repeats
    private long lastKeyTime = 0L;

    // Update check
    private boolean updateChecked = false;
    /**
     * Written by the three-second timer thread started in onBackPressed and read there on the UI
     * thread.
     */
    private boolean exitPending = false;

    /**
     * The no-argument Handler binds to the thread that builds the activity, so posted focus tasks
     * run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Set when a channel payload was handled. The next onResume reads it to keep audio mode on and
     * then clears it.
     */
    boolean channelIntentHandled = false;
    /**
     * Instance flag, so channel sync or recommendation scheduling runs once per activity creation.
     */
    boolean fingerprintShown = false;

    /**
     * Each focus change recomputes the current root key and calls showKey, which untints every
     * icon and tints the current screen's icon. A focused icon is tinted white after showKey so
     * the focus highlight wins. A blurred icon is untinted first, and showKey then re-tints it
     * only if it belongs to the current screen.
     */
    private final View.OnFocusChangeListener menuFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            BaseKey currentKey = MainActivity.findRootKey((BaseKey) backstackDelegate.getNavigation().getStack().getHistory().top());
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (hasFocus) {
                    showKey(currentKey);
                    tintMenuIcon(true, imageView);
                } else {
                    tintMenuIcon(false, imageView);
                    showKey(currentKey);
                }
            } else {
                showKey(currentKey);
            }
        }
    };

    /**
     * The activity is held weakly, so get() can return null once it is gone. Every posted runnable
     * checks get() before touching views.
     */
    final WeakListener<MainActivity> playerListener = new WeakListener<MainActivity>(this) {

        @Override
        public final void onSongChanged(final ZingSong song, final boolean wasVideo) {
            // When the controller has video disabled and the new song is a video, or wraps one,
            // that the video player is already playing under the same id, that playback is stopped
            // first.
            if (playerController != null && !playerController.isVideoEnabled() && song != null && (song.hasVideo || song.wrapperFromVideo) && PlayerManager.isPlayingNow() && PlayerManager.getCurrentVideoId().equals(song.getId())) {
                PlayerManager.stopPlayback();
            }
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        // Because && binds tighter, this reads as (hasVideo and controller present
                        // with video enabled) or wrapperFromVideo. A video in audio mode opens the
                        // player with its MV. Otherwise the video info is fetched on a new thread
                        // and played on the main thread. An audio song in audio mode switches the
                        // mini player to audio and opens the player. In every other case the mini
                        // player mode is left as it was.
                        if (song != null && (song.hasVideo && playerController != null && playerController.isVideoEnabled() || song.wrapperFromVideo)) {
                            get().setMiniPlayerState(MiniPlayer.PlayMode.PLAY_VIDEO);
                            if (get() != null && isAudioModeEnabled()) {
                                get().openPlayer(true);
                            } else if (get() != null) {
                                String str = song.getId();
                                // The request runs on a fresh thread and its result is observed on
                                // the main thread, where onNext hands the video info to
                                // PlayerManager.playVideo.
                                RxCall call = ZingApiClient.getInstance().getVideoInfo(UserSessionManager.getInstance().getUserId(), str).subscribeOn(Schedulers.newThread()).observeOn(UiSchedulers.mainThread());
                                RxCall.subscribe(new SubscriberAdapter() {
                                    @Override
                                    public final void onNext(Object o) {
                                        ZingVideoInfo video = (ZingVideoInfo) o;
                                        super.onNext(video);
                                        PlayerManager.playVideo(video);
                                    }

                                    @Override
                                    public final void onCompleted() {
                                        super.onCompleted();
                                    }

                                    @Override
                                    public final void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                }, call);
                            }
                        } else if (get() != null && isAudioModeEnabled()) {
                            get().setMiniPlayerState(MiniPlayer.PlayMode.PLAY_AUDIO);
                            get().openPlayer(false);
                        }
                        get().updateNowPlayingSong(song);
                        get().loadAlbumArt(song);

                        // Once the mini player and logo are updated, an open playlist detail
                        // screen is asked to remove entries that carry the new song's id.
                        MainActivity activity2 = get();
                        if (song != null) {
                            Fragment fragment = activity2.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                            if (fragment instanceof PlaylistDetailFragment) {
                                ((PlaylistDetailFragment) fragment).removeSongsById(song.getId());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public final void onBufferingEnd() {
            super.onBufferingEnd();
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().updateNowPlayingSong(PlayerBridge.getCurrentSong());
                    }
                }
            });
        }

        @Override
        public final void onSongStarted(final ZingSong song) {
            PlayerManager.stopPlayback();
            PlayerManager.onSongRemoved(song);
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().updatePlayerUi(song);
                    }
                }
            });
        }

        @Override
        public final void onPause() {
            super.onPause();
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        get().updatePlayerUi(PlayerBridge.getCurrentSong());
                    }
                }
            });
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (get() != null) {
                        MainActivity.playPendingSongs();
                    }
                }
            });
        }

        @Override
        public final void onSongBuffered(final ZingSong song, final int position) {
            super.onSongBuffered(song, position);
            EventDispatcher.getDefault().post(new SongLoadResult(song, position));
        }
    };

    /**
     * A focused label gets the focused background and white text. On blur the background clears.
     * If a selection is pending, the text stays white and the view is remembered. Otherwise the
     * text returns to the normal color. Every view it is attached to must be a TextView, because
     * the cast would fail on anything else.
     */
    private View.OnFocusChangeListener discoveryFocusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                ViewUtils2.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.color.playlist_detail_focused));
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.pure_white));
                return;
            }

            ViewUtils2.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.color.transparent));
            if (menuSelectionPending) {
                lastMenuFocusView = view;
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.pure_white));
                return;
            }

            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.key_background_nor));
        }
    };

    /**
     * Set when D-pad left moves focus from the mini player into the menus. A later D-pad right
     * from a discovery label then returns to the mini player instead of fragment content. D-pad up
     * or down in the discovery menu clears it.
     */
    public boolean childFocusLost = false;

    @Override
    public final ViewGroup getLeftMenu() {
        return leftMenuLayout;
    }

    @Override
    public final boolean isDiscoveryMenuUnfocused() {
        return !mvLabel.hasFocus() && !categoryLabel.hasFocus() && !chartLabel.hasFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == profileFrame) {
            onClickOnMenuHome(profileFrame);
        } else if (view == homeIcon) {
            onClickOnMenuHome(homeIcon);
        } else if (view == searchIcon) {
            onClickOnMenuHome(searchIcon);
        } else if (view == playingCorner) {
            openPlayer(false);
        } else if (view == backButton) {
            if (focusTask != null) {
                uiHandler.removeCallbacks(focusTask);
            }
            if (isDiscoveryMenuShown()) {
                hideDiscoveryMenu();
            }
            onBackPressed();
        }
    }

    public static void enableAudioMode() {
        audioModeDisabled = false;
    }

    public static void disableAudioMode() {
        audioModeDisabled = true;
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("TAG_OPEN_SEARCH_VIEW")) {
            openSearch();
        } else if (intent != null && intent.hasExtra("TAG_BACK_TO_HOME_VIEW")) {
            backToHome();
        } else if (intent != null) {
            try {
                if (PlayerBridge.isServiceBound()) {
                    AppLogger.tag("channel").d("PlayerManager.isServiceBounded......");
                    handleChannelIntent(intent);
                } else {
                    PlayerBridge.addConnectionCallback(new PlayerBridge.ConnectionCallback() {
                        @Override
                        public final void onServiceConnected() {
                            PlayerBridge.removeConnectionCallback(this);
                            handleChannelIntent(intent);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void showLeftMenu(boolean show) {
        if (show) {
            if (leftMenuLayout != null) {
                leftMenuLayout.animate().translationX(0.0F).withStartAction(new Runnable() {
                    @Override
                    public final void run() {
                        if (backButton != null) {
                            backButton.setFocusable(false);
                            backButton.animate().translationX(ViewUtils.dpToPx(-80)).setDuration(180L);
                        }
                    }
                }).setDuration(180L);
            }
        } else if (leftMenuLayout != null) {
            ViewPropertyAnimator animator = leftMenuLayout.animate();
            animator.withStartAction(new Runnable() {
                @Override
                public final void run() {
                    if (backButton != null) {
                        backButton.setFocusable(false);
                    }
                }
            });
            animator.withEndAction(new Runnable() {
                @Override
                public final void run() {
                    if (backButton != null) {
                        backButton.setFocusable(true);
                    }
                }
            });
            animator.translationX(ViewUtils.dpToPx(-80)).withStartAction(new Runnable() {
                @Override
                public final void run() {
                    if (backButton != null) {
                        backButton.animate().translationX(0.0F).setDuration(180L);
                    }
                }
            }).setDuration(180L);
        }
    }

    /**
     * Handles two independent parts. An open-player action with its marker extra opens the player,
     * with its MV if video is playing. A channel marker resets playback and plays the first
     * payload found among playlist, video and song. Each extra is removed after use, so a repeat
     * call on the same intent, for example from the next onPostResume, does nothing.
     */
    final void handleChannelIntent(Intent intent) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                AppLogger.tag("channel").d("action: %s", action);
                if (TextUtils.equals(action, "ACTION_OPEN_PLAYER")) {
                    AppLogger.tag("channel").d("action is open player");
                    if (intent.hasExtra("OPEN_PLAYER")) {
                        intent.removeExtra("OPEN_PLAYER");
                        AnalyticsHelper.logEvent("enter_app_by_nowplaying_card");
                        openPlayer(PlayerManager.isPlayingNow());
                        AppLogger.tag("channel").d("open player");
                    }
                }
                if (intent.hasExtra("EXTRA_CHANNEL")) {
                    intent.removeExtra("EXTRA_CHANNEL");
                    // Marks the intent as handled, enables audio mode and re-registers the player
                    // listener before playback starts, so the resulting song change opens the
                    // player.
                    channelIntentHandled = true;
                    playerActivityOpening = false;
                    audioModeDisabled = false;
                    registerPlayerListener();
                    AppLogger.tag("channel").d("action is action view");
                    Gson gson = new Gson();
                    PlayerManager.reset();
                    if (intent.hasExtra("EXTRA_CHANNEL_PLAYLIST")) {
                        AppLogger.tag("channel").d("EXTRA_CHANNEL_PLAYLIST");
                        String stringExtra = intent.getStringExtra("EXTRA_CHANNEL_PLAYLIST");
                        // Payloads are Base64 text holding JSON, parsed with Gson. The decoded
                        // album is passed to f.
                        f(gson.fromJson(new String(Base64.decode(stringExtra, 1)), ZingAlbum.class));
                        intent.removeExtra("EXTRA_CHANNEL_PLAYLIST");
                    } else if (intent.hasExtra("EXTRA_CHANNEL_VIDEO")) {
                        AppLogger.tag("channel").d("EXTRA_CHANNEL_VIDEO");
                        String stringExtra = intent.getStringExtra("EXTRA_CHANNEL_VIDEO");
                        ZingVideo video = gson.fromJson(new String(Base64.decode(stringExtra, 1)), ZingVideo.class);
                        // If the current playlist already holds this id, playback jumps there. For
                        // example, with a playlist of [a, b, c] and video id b, playAt(1) is
                        // called. A null or empty playlist, or no match, plays a new video wrapper
                        // instead.
                        List<ZingSong> list = PlayerBridge.getPlaylist();
                        if (list != null && !list.isEmpty()) {
                            boolean found = false;
                            for (int index = 0; index < list.size(); index++) {
                                if (list.get(index).getId().equals(video.getId())) {
                                    PlayerBridge.playAt(index);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                PlayerBridge.play(new ZingSongWithMV(video));
                            }
                        } else {
                            PlayerBridge.play(new ZingSongWithMV(video));
                        }
                        intent.removeExtra("EXTRA_CHANNEL_VIDEO");
                    } else if (intent.hasExtra("EXTRA_CHANNEL_SONG")) {
                        AppLogger.tag("channel").d("EXTRA_CHANNEL_SONG");
                        try {
                            String stringExtra = intent.getStringExtra("EXTRA_CHANNEL_SONG");
                            AppLogger.tag("channel").d("jsonExtra : %s", stringExtra);
                            // Same lookup as the video case, inside its own try. A decode or parse
                            // failure is printed and leaves the song extra in place, because
                            // removeExtra runs only after playback is started.
                            ZingSong song = gson.fromJson(new String(Base64.decode(stringExtra, 1)), ZingSong.class);
                            AppLogger.tag("channel").d("zingSong : %s", song);
                            List<ZingSong> list = PlayerBridge.getPlaylist();
                            if (list != null && !list.isEmpty()) {
                                AppLogger.tag("channel").d("zingSong List size : %d", list.size());
                                AppLogger.tag("channel").d("zingSong : %s", song);
                                boolean found = false;
                                for (int index = 0; index < list.size(); index++) {
                                    if (list.get(index).getId().equals(song.getId())) {
                                        AppLogger.tag("channel").d("Play song by index %d", index);
                                        PlayerBridge.playAt(index);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    AppLogger.tag("channel").d("Play song after not found %s", song);
                                    PlayerBridge.play(song);
                                }
                            } else {
                                AppLogger.tag("channel").d("Play song when playlist empty %s", song);
                                PlayerBridge.play(song);
                            }
                            AppLogger.tag("channel").d("Remove EXTRA_CHANNEL_SONG");
                            intent.removeExtra("EXTRA_CHANNEL_SONG");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_main);
        mainFragmentContainer = (FrameLayout) findViewById(R.id.fragmentMainContainer);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        viewHolderContainer = (FrameLayout) findViewById(R.id.containerViewHolder);
        backButton = findViewById(R.id.frBackButton);
        backIcon = (ImageView) findViewById(R.id.imvBackIcon);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        leftMenuLayout = (FrameLayout) findViewById(R.id.frLeftMenu);
        homeIcon = (ImageView) findViewById(R.id.imvHome);
        searchIcon = (ImageView) findViewById(R.id.imvSearch);
        moreIcon = (ImageView) findViewById(R.id.imvMore);
        profileAvatar = (AvatarView) findViewById(R.id.imvProfile);
        profileFrame = findViewById(R.id.frProfile);
        settingIcon = (ImageView) findViewById(R.id.imvSetting);
        logoImage = (RotationImageView) findViewById(R.id.logo);
        playingCorner = (FrameLayout) findViewById(R.id.leftMenuPlayingCorner);
        moreMenuLayout = (LinearLayout) findViewById(R.id.llMoreMenu);
        chartLabel = findViewById(R.id.tvChart);
        categoryLabel = findViewById(R.id.tvCategory);
        mvLabel = findViewById(R.id.tvMV);
        songLabel = findViewById(R.id.tvSong);
        artistLabel = findViewById(R.id.tvArtist);
        hideBySearchView = findViewById(R.id.hideBySearch);
        miniPlayer = (MiniPlayer) findViewById(R.id.miniPlayer);
        profileFrame.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        Intent intent = getIntent();
        // The launcher analytics event is logged only when the activity was not opened with the
        // open-player extra.
        if (intent == null || !intent.hasExtra("OPEN_PLAYER")) {
            AnalyticsHelper.logEvent("enter_app_by_launcher");
        }
        menuSelectionPending = false;
        // When config has update info with a higher versionCode than the installed one,
        // UpdateActivity is started; installed 120 against config 121 starts it. Without update
        // info, a stored FORCE_UPDATE_VERSION equal to the installed code, for example 120 equal
        // to 120, is reset to -1 and the activity finishes.
        if (!updateChecked) {
            updateChecked = true;
            try {
                int versionCode = MainApplication.getInstance().getPackageManager()
                        .getPackageInfo(MainApplication.getInstance().getPackageName(), 0).versionCode;
                if (MainApplication.getInstance().getConfig() != null && MainApplication.getInstance().getConfig().updateInfo != null) {
                    if (MainApplication.getInstance().getConfig().updateInfo.versionCode > versionCode) {
                        startActivity(new Intent(this, UpdateActivity.class));
                    }
                } else if (MainApplication.getContext().getSharedPreferences("zingtv", 0).getInt("FORCE_UPDATE_VERSION", -1)
                        == versionCode) {
                    PreferenceHelper.putInt(MainApplication.getContext(), "FORCE_UPDATE_VERSION", -1);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The mini player starts hidden.
        miniPlayer.hide();
        backstackDelegate.getNavigation().getStack().setup();
        // The labels stay unfocusable while the submenu is slid out, so the D-pad cannot reach
        // them. showDiscoveryMenu enables them at the end of its slide.
        setDiscoveryMenuFocusable(false);
        homeIcon.setOnFocusChangeListener(menuFocusListener);
        searchIcon.setOnFocusChangeListener(menuFocusListener);
        moreIcon.setOnFocusChangeListener(menuFocusListener);
        settingIcon.setOnFocusChangeListener(menuFocusListener);
        profileFrame.setOnFocusChangeListener(menuFocusListener);
        playingCorner.setOnFocusChangeListener(menuFocusListener);
        // The same 15 dp padding is set again in openProfile and onUserSignOut when the default
        // avatar is restored.
        int padding = ViewUtils.dpToPx(15);
        profileAvatar.setPadding(padding, padding, padding, padding);
        homeIcon.requestFocus();
        playingCorner.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // A focused back button is raised to elevation 3, gets a black icon and posts focusTask
        // for its own id after 400 ms. A blurred one gets a white icon. Each change cancels any
        // pending post first.
        backButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                ViewUtils2.setElevation(view, hasFocus ? 3.0F : 0.0F);
                if (focusTask != null) {
                    uiHandler.removeCallbacks(focusTask);
                }
                if (hasFocus) {
                    backIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.black),
                            PorterDuff.Mode.SRC_IN);
                    if (focusTask == null) {
                        focusTask = MainActivity.this.new ClickRunnable();
                    }
                    focusTask.targetViewId = backButton.getId();
                    uiHandler.postDelayed(focusTask, 400L);
                } else {
                    backIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.pure_white),
                            PorterDuff.Mode.SRC_IN);
                }
            }
        });
        // The window's observer sees every focus change, but this listener acts only when the old
        // focus was a direct child of the left menu or the More menu. Moving within either menu
        // reposts focusTask for the new view after 300 ms. For example, home, then search, then
        // back to home within 300 ms targets only home. Moving to a left-menu item other than
        // More, or anything outside the More menu, hides the discovery menu.
        leftMenuLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus != null && newFocus != null) {
                    if (leftMenuLayout.indexOfChild(oldFocus) != -1) {
                        if (focusTask != null) {
                            uiHandler.removeCallbacks(focusTask);
                        }
                        if (leftMenuLayout.indexOfChild(newFocus) != -1) {
                            if (focusTask == null) {
                                focusTask = MainActivity.this.new ClickRunnable();
                            }
                            focusTask.targetViewId = newFocus.getId();
                            uiHandler.postDelayed(focusTask, 300L);
                            if (newFocus.getId() != R.id.imvMore && moreMenuLayout.indexOfChild(newFocus) == -1
                                    && isDiscoveryMenuShown()) {
                                hideDiscoveryMenu();
                            }
                        }
                    }
                    if (moreMenuLayout.indexOfChild(oldFocus) != -1) {
                        if (focusTask != null) {
                            uiHandler.removeCallbacks(focusTask);
                        }
                        if (moreMenuLayout.indexOfChild(newFocus) != -1) {
                            if (focusTask == null) {
                                focusTask = MainActivity.this.new ClickRunnable();
                            }
                            focusTask.targetViewId = newFocus.getId();
                            uiHandler.postDelayed(focusTask, 300L);
                        }
                    }
                }
            }
        });
        new StringBuilder("App Finger: ").append(AndroidUtils.getFingerprint(this));
        if (!fingerprintShown) {
            fingerprintShown = true;
            // Devices with channel support get a channel sync; others get recommendations
            // scheduled.
            if (AndroidUtils.supportsChannels()) {
                ChannelSync.sync(this);
            } else {
                MainApplication.scheduleRecommendations(this);
            }
        }
        // Any running subscription is cancelled and both loading flags are reset before fetch, so
        // a fresh load always starts.
        BlockedContentManager.getInstance().init();
        BlockedContentManager blockedContentManager = BlockedContentManager.getInstance();
        if (blockedContentManager.subscription != null) {
            blockedContentManager.subscription.unsubscribe();
        }
        blockedContentManager.isLoading = false;
        blockedContentManager.isLoaded = false;
        BlockedContentManager.getInstance().fetch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof LoginFragment) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        } else if (fragment instanceof BaseTvFragment) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 100 && fragment instanceof SearchFragment) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        AppLogger.tag("channel").d("resume");
        if (getIntent() != null) {
            AppLogger.tag("channel").d("has Intent");
            Intent intent = getIntent();
            if (intent.hasExtra("EXTRA_RECOMMENDATION")) {
                AppLogger.tag("channel").d("hasExtra EXTRA_RECOMMENDATION");
                ZingBase parcelableExtra = (ZingBase) intent.getParcelableExtra("EXTRA_RECOMMENDATION");
                if (parcelableExtra != null) {
                    if (parcelableExtra instanceof ZingAlbum) {
                        AppLogger.tag("channel").d("hasExtra Album");
                        f((ZingAlbum) parcelableExtra);
                    } else if (parcelableExtra instanceof ZingVideo) {
                        AppLogger.tag("channel").d("hasExtra MV");
                        audioModeDisabled = false;
                        PlayerBridge.clearQueue();
                        PlayerBridge.play(new ZingSongWithMV((ZingVideo) parcelableExtra));
                    } else if (parcelableExtra instanceof ZingSong) {
                        AppLogger.tag("channel").d("hasExtra Song");
                        audioModeDisabled = false;
                        PlayerBridge.clearQueue();
                        PlayerBridge.play((ZingSong) parcelableExtra);
                    }
                    AppLogger.tag("channel").d("remove extra EXTRA_RECOMMENDATION");
                    intent.removeExtra("EXTRA_RECOMMENDATION");
                }
            }
            if (PlayerBridge.isServiceBound()) {
                AppLogger.tag("channel").d("PlayerManager.isServiceBounded......");
                handleChannelIntent(intent);
            } else {
                PlayerBridge.addConnectionCallback(new PlayerBridge.ConnectionCallback() {
                    @Override
                    public final void onServiceConnected() {
                        PlayerBridge.removeConnectionCallback(this);
                        handleChannelIntent(getIntent());
                    }
                });
            }
        }
    }

    /**
     * Tints white when selected and with the box title color otherwise. A null view is ignored.
     */
    private void tintMenuIcon(boolean selected, ImageView view) {
        // The avatar keeps its own picture once the user is logged in
        if (view != null && (view != profileAvatar || !AndroidUtils.isLoggedIn())) {
            if (selected) {
                view.setColorFilter(ContextCompat.getColor(this, R.color.pure_white), PorterDuff.Mode.SRC_IN);
            } else {
                view.setColorFilter(ContextCompat.getColor(this, R.color.box_title_text_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public final void showKey(BaseKey key) {
        tintMenuIcon(false, searchIcon);
        tintMenuIcon(false, homeIcon);
        tintMenuIcon(false, moreIcon);
        tintMenuIcon(false, profileAvatar);
        tintMenuIcon(false, settingIcon);
        if (key instanceof SearchKey) {
            tintMenuIcon(true, searchIcon);
        } else if (key instanceof HomeKey) {
            tintMenuIcon(true, homeIcon);
        } else if (key instanceof MoreKey) {
            tintMenuIcon(true, moreIcon);
        } else if (key instanceof LoginKey || key instanceof PersonalKey) {
            tintMenuIcon(true, profileAvatar);
        } else if (key instanceof SettingKey) {
            tintMenuIcon(true, settingIcon);
        }
    }

    @Override
    public final void focusKey(BaseKey key) {
        tintMenuIcon(false, searchIcon);
        tintMenuIcon(false, homeIcon);
        tintMenuIcon(false, moreIcon);
        tintMenuIcon(false, profileAvatar);
        tintMenuIcon(false, settingIcon);
        if (key instanceof SearchKey) {
            tintMenuIcon(true, searchIcon);
            searchIcon.requestFocus();
        } else if (key instanceof HomeKey) {
            tintMenuIcon(true, homeIcon);
            homeIcon.requestFocus();
        } else if (key instanceof MoreKey) {
            tintMenuIcon(true, moreIcon);
            moreIcon.requestFocus();
        } else if (key instanceof LoginKey || key instanceof PersonalKey) {
            tintMenuIcon(true, profileAvatar);
            profileAvatar.requestFocus();
        } else if (key instanceof SettingKey) {
            tintMenuIcon(true, settingIcon);
            settingIcon.requestFocus();
        }
    }

    public static boolean isAudioModeEnabled() {
        return !audioModeDisabled;
    }

    @OnEvent(threadMode = ThreadMode.MAIN)
    public void onProcessPendingStreamingStatusError(SongLoadResult result) {
        if (result != null) {
            ZingSong song = result.song;
            int errorCode = result.errorCode;
            String s = !song.hasVideo ? "B\u00e0i h\u00e1t " + song.title : "MV " + song.title;
            ToastHelper.showToast(this, String.format(getString(PlayerFragment.getErrorMessageRes(errorCode)), s));
        }
    }

    /**
     * The shared pending list is copied, so filterBlocked works on the copy only. A non-empty copy
     * clears the queue, releases a prepared video player, drops blocked entries and plays from
     * index 0. A null or empty list does nothing, and any exception is swallowed.
     */
    public static void playPendingSongs() {
        try {
            if (PlayerFragment.pendingSongs != null) {
                ArrayList list = new ArrayList<>(PlayerFragment.pendingSongs);
                if (!list.isEmpty()) {
                    PlayerBridge.clearQueue();
                    if (PlayerManager.isPrepared()) {
                        PlayerManager.release();
                    }
                    BlockedContentManager.getInstance().filterBlocked(list);
                    PlayerBridge.play(list, 0);
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void onStop() {
        super.onStop();
        PlayerBridge.removeConnectionCallback(serviceConnectedListener);
        PlayerBridge.removeListener(playerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerActivityOpening = false;
        if (!channelIntentHandled) {
            audioModeDisabled = true;
        }
        channelIntentHandled = false;
        registerPlayerListener();
        if (screenReceiver == null) {
            screenReceiver = new ScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            registerReceiver(screenReceiver, filter);
        }
        if (AndroidUtils.isLoggedIn()) {
            loadProfile();
        }
        // Any sticky SongLoadResult still on the event bus is discarded.
        EventDispatcher.getDefault().removeSticky(SongLoadResult.class);
    }

    private void loadProfile() {
        UserSessionManager.getInstance().loadProfile(new SessionAvatarCallback(this));
    }

    /**
     * Both the listener and the old callback are removed first, so repeated calls from onResume
     * and handleChannelIntent never attach duplicates. When the service is unbound, the callback
     * is stored in serviceConnectedListener. It adds the listener, refreshes the UI through
     * ApplyDataRunnable and sets quality on connection.
     */
    private void registerPlayerListener() {
        PlayerBridge.removeListener(playerListener);
        PlayerBridge.removeConnectionCallback(serviceConnectedListener);
        if (PlayerBridge.isServiceBound()) {
            PlayerBridge.addListener(playerListener);
            updatePlayerUi(PlayerBridge.getCurrentSong());
            updateAudioQuality();
        } else {
            PlayerBridge.addConnectionCallback(serviceConnectedListener = () -> {
                PlayerBridge.addListener(playerListener);
                runOnUiThread(new ApplyDataRunnable(this));
                updateAudioQuality();
            });
        }
    }

    private void updateAudioQuality() {
        // K320 is chosen only when the controller already asks for K320 and either the user is VIP
        // or K320 is not restricted. For example, a K320 request that is restricted for a VIP user
        // gives K320. The same request for a non-VIP user gives K128, and any other request gives
        // K128.
        boolean highQuality = playerController != null && playerController.getQuality() == AudioQuality.K320.getValue();
        if (highQuality && !QualityAvailabilityManager.getInstance().isRestricted(AudioQuality.K320)) {
            PlayerBridge.setQuality(AudioQuality.K320.getValue());
        } else {
            if (highQuality) {
                if (UserSessionManager.getInstance().isVip() || !QualityAvailabilityManager.getInstance().isRestricted(AudioQuality.K320)) {
                    PlayerBridge.setQuality(AudioQuality.K320.getValue());
                    return;
                }
            }
            PlayerBridge.setQuality(AudioQuality.K128.getValue());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.isRunning = false;
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * A null song changes nothing. "Playing" means either the video player or the audio bridge is
     * playing, and it drives the logo rotation and the mini player button. The mini player mode is
     * video if video plays, audio if audio plays, and unchanged otherwise. Exceptions are printed.
     */
    public final void updatePlayerUi(ZingSong song) {
        try {
            if (song != null) {
                updateNowPlayingSong(song);
                loadAlbumArt(song);
                boolean playing = PlayerManager.isPlayingNow() || PlayerBridge.isPlaying();
                setLogoRotating(playing);
                if (miniPlayer != null) {
                    if (PlayerManager.isPlayingNow()) {
                        miniPlayer.setCurrentPlayState(MiniPlayer.PlayMode.PLAY_VIDEO);
                    } else if (PlayerBridge.isPlaying()) {
                        miniPlayer.setCurrentPlayState(MiniPlayer.PlayMode.PLAY_AUDIO);
                    }
                    miniPlayer.setPlaying(playing);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnEvent(threadMode = ThreadMode.BACKGROUND)
    public void OnPlayerStateChange(final BooleanFlag event) {
        if (event != null) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    setLogoRotating(event.playing);
                    if (miniPlayer != null) {
                        miniPlayer.setPlaying(event.playing);
                    }
                }
            });
        }
    }

    @OnEvent(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnMiniPlayerStateChanged(MiniPlayerState event) {
        if (event != null) {
            setMiniPlayerState(event.playMode);
        }
    }

    @OnEvent(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onSessionExpired(ToggleState event) {
        (new Object[1])[0] = event;
        if (event != null) {
            UserSessionManager.getInstance().logout();
            if (event.openLogin) {
                backstackDelegate.getNavigation().getStack().goTo(LoginKey.create());
            }
            EventDispatcher.getDefault().removeSticky(ToggleState.class);
        }
    }

    public final void setMiniPlayerState(MiniPlayer.PlayMode playMode) {
        if (miniPlayer != null) {
            miniPlayer.setCurrentPlayState(playMode);
        }
    }

    public final void setLogoRotating(boolean rotating) {
        if (logoImage != null) {
            if (rotating) {
                logoImage.startRotation();
            } else {
                logoImage.stopRotation();
            }
        }
    }

    public final boolean isMiniPlayerVisible() {
        return miniPlayer != null && miniPlayer.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void updateNowPlayingSong(ZingSong song) {
        if (miniPlayer != null && PlayerBridge.isReady()) {
            final Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (!(current instanceof BaseTvFragment) || ((BaseTvFragment) current).isMiniPlayerAllowed()) {
                miniPlayer.bind(song, new Runnable() {
                    @Override
                    public final void run() {
                        if (current instanceof BaseRecyclerFragment) {
                            ((BaseRecyclerFragment) current).adjustForMiniPlayer(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * The song thumbnail is loaded into the rotating logo view. This is skipped while finishing,
     * and errors are swallowed.
     */
    public final void loadAlbumArt(ZingSong song) {
        try {
            if (song != null && !isFinishing()) {
                ImageLoader.getInstance().load(this, song.thumbnail, logoImage);
            }
        } catch (Exception e) {}
    }

    @Override
    public final void hideMiniPlayer() {
        if (miniPlayer != null) {
            miniPlayer.hide();
        }
    }

    /**
     * Sets focusability on all five labels together and re-attaches the shared focus listener each
     * time.
     */
    private void setDiscoveryMenuFocusable(boolean focusable) {
        chartLabel.setFocusable(focusable);
        chartLabel.setOnFocusChangeListener(discoveryFocusListener);
        categoryLabel.setFocusable(focusable);
        categoryLabel.setOnFocusChangeListener(discoveryFocusListener);
        mvLabel.setFocusable(focusable);
        mvLabel.setOnFocusChangeListener(discoveryFocusListener);
        songLabel.setFocusable(focusable);
        songLabel.setOnFocusChangeListener(discoveryFocusListener);
        artistLabel.setFocusable(focusable);
        artistLabel.setOnFocusChangeListener(discoveryFocusListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Drop key presses repeated within 100 ms
            if (lastKeyTime != 0L && System.currentTimeMillis() - lastKeyTime < 100L) {
                return true;
            }
            lastKeyTime = System.currentTimeMillis();
            if (isDiscoveryMenuShown()) {
                // Left from any label marks a pending selection and focuses the More icon, or the
                // back button if the left menu is slid away.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        && (chartLabel.hasFocus() || categoryLabel.hasFocus() || artistLabel.hasFocus() || mvLabel.hasFocus() || songLabel.hasFocus())) {
                    menuSelectionPending = true;
                    focusMenuItem(R.id.imvMore, leftMenuLayout);
                    return true;
                }
                // Right from a label hides the menu, then goes to the mini player if focus had
                // come from it, or else to the fragment's content. A fragment that is not
                // BaseTvFragment lets the event fall through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        && (chartLabel.hasFocus() || categoryLabel.hasFocus() || artistLabel.hasFocus() || mvLabel.hasFocus() || songLabel.hasFocus())) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    hideDiscoveryMenu();
                    if (childFocusLost) {
                        childFocusLost = false;
                        focusMiniPlayer();
                        return true;
                    }
                    if (fragment instanceof BaseTvFragment) {
                        ((BaseTvFragment) fragment).requestContentFocus();
                        return true;
                    }
                }
                // Up steps chart to MV, which wraps around, and category to chart. MV goes to
                // category only on an unfocused sub-genre screen. The song and artist labels get
                // no custom up or down.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    childFocusLost = false;
                    if (chartLabel.hasFocus()) {
                        mvLabel.requestFocus();
                        return true;
                    }
                    if (categoryLabel.hasFocus()) {
                        chartLabel.requestFocus();
                        return true;
                    }
                    if (mvLabel.hasFocus()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                        if (fragment instanceof DiscoverySubGenreFragment && !((DiscoverySubGenreFragment) fragment).hasFocus()) {
                            categoryLabel.requestFocus();
                            return true;
                        }
                    }
                }
                // Down cycles chart, then category, then MV, then back to chart.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    childFocusLost = false;
                    menuSelectionPending = false;
                    if (chartLabel.hasFocus()) {
                        categoryLabel.requestFocus();
                        return true;
                    }
                    if (categoryLabel.hasFocus()) {
                        mvLabel.requestFocus();
                        return true;
                    }
                    if (mvLabel.hasFocus()) {
                        chartLabel.requestFocus();
                        return true;
                    }
                }
            }
            // While the mini player has focus, right and up are swallowed. Left goes to the
            // sub-genre screen's first item, which is flagged to return to the mini player, or
            // else to the menus. Down focuses the first row on home and MV screens, or the content
            // of any other BaseTvFragment. Enter and center open the player.
            if (miniPlayer != null && miniPlayer.hasFocus()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof DiscoverySubGenreFragment) {
                        DiscoverySubGenreFragment subGenreFragment = (DiscoverySubGenreFragment) fragment;
                        subGenreFragment.firstItemView.requestFocus();
                        subGenreFragment.returnToMiniPlayer = true;
                        return true;
                    }
                    childFocusLost = true;
                    onChildFragmentLoseFocus(null);
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof HomeFragment || fragment instanceof MvFragment) {
                        ((BaseTvFragment) fragment).focusFirstRow();
                        return true;
                    }
                    if (fragment instanceof BaseTvFragment) {
                        ((BaseTvFragment) fragment).requestContentFocus();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    openPlayer(false);
                    return true;
                }
            }
            // Right from a left-menu item or the back button picks the discovery label that
            // matches the top key when the submenu is shown, or otherwise moves into fragment
            // content.
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && (leftMenuLayout.indexOfChild(currentFocus) != -1 || backButton.hasFocus())
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isDiscoveryMenuShown()) {
                    menuSelectionPending = false;
                    BaseKey key = (BaseKey) backstackDelegate.getNavigation().getStack().getHistory().top();
                    if (key instanceof ChartKey || key.parent instanceof ChartKey) {
                        chartLabel.requestFocus();
                    } else if (key instanceof CategoryTopicMixKey || key instanceof PlaylistDetailKey
                            || key instanceof MorePlaylistKey) {
                        categoryLabel.requestFocus();
                    } else if (key instanceof DiscoveryMVKey || key instanceof DiscoveryMVSubGenreKey) {
                        mvLabel.requestFocus();
                    }
                    return true;
                }
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (fragment instanceof BaseTvFragment) {
                    ((BaseTvFragment) fragment).requestContentFocus();
                    return true;
                }
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof BaseTvFragment) {
            try {
                if (((BaseTvFragment) fragment).dispatchKeyEvent(event)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void focusMenuItem(int id, ViewGroup group) {
        if (Float.compare(leftMenuLayout.getTranslationX(), 0.0F) >= 0) {
            ViewUtils.requestFocusById(id, group);
        } else if (Float.compare(backButton.getTranslationX(), 0.0F) >= 0) {
            backButton.requestFocus();
        }
    }

    @OnEvent(threadMode = ThreadMode.MAIN, priority = 0)
    public void openProfile(UniqueAction action) {
        if (action != null) {
            if (action.actionId == 1001) {
                backstackDelegate.getNavigation().getStack().goTo(PersonalKey.create(true));
            }
            updateAudioQuality();
            int padding = ViewUtils.dpToPx(15);
            profileAvatar.setPadding(padding, padding, padding, padding);
            profileAvatar.clearColorFilter();
            profileAvatar.setBackgroundDrawable(null);
            profileAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile));
            profileAvatar.setVip(false);
            loadProfile();
        }
    }

    @OnEvent(threadMode = ThreadMode.MAIN)
    public void onUserSignOut(SerialNumber event) {
        if (playerController != null) {
            playerController.setQuality(AudioQuality.K128.getValue());
        }
        int padding = ViewUtils.dpToPx(15);
        profileAvatar.setPadding(padding, padding, padding, padding);
        profileAvatar.clearColorFilter();
        profileAvatar.setBackgroundDrawable(null);
        profileAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile));
        profileAvatar.setVip(false);
        PlayerBridge.setQuality(AudioQuality.K128.getValue());
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                backToHome();
            }
        }, 20L);
    }

    @Override
    public final boolean isDiscoveryMenuShown() {
        return (moreMenuLayout != null ? (int) moreMenuLayout.getTranslationX() : 0) >= 0;
    }

    @Override
    public final void hideDiscoveryMenu() {
        menuSelectionPending = false;
        moreMenuLayout.animate().translationX(ViewUtils.dpToPx(-250)).setDuration(200L).withStartAction(new Runnable() {
            @Override
            public final void run() {
                setDiscoveryMenuFocusable(false);
                mainFragmentContainer.animate().translationX(0.0F).setDuration(200L);
            }
        });
    }

    @Override
    public final void openDiscoveryMenu() {
        showDiscoveryMenu(null);
    }

    @Override
    public void showDiscoveryMenu(View view) {
        if (!menuSelectionPending) {
            View lastFocus = this.lastMenuFocusView;
            if (lastFocus != null) {
                ((TextView) lastFocus).setTextColor(ContextCompat.getColor(lastFocus.getContext(), R.color.key_background_nor));
            }
        }
        moreMenuLayout.animate().translationX(0.0F).setDuration(200L).withStartAction(new SlideInAction(this)).withEndAction(() -> {
            setDiscoveryMenuFocusable(true);
            if (view == null) {
                ((TextView) chartLabel).setTextColor(ContextCompat.getColor(chartLabel.getContext(), R.color.pure_white));
                onDiscoveryMenuShown();
            } else {
                view.requestFocus();
            }
        });
    }

    @Override
    public final void focusMiniPlayer() {
        if (miniPlayer != null) {
            miniPlayer.requestFocus();
        }
    }

    @Override
    public final void openPlayer(boolean loadMv) {
        if (PlayerBridge.isServiceBound() && PlayerBridge.getCurrentSong() != null && !playerActivityOpening) {
            playerActivityOpening = true;
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("LOAD_MV_CURRENT_SONG", loadMv);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof SearchFragment) {
            SearchFragment searchFragment = (SearchFragment) fragment;
            if (searchFragment.hasFocus() && searchFragment.isShowingResults) {
                searchFragment.showSearchInput(true);
                if (searchFragment.keyword != null && !searchFragment.keyword.isEmpty()) {
                    searchFragment.search(searchFragment.keyword);
                }
                if (searchFragment.focusKeyboard) {
                    if (searchFragment.keyboardLayout.getChildCount() > 0 && searchFragment.keyboardLayout.getVisibility() == View.VISIBLE) {
                        if (searchFragment.lastKeyboardKey == null) {
                            searchFragment.lastKeyboardKey = searchFragment.keyboardLayout.getChildAt(0);
                        }
                        searchFragment.lastKeyboardKey.requestFocus();
                    }
                    return;
                }
                if (searchFragment.songResults != null && searchFragment.songResults.getVisibility() == View.VISIBLE) {
                    searchFragment.songResults.focusFirstItem();
                    return;
                }
                if (searchFragment.videoResults != null && searchFragment.videoResults.getVisibility() == View.VISIBLE) {
                    searchFragment.videoResults.focusFirstItem();
                    return;
                }
                if (searchFragment.playlistResults != null && searchFragment.playlistResults.getVisibility() == View.VISIBLE) {
                    searchFragment.playlistResults.focusFirstItem();
                    return;
                }
                if (searchFragment.artistResults != null && searchFragment.artistResults.getVisibility() == View.VISIBLE) {
                    searchFragment.artistResults.focusFirstItem();
                    return;
                }
                if (searchFragment.suggestionView != null && searchFragment.suggestionView.getVisibility() == View.VISIBLE) {
                    searchFragment.suggestionView.requestFocus();
                }
                return;
            }
        } else {
            // On chart, mix-list and discovery MV screens, back from the content opens or focuses
            // that screen's discovery label. Back from elsewhere hides the submenu and focuses
            // home. A mix list with its detail open falls through to the stack.
            if (fragment instanceof ChartHomeFragment) {
                if (((ChartHomeFragment) fragment).hasFocus()) {
                    if (!isDiscoveryMenuShown()) {
                        showDiscoveryMenu(chartLabel);
                        return;
                    }
                    chartLabel.requestFocus();
                    return;
                }
                if (isDiscoveryMenuShown()) {
                    hideDiscoveryMenu();
                }
                homeIcon.requestFocus();
                return;
            }
            if (fragment instanceof MixListFragment) {
                MixListFragment mixListFragment = (MixListFragment) fragment;
                if (!mixListFragment.isDetailOpen()) {
                    if (mixListFragment.hasFocus()) {
                        if (!isDiscoveryMenuShown()) {
                            showDiscoveryMenu(categoryLabel);
                        }
                        return;
                    }
                    if (isDiscoveryMenuShown()) {
                        hideDiscoveryMenu();
                    }
                    homeIcon.requestFocus();
                    return;
                }
            } else if (fragment instanceof DiscoveryMvFragment) {
                if (((DiscoveryMvFragment) fragment).hasFocus()) {
                    if (!isDiscoveryMenuShown()) {
                        showDiscoveryMenu(mvLabel);
                    }
                    return;
                }
                if (isDiscoveryMenuShown()) {
                    hideDiscoveryMenu();
                }
                homeIcon.requestFocus();
                return;
            }
        }
        // If goBack fails and more than one entry remains, the last history entry is dropped and
        // the shortened history is set directly.
        NavigationStack stack = backstackDelegate.getNavigation().getStack();
        boolean handled;
        if (stack.goBack()) {
            handled = true;
        } else if (stack.entries.size() <= 1) {
            handled = false;
        } else {
            HistoryListBuilder builder = HistoryList.builderFrom(stack.currentHistory());
            builder.removeLast();
            stack.setHistory(builder.build(), -1);
            handled = true;
        }
        // When nothing could go back, the first press focuses home and scrolls the home screen to
        // the top. The next press shows the exit toast. Another press within 3 seconds clears the
        // mini player, blocked content and profile cache, then finishes.
        if (!handled) {
            if (!homeIcon.hasFocus()) {
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).scrollToTop();
                }
                homeIcon.requestFocus();
            } else if (!exitPending) {
                // First press on home asks for confirmation; a second press within 3 seconds exits
                exitPending = true;
                ToastHelper.showToastRes(this, R.string.exit);
                new Thread() {
                    @Override
                    public final void run() {
                        try {
                            Thread.sleep(3000L);
                            exitPending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                if (miniPlayer != null) {
                    miniPlayer.clear();
                }
                BlockedContentManager.getInstance().release();
                UserSessionManager sessionManager = UserSessionManager.getInstance();
                if (sessionManager.profileCache != null) {
                    sessionManager.profileCache.clear();
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 110 && (grantResults.length <= 0 || grantResults[0] != 0)) {
            ToastHelper.showPermissionDenied(this);
        }
    }

    /**
     * Acts only when the clicked item's screen is already the current root. Home reloads, search
     * shows the input again, and a logged-in personal screen reloads if its fragment is an
     * MvFragment. Other ids do nothing.
     */
    public void onClickOnMenuHome(View view) {
        int id = view.getId();
        BaseKey key = findRootKey((BaseKey) backstackDelegate.getNavigation().getStack().getHistory().top());
        switch (id) {
            case R.id.frProfile:
                if (AndroidUtils.isLoggedIn() && key instanceof PersonalKey) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof MvFragment) {
                        ((MvFragment) fragment).reload();
                    }
                }
                break;
            case R.id.imvHome:
                if (key instanceof HomeKey) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).reload();
                    }
                }
                break;
            case R.id.imvSearch:
                if (key instanceof SearchKey) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof SearchFragment) {
                        ((SearchFragment) fragment).showSearchInput(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void focusDiscoveryMenuFor(BaseKey key) {
        if (key instanceof ChartKey || key.parent instanceof ChartKey) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (!isDiscoveryMenuShown()) {
                if (fragment instanceof PlaylistDetailFragment) {
                    menuSelectionPending = true;
                }
                showDiscoveryMenu(chartLabel);
            } else {
                chartLabel.requestFocus();
            }
        } else if (key instanceof CategoryTopicMixKey || key.parent instanceof CategoryTopicMixKey
                || key.parent.parent instanceof CategoryTopicMixKey) {
            if (!isDiscoveryMenuShown()) {
                showDiscoveryMenu(categoryLabel);
            } else {
                categoryLabel.requestFocus();
            }
        } else if (key instanceof DiscoveryMVKey) {
            if (!isDiscoveryMenuShown()) {
                showDiscoveryMenu(mvLabel);
            } else {
                mvLabel.requestFocus();
            }
        } else if (key instanceof MoreVideoKey) {
            focusMenuItem(R.id.imvMore, leftMenuLayout);
        }
    }

    // Stops playback and kills the app when the screen turns off
    final class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && "android.intent.action.SCREEN_OFF".equals(action)) {
                    PlayerBridge.stop();
                    PlayerManager.stopPlayback();
                    PlayerBridge.release();
                    releaseResources();
                    PreferenceHelper.putBoolean(MainActivity.this, "EXIT_BY_SCREEN_OFF", true);
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        }
    }
}
