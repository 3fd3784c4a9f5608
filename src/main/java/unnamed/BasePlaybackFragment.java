/*
 * Base for playback fragments that adds shared seek and play/pause handling on top of
 * BaseTvFragment. seekListener builds a signed seek distance in seekOffset, one seekStep at a
 * time, and shows a "position / ±offset" label through the subclass hooks resetProgressTimer and
 * showSeekOverlay. controlListener sends play and pause to PlayerBridge.playSource and posts a
 * BooleanFlag on EventBus, which NowPlayingFragment's OnPlayerStateChange receives. playAndNotify
 * calls the prepareToPlay hook before it starts the source. The class also runs the RECORD_AUDIO
 * permission flow, through an explain dialog or an app-settings dialog, and sends app-wide events
 * as explicit broadcasts.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.quadeno.zalo.zmediaplayer.ui.PlaybackControlView;

import java.util.List;

import unnamed.EventBus;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.widget.view.SimplePlaybackControlView;

public abstract class BasePlaybackFragment extends BaseTvFragment implements PlaybackListener {

    protected boolean enabled = true;
    protected String timeLabel = "";
    protected NullPlayer activeTimer = null;
    protected SettingsManager mediaView;
    protected PlaylistStore playlistStore;
    protected LyricsLoader controller;
    /**
     * Signed seek distance in the same units as the player position and duration: positive means
     * forward, negative means backward. Each press moves it by seekStep, and the new total goes
     * back to the control view.
     */
    protected int seekOffset = 0;
    protected final Handler mHandler = new Handler();
    protected final SimplePlaybackControlView.SeekCallback seekListener = new SimplePlaybackControlView.SeekCallback() {

        private final int seekStep = 10000;

        // Reads the PlayerManager player while it reports playing, and the PlayerBridge position
        // otherwise, so the label follows whichever source is active.
        private long getCurrentPosition() {
            return PlayerManager.isPlayingNow() ? PlayerManager.getPlayer().getCurrentPosition() : PlayerBridge.getCurrentPosition();
        }

        @Override
        public int seekForward() {
            // Each press first calls the subclass hook resetProgressTimer, then moves the offset
            // and redraws the overlay.
            resetProgressTimer();
            seekOffset += seekStep;

            long currentPos = getCurrentPosition();
            long totalPos = PlayerManager.isPlayingNow() ? PlayerManager.getPlayer().getDuration() : PlayerBridge.getDuration();
            String currentTime = FormatUtils.formatDuration(currentPos);
            // Clamp the shown offset to the duration once the duration is known
            String totalTime = totalPos > 10 ?
                    FormatUtils.formatDuration(Math.min(Math.abs(seekOffset), totalPos)) :
                    FormatUtils.formatDuration(Math.abs(seekOffset));

            // The sign follows seekOffset. After two back presses (-20000), one forward press
            // gives -10000, and the label shows "-" with 10000 formatted. The shown amount is
            // clamped to the duration: an offset of 20000 with a duration of 15000 shows 15000.
            String timeLabel = String.format("%s / %s%s", currentTime, seekOffset < 0 ? "-" : "+", totalTime);

            showSeekOverlay(timeLabel);

            return seekOffset;
        }

        @Override
        public int seekBackward() {
            resetProgressTimer();
            seekOffset -= seekStep;

            long currentPos = getCurrentPosition();
            String currentTime = FormatUtils.formatDuration(currentPos);
            // The amount shown is the smaller of the current position and the offset size. At
            // position 5000 with seekOffset -10000 it shows 5000; at position 30000 it shows
            // 10000. The label is always prefixed with "-".
            String totalTime =
                    currentPos < Math.abs(seekOffset) ?
                            FormatUtils.formatDuration(currentPos) :
                            FormatUtils.formatDuration(Math.max(Math.abs(seekOffset), 0));

            String timeLabel = String.format("%s / -%s", currentTime, totalTime);

            showSeekOverlay(timeLabel);

            return seekOffset;
        }
    };
    protected final PlaybackControlView.NavigationListener controlListener = new PlaybackControlView.NavigationListener() {

        @Override
        public final void onPlay() {
            playAndNotify();
        }

        @Override
        public final void onPause() {
            // Pausing reaches PlayerBridge only when PlayerManager's flag is set and it holds a
            // current video. BooleanFlag(false) is posted in every case.
            if (PlayerManager.isFlagSet() && PlayerManager.getCurrentVideo() != null) {
                PlayerBridge.playSource(PlayerManager.getCurrentVideo().getId(), false);
            }

            EventBus.getDefault().post(new BooleanFlag(false));
        }
    };

    /**
     * Subclass hook that playAndNotify runs before the source is started.
     */
    protected abstract void prepareToPlay();

    abstract void showSeekOverlay(String label);

    abstract void resetProgressTimer();

    /**
     * Returns false without checking the permission when the fragment has no activity or the
     * activity is finishing.
     */
    protected final boolean hasRecordAudioPermission() {
        return getActivity() != null && !getActivity().isFinishing()
                && ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    protected final void requestRecordAudioPermission() {
        try {
            // The DENY_RECORD_AUDIO preference (default false) picks the path. When it is set, the
            // user is sent to the app-settings dialog instead of the system prompt. Nothing here
            // writes that preference.
            boolean showSetting = PreferenceHelper.getBoolean2(getContext(),
                    "DENY_RECORD_AUDIO", false);

            if (showSetting) {
                try {

                    showPermissionSettingsDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final PermissionExplainDialog explainDialog = new PermissionExplainDialog();
                explainDialog.setCallback(new DialogCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        // Declining leaves the explain dialog open and requests nothing.
                        // Confirming requests RECORD_AUDIO with request code 8888, which the
                        // fragment's permission-result callback receives.
                        if (confirmed) {
                            explainDialog.dismiss();
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                    8888);
                        }
                    }
                });
                explainDialog.show(getActivity().getSupportFragmentManager(),
                        PermissionExplainDialog.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void showPermissionSettingsDialog() {
        final PermissionSettingDialog settingDialog = new PermissionSettingDialog();
        settingDialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(boolean confirmed) {
                // The dialog is dismissed on either answer. Only a confirm opens the system
                // app-details screen for this app's package.
                settingDialog.dismiss();
                if (confirmed) {
                    try {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        // The package: URI tells the settings screen which app to show.
                        intent.setData(Uri.fromParts("package",
                                MainApplication.getAppContext().getPackageName(), null));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        settingDialog.show(getActivity().getSupportFragmentManager(),
                PermissionSettingDialog.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Static, so it can be called without a fragment instance; it and the two methods below send
     * through the application context.
     */
    public static void broadcastStopMv() {
        Intent intent = new Intent("vng.zing.mp3.event.stopmv");
        sendBroadcastToReceivers(MainApplication.getAppContext(), intent);
    }

    public static void broadcastLostAudioFocus() {
        Intent intent = new Intent("vng.zing.mp3.event.lostAudioFocus");
        sendBroadcastToReceivers(MainApplication.getAppContext(), intent);
    }

    public static void broadcastGainAudioFocus() {
        Intent intent = new Intent("vng.zing.mp3.event.gainAudioFocus");
        sendBroadcastToReceivers(MainApplication.getAppContext(), intent);
    }

    // Sends an explicit copy of the intent to every receiver that matches it
    private static void sendBroadcastToReceivers(Context context, Intent intent) {
        try {
            // queryBroadcastReceivers resolves only manifest-declared receivers, so receivers
            // registered at runtime are not reached. Copying keeps the caller's intent free of a
            // component. An exception ends the loop for the remaining receivers and is only
            // printed.
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
            for (ResolveInfo info : receivers) {
                Intent aIntent = new Intent(intent);
                aIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                context.sendBroadcast(aIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void allowAutoAdvance() {
        enabled = true;
    }

    /**
     * Runs prepareToPlay first, then resumes the current video through PlayerBridge under the same
     * condition as onPause, and always posts BooleanFlag(true).
     */
    public final void playAndNotify() {
        prepareToPlay();
        if (PlayerManager.isFlagSet() && PlayerManager.getCurrentVideo() != null) {
            PlayerBridge.playSource(PlayerManager.getCurrentVideo().getId(), true);
        }
        EventBus.getDefault().post(new BooleanFlag(true));
    }


    public interface BooleanResultListener {
        void onResult(boolean value);
    }

    public interface SeekListener {
        void onSeekForward();

        void onSeekBackward();
    }
}
