/*
 * Drives a TV playback control panel: it inflates the control layout, binds its buttons, builds
 * the quality and visualization option rows, and reacts to clicks and focus changes on those
 * buttons. Clicks go to PlayerClient and its PlayerController; when no controller exists, the code
 * calls PlayerClient.connect() and falls back to a default value. Focus changes recolor icons
 * through tintIconByState, using the shared flags repeatMode, shuffleEnabled, beatModeEnabled,
 * isFavorite and haveRecordPermission to pick the accent color. createControlView must run before
 * bindViews, because bindViews reads rootView. The quality and visualization panels replace the
 * button row while they are shown, and the listener callbacks are cast to PlaybackFragment.
 */
package vng.zing.mp3.widget.view;

import android.Manifest;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.VisualizationOption;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import androidx.core.content.ContextCompat;
import unnamed.FocusColorListener;
import unnamed.ListUtils;
import unnamed.MultiClickListener;
import unnamed.MusicQualityManager;
import unnamed.NetworkUtils;
import unnamed.PlaybackFragment;
import unnamed.PlaybackUiCallbacks;
import unnamed.PlayerAdapter;
import unnamed.PlayerClient;
import unnamed.PlayerController;
import unnamed.QualityClickListener;
import unnamed.RecordPermissionRequestEvent;
import unnamed.RepeatRetryRunnable;
import unnamed.ScreenUtils;
import unnamed.SettingInteractor;
import unnamed.SlideAnimatorUpdateListener;
import unnamed.ToastHelper;
import unnamed.VisualizationFocusListener;
import unnamed.VisualizerController;
import unnamed.yv;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity1;
import vng.zing.mp3.controller.UserManager;

