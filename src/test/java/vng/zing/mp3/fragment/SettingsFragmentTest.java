package vng.zing.mp3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerClient;
import unnamed.PlayerController;
import unnamed.SettingStore;
import vng.zing.mp3.R;
import vng.zing.mp3.ActivityTracker;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.activity.WebViewActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From the main screen, by D-pad: the side bar's Settings shows the switches; a toggle is stored where the app reads it; the terms page opens in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SettingsFragmentTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private Activity main;
    private ActivityController<MainActivity> mainController;

    @After
    public void reset() {
        PlayerClient.controller = null;
    }

    @Test
    public void sideBarSettingsShowsSwitchesAndStoresToggle() {
        openSettings();
        SwitchCompat bgMusic = main.findViewById(R.id.sc_toggleBgMusic);
        assertTrue(bgMusic.isShown() && bgMusic.isChecked()); // keep playing in the background: on by default
        moveTo(R.id.ll_toggleBgMusic);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(bgMusic.isChecked());
        assertFalse(new SettingStore(main).getBoolean("KEEP_PLAY_ON_BACKGROUND", true));
        List<String> calls = new ArrayList<>();
        PlayerClient.controller = player(calls, true);
        mainController.pause().stop(); // the app leaves the screen: playback pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("pause"));
        mainController.start().resume();

        moveTo(R.id.ll_openPolicy);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://music.example/tos.html", web.getStringExtra("URL")); // remote config lk_tnp
    }

    @Test
    public void videoSwitchTurnsPlayAudioOffAndPlayerShuffleFollows() {
        openSettings();
        List<Object> shuffle = new ArrayList<>();
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setShuffle")) shuffle.add(args[0]);
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        SwitchCompat video = main.findViewById(R.id.sc_togglePlayAudio);
        assertFalse(video.isChecked());
        moveTo(R.id.ll_togglePlayAudio);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isChecked());
        assertFalse(new SettingStore(main).getBoolean("PLAY_AUDIO_SETTING", true));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isChecked());
        assertEquals(List.of(false, true), shuffle);
    }

    /** A player that records the calls it gets and reports isPlaying as given. */
    private static PlayerController player(List<String> calls, boolean playing) {
        return (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) playing : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
    }

    private void openSettings() {
        ActivityTracker.startedActivityCount = 0; // static: earlier tests' activities were never stopped
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = mainController.get();
        settle();
        for (int i = 0; i < 4 && !main.findViewById(R.id.sideBar).hasFocus(); i++) press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 6 && !main.findViewById(R.id.menuSetting).isFocused(); i++) press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.findViewById(R.id.ll_togglePlayAudio).isShown());
    }

    /** The rows form a cycle: DOWN reaches every row. */
    private void moveTo(int rowId) {
        for (int i = 0; i < 5 && !main.findViewById(rowId).isFocused(); i++) press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(rowId).isFocused());
    }

    /** As ViewRootImpl does: the window gets the key first; an unhandled arrow moves focus. */
    private void press(int code) {
        boolean handled = main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        handled |= main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : 0;
        View focused = main.getWindow().getDecorView().findFocus();
        if (!handled && dir != 0 && focused != null) {
            View next = focused.focusSearch(dir);
            if (next != null) next.requestFocus(dir);
        }
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
