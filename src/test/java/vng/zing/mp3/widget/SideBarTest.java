/*
 * Drives MainActivity in a landscape TV configuration. One test walks the side bar with D-pad up
 * from Home to the top and then back down, recording the resource names of the focused rows. The
 * other test signs out, opens Setting to reach LoginFragment and returns home. It then signs in
 * through StandIn, opens Setting again to reach UserInfoFragment, and confirms Logout through
 * ConfirmDialog. start builds the activity and waits with settle, and shown reads whichever
 * fragment fills fragmentContainer.
 */
package vng.zing.mp3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.settle;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.LoginFragment;
import unnamed.UserInfoFragment;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.HomeFragment;

/** The side bar's menu by D-pad, up to the top and down again; its Setting: the sign-in when signed out, else the profile, whose Logout goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SideBarTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void upToSettingThenDownWalksTheMenu() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.menuHome).requestFocus();
        shadowOf(Looper.getMainLooper()).idle(); // the side bar lays out its focused (expanded) rows
        // A walk ends when a press leaves focus on a row already recorded, so going up ends at the
        // top row, menuSetting.
        assertEquals(List.of("menuHome", "menuMyMusic", "menuSearch", "menuSetting"), walk(main, KeyEvent.KEYCODE_DPAD_UP));
        // Without a song the mini player is hidden; the side bar has no MV item.
        assertEquals(List.of("menuSetting", "menuSearch", "menuMyMusic", "menuHome", "menuZingChart"), walk(main, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    @Test
    public void settingSignsInThenShowsTheProfileWhoseLogoutGoesHome() throws Exception {
        UserManager.clearSession();
        MainActivity main = start();
        main.findViewById(R.id.menuSetting).performClick();
        settle();
        assertEquals(101, ((LoginFragment) shown(main)).getNextAction()); // back to the profile once signed in
        main.findViewById(R.id.menuHome).performClick();
        settle();

        StandIn.signIn();
        main.findViewById(R.id.menuSetting).performClick();
        // The wait also covers the user name, since the profile fragment can be shown before the
        // name is filled in.
        StandIn.waitFor(() -> shown(main) instanceof UserInfoFragment && ((TextView) main.findViewById(R.id.tvUserName)).length() > 0);
        assertEquals("Stand-in Listener", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        main.findViewById(R.id.btnLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child fragment of the profile fragment; get() fails the test if
        // none is shown.
        Fragment dialog = shown(main).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialog).findFirst().get();
        dialog.requireView().findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!UserManager.isLoggedIn() && shown(main) instanceof HomeFragment);
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        return main;
    }

    /** The side bar rows focused in turn, pressing the key as ViewRootImpl does (an unused arrow moves focus) until focus stays. */
    private static List<String> walk(MainActivity main, int code) {
        List<String> walked = new ArrayList<>();
        // Stops when nothing has focus, when focus has left the side bar, or when the focused row
        // was already recorded.
        for (View focused = main.getWindow().getDecorView().findFocus(); focused != null && main.sideBar.hasFocus()
                && !walked.contains(name(focused)); focused = main.getWindow().getDecorView().findFocus()) {
            walked.add(name(focused));
            // If the activity does not consume the key-down, focus is moved here by focusSearch;
            // any code other than DPAD_UP counts as down.
            if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                View next = focused.focusSearch(code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN);
                if (next != null) next.requestFocus();
            }
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // Idling lets the focus changes posted by the key settle before findFocus is read
            // again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return walked;
    }

    private static String name(View v) {
        // Expects the focused view to have an id; the result is the id's entry name, such as
        // menuHome.
        return v.getResources().getResourceEntryName(v.getId());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
