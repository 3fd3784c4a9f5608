package unnamed;

import android.app.Application;
import android.os.Looper;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The confirm dialog reports which button closed it; Back counts as not confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {
    @Test
    public void positiveConfirmsAndBackCancels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        List<Boolean> results = new ArrayList<>();
        ConfirmDialog shown = new ConfirmDialog.Builder().setMessage("Play anyway?")
                .setPositiveButton(R.string.menu_home).setNegativeButton(R.string.menu_search)
                .setListener((confirmed, data) -> results.add(confirmed)).show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        shown.requireView().findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isAdded());

        ConfirmDialog cancelled = new ConfirmDialog.Builder().setMessage(R.string.menu_home).setNegativeButton(R.string.menu_search)
                .setListener((confirmed, data) -> results.add(confirmed)).show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, cancelled.requireView().findViewById(R.id.btnPositive).getVisibility());
        cancelled.requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), results);
    }
}
