/*
 * Each test opens KiKiDeeplinkActivity with an ACTION_VIEW intent carrying a zingmp3 URI. It then
 * checks either what reached the player or the result the activity set. setUp installs a dynamic
 * proxy as PlayerClient.controller that records every call, and tearDown clears it. The last test
 * reads the manifest's voice interaction service and checks that its meta-data xml names
 * components that exist.
 */
package vng.zing.mp3.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.service.voice.VoiceInteractionService;

import com.quadeno.mp3.data.model.ZingSong;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.fragment.handler.KiKiHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.waitFor;

/** Voice and deep links, as Android delivers them: KiKi's links reach the player; the voice service can be bound. */
@RunWith(RobolectricTestRunner.class)
public class KiKiDeeplinkActivityTest {
    @Rule public StandIn standIn = new StandIn();

    /** The player binder's calls: method name, then the ids of any songs passed. */
    private List<String> calls;

    /** Puts a player binder that records its calls (method name, then the ids of any songs passed) where PlayerClient holds it once connected. */
    public static List<String> recordPlayerCalls() {
        // Calls can arrive on other threads while a test reads the list, so the list is
        // synchronized and readers lock it while streaming.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(KiKiDeeplinkActivityTest.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        // Only Collection arguments are inspected, and only ZingSong elements add
                        // an id: insertSongs with songs S01 and S02 records "insertSongs S01 S02".
                        if (a instanceof Collection) for (Object o : (Collection<?>) a) if (o instanceof ZingSong) call.append(' ').append(((ZingSong) o).getId());
                    }
                    calls.add(call.toString());
                    Class<?> type = method.getReturnType();
                    // Primitive return types get a zero or false, since a proxy returning null for
                    // a primitive fails on unboxing; object return types get null.
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        return calls;
    }

    @Before
    public void setUp() {
        calls = recordPlayerCalls();
    }

    @After
    public void tearDown() {
        // The controller is static, so it is cleared to keep this proxy out of later tests.
        PlayerClient.controller = null;
    }

    private void open(String uri) {
        // setup() runs the activity's lifecycle through to resume.
        Robolectric.buildActivity(KiKiDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    private boolean called(String text) {
        // Streaming a synchronizedList needs its lock, or a concurrent add can break the
        // iteration.
        synchronized (calls) { return calls.stream().anyMatch(c -> c.contains(text)); }
    }

    @Test
    public void playLinkPlaysTheSong() throws Exception {
        open("zingmp3://play?sid=S01&name=kiki");
        // Playback of a link is reached asynchronously, so the test polls rather than asserting at
        // once.
        waitFor(() -> called("S01"));
    }

    /** The daily mix (the one mix a built link reaches): the server's mix goes to the player as one list. */
    @Test
    public void dailyMixLinkPlaysTheMix() throws Exception {
        open("zingmp3://play?source=dailymix&name=kiki");
        // More than three space-separated parts means the method name plus at least three song
        // ids.
        waitFor(() -> { synchronized (calls) { return calls.stream().anyMatch(c -> c.startsWith("insertSongs S") && c.split(" ").length > 3); } });
    }

    @Test
    public void pauseLinkPauses() {
        open("zingmp3://pause");
        // No wait here: the pause call must already be recorded by the end of setup, and the
        // recorded calls serve as the failure message.
        assertTrue(calls.toString(), called("pause"));
    }

    @Test
    public void linkWithoutHostIsInvalidData() {
        // With three slashes the host is empty and "play" becomes the path.
        KiKiDeeplinkActivity activity = Robolectric.buildActivity(KiKiDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zingmp3:///play"))).setup().get();
        assertEquals(KiKiHandler.ERROR.INVALID_DATA, shadowOf(activity).getResultIntent().getSerializableExtra("error_code"));
    }

    @Test
    public void prevLinkThatFailsIsNotReportedAsDone() {
        // Every player call throws, so the previous-track action fails.
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlayerController.class},
                (proxy, method, args) -> { throw new IllegalStateException(method.getName()); });
        KiKiDeeplinkActivity activity = Robolectric.buildActivity(KiKiDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zingmp3://prev"))).setup().get();
        // A failed action must leave RESULT_CANCELED, not report success.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void linkWithoutDataClosesTheActivity() {
        // An intent with no data URI.
        assertTrue(Robolectric.buildActivity(KiKiDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get().isFinishing());
    }

    /** Android binds a voice interaction service only when its meta-data's xml names its session and recognition services. */
    @Test
    public void voiceServiceNamesItsParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // get(0) throws if no such service is declared, which fails the test.
        ResolveInfo service = pm.queryIntentServices(new Intent(VoiceInteractionService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        // Android binds the service only when it is guarded by this permission.
        assertEquals(Manifest.permission.BIND_VOICE_INTERACTION, service.serviceInfo.permission);
        XmlResourceParser xml = service.serviceInfo.loadXmlMetaData(pm, VoiceInteractionService.SERVICE_META_DATA);
        // Skips events before the root element, such as the document start.
        while (xml.next() != XmlPullParser.START_TAG) { }
        assertEquals("voice-interaction-service", xml.getName());
        String android = "http://schemas.android.com/apk/res/android";
        // getServiceInfo throws when the named component is not declared, so these calls are the
        // checks themselves.
        pm.getServiceInfo(new ComponentName(app, xml.getAttributeValue(android, "sessionService")), 0);
        pm.getServiceInfo(new ComponentName(app, xml.getAttributeValue(android, "recognitionService")), 0);
        // The settings activity is checked the same way, through getActivityInfo.
        pm.getActivityInfo(new ComponentName(app, xml.getAttributeValue(android, "settingsActivity")), 0);
    }
}