public class ZSettingPlaybackControlView extends SimplePlaybackControlView
        implements View.OnClickListener, View.OnFocusChangeListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Set through setBottomActionClickListener and cast to PlaybackFragment in the search and
     * back-home click branches, so whatever is stored here must be a PlaybackFragment for those
     * clicks to work.
     */
    public PlaybackUiCallbacks.BottomActionListener bottomActionListener;
    /**
     * Loaded in bindViews and shown by the repeat click when repeatMode is 1; null until bindViews
     * has run.
     */
    public Drawable repeatOneIcon;
    /**
     * Loaded in bindViews and shown by the repeat click when repeatMode is 0 or 2; only the tint
     * tells those two modes apart.
     */
    public Drawable repeatActiveIcon;
    /**
     * Cast to PlaybackFragment in setVisualizationActive to reach its visualizerView and retry
     * flag.
     */
    public PlaybackUiCallbacks.VisibilityToggleCallback visibilityToggleCallback;
    /**
     * Repeat state taken from the controller. 0 and 2 show the repeat-active icon, with accent
     * only for 2, and 1 shows the repeat-one icon. It falls back to 0 whenever the controller is
     * missing or throws.
     */
    public int repeatMode;
    /**
     * Last shuffle state returned by the controller or read in bindViews; onFocusChange reads it
     * so the shuffle icon keeps its accent while focus moves.
     */
    public boolean shuffleEnabled;
    /**
     * Combined with the stored visualizer status in onFocusChange; the visualization icon is
     * accented only when both are true.
     */
    public boolean haveRecordPermission;

    public ZSettingPlaybackControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSettingPlaybackControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only context and attrs reach the superclass here; the two style arguments are not passed on.
     */
    public ZSettingPlaybackControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
    }

    public void setBottomActionClickListener(PlaybackUiCallbacks.BottomActionListener bottomActionListener) {
        this.bottomActionListener = bottomActionListener;
    }

    public void setVisibilityToggleCallbacks(PlaybackUiCallbacks.VisibilityToggleCallback visibilityToggleCallback) {
        this.visibilityToggleCallback = visibilityToggleCallback;
    }

    public void setFavorite(boolean favorite) {
        // Only stores the flag read by the like button's focus handler; the icon's tint changes on
        // its next focus change, not now.
        isFavorite = favorite;
    }

    public void setHaveRecordPermission(boolean haveRecordPermission) {
        this.haveRecordPermission = haveRecordPermission;
    }

    /**
     * Animates translationY and alpha together over 350 ms. The animator has no target view, so
     * SlideAnimatorUpdateListener receives each frame for the given layout. Each call starts a new
     * animator; earlier ones for the same layout are not cancelled.
     */
    public static void slideAndFade(ViewGroup layout, boolean visible) {
        float fromAlpha;
        float toAlpha;
        String propertyNameAlpha = "alpha";
        String propertyNameTransition = "translationY";
        // Showing fades from 0 to 1; hiding runs the same pair of values in reverse.
        if (visible) {
            fromAlpha = 0f;
            toAlpha = 1.0f;
        } else {
            fromAlpha = 1f;
            toAlpha = 0.0f;
        }

        // Showing moves from translate_from_y to translate_to_y and hiding moves back. bindViews
        // sets both previews to alpha 0 at translate_from_y, so they start at the hidden end of
        // this animation.
        PropertyValuesHolder pvhTranslate =
                PropertyValuesHolder.ofFloat(propertyNameTransition,
                        visible ? ScreenUtils.getDimensionPixels(R.dimen.translate_from_y) : ScreenUtils.getDimensionPixels(R.dimen.translate_to_y),
                        visible ? ScreenUtils.getDimensionPixels(R.dimen.translate_to_y) : ScreenUtils.getDimensionPixels(R.dimen.translate_from_y));

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(propertyNameAlpha,
                fromAlpha, toAlpha);

        ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(pvhTranslate, pvhAlpha);
        anim.setDuration(350);
        anim.addUpdateListener(new SlideAnimatorUpdateListener(layout));
        anim.start();
    }

    private int getPlaybackPosition() {
        // Reports 0 while playback is disabled, so the previous-button focus handler always takes
        // the under-5000 ms branch and previews the previous list item.
        return AppConfig.playbackDisabled ? 0 : PlayerClient.getPosition();
    }

    /**
     * Fills the previous-song preview card; a null song leaves the card unchanged.
     */
    public final void updatePreview(ZingSong song) {
        if (song == null) return;
        FrameLayout.LayoutParams imgLP1 = (FrameLayout.LayoutParams) previewPreviousView.getLayoutParams();
        RelativeLayout.LayoutParams imgLP2 = (RelativeLayout.LayoutParams) previewPreviousThumb.getLayoutParams();
        // The preference defaults to true, so the container keeps its layout width unless audio
        // playback has been turned off in settings.
        if (!settingInteractor.preferences.getBoolean("PLAY_AUDIO_SETTING", true)) {
            imgLP1.width = ScreenUtils.getDimensionPixels(R.dimen.preview_next_song_width);
            imgLP1.leftMargin = ScreenUtils.getDimensionPixels(R.dimen.preview_previous_song_item_margin_left);
        }
        // The thumbnail always takes the container's width, whether or not the width was just
        // changed above.
        imgLP2.width = imgLP1.width;
        previewPreviousView.setLayoutParams(imgLP1);
        // repeatCurrentSong comes from the superclass; bindViews starts this icon INVISIBLE, and
        // from here on it is either VISIBLE or GONE.
        repeatCurrentSongIcon.setVisibility(repeatCurrentSong ? View.VISIBLE : View.GONE);
        previewPreviousThumb.setLayoutParams(imgLP2);
        previewPreviousTitle.setText(song.title);
        previewPreviousArtist.setText(song.artist);
    }

    /**
     * Styles the text-with-icon buttons (search and back home): the icon and text turn
     * black_333333 when focused, otherwise the icon turns box_title_text_color and the text turns
     * key_background_nor.
     */
    public final void styleTextButton(boolean isHasFocus, TextView textView, Drawable drawable) {
        if (drawable != null
                && getContext() != null) {
            if (isHasFocus)
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_333333), PorterDuff.Mode.SRC_IN);
            else
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.box_title_text_color), PorterDuff.Mode.SRC_IN);
        } else {
            // Without a drawable or a context, the text is shown with no left icon at all.
            drawable = null;
        }

        // The icon is placed on the left with its intrinsic bounds and replaces any compound
        // drawable set before.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        if (isHasFocus)
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_333333));
        else
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.key_background_nor));
    }

    public final void setExtraInfo(String extraInfoStr) {
        // Null or empty text hides the view; the text is still assigned below in either case.
        if (TextUtils.isEmpty(extraInfoStr))
            videoExtraInfoView.setVisibility(View.GONE);
        else
            videoExtraInfoView.setVisibility(View.VISIBLE);
        videoExtraInfoView.setText(extraInfoStr);
    }

    /**
     * Two-state tint, accent when true and white otherwise; a null view is ignored. The repeat,
     * lyric and shuffle click branches use it.
     */
    public final void tintIcon(boolean isHasFocus, ImageView imageView) {
        if (imageView != null) {
            imageView.setColorFilter(ContextCompat.getColor(getContext(), isHasFocus ? R.color.colorAccent : R.color.pure_white));
        }
    }

    /**
     * Opens or closes the visualization option panel, marking the stored option in bold and wiring
     * wrap-around left/right focus between its items.
     */
    public final void showVisualizationPanel() {
        VisualizationOption option = VisualizationOption.option_off;
        int optionValue = settingInteractor.preferences.getInt(option.getValue(), "VISUALIZATION_OPTION");
        // Mapping of the stored int: 0 gives rainbow, 7 gives silver, -1 keeps off, and any other
        // value gives purple. For example, a stored 3 selects purple.
        if (optionValue == 0)
            option = VisualizationOption.option_rainbow;
        else if (optionValue == 7)
            option = VisualizationOption.option_silver;
        else if (optionValue != -1)
            option = VisualizationOption.option_purple;
        // Cleared first so that, when no child's tag matches, nothing gets focus when the panel
        // opens.
        selectedVisualizationView = null;
        ArrayList<View> listViewVisual = new ArrayList<>();
        for (int i = 0; i < visualizationPanel.getChildCount(); i++) {
            TextView tvVisualization = (TextView) visualizationPanel.getChildAt(i);
            // Each child's id is reset to its index so the focus links below can point at it.
            tvVisualization.setId(i);
            VisualizationOption optionTag = (VisualizationOption) tvVisualization.getTag();
            listViewVisual.add(tvVisualization);
            if (optionTag.equals(option)) {
                tvVisualization.setTypeface(null, Typeface.BOLD);
                selectedVisualizationView = tvVisualization;
            } else
                tvVisualization.setTypeface(null, Typeface.NORMAL);
            // The listener is replaced on every call and always gets the option selected at this
            // call.
            tvVisualization.setOnFocusChangeListener(new VisualizationFocusListener(this, option, tvVisualization));
        }
        // Links each item to its neighbours and wraps at both ends. With four items with ids 0 to
        // 3, item 0 goes left to the view ListUtils.getFromEnd(list, 1) returns and right to 1,
        // item 3 goes left to 2 and right to 0, and items 1 and 2 link to their direct neighbours.
        for (int i = 0; i < listViewVisual.size(); i++) {
            View view = listViewVisual.get(i);
            if (i == 0) {
                view.setNextFocusLeftId(((View) ListUtils.getFromEnd(listViewVisual, 1)).getId());
                if (i + 1 < listViewVisual.size())
                    view.setNextFocusRightId(listViewVisual.get(i + 1).getId());
            } else if (i == listViewVisual.size() - 1) {
                view.setNextFocusLeftId(listViewVisual.get(i - 1).getId());
                view.setNextFocusRightId(listViewVisual.get(0).getId());
            } else {
                view.setNextFocusLeftId(listViewVisual.get(i - 1).getId());
                if (i + 1 < listViewVisual.size())
                    view.setNextFocusRightId(listViewVisual.get(i + 1).getId());
            }
        }
        // Works as a toggle: a panel that is already showing is closed through
        // hideVisualizationPanel; otherwise the whole button row and the quality label are hidden
        // so the panel takes their place.
        if (settingInteractor == null || visualizationPanel.getVisibility() != View.GONE)
            hideVisualizationPanel();
        else {
            likeButton.setVisibility(View.GONE);
            lyricButton.setVisibility(View.GONE);
            beatModeButton.setVisibility(View.GONE);
            shuffleButton.setVisibility(View.GONE);
            repeatButton.setVisibility(View.GONE);
            buttonController.setVisibility(View.GONE);
            qualityView.setVisibility(View.GONE);
            visualizationButton.setVisibility(View.GONE);
            visualizationPanel.setVisibility(View.VISIBLE);
            if (selectedVisualizationView != null) {
                // Focus goes to the stored option so the D-pad starts on the current choice.
                selectedVisualizationView.requestFocus();
            }
        }
    }

    /**
     * Three-color rule: an active setting (hasConfig) is always accent, and an inactive one is
     * white when focused and key_background_nor when not.
     */
    public final void tintIconByState(boolean hasFocus, ImageView imageView, boolean hasConfig) {
        if (imageView != null) {
            imageView.setColorFilter(ContextCompat.getColor(getContext(),
                    hasFocus ? (hasConfig ? R.color.colorAccent : R.color.pure_white)
                            : (hasConfig ? R.color.colorAccent : R.color.key_background_nor)));
        }
    }

    /**
     * Shows or hides the fragment's visualizer and tints the visualization icon to match; the tint
     * is applied even when no callback is set.
     */
    public final void setVisualizationActive(boolean visualizationActive) {
        if (visibilityToggleCallback != null) {
            PlaybackFragment fragment = (PlaybackFragment) visibilityToggleCallback;
            if (visualizationActive) {
                fragment.visualizerView.setVisibility(View.VISIBLE);
                int sessionId = PlayerClient.getSessionId();
                try {
                    // Attaches the visualizer to the player's current audio session id.
                    VisualizerController.instance.startVisualizer(sessionId);
                } catch (RuntimeException e) {
                    // A RuntimeException here is not passed on. The fragment is flagged and
                    // RepeatRetryRunnable is posted 1000 ms later on a Handler bound to the
                    // calling thread's looper, so this must be called from a thread that has one.
                    fragment.visualizerRetryPending = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new RepeatRetryRunnable(fragment), 1000);
                }
            } else {
                fragment.visualizerView.setVisibility(View.GONE);
            }
        }
        if (visualizationIcon != null)
            visualizationIcon.setColorFilter(ContextCompat.getColor(getContext(),
                    visualizationActive ? R.color.colorAccent : R.color.key_background_nor));
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id; a null view is ignored.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.frLike:
                if (playbackListener != null) {
                    PlaybackFragment.PlaybackFragmentListener listener = (PlaybackFragment.PlaybackFragmentListener) playbackListener;
                    // Logged-out users get the login prompt anchored on the like button instead of
                    // any favorite change.
                    if (!UserManager.isLoggedIn()) {
                        listener.owner.requireLogin(likeButton, false);
                    } else {
                        View divider = PlaybackFragment.divider;
                        ZingSong song = PlayerClient.getCurrentSong();
                        // Only with a current song and playback enabled is the favorite loading
                        // indicator shown on the fragment's shared control view; both isFavorite
                        // branches do the same.
                        if (song != null && !AppConfig.playbackDisabled) {
                            SimplePlaybackControlView controlView = PlaybackFragment.controlView;
                            if (song.isFavorite) {
                                if (controlView != null)
                                    controlView.showFavoriteLoading();
                            } else {
                                if (controlView != null)
                                    controlView.showFavoriteLoading();
                            }
                        }
                    }
                }
                break;
            case R.id.frRepeat:
                if (playbackListener != null) {
                    PlayerController controller = PlayerClient.controller;
                    // Without a controller, this click only starts a connection and treats the
                    // mode as 0, so it does not toggle anything.
                    if (controller == null) {
                        PlayerClient.connect();
                        repeatMode = 0;
                    } else {
                        try {
                            // toggleRepeatMode returns the new mode. Any exception resets the
                            // local mode to 0 for display only.
                            repeatMode = controller.toggleRepeatMode();
                        } catch (Exception e) {
                            e.printStackTrace();
                            repeatMode = 0;
                        }
                    }
                    // Mode 0 shows the repeat-active icon tinted white and mode 2 shows it in
                    // accent; mode 1 swaps to the repeat-one icon in accent. Any other value
                    // leaves the icon as it was.
                    if (repeatMode == 2
                            || repeatMode == 0) {
                        repeatIcon.setImageDrawable(repeatActiveIcon);
                        tintIcon((repeatMode == 2), repeatIcon);
                    } else if (repeatMode == 1) {
                        repeatIcon.setImageDrawable(repeatOneIcon);
                        tintIcon(true, repeatIcon);
                    }
                }
                break;
            case R.id.frLyric:
                // The preference is flipped before the listener check, so it changes even when no
                // playbackListener is attached; only the UI update is skipped then.
                boolean hasVisible = !settingInteractor.getLyricVisible();
                settingInteractor.preferences.putBoolean("lyrics", hasVisible);
                if (playbackListener != null) {
                    PlaybackFragment.PlaybackFragmentListener listener = (PlaybackFragment.PlaybackFragmentListener) playbackListener;
                    listener.owner.updateLyricsVisibility();
                    // The owner's lyricsVisible is copied from the lyrics setting view after
                    // updateLyricsVisibility has run.
                    listener.owner.lyricsVisible = listener.owner.lyricsSetting.isEnabled();
                    // Read back from the interactor, so the tint follows the value just stored.
                    tintIcon(settingInteractor.getLyricVisible(), lyricIcon);
                }
                break;
            case R.id.frShuffle:
                if (playbackListener != null) {
                    PlayerController controller = PlayerClient.controller;
                    boolean shuffleOn;
                    // As with repeat, a missing controller only triggers a connection and the
                    // state is shown as off.
                    if (controller == null) {
                        PlayerClient.connect();
                        shuffleOn = false;
                    } else {
                        try {
                            shuffleOn = controller.toggleShuffle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            shuffleOn = false;
                        }
                    }
                    yv.b().f(new NetworkUtils());
                    // Shuffling changes the play order, so the playing list and the next-song
                    // preview are rebuilt.
                    PlaybackFragment.refreshPlayingList();
                    PlaybackFragment.refreshNextPreview();
                    // Stored so that later focus changes keep the shuffle accent consistent.
                    shuffleEnabled = shuffleOn;
                    tintIcon(shuffleOn, shuffleIcon);
                }
                break;
            case R.id.frPrevious:
                if (playbackListener != null) {
                    // At 5000 ms or more into the song, previous restarts it. For example, at 7200
                    // ms it seeks to 0, and at 3000 ms it asks the controller for the previous
                    // track. The focus handler uses the same 5000 ms threshold to pick the
                    // preview.
                    if (PlaybackFragment.getCurrentPosition() >= 5000) {
                        PlayerClient.seekTo(0);
                    } else {
                        PlayerController controller = PlayerClient.controller;
                        if (controller == null) {
                            PlayerClient.connect();
                        } else {
                            try {
                                controller.playPrevious();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case R.id.frNext:
                if (playbackListener != null) {
                    // Plays the next song directly while one follows. For example, index 3 of 5
                    // songs gives 4 < 5 and plays next; index 4 gives 5 < 5, which is false, and
                    // takes the end-of-list branch.
                    if (PlayerClient.getCurrentIndex() + 1 < PlayerClient.getSongCount())
                        PlayerClient.playNext();
                    else {
                        SimplePlaybackControlView controlView = PlaybackFragment.controlView;
                        if (controlView != null) {
                            // At the end of the list, the shared control view is told the user
                            // pressed next before playNext is called.
                            controlView.setClickNextByUser(true);
                            PlayerClient.playNext();
                        } else {
                            // Without a control view, playback jumps back to the first song.
                            PlayerClient.playAt(0);
                        }
                    }
                }
                break;
            case R.id.frBeatMode:
                if (playbackListener != null) {
                    if (qualityView != null)
                        qualityView.setVisibility(beatModeEnabled ? View.VISIBLE : View.GONE);
                    boolean enableReactiveMode = !beatModeEnabled;
                    beatModeEnabled = enableReactiveMode;
                    if (beatModeIcon != null) {
                        beatModeIcon.setImageDrawable(beatModeEnabled ? beatModeOnIcon : beatModeOffIcon);
                        // The icon swaps between the on and off drawables and keeps its current
                        // focus state when retinted.
                        tintIconByState(beatModeIcon.hasFocus(), beatModeIcon, beatModeEnabled);
                    }
                    PlaybackFragment.PlaybackFragmentListener listener = (PlaybackFragment.PlaybackFragmentListener) playbackListener;
                    // Enabling hides the fragment's controls and switches the controller to beat
                    // mode. As elsewhere, a missing controller only triggers a connection and the
                    // mode is not applied.
                    if (beatModeEnabled) {
                        SimplePlaybackControlView controlView = PlaybackFragment.controlView;
                        if (controlView != null)
                            controlView.hideControls();
                        PlayerController controller = PlayerClient.controller;
                        if (controller == null) {
                            PlayerClient.connect();
                        } else {
                            try {
                                controller.enableBeatMode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Disabling re-applies the quality PlayerClient reports, through
                        // PlaybackFragment.changeMusicQuality, on the listener's owner.
                        MusicQuality musicQuality = MusicQuality.fromValue(PlayerClient.getQuality());
                        PlaybackFragment.changeMusicQuality(listener.owner, musicQuality);
                    }
                }
                break;
            case R.id.frVisualization:
                Context context = MainApplication.getAppContext();
                // Falls back to MainApplication.instance when getAppContext returns null, so the
                // permission check always has a context.
                if (context == null) context = MainApplication.instance;
                // Without RECORD_AUDIO, a RecordPermissionRequestEvent is created and passed on
                // and the panel is not opened; with it, the panel is toggled.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED)
                    yv.b().f(new RecordPermissionRequestEvent());
                else
                    showVisualizationPanel();
                break;
            case R.id.tvQuality:
                // A song with exactly one supported quality shows a fixed toast and returns, so
                // the quality panel is not opened.
                if (supportedQualities != null && supportedQualities.size() == 1) {
                    ToastHelper.showText("Bài hát chưa hỗ trợ chất lượng khác.");
                    return;
                }
                int quality;
                boolean isMusic;
                // A PlayerAdapter player means music: the current quality comes from PlayerClient;
                // otherwise it is video, and the quality comes from AppConfig.
                if (player instanceof PlayerAdapter) {
                    quality = PlayerClient.getQuality();
                    isMusic = true;
                } else {
                    quality = AppConfig.getInstance().getVideoQuality();
                    isMusic = false;
                }
                selectedQualityView = null;
                ArrayList<View> listViewQuality = new ArrayList<>();
                // The panel holds both the video and the music rows added in bindViews. Each child
                // keeps a value only if its tag matches the current media type; otherwise the
                // value stays Integer.MIN_VALUE and the row is hidden.
                for (int i = 0; i < qualityPanel.getChildCount(); i++) {
                    View viewQuality = qualityPanel.getChildAt(i);
                    // Ids become child indexes, so video rows get 0 to 5 and music rows 6 to 8.
                    // This replaces the overlapping ids bindViews gave them, and the focus links
                    // below rely on it.
                    viewQuality.setId(i);
                    int value = Integer.MIN_VALUE;
                    if (!isMusic
                            && viewQuality.getTag() instanceof VideoQuality) {
                        VideoQuality videoQuality = (VideoQuality) viewQuality.getTag();
                        value = videoQuality.getValue();
                    }
                    if (isMusic
                            && viewQuality.getTag() instanceof MusicQuality) {
                        MusicQuality musicQuality = (MusicQuality) viewQuality.getTag();
                        value = musicQuality.getValue();
                    }
                    // A row is shown only if its value is in supportedQualities. A null list hides
                    // every row, and an exception, such as an element of the wrong type, leaves
                    // contain false and the row hidden. For example, music with supported [K128,
                    // K320] hides K64 and all six video rows.
                    boolean contain = false;
                    try {
                        if (value == Integer.MIN_VALUE) {
                            // nothing
                        } else if (supportedQualities == null)
                            // nothing
                            ;
                        else {
                            if (player instanceof PlayerAdapter) {
                                for (int j = 0; j < supportedQualities.size(); j++) {
                                    MusicQuality q = (MusicQuality) supportedQualities.get(j);
                                    if (q.getValue() == value) {
                                        contain = true;
                                        break;
                                    }
                                }
                            } else {
                                for (int j = 0; j < supportedQualities.size(); j++) {
                                    VideoQuality q = (VideoQuality) supportedQualities.get(j);
                                    if (q.getValue() == value) {
                                        contain = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (contain) {
                        viewQuality.setVisibility(View.VISIBLE);
                        listViewQuality.add(viewQuality);
                        TextView tvQuality = viewQuality.findViewById(R.id.tvQuality);
                        // The row matching the current quality is bold and is remembered for focus
                        // when the panel opens.
                        if (value == quality) {
                            tvQuality.setTypeface(null, Typeface.BOLD);
                            selectedQualityView = viewQuality;
                        } else
                            tvQuality.setTypeface(null, Typeface.NORMAL);
                        // Captured at the time the panel opens. Focusing the current quality shows
                        // accent and any other shows black; losing focus turns the label
                        // gray_eeeeee.
                        final TextView label = tvQuality;
                        final int current = quality;
                        viewQuality.setOnFocusChangeListener(new OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    int tagValue = Integer.MIN_VALUE;
                                    if (v.getTag() instanceof VideoQuality) {
                                        VideoQuality videoQuality = (VideoQuality) v.getTag();
                                        tagValue = videoQuality.getValue();
                                    }
                                    if (v.getTag() instanceof MusicQuality) {
                                        MusicQuality musicQuality = (MusicQuality) v.getTag();
                                        tagValue = musicQuality.getValue();
                                    }
                                    if (tagValue == current) {
                                        label.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                                    } else
                                        label.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                                } else {
                                    label.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_eeeeee));
                                }
                            }
                        });
                    } else {
                        viewQuality.setVisibility(View.GONE);
                    }
                }
                // Same wrap-around focus chain as the visualization panel, built only over the
                // visible rows.
                for (int i = 0; i < listViewQuality.size(); i++) {
                    View view1 = listViewQuality.get(i);
                    if (i == 0) {
                        view1.setNextFocusLeftId(((View) ListUtils.getFromEnd(listViewQuality, 1)).getId());
                        if (i + 1 < listViewQuality.size())
                            view1.setNextFocusRightId(listViewQuality.get(i + 1).getId());
                    } else if (i == listViewQuality.size() - 1) {
                        view1.setNextFocusLeftId(listViewQuality.get(i - 1).getId());
                        view1.setNextFocusRightId(listViewQuality.get(0).getId());
                    } else {
                        view1.setNextFocusLeftId(listViewQuality.get(i - 1).getId());
                        if (i + 1 < listViewQuality.size())
                            view1.setNextFocusRightId(listViewQuality.get(i + 1).getId());
                    }
                }
                // Toggle: an open quality panel closes through hideQualityPanel; otherwise the
                // button row is hidden and the panel is shown in its place.
                if (qualityPanel.getVisibility() != View.GONE)
                    hideQualityPanel();
                else {
                    likeButton.setVisibility(View.GONE);
                    lyricButton.setVisibility(View.GONE);
                    beatModeButton.setVisibility(View.GONE);
                    shuffleButton.setVisibility(View.GONE);
                    repeatButton.setVisibility(View.GONE);
                    buttonController.setVisibility(View.GONE);
                    qualityView.setVisibility(View.GONE);
                    qualityPanel.setVisibility(View.VISIBLE);
                    visualizationButton.setVisibility(View.GONE);
                    if (selectedQualityView != null) {
                        selectedQualityView.requestFocus();
                    }
                }
                break;
            case R.id.fr_search:
                if (bottomActionListener != null) {
                    // The listener must be a PlaybackFragment. The extra asks MainActivity1 to
                    // open its search view.
                    Fragment fragment = (PlaybackFragment) bottomActionListener;
                    Intent intent = new Intent(fragment.getContext(), MainActivity1.class);
                    intent.putExtra("TAG_OPEN_SEARCH_VIEW", true);
                    fragment.startActivity(intent);
                }
                break;
            case R.id.fr_backHome:
                if (bottomActionListener != null) {
                    Fragment fragment = (PlaybackFragment) bottomActionListener;
                    Intent intent = new Intent(fragment.getContext(), MainActivity1.class);
                    // Same launch as search, with the extra for returning to the home view
                    // instead.
                    intent.putExtra("TAG_BACK_TO_HOME_VIEW", true);
                    fragment.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Recolors the focused or unfocused button; the matching state flag decides whether the
        // accent stays on without focus.
        switch (view.getId()) {
            case R.id.frLike:
                tintIconByState(hasFocus, likeIcon, isFavorite);
                break;
            case R.id.frRepeat:
                // Repeat counts as active in modes 1 and 2; mode 0 follows the plain focus colors.
                tintIconByState(hasFocus, repeatIcon, repeatMode == 2 || repeatMode == 1);
                break;
            case R.id.frLyric:
                tintIconByState(hasFocus, lyricIcon, settingInteractor.getLyricVisible());
                break;
            case R.id.frShuffle:
                tintIconByState(hasFocus, shuffleIcon, shuffleEnabled);
                break;
            case R.id.frPrevious:
                // On focus, the preview shows the song that previous would play. Under 5000 ms it
                // is the prior list item, wrapping to the last when the index is 0. For example, a
                // 10-song list at index 0 shows item 9 and at index 3 shows item 2. Otherwise, or
                // with a null or empty list, it is the current song.
                if (hasFocus) {
                    ZingSong song = PlayerClient.getCurrentSong();
                    if (getPlaybackPosition() < 5000) {
                        List<ZingSong> songList = PlayerClient.getPlayingList();
                        if (songList != null
                                && !songList.isEmpty()) {
                            song = (PlayerClient.getCurrentIndex() == 0)
                                    ? songList.get(songList.size() - 1)
                                    : songList.get(PlayerClient.getCurrentIndex() - 1);
                        }
                    }
                    updatePreview(song);
                }
                // The previous card slides in when focus arrives and out when it leaves; it is
                // filled only on arrival.
                slideAndFade(previewPreviousView, hasFocus);
                tintIconByState(hasFocus, previousIcon, false);
                break;
            case R.id.frNext:
                // Only animates the next-song card; its content is not set here.
                slideAndFade(previewNextView, hasFocus);
                tintIconByState(hasFocus, nextIcon, false);
                break;
            case R.id.frPlay:
                tintIconByState(hasFocus, playIcon, false);
                break;
            case R.id.frVisualization:
                // Active only when the "visualizer_status" flag in the "zingtv" preferences is
                // true and record permission has been reported through setHaveRecordPermission.
                boolean visualActivated = getContext().getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("visualizer_status", false) && haveRecordPermission;
                tintIconByState(hasFocus, visualizationIcon, visualActivated);
                break;
            case R.id.frBeatMode:
                tintIconByState(hasFocus, beatModeIcon, beatModeEnabled);
                break;
            case R.id.fr_search:
                // The search icon is a drawable loaded in bindViews and drawn next to the text,
                // not an ImageView.
                styleTextButton(hasFocus, searchText, searchIcon);
                break;
            case R.id.fr_backHome:
                styleTextButton(hasFocus, backHomeText, backHomeIcon);
                break;
        }
    }

    @Override
    public final void createControlView(Context context) {
        // Inflated with no parent, so rootView has no layout params from a container yet;
        // bindViews must run after this.
        rootView = LayoutInflater.from(context).inflate(R.layout.zplayback_control_view, null, false);
    }

    @Override
    public final void bindViews(Context context) {
        // Looks up every view used elsewhere, registers this class as click and focus listener on
        // the action buttons, then builds the option rows and applies the initial icon states.
        topInfoView = rootView.findViewById(R.id.llTopInfo);
        videoTitleView = rootView.findViewById(R.id.tvVideoTitle);
        videoExtraInfoView = rootView.findViewById(R.id.tvVideoExtraInfo);
        bottomInfoView = rootView.findViewById(R.id.llBottomInfo);
        timeContainer = rootView.findViewById(R.id.llTimeContainer);
        View seekbarContainer = rootView.findViewById(R.id.seekbarContainer);
        currentTimeView = rootView.findViewById(R.id.time_current);
        durationView = rootView.findViewById(R.id.time);
        seekBar = rootView.findViewById(R.id.mediacontroller_progress);
        panelControl = rootView.findViewById(R.id.panelControl);
        LinearLayout ll_leftController = rootView.findViewById(R.id.ll_leftController);

        qualityView = rootView.findViewById(R.id.tvQuality);
        qualityView.setOnClickListener(this);
        qualityPanel = rootView.findViewById(R.id.llQualityPanel);

        likeButton = rootView.findViewById(R.id.frLike);
        likeButton.setTag("ACTION_ADD_SONG_MV_TO_FAVORITE");
        likeButton.setOnFocusChangeListener(this);
        likeButton.setOnClickListener(this);
        likeIcon = rootView.findViewById(R.id.imvLike);
        favoriteLoadingView = rootView.findViewById(R.id.favLoading);
        // panel
        buttonController = rootView.findViewById(R.id.llButtonController);
        previousButton = rootView.findViewById(R.id.frPrevious);
        previousButton.setOnFocusChangeListener(this);
        previousButton.setOnClickListener(this);
        previousIcon = rootView.findViewById(R.id.ic_previous);
        playButton = rootView.findViewById(R.id.frPlay);
        playButton.setOnFocusChangeListener(this);
        playButton.setOnClickListener(this);
        playIcon = rootView.findViewById(R.id.ic_play);
        View loadingPlay = rootView.findViewById(R.id.loadingPlay);
        nextButton = rootView.findViewById(R.id.frNext);
        nextButton.setOnFocusChangeListener(this);
        nextButton.setOnClickListener(this);
        nextIcon = rootView.findViewById(R.id.ic_next);
        repeatButton = rootView.findViewById(R.id.frRepeat);
        repeatButton.setOnFocusChangeListener(this);
        repeatButton.setOnClickListener(this);
        repeatIcon = rootView.findViewById(R.id.imvRepeat);
        shuffleButton = rootView.findViewById(R.id.frShuffle);
        shuffleButton.setOnFocusChangeListener(this);
        shuffleButton.setOnClickListener(this);
        shuffleIcon = rootView.findViewById(R.id.imvSufle);
        lyricButton = rootView.findViewById(R.id.frLyric);
        lyricButton.setOnFocusChangeListener(this);
        lyricButton.setOnClickListener(this);
        lyricIcon = rootView.findViewById(R.id.imvLyric);
        beatModeButton = rootView.findViewById(R.id.frBeatMode);
        beatModeButton.setOnFocusChangeListener(this);
        beatModeButton.setOnClickListener(this);
        beatModeIcon = rootView.findViewById(R.id.imvBeatMode);
        LinearLayout relatedScroller = rootView.findViewById(R.id.relatedScroller);
        contentTitleDummy = rootView.findViewById(R.id.tvContentTitleDummy);
        contentInfoHeader = rootView.findViewById(R.id.rlContentInfoHeader);
        contentTitleView = rootView.findViewById(R.id.tvContentTitle);
        TextView tvSongTitle = rootView.findViewById(R.id.tvSongTitle);
        TextView tvSongArtist = rootView.findViewById(R.id.tvArtist);
        playingListView = rootView.findViewById(R.id.rvPlayingList);
        suggestionListView = rootView.findViewById(R.id.rvSuggestionList);
        delayNextSongView = rootView.findViewById(R.id.delayNextSongView);
        repeatSongButton = rootView.findViewById(R.id.frRepeatSong);
        nextThumbnailView = rootView.findViewById(R.id.imvNextThumbnail);
        TextView tvNextTitle = rootView.findViewById(R.id.tvNextTitle);
        TextView tvNextArtist = rootView.findViewById(R.id.tvNextArtist);
        autoPlayDelayView = rootView.findViewById(R.id.tvAutoPlayDelay);
        TextView tvErrorPreviousStreaming = rootView.findViewById(R.id.tvErrorPreviousStreaming);
        ImageView imvReplayIcon = (ImageView) rootView.findViewById(R.id.imvReplayIcon);
        // The replay button uses its own FocusColorListener on the replay icon instead of this
        // class's onFocusChange.
        repeatSongButton.setOnFocusChangeListener(new FocusColorListener(this, imvReplayIcon));
        // bottom preview item
        bottomActionView = rootView.findViewById(R.id.ll_bottomAction);
        searchButton = rootView.findViewById(R.id.fr_search);
        searchButton.setOnFocusChangeListener(this);
        searchButton.setOnClickListener(this);
        searchText = rootView.findViewById(R.id.tv_search);
        // The search and back-home icons are loaded as drawables so styleTextButton can tint them
        // and attach them to the text.
        searchIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_footer_search);
        backHomeButton = rootView.findViewById(R.id.fr_backHome);
        backHomeButton.setOnFocusChangeListener(this);
        backHomeButton.setOnClickListener(this);
        backHomeText = rootView.findViewById(R.id.tv_backHome);
        backHomeIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_back_home);
        // end bottom preview item
        visualizationButton = rootView.findViewById(R.id.frVisualization);
        visualizationButton.setOnFocusChangeListener(this);
        visualizationButton.setOnClickListener(this);
        visualizationIcon = rootView.findViewById(R.id.imvVisualization);

        visualizationPanel = rootView.findViewById(R.id.llVisualizationPanel);
        previewNextView = rootView.findViewById(R.id.ll_previewNext);
        // The next preview starts at alpha 0 and translate_from_y, the hidden end of slideAndFade,
        // so the first focus slides it in.
        previewNextView.setAlpha(0.f);
        previewNextView.setTranslationY(ScreenUtils.getDimensionPixels(R.dimen.translate_from_y));
        previewNextThumb = rootView.findViewById(R.id.iv_nextThumb);
        LinearLayout ll_nextTitleContainer = rootView.findViewById(R.id.ll_nextTitleContainer);
        previewNextTitle = rootView.findViewById(R.id.tv_nextTitle);
        previewNextArtist = rootView.findViewById(R.id.tv_nextArtist);
        previewPreviousView = rootView.findViewById(R.id.rl_previewPrevious);
        previewPreviousView.setAlpha(0.f);
        previewPreviousView.setTranslationY(ScreenUtils.getDimensionPixels(R.dimen.translate_from_y));
        previewPreviousThumb = rootView.findViewById(R.id.iv_prevThumb);
        repeatCurrentSongIcon = rootView.findViewById(R.id.iv_repeatCurrentSong);
        // Starts INVISIBLE, so it still takes up space until updatePreview switches it to VISIBLE
        // or GONE.
        repeatCurrentSongIcon.setVisibility(View.INVISIBLE);
        LinearLayout ll_prevTitleContainer = rootView.findViewById(R.id.ll_prevTitleContainer);
        previewPreviousTitle = rootView.findViewById(R.id.tv_prevTitle);
        previewPreviousArtist = rootView.findViewById(R.id.tv_prevArtist);

        // Set before super.bindViews runs, so the value is already in place during that call.
        bottomFocusView = searchButton;

        super.bindViews(context);

        // Initial focus lands on play once the superclass binding has finished.
        playButton.requestFocus();

        // Six video quality rows are added to qualityPanel, each tagged with its VideoQuality; the
        // quality click later hides the rows that do not apply.
        ArrayList<VideoQuality> qualities = new ArrayList<>();
        qualities.add(VideoQuality.pAuto);
        qualities.add(VideoQuality.p240);
        qualities.add(VideoQuality.p360);
        qualities.add(VideoQuality.p480);
        qualities.add(VideoQuality.p720);
        qualities.add(VideoQuality.p1080);
        for (int i = 0; i < qualities.size(); i++) {
            VideoQuality q = qualities.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_quality, null);
            view.setId(i);
            view.setTag(q);
            TextView tv = view.findViewById(R.id.tvQuality);
            View tv_vip = view.findViewById(R.id.tv_vip);
            tv.setTypeface(null, Typeface.NORMAL);
            // The VIP badge is shown only for qualities the manager marks as VIP; otherwise it
            // keeps its layout visibility.
            if (MusicQualityManager.getInstance().isVipVideoQuality(q))
                tv_vip.setVisibility(View.VISIBLE);
            tv.setFocusable(true);
            tv.setText(q.toString());
            view.setOnClickListener(new QualityClickListener(2, this));
            qualityPanel.addView(view);
            // Margins are set after addView because a view inflated with a null root has no layout
            // params until the LinearLayout assigns its own on add.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, ScreenUtils.getDimensionPixels(R.dimen.tv_quality_margin_right), 0);
        }

        // Three music quality rows go into the same panel after the video rows, tagged with
        // MusicQuality and handled by a MultiClickListener.
        ArrayList<MusicQuality> musicQualities = new ArrayList<>();
        musicQualities.add(MusicQuality.K64);
        musicQualities.add(MusicQuality.K128);
        musicQualities.add(MusicQuality.K320);
        for (int i = 0; i < musicQualities.size(); i++) {
            MusicQuality q = musicQualities.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_quality, null);
            view.setId(i);
            view.setTag(q);
            TextView tv = view.findViewById(R.id.tvQuality);
            View tv_vip = view.findViewById(R.id.tv_vip);
            tv.setTypeface(null, Typeface.NORMAL);
            if (MusicQualityManager.getInstance().isVipMusicQuality(q))
                tv_vip.setVisibility(View.VISIBLE);
            tv.setFocusable(true);
            tv.setText(q.toString());
            view.setOnClickListener(new MultiClickListener(4, this));
            qualityPanel.addView(view);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, ScreenUtils.getDimensionPixels(R.dimen.tv_quality_margin_right), 0);
        }

        // setup visualization item
        ArrayList<VisualizationOption> options = new ArrayList<>();
        options.add(VisualizationOption.option_off);
        options.add(VisualizationOption.option_rainbow);
        options.add(VisualizationOption.option_purple);
        options.add(VisualizationOption.option_silver);
        for (int i = 0; i < options.size(); i++) {
            VisualizationOption option = options.get(i);
            TextView option_item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_option, null);
            option_item.setId(i);
            option_item.setTag(option);
            option_item.setTypeface(null, Typeface.NORMAL);
            option_item.setText(option.toString());
            option_item.setOnClickListener(new VisualizationClickListener(this));
            visualizationPanel.addView(option_item);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) option_item.getLayoutParams();
            lp.setMargins(0, 0, ScreenUtils.getDimensionPixels(R.dimen.tv_visualization_option_margin_right), 0);
        }
        // end setup visualization item
        int mode;
        // The initial shuffle tint is accent when PlayerClient reports shuffle on, and the flag is
        // stored for later focus changes.
        if (PlayerClient.isShuffle())
            mode = R.color.colorAccent;
        else
            mode = R.color.key_background_nor;

        shuffleEnabled = PlayerClient.isShuffle();
        if (shuffleIcon != null) {
            shuffleIcon.setColorFilter(ContextCompat.getColor(getContext(), mode));
        }

        int lyricMode;
        // The lyric icon starts in accent when the lyric setting is on.
        if (settingInteractor.getLyricVisible())
            lyricMode = R.color.colorAccent;
        else
            lyricMode = R.color.key_background_nor;
        if (lyricIcon != null) {
            lyricIcon.setColorFilter(ContextCompat.getColor(getContext(), lyricMode));
        }

        boolean enableReactiveMode;
        // Uses the inherited beat mode flag as it stands when binding; nothing here changes it.
        enableReactiveMode = beatModeEnabled;
        if (beatModeIcon != null) {
            beatModeIcon.setImageDrawable(enableReactiveMode ? beatModeOnIcon : beatModeOffIcon);
            tintIconByState(beatModeIcon.hasFocus(), beatModeIcon, enableReactiveMode);
        }
        // mode playback
        PlayerController controller = PlayerClient.controller;
        // The repeat mode is only read here, not toggled; a missing controller or a failing read
        // gives 0.
        if (controller == null) {
            PlayerClient.connect();
            repeatMode = 0;
        } else {
            try {
                repeatMode = controller.getRepeatMode();
            } catch (Exception e) {
                e.printStackTrace();
                repeatMode = 0;
            }
        }
        int modeColor;
        Drawable modeIcon;
        repeatActiveIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_repeat_active);
        repeatOneIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_repeat_one);
        // Initial icon state: mode 2 shows the active icon in accent and mode 0 shows it in
        // key_background_nor, while mode 1 shows the repeat-one icon in accent.
        if (repeatMode == 2
                || repeatMode == 0) {
            modeColor = (repeatMode == 2) ? R.color.colorAccent : R.color.key_background_nor;
            modeIcon = repeatActiveIcon;
        } else if (repeatMode == 1) {
            modeColor = R.color.colorAccent;
            modeIcon = repeatOneIcon;
        } else {
            modeColor = -1;
            modeIcon = null;
        }
        repeatIcon.setColorFilter(ContextCompat.getColor(getContext(), modeColor));
        repeatIcon.setImageDrawable(modeIcon);
    }
}
