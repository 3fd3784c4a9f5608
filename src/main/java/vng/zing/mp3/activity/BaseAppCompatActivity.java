/*
 * Base activity that counts started activities across all subclass instances in a shared static
 * counter, marks the app as in background when that count reaches zero, and then pauses whichever
 * player is playing unless the keep-playing-in-background setting is on. The settings manager is
 * built in onCreate, so onStop depends on onCreate having run first.
 */
package vng.zing.mp3.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.KeyEventPayload;
import unnamed.PlayerBridge;
import unnamed.PlayerManager;
import unnamed.SettingsManager;
import unnamed.SettingsStoreImpl;
import unnamed.btf;
import unnamed.btp;

import vng.zing.mp3.MainApplication;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Shared by every subclass instance, so overlapping transitions keep the app in foreground: A
     * started (1), B started (2), A stopped (1).
     */
    private static int startedCount = 0;
    public static boolean inBackground = false;

    private SettingsManager settingsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onResume() {
        // Any exception thrown here, including one from super.onResume, is caught and ignored.
        try {
            super.onResume();
            if (!btf.Hy().aL(this)) {
                btf.Hy().aK(this);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startedCount++;
        inBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the count from going below zero when onStop runs without a matching onStart.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            inBackground = true;
            if (!settingsManager.isKeepPlayOnBackground()) {
                // PlayerManager is checked first, so only one player is paused, and PlayerBridge
                // is paused only when PlayerManager is not playing.
                if (PlayerManager.isPlayingNow()) {
                    PlayerManager.getPlayer().pause();
                } else if (PlayerBridge.isPlaying()) {
                    PlayerBridge.pause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        btf.Hy().aM(this);
    }

    @btp(HD = ThreadMode.MAIN)
    public void onChildFragmentLoseFocus(KeyEventPayload payload) {
    }

    public void onUiRefresh() {
        // Each Activity can refresh its UI if needed
    }
}
