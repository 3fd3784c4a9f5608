package vng.zing.mp3;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;
import com.quadeno.zingtv.data.model.UserInfo;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.RestApiTransformer;
import unnamed.ZaloLoginQR;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.stub.ApiStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh API stand-in for each test, with the app's hosts pointed at it; a QR sign-in against it; the tests' waits. */
public final class StandIn extends ExternalResource {
    /** The stand-in's port during the test. */
    public int port;

    private Thread watchdog;

    @Override
    protected void before() throws Throwable {
        port = ApiStandIn.start(0);
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(port));
        // A test still running after 120 s is stuck: the stacks of all threads tell where.
        watchdog = new Thread(() -> {
            try { Thread.sleep(120_000); } catch (InterruptedException testEnded) { return; }
            StringBuilder dump = new StringBuilder("A test has run 120 s; its threads:\n");
            Thread.getAllStackTraces().forEach((t, stack) -> {
                dump.append(t).append('\n');
                for (StackTraceElement e : stack) dump.append("\tat ").append(e).append('\n');
            });
            System.out.print(dump);
        }, "test watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    @Override
    protected void after() {
        watchdog.interrupt();
        for (ServiceController<PlayerService> sc : SERVICES)
            try { sc.destroy(); } catch (RuntimeException destroyedByTheTest) { }
        SERVICES.clear();
        ApiStandIn.stop();
    }

    private static final List<ServiceController<PlayerService>> SERVICES = new ArrayList<>();

    /** A created player service, destroyed when the test ends so that none posts into the next test. */
    public static ServiceController<PlayerService> playerService() {
        ServiceController<PlayerService> sc = Robolectric.buildService(PlayerService.class).create();
        SERVICES.add(sc);
        return sc;
    }

    /** Signs in by QR through the app's API: the steps LoginFragment takes (LoginFlowTest walks them on screen). */
    public static void signIn() {
        RestApi api = RestApi.getInstance();
        ZaloApi zalo = api.retrofit.create(ZaloApi.class);
        ZaloLoginQR qr = zalo.submitZaloLoginQR(params(1, null)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        ZaloLoginQR step = qr;
        for (int i = 0; i < 3 && step.session == null; i++)
            step = zalo.submitWaitingZaloLoginQR(params(2, qr.code)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        UserManager.login(api.getZingMp3Api().loginWithZalo(step.session, api.signRequest(null, null))
                .compose(new RestApiTransformer<UserInfo>(api.context)).blockingFirst());
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> params(int step, String code) {
        return RestApi.buildSmartTvParams(step, code);
    }

    /** Polls up to 10 s (a loaded machine is slow), running the main looper's due tasks between polls (its clock stays); fails if done never holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Moves the main looper's clock on by seconds, running what falls due task by task: a task re-posting itself at no delay (the lyrics' line ticker) fails the test instead of spinning for ever. */
    public static void idle(int seconds) {
        long end = android.os.SystemClock.uptimeMillis() + seconds * 1000L, next;
        for (int i = 0; (next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()) > 0 && next <= end; i++) { assertTrue(i < 5000); shadowOf(Looper.getMainLooper()).runOneTask(); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - android.os.SystemClock.uptimeMillis()));
    }

    /** Lets a screen load: 4 s of main looper time, with the stand-in's answers coming in between. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
    }

    /** Shows the fragment in a new activity. */
    public static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
