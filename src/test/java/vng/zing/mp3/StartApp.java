package vng.zing.mp3;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way a TV does, against the API stand-in: with the stand-in up and
 * the hosts pointed at it, Android makes the Application and sends the sticky connectivity broadcast,
 * then starts the launcher activity (MAIN + LEANBACK_LAUNCHER), which goes on to the main screen; the
 * server config's state is printed then. Then reads lines from standard
 * input (up, down, left, right, enter, back, or text for the focused field), delivers each as the D-pad
 * key or typed text, runs the main looper, prints the current activity, the focused view and the texts on
 * screen, and writes a PNG of the window to target/start/NN.png. Ends when input ends.
 * Run: build/start.sh
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartApp {
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(StartApp.class, "start"));
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The API stand-in runs first, on a free loopback port; zing.api.port tells the app's host
        // setting where it is. Only then is the Application made (lazily), so its first requests reach it.
        int port = vng.zing.mp3.stub.ApiStandIn.start(0);
        System.setProperty(unnamed.ApiHostInterceptor.PORT_PROPERTY, String.valueOf(port));
        System.out.println("API stand-in on port " + port);
        Application app = RuntimeEnvironment.getApplication();
        // As Android does, the connectivity broadcast is sticky: each receiver registered for it gets it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // As Android does, a bind to the player service connects to it (Robolectric connects only services registered so).
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, vng.zing.mp3.player.PlayerService.class),
                StandIn.playerService().get().onBind(new Intent()));
        System.out.println("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LEANBACK_LAUNCHER activity in the manifest");
        launch.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A TV has no touch screen: views take focus from the D-pad.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        open(launch);
        settle();
        System.out.println("server config: " + ServerConfigHelper.state);
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || stack.isEmpty()) continue;
            deliver(line);
            settle();
            report(line);
        }
    }

    /** Creates, starts and resumes the activity an intent names, pausing the one below. */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
        stack.push(ac);
        ac.setup();
        // Robolectric's Activity.getCurrentFocus() returns only what setCurrentFocus gave it; a device returns the window's focus.
        Activity act = ac.get();
        act.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(act).setCurrentFocus(newFocus));
        ac.windowFocusChanged(true);
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    /** Lets the main looper and background threads run (at least half a second, for network answers) until no new activity is started. */
    private void settle() throws Exception {
        for (int round = 0; round < 30; round++) {
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            if (next != null && next.getComponent() != null) { open(next); changed = true; }
            ActivityController<? extends Activity> top = stack.peek();
            for (ActivityController<? extends Activity> ac : stack.toArray(new ActivityController[0])) {
                if (!ac.get().isFinishing()) continue;
                stack.remove(ac);
                if (ac == top) ac.pause();
                ac.stop().destroy();
                changed = true;
            }
            if (!stack.isEmpty() && stack.peek() != top) stack.peek().restart().resume().windowFocusChanged(true);
            if (!changed && round > 4) return;
        }
    }

    /** A dialog on top of the activity has the keys, as on a TV. */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void deliver(String line) {
        Activity activity = stack.peek().get();
        Dialog dialog = shownDialog();
        Window.Callback keyTarget = dialog != null ? dialog : activity;
        Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
        View decor = window.getDecorView();
        int code;
        switch (line.toLowerCase()) {
            case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
            case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
            case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
            case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
            case "enter": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case "back": code = KeyEvent.KEYCODE_BACK; break;
            default: code = KeyEvent.KEYCODE_UNKNOWN;
        }
        View focused = decor.findFocus();
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            if (focused instanceof EditText) { ((EditText) focused).append(line); return; }
            KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.toCharArray());
            if (events != null) for (KeyEvent e : events) keyTarget.dispatchKeyEvent(e);
            return;
        }
        // As ViewRootImpl does: the window gets the key first; an unhandled arrow moves focus.
        boolean handled = keyTarget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        handled |= keyTarget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (handled || dir == 0 || activity.isFinishing()) return;
        focused = decor.findFocus();
        if (focused == null) { decor.restoreDefaultFocus(); return; }
        View next = focused.focusSearch(dir);
        if (next != null) next.requestFocus(dir);
    }

    private void report(String input) throws Exception {
        System.out.println("=== " + input);
        if (stack.isEmpty()) { System.out.println("activity: (none, app closed)"); return; }
        Activity a = stack.peek().get();
        System.out.println("activity: " + a.getClass().getName());
        System.out.println("focused: " + describe(a.getWindow().getDecorView().findFocus()));
        View decor = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("texts:" + texts);
        Dialog dialog = shownDialog();
        View dialogDecor = dialog != null ? dialog.getWindow().getDecorView() : null;
        if (dialogDecor != null) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialogDecor, dialogTexts);
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + ", focused: " + describe(dialogDecor.findFocus()) + ", texts:" + dialogTexts);
        }
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            decor.draw(canvas);
            if (dialogDecor != null && dialogDecor.getWidth() > 0) {
                // The dialog's window is drawn centred over the activity, dimmed behind.
                canvas.drawColor(0x99000000);
                canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
            }
            File dir = new File(System.getProperty("start.out", "target/start"));
            dir.mkdirs();
            File f = new File(dir, String.format("%02d.png", shot++));
            try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("screenshot: " + f.getPath());
        }
    }

    private static String describe(View v) {
        if (v == null) return "(none)";
        String id = "";
        try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (text.isEmpty() && v instanceof ViewGroup) {
            StringBuilder sb = new StringBuilder();
            collectTexts(v, sb);
            if (sb.length() > 0) text = " [" + sb.toString().trim() + "]";
        }
        return v.getClass().getSimpleName() + id + text;
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append(" | ").append(t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
