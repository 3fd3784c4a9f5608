package vng.zing.mp3.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;

/** From the start, D-pad DOWN on the side bar's Home moves to Chart, as ViewRootImpl moves focus for a key nobody used. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SideBarTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void downFromHomeMovesToChart() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        main.findViewById(R.id.menuHome).requestFocus();
        shadowOf(Looper.getMainLooper()).idle(); // the side bar lays out its focused (expanded) rows
        View focused = main.getWindow().getDecorView().findFocus();
        assertEquals(R.id.menuHome, focused.getId());
        if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) focused.focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.menuZingChart, main.getWindow().getDecorView().findFocus().getId());
    }
}
