/*
 * One Robolectric test shows LoginRequireDialog in a bare FragmentActivity with the REQUIRE_VIP
 * argument set. It compares the message view's text with the VIP string resource, then clicks the
 * login action and checks the callback's values.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import vng.zing.mp3.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The login-required dialog asks for a VIP sign-in when told to, and its login action reports true. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequireDialogTest {
    @Test
    public void vipMessageAndLoginReportsTrue() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before show, so it is in place when the dialog builds its views inside
        // this activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // Every value the callback passes is collected, so the last assertion also proves it fired
        // exactly once.
        List<Boolean> results = new ArrayList<>();
        LoginRequireDialog dialog = new LoginRequireDialog();
        Bundle args = new Bundle();
        args.putBoolean("REQUIRE_VIP", true);
        dialog.setArguments(args);
        dialog.setCallback(results::add);
        dialog.show(activity.getSupportFragmentManager(), "x");
        // show() only schedules a fragment transaction; running the main looper's pending tasks
        // makes the dialog exist before requireDialog() is called.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = dialog.requireDialog().findViewById(R.id.tv_loginRequireMessage);
        assertEquals(activity.getString(R.string.text_vip_login_require), message.getText().toString());
        dialog.requireDialog().findViewById(R.id.fr_actionLogin).performClick();
        // List.of(true) matches only a one-element list, so a second callback or a false value
        // fails.
        assertEquals(List.of(true), results);
    }
}
