/*
 * Builds a TV settings screen of five focusable rows: three switches backed by SettingsManager,
 * and two links that open a web view at an address read from remote config. onCreateView finds the
 * rows and registers this fragment as their click and focus listener. onViewCreated then creates
 * the SettingsManager, sets each switch from the stored flags and fills in the version text. A
 * click flips a stored flag and reads it back into its switch, and a focus change raises the row
 * and recolors its label. onKeyEvent moves focus along a fixed vertical ring, and LEFT hands focus
 * to the host's side bar.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.activity.WebViewActivity;

public final class SettingsFragment extends BaseTvFragment implements View.OnClickListener, View.OnFocusChangeListener, BackKeyHandler {
    private View toggleBgMusicRow;
    private SwitchCompat toggleBgMusicSwitch;
    private TextView toggleBgMusicLabel;

    private View toggleLyricBgRow;
    private SwitchCompat toggleLyricBgSwitch;
    private TextView toggleLyricBgLabel;

    private View togglePlayAudioRow;
    private SwitchCompat togglePlayAudioSwitch;
    private TextView togglePlayAudioLabel;

    private View openPolicyRow;
    private TextView policyLabel;
    private View openSecurityRow;
    private TextView securityLabel;

    private TextView versionCodeText;
    private TextView aboutVersionCodeText;
    private TextView headerText;
    /**
     * Assigned only in onViewCreated; onClick and the refresh methods read it, so they need that
     * setup to have run.
     */
    private SettingsManager settingsManager;
    // The row focused last (a member of the old base); LEFT hands it to postKeyEvent.
    private View pendingFocusView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateContentView comes from the base class; each lookup below expects frag_setting to
        // hold these ids, and a row id absent from the layout would make its setOnClickListener
        // call throw a NullPointerException.
        ViewGroup root = inflateContentView(R.layout.frag_setting, inflater);

        headerText = root.findViewById(R.id.tv_header);

        togglePlayAudioRow = root.findViewById(R.id.ll_togglePlayAudio);
        // All five rows get this fragment as click and focus listener. The switches and labels
        // only display state, and onClick and onFocusChange dispatch on the row's id.
        togglePlayAudioRow.setOnClickListener(this);
        togglePlayAudioRow.setOnFocusChangeListener(this);

        togglePlayAudioLabel = root.findViewById(R.id.tv_togglePlayAudio);
        togglePlayAudioSwitch = root.findViewById(R.id.sc_togglePlayAudio);

        toggleLyricBgRow = root.findViewById(R.id.ll_toggleLyricBg);
        toggleLyricBgRow.setOnClickListener(this);
        toggleLyricBgRow.setOnFocusChangeListener(this);
        toggleLyricBgLabel = root.findViewById(R.id.tv_toggleLyricBg);
        toggleLyricBgSwitch = root.findViewById(R.id.sc_toggleLyricBg);

        toggleBgMusicRow = root.findViewById(R.id.ll_toggleBgMusic);
        toggleBgMusicRow.setOnClickListener(this);
        toggleBgMusicRow.setOnFocusChangeListener(this);

        toggleBgMusicLabel = root.findViewById(R.id.tv_toggleBgMusic);
        toggleBgMusicSwitch = root.findViewById(R.id.sc_toggleBgMusic);

        versionCodeText = root.findViewById(R.id.tvVersionCode);
        aboutVersionCodeText = root.findViewById(R.id.aboutVersionCode);

        openPolicyRow = root.findViewById(R.id.ll_openPolicy);
        policyLabel = root.findViewById(R.id.tvPolicy);
        openPolicyRow.setOnFocusChangeListener(this);
        openPolicyRow.setOnClickListener(this);

        openSecurityRow = root.findViewById(R.id.ll_openSecurity);
        securityLabel = root.findViewById(R.id.tvSecurity);
        openSecurityRow.setOnFocusChangeListener(this);
        openSecurityRow.setOnClickListener(this);
        return root;
    }

    // D-pad navigation between the rows; up from the first row and down from the last one wrap around.
    // The main screen hands its keys to the screen as a BackKeyHandler.
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up and null events return false so the caller can
        // process them.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        int keyCode = event.getKeyCode();

        // The ring order is play audio, lyric background, background music, security, policy, then
        // play audio again. For example, DOWN on policy focuses play audio and UP on play audio
        // focuses policy.
        if (togglePlayAudioRow.hasFocus()) {
            // The row is recorded before the key is examined, so it is kept for any key pressed
            // while that row has focus.
            pendingFocusView = togglePlayAudioRow;
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                toggleLyricBgRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                openPolicyRow.requestFocus();
                return true;
            }
            // RIGHT is consumed with no action, so focus cannot leave the list to the right.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            // LEFT has no return, so after the side bar is asked for focus the method goes on to
            // the later row checks and ends at the final return false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                postKeyEvent(pendingFocusView, event);
            }
        }

        if (toggleLyricBgRow.hasFocus()) {
            pendingFocusView = toggleLyricBgRow;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                togglePlayAudioRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                toggleBgMusicRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                postKeyEvent(pendingFocusView, event);
            }
        }

        if (toggleBgMusicRow.hasFocus()) {
            pendingFocusView = toggleBgMusicRow;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                toggleLyricBgRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                postKeyEvent(pendingFocusView, event);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                openSecurityRow.requestFocus();
                return true;
            }
        }

        if (openSecurityRow.hasFocus()) {
            pendingFocusView = openSecurityRow;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                toggleBgMusicRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                postKeyEvent(pendingFocusView, event);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                openPolicyRow.requestFocus();
                return true;
            }
        }

        if (openPolicyRow.hasFocus()) {
            pendingFocusView = openPolicyRow;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                openSecurityRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                postKeyEvent(pendingFocusView, event);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                togglePlayAudioRow.requestFocus();
                return true;
            }
        }
        // Reached for keys that no row branch consumed, including LEFT, and when no row has focus;
        // false leaves the event to the host.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated is inherited from the base class. The setup below, including creating
        // settingsManager, runs only when it is set.
        if (viewCreated) {
            settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
            // Default for the remembered row before any key arrives.
            pendingFocusView = togglePlayAudioRow;
            refreshPlayAudioToggle();
            refreshLyricBgToggle();
            refreshBgMusicToggle();

            // A version code of 42, for example, is shown as (42). The version name goes through
            // the version_info_code format string, and that result is upper-cased.
            aboutVersionCodeText.setText(String.format("(%s)", AndroidUtils.getVersionCode()));
            versionCodeText.setText(String.format(getString(R.string.version_info_code), AndroidUtils.getVersionName()).toUpperCase());

            // Only under MainActivity does the header get a top margin from
            // setting_first_item_margin_top, with the other three margins set to 0. The cast
            // requires the header's layout params to be LinearLayout params.
            if (getActivity() instanceof MainActivity) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerText.getLayoutParams();
                layoutParams.setMargins(0, ViewUtils.getDimensionPx(R.dimen.setting_first_item_margin_top), 0, 0);
                headerText.setLayoutParams(layoutParams);
            }
        }
    }

    // The switch is shown checked when the stored play-audio flag is off.
    private void refreshPlayAudioToggle() {
        togglePlayAudioSwitch.setChecked(!settingsManager.isPlayAudio());
    }

    private void refreshLyricBgToggle() {
        // Unlike the play-audio switch, this checked state mirrors the stored flag directly.
        toggleLyricBgSwitch.setChecked(settingsManager.isMvLyricsBackground());
    }

    private void refreshBgMusicToggle() {
        toggleBgMusicSwitch.setChecked(settingsManager.isKeepPlayOnBackground());
    }

    @Override
    public final void onClick(View v) {
        // A null view is ignored, as is any id outside the five rows.
        if (v != null)
            switch (v.getId()) {
                case R.id.ll_openPolicy:
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The address is read from remote config key lk_tnp on each click, and the
                    // security row uses lk_privacy. Both are passed to WebViewActivity as the
                    // "URL" extra.
                    intent.putExtra("URL", RemoteConfigManager.getInstance().remoteConfig.getString("lk_tnp"));
                    startActivity(intent);
                    break;
                case R.id.ll_openSecurity:
                    Intent securityIntent = new Intent(getActivity(), WebViewActivity.class);
                    securityIntent.putExtra("URL", RemoteConfigManager.getInstance().remoteConfig.getString("lk_privacy"));
                    startActivity(securityIntent);
                    break;
                case R.id.ll_toggleBgMusic:
                    // Each toggle flips the stored flag and then re-reads it into the switch
                    // instead of toggling the switch itself, so the switch shows the value read
                    // back from the store.
                    if (settingsManager.isKeepPlayOnBackground()) {
                        settingsManager.setKeepPlayOnBackground(false);
                    } else {
                        settingsManager.setKeepPlayOnBackground(true);
                    }
                    refreshBgMusicToggle();
                    break;
                case R.id.ll_toggleLyricBg:
                    if (settingsManager.isMvLyricsBackground()) {
                        settingsManager.setMvLyricsBackground(false);
                    } else {
                        settingsManager.setMvLyricsBackground(true);
                    }
                    refreshLyricBgToggle();
                    break;
                case R.id.ll_togglePlayAudio:
                    // Turning play audio off also turns shuffle off, and turning it on turns
                    // shuffle on. logSettingAudio gets the inverse of the new flag, which is the
                    // switch's new checked state, so switching audio off logs true.
                    if (settingsManager.isPlayAudio()) {
                        settingsManager.setPlayAudio(false);
                        setShuffleEnabled(false);
                        PlaybackLogger.logSettingAudio(true);
                    } else {
                        settingsManager.setPlayAudio(true);
                        setShuffleEnabled(true);
                        PlaybackLogger.logSettingAudio(false);
                    }
                    refreshPlayAudioToggle();
                    break;
            }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A focused row is raised to elevation 10 and drops back to 0 when it loses focus. The
            // label is then recolored by row id; any other id only gets the elevation change.
            ViewCompat.setElevation(v, 10f);
        } else {
            ViewCompat.setElevation(v, 0.0f);
        }
        switch (v.getId()) {
            case R.id.ll_openPolicy:
                highlightLabel(policyLabel, hasFocus);
                break;
            case R.id.ll_openSecurity:
                highlightLabel(securityLabel, hasFocus);
                break;
            case R.id.ll_toggleBgMusic:
                highlightLabel(toggleBgMusicLabel, hasFocus);
                break;
            case R.id.ll_toggleLyricBg:
                highlightLabel(toggleLyricBgLabel, hasFocus);
                break;
            case R.id.ll_togglePlayAudio:
                highlightLabel(togglePlayAudioLabel, hasFocus);
                break;
        }
    }

    // LEFT from a row (already kept in pendingFocusView): the host's side bar takes focus.
    private void postKeyEvent(View view, KeyEvent event) {
        // Nothing happens when the host activity does not implement ActivityCallback.
        if (getActivity() instanceof ActivityCallback) ((ActivityCallback) getActivity()).focusSideBar();
    }

    // PlayerBridge's setShuffleEnabled on the built facade (PlayerClient): connects first when unbound.
    private static void setShuffleEnabled(boolean enabled) {
        // With no controller, the method only starts connecting and returns, so the requested
        // shuffle value is not applied on that call. An exception from setShuffle is printed and
        // swallowed.
        if (PlayerClient.controller == null) { PlayerClient.connect(); return; }
        try { PlayerClient.controller.setShuffle(enabled); } catch (Exception e) { e.printStackTrace(); }
    }

    private static void highlightLabel(TextView label, boolean focused) {
        // A null label is ignored. A focused label uses gray_eeeeee and an unfocused one uses
        // box_title_text_color, both resolved from the label's own context.
        if (label != null) {
            if (focused) {
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.gray_eeeeee));
            } else {
                label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.box_title_text_color));
            }
        }
    }
}
