/*
 * Runs a playback control bar: play/pause, previous, next, shuffle, repeat and favourite buttons,
 * a seek bar and elapsed and total time labels. Clicks, and D-pad left or right on the focused
 * seek bar, are forwarded to one PlaybackControlListener. The owner pushes state back through
 * setPlaybackState, setFavState, setShuffle, setRepeat, setTotalDuration and setSecondaryProgress,
 * which only change icons, labels and seek bar state. Child views are found in onFinishInflate,
 * and every getter throws until its view is set, so those state setters must not run before
 * inflation finishes.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.TimeFormatUtil;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SeekBarProvider;

import vng.zing.mp3.R;

public final class ZPlaybackControlView extends FocusFixFrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Receives every user action; while it is null, clicks do nothing and the seek keys are still
     * consumed.
     */
    public PlaybackControlListener listener;

    public View layoutView;
    public View btnPlayPause;
    public ImageView icPlayPause;
    public View btnPrev;
    public View btnNext;
    public View btnRepeat;
    public ImageView icRepeat;

    public View btnShuffle;
    public ImageView icShuffle;

    public TextView tvProgressTime;
    public TextView tvDurationTime;
    public ZSeekBar zSeekBar;

    public View btnFav;
    public ImageView icFav;

    /**
     * Last value given to setTotalDuration, 0 until then; also the first argument when the elapsed
     * label is formatted.
     */
    public long totalDuration;

    public ZPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated root is added only if inflation returned a view, and it is made non-focusable
     * so that the root itself never takes focus.
     */
    public ZPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.layout_zplayback_control, null);
        if (v != null) {
            setLayout(v);
            getLayout().setFocusable(false);
            addView(getLayout());
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        setBtnPlayPause(findViewById(R.id.btnPlayPause));
        getBtnPlayPause().setOnClickListener(this);
        setIcPlayPause(findViewById(R.id.icPlayPause));

        setBtnPrev(findViewById(R.id.btnPrev));
        getBtnPrev().setOnClickListener(this);

        setBtnNext(findViewById(R.id.btnNext));
        getBtnNext().setOnClickListener(this);

        setBtnRepeat(findViewById(R.id.btnRepeat));
        getBtnRepeat().setOnClickListener(this);
        setIcRepeat(findViewById(R.id.icRepeat));

        setBtnShuffle(findViewById(R.id.btnShuffle));
        getBtnShuffle().setOnClickListener(this);
        setIcShuffle(findViewById(R.id.icShuffle));

        setTvProgressTime(findViewById(R.id.tvProgressTime));
        setTvDurationTime(findViewById(R.id.tvDurationTime));
        setZSeekBar(findViewById(R.id.zSeekBar));

        setBtnFav(findViewById(R.id.btnFav));
        getBtnFav().setOnClickListener(this);
        setIcFav(findViewById(R.id.icFav));

        getZSeekBar().setOnSeekBarChangeListener(this);
    }

    /**
     * Rejects null; a new listener replaces the previous one.
     */
    public final void setOnZPlaybackControlListener(PlaybackControlListener onZPlaybackControlListener) {
        Intrinsics.checkNotNullParameter(onZPlaybackControlListener, "onZPlaybackControlListener");
        listener = onZPlaybackControlListener;
    }

    /**
     * The duration is passed as both arguments of formatDuration; onProgressChanged passes it as
     * the first argument too, so both labels are formatted against this total.
     */
    public final void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
        getTvDurationTime().setText(TimeFormatUtil.formatDuration(totalDuration, totalDuration));
    }

    /**
     * Playing shows the pause icon and sets the seek bar running; paused shows the play icon and
     * stops it.
     */
    public final void setPlaybackState(boolean playing) {
        if (playing) {
            getIcPlayPause().setImageResource(R.drawable.ic_player_pause);
            getZSeekBar().setRunning(true);

        } else {
            getIcPlayPause().setImageResource(R.drawable.ic_player_play);
            getZSeekBar().setRunning(false);
        }
    }

    public final void setFavState(boolean isActive) {
        if (isActive) {
            getIcFav().setImageResource(R.drawable.ic_fav_active);

        } else {
            getIcFav().setImageResource(R.drawable.ic_fav);
        }
    }

    /**
     * Only presses on the focused seek bar are intercepted. Left and right become seek requests
     * and are consumed even with no listener, so the SeekBar's own key handling never moves the
     * thumb and focus does not move sideways. A held key repeats ACTION_DOWN and so gives one seek
     * call per repeat; releases and other keys take normal dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && getZSeekBar().hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (listener != null) {
                    listener.onSeekBackward();
                }
                return true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (listener != null) {
                    listener.onSeekForward();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passes the provider straight to the seek bar; null is rejected.
     */
    public final void setSeekBarProvider(SeekBarProvider seekBarProvider) {
        Intrinsics.checkNotNullParameter(seekBarProvider, "seekBarProvider");
        getZSeekBar().setSeekBarProvider(seekBarProvider);
    }

    /**
     * Only refreshes the elapsed label, for user and programmatic changes alike, since fromUser is
     * not checked. The value goes through roundToSecond and is then divided by 1000, so a rounded
     * 65000 becomes 65 before formatting.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long progressSeconds = TimeFormatUtil.roundToSecond(progress) / 1000;
        getTvProgressTime().setText(TimeFormatUtil.formatDuration(totalDuration, progressSeconds));
    }

    /**
     * Touch start and stop need no action; progress changes alone update the label.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each known button id maps to exactly one listener call; other ids, a null view or a null
     * listener do nothing.
     */
    @Override
    public final void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.btnPlayPause:
                    if (listener != null) {
                        listener.onPlayPauseClicked();
                    }
                    break;

                case R.id.btnPrev:
                    if (listener != null) {
                        listener.onPrevClicked();
                    }
                    break;

                case R.id.btnNext:
                    if (listener != null) {
                        listener.onNextClicked();
                    }
                    break;

                case R.id.btnShuffle:
                    if (listener != null) {
                        listener.onShuffleClicked();
                    }
                    break;

                case R.id.btnRepeat:
                    if (listener != null) {
                        listener.onRepeatClicked();
                    }
                    break;

                case R.id.btnFav:
                    if (listener != null) {
                        listener.onFavClicked();
                    }
                    break;

            }
        }
    }

    public final void setShuffle(boolean shuffle) {
        if (shuffle) {
            getIcShuffle().setImageResource(R.drawable.ic_player_shuffle);

        } else {
            getIcShuffle().setImageResource(R.drawable.ic_player_shuffle_inactive);
        }
    }

    /**
     * 0 shows repeat off, 1 the repeat-one icon and 2 the repeat icon; any other value leaves the
     * current icon unchanged.
     */
    public final void setRepeat(int repeat) {
        switch (repeat) {
            case 0:
                getIcRepeat().setImageResource(R.drawable.ic_player_repeat_inactive);
                break;

            case 1:
                getIcRepeat().setImageResource(R.drawable.ic_player_repeat_1);
                break;

            case 2:
                getIcRepeat().setImageResource(R.drawable.ic_player_repeat);
                break;

        }
    }

    /**
     * Clamps to 0..100 before applying: 130 becomes 100, -5 becomes 0 and 42 stays 42.
     */
    public final void setSecondaryProgress(int progress) {
        if (progress > 100) {
            getZSeekBar().setSecondaryProgress(100);

        } else if (progress < 0) {
            getZSeekBar().setSecondaryProgress(0);

        } else {
            getZSeekBar().setSecondaryProgress(progress);
        }
    }


    /**
     * Each getter returns its field and throws UninitializedPropertyAccessException while the
     * field is still null, that is before the constructor or onFinishInflate has set it.
     */
    public final View getBtnFav() {
        View view = btnFav;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFav");
        }
        return view;
    }

    public final View getBtnNext() {
        View view = btnNext;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
        }
        return view;
    }

    public final View getBtnPlayPause() {
        View view = btnPlayPause;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
        }
        return view;
    }

    public final View getBtnPrev() {
        View view = btnPrev;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPrev");
        }
        return view;
    }

    public final View getBtnRepeat() {
        View view = btnRepeat;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnRepeat");
        }
        return view;
    }

    public final View getBtnShuffle() {
        View view = btnShuffle;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShuffle");
        }
        return view;
    }

    public final ImageView getIcFav() {
        ImageView imageView = icFav;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icFav");
        }
        return imageView;
    }

    public final ImageView getIcPlayPause() {
        ImageView imageView = icPlayPause;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icPlayPause");
        }
        return imageView;
    }

    public final ImageView getIcRepeat() {
        ImageView imageView = icRepeat;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icRepeat");
        }
        return imageView;
    }

    public final ImageView getIcShuffle() {
        ImageView imageView = icShuffle;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icShuffle");
        }
        return imageView;
    }

    public final View getLayout() {
        View view = layoutView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }
        return view;
    }

    public final TextView getTvDurationTime() {
        TextView textView = tvDurationTime;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDurationTime");
        }
        return textView;
    }

    public final TextView getTvProgressTime() {
        TextView textView = tvProgressTime;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProgressTime");
        }
        return textView;
    }

    public final ZSeekBar getZSeekBar() {
        ZSeekBar zSeekBar = this.zSeekBar;
        if (zSeekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zSeekBar");
        }
        return zSeekBar;
    }

    /**
     * Each setter throws on null, so once a field is set it cannot go back to null through them.
     */
    public final void setBtnFav(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnFav = view;
    }

    public final void setBtnNext(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnNext = view;
    }

    public final void setBtnPlayPause(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnPlayPause = view;
    }

    public final void setBtnPrev(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnPrev = view;
    }

    public final void setBtnRepeat(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnRepeat = view;
    }

    public final void setBtnShuffle(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        btnShuffle = view;
    }

    public final void setIcFav(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        icFav = imageView;
    }

    public final void setIcPlayPause(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        icPlayPause = imageView;
    }

    public final void setIcRepeat(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        icRepeat = imageView;
    }

    public final void setIcShuffle(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        icShuffle = imageView;
    }

    public final void setLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        layoutView = view;
    }

    public final void setTvDurationTime(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        tvDurationTime = textView;
    }

    public final void setTvProgressTime(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        tvProgressTime = textView;
    }

    public final void setZSeekBar(ZSeekBar zSeekBar) {
        Intrinsics.checkNotNullParameter(zSeekBar, "<set-?>");
        this.zSeekBar = zSeekBar;
    }

    /**
     * User actions reported by the view; reporting them changes no icon, since icons change only
     * through the state setters.
     */
    public interface PlaybackControlListener {
        void onFavClicked();

        void onNextClicked();

        void onPlayPauseClicked();

        void onPrevClicked();

        void onRepeatClicked();

        void onSeekBackward();

        void onSeekForward();

        void onShuffleClicked();
    }
}
