/*
 * Dialog telling the user that streaming an item failed and which song plays next, then counting
 * down and dismissing itself. onCreateDialog reads the next song, the failed item's name, a
 * message format and a song-or-video flag from the arguments, and takes the countdown length from
 * remote config. It starts a one-second countdownTask on the main-thread handler only when both a
 * next song and a message are present. The task, the cancel action and onDestroy each remove that
 * task, and onDestroy also pauses playback through the inherited controller.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadeno.mp3.data.model.ZingSong;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class StreamingErrorDialog extends BaseDialogFragment {
    /**
     * Main-looper handler, so countdownTask runs on the UI thread, where it updates cancelText.
     */
    public final Handler handler;
    public final Runnable countdownTask;
    public View cancelAction;
    public TextView cancelText;
    /**
     * Format with one %d for the seconds left.
     */
    public final String countdownFormat;
    /**
     * Seconds left; starts at 5 but is overwritten from remote config in onCreateDialog.
     */
    public int countdown;

    public StreamingErrorDialog() {
        countdown = 5;
        countdownFormat = "Tự động phát tiếp theo sau %ds";
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // With countdown 3, the label reads 3s at creation and again on the first tick,
                // because the post-decrement shows the old value. It then reads 2s and 1s, and the
                // fourth tick dismisses, about four seconds after the first post.
                if (countdown <= 0) {
                    handler.removeCallbacks(countdownTask);
                    dismiss();
                } else {
                    cancelText.setText(String.format(countdownFormat, countdown--));
                    // Re-posts itself, so ticking continues until the count reaches zero or the
                    // callbacks are removed.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void pausePlayback() {
        // Both playback overrides do nothing when the inherited controller is null.
        if (playbackController != null) {
            playbackController.setPlaying(false);
        }
    }

    @Override
    public final void resumePlayback() {
        if (playbackController != null) {
            playbackController.setPlaying(true);
        }
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        try {
            // A repeated call while the fragment is already added is ignored instead of adding it
            // twice.
            if (isAdded())
                return;
            // The dialog is registered under the caller's tag. Any exception thrown while showing
            // is printed and dropped.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Everything after this sits inside the try, so a failure leaves a partly set-up dialog
        // that is still returned.
        Dialog dialog = new Dialog(getContext(), R.style.MyDialogTheme);
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.dialog_error_streaming_status, null);
            dialog.setContentView(view);
            RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
            // The remote value is divided by 1000 as a long before the floor, so 7500 gives 7.
            // Anything under 1000 gives 0, and the first tick then dismisses one second after
            // posting.
            countdown = (int) Math.floor(remoteConfig.remoteConfig.getLong("ts_streaming_autonext") / 1000L);
            SharedPreferences sp = MainApplication.getAppContext().getSharedPreferences(
                    "settings", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ZingSong zingSong = null;
            // Without arguments each value keeps its initial one. Error is used as a format string
            // receiving the prefixed ErrorSong name, and IsSong chooses the prefix.
            if (getArguments() != null) {
                zingSong = getArguments().getParcelable("NextSong");
            }
            String strStreamingType = "";
            if (getArguments() != null)
                strStreamingType = getArguments().getString("ErrorSong");
            String strMsgError = "";
            if (getArguments() != null)
                strMsgError = getArguments().getString("Error");
            boolean isSong = false;
            if (getArguments() != null)
                isSong = getArguments().getBoolean("IsSong");
            TextView tvItemName = view.findViewById(R.id.tvErrorPreviousStreaming);
            TextView tvArtist = view.findViewById(R.id.tvNextArtist);
            TextView tvMusicName = view.findViewById(R.id.tvNextTitle);
            TextView tvAutoPlayDelay = view.findViewById(R.id.tvAutoPlayDelay);
            ImageView imvNextThumb = view.findViewById(R.id.imvNextThumbnail);
            cancelAction = view.findViewById(R.id.fr_actionCancel);
            cancelText = view.findViewById(R.id.tv_cancel);
            // The label shows the full count immediately, before the first tick.
            cancelText.setText(String.format(countdownFormat, countdown));
            // Without a next song or a message, the texts and thumbnail stay unset and the
            // countdown never starts, so the dialog stays until cancelled.
            if (zingSong != null && !TextUtils.isEmpty(strMsgError)) {
                if (isSong)
                    strStreamingType = "Bài hát " + strStreamingType;
                else
                    strStreamingType = "MV " + strStreamingType;
                String formattedMessage = String.format(strMsgError, strStreamingType);
                Spannable nextItemName = new SpannableStringBuilder(formattedMessage);
                // Only the first occurrence of the inserted name is made white and bold; for
                // example, a name of length 4 found at index 0 gets spans from 0 to 4. If the name
                // is absent, indexOf gives -1, setSpan throws, and the catch skips the rest of the
                // setup.
                int startIndex = formattedMessage.indexOf(strStreamingType);
                int length = strStreamingType.length();
                nextItemName.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white)), startIndex,
                        startIndex + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nextItemName.setSpan(
                        new StyleSpan(Typeface.BOLD), startIndex, startIndex + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItemName.setText(nextItemName);
                FrameLayout.LayoutParams imageParam =
                        (FrameLayout.LayoutParams) imvNextThumb.getLayoutParams();
                int imageSize = (int) getResources().getDimension(R.dimen.error_next_video_height);
                // The thumbnail is made square using the error_next_video_height dimension.
                imageParam.width = imageParam.height = imageSize;
                ThumbnailLoader.getInstance();
                Context thumbContext = getContext();
                String thumbnail = zingSong.thumbnail;
                int cornerRadius = ScreenUtils.dpToPx(10);
                // The thumbnail is loaded only when a Context is available, with 10 dp rounded
                // corners.
                if (thumbContext != null) {
                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerRadius, 0);
                    ThumbnailLoader.load(com.bumptech.glide.a.c(thumbContext).f(thumbContext), thumbnail,
                            imvNextThumb, transformation);
                }
                tvArtist.setText(zingSong.artist);
                tvMusicName.setText(zingSong.title);
                // The first tick comes one second after the dialog is built.
                handler.postDelayed(countdownTask, 1000);
            }
            // Back cancels the dialog, but a touch outside does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Fixed 620 by 160 dp window, centered on screen.
                wlp.width = ScreenUtils.dpToPx(620);
                wlp.height = ScreenUtils.dpToPx(160);
                window.setAttributes(wlp);
            }
            cancelAction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus raises the cancel action to elevation 10 and swaps its
                    // background and text color; losing focus restores both.
                    if (hasFocus) {
                        ViewUtils.Api21.setElevation(v, 10f);
                        v.setBackground(ContextCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_focused));
                        cancelText.setTextColor(ContextCompat.getColor(cancelAction.getContext(), R.color.black_333333));
                    } else {
                        ViewUtils.Api21.setElevation(v, 0f);
                        v.setBackground(ContextCompat.getDrawable(v.getContext(), R.drawable.bottom_view_background_nor));
                        cancelText.setTextColor(ContextCompat.getColor(cancelAction.getContext(), R.color.key_background_nor));
                    }
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    // Focuses the cancel action as soon as the dialog appears, so its focused
                    // style shows from the start.
                    cancelAction.requestFocus();
                }
            });
            cancelAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown before dismissing, so no further tick runs against the
                    // closed dialog.
                    handler.removeCallbacks(countdownTask);
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so it cannot update cancelText or call dismiss after
        // destruction.
        handler.removeCallbacks(countdownTask);
        if (playbackController != null) {
            playbackController.setPlaying(false);
        }
    }
}
