/*
 * Runs the QR sign-in from app start against ApiStandIn, then signs out through the profile's
 * confirm dialog, and checks that a code left unscanned is replaced. ApiStandIn's static timings
 * are raised for the class and restored afterwards, and the second test saves and restores its
 * own. The private waitFor pumps the looper clock alongside real sleeps, so the login screen's
 * polling, which runs on both, keeps moving. code() reads the LoginFragment's current QR string
 * and gives "" when that screen is absent or has no code yet.
 */
package vng.zing.mp3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ApiHostInterceptor;
import unnamed.ConfirmDialog;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.activity.SplashActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.stub.ApiStandIn;
import vng.zing.mp3.fragment.key.base.UserInfoKey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From the start: the profile menu opens the QR sign-in, the stand-in confirms it, the profile shows the user; sign-out clears the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule public StandIn standIn = new StandIn();

    @BeforeClass
    public static void scanLater() {
        // Static, so it affects every test in the class until scanAsUsual restores it.
        ApiStandIn.qrScanMillis = 4000; // the code stays on screen a while before the phone confirms it
    }

    @AfterClass
    public static void scanAsUsual() {
        ApiStandIn.qrScanMillis = 1500;
        // The port property also stays on the JVM, so it is removed once the class finishes.
        System.clearProperty(ApiHostInterceptor.PORT_PROPERTY);
    }

    @Test
    public void qrSignInShowsProfileAndSignOutClearsUser() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of looper time let the splash screen post its start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building MainActivity from the splash's own intent keeps whatever extras it passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(UserManager.isLoggedIn());
        ApiStandIn.signInVip = true; // the account the phone confirms is a VIP one
        main.goTo(new UserInfoKey()); // signed out: the profile hands over to the sign-in screen
        // A one-element array lets the lambda store the found view, since captured locals must be
        // effectively final.
        ImageView[] qr = new ImageView[1];
        // A drawable alone is not enough; the code string must also be set before the wait ends.
        waitFor(() -> (qr[0] = main.findViewById(R.id.imgQR)) != null && qr[0].getDrawable() != null && !code(main).isEmpty());

        TextView[] name = new TextView[1];
        // The name is filled only after the confirmed sign-in has loaded the profile.
        waitFor(() -> (name[0] = main.findViewById(R.id.tvUserName)) != null && name[0].getText().length() > 0);
        assertTrue(UserManager.isVip());
        assertEquals("Stand-in Listener", name[0].getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tvDetail)).getText().toString().startsWith("VIP "));

        main.findViewById(R.id.btnLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = null;
        // The confirm dialog is a child of some top-level fragment, so every child manager is
        // searched.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof ConfirmDialog) dialog = (ConfirmDialog) c;
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.btnPositive).performClick();
        // Lets the sign-out posted by the dialog click run before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.isLoggedIn());
        assertEquals("", UserManager.getSessionKey());
    }

    @Test
    public void codeNotScannedInTimeIsReplaced() throws Exception {
        UserManager.clearSession();
        // Saved before changing, so the finally block can put back whatever values the class had
        // set.
        long poll = ApiStandIn.pollMillis, scan = ApiStandIn.qrScanMillis;
        ApiStandIn.pollMillis = 300; // the wait ends with the code still unscanned
        ApiStandIn.qrScanMillis = 60000;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.goTo(new UserInfoKey());
            waitFor(() -> !code(main).isEmpty());
            String first = code(main);
            // A new, different code proves the expired one was replaced, while the user stays
            // signed out.
            waitFor(() -> !code(main).isEmpty() && !code(main).equals(first));
            assertFalse(UserManager.isLoggedIn());
        } finally {
            ApiStandIn.pollMillis = poll;
            ApiStandIn.qrScanMillis = scan;
        }
    }

    private static String code(Activity main) {
        for (androidx.fragment.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof unnamed.LoginFragment) return ((unnamed.LoginFragment) f).qrCode;
        return "";
    }

    /** Longer than StandIn.waitFor (up to 10 s; the phone confirms after 4 s), and moves the looper clock on. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time and 50 ms real sleep; unlike the shared helper it
        // asserts the condition at the end, so a timeout fails the test here.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
