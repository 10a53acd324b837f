/*
 * Drives analytics end to end under Robolectric and reads the results from log lines under the
 * FirebaseAnalytics tag. Events pass through CrashReporter's executor, so each test idles the main
 * looper and then drains that executor before reading the log. The tests cover three cases: a
 * home-screen click with device extras, a HostService track message with oversized fields, and the
 * init-then-configure order that events wait on.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.torvitec.h5.remote.HostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.AppIdentity;
import app.core.AnalyticsInit;
import app.event.BasicEvent;
import app.report.CrashReporter;
import app.res.ViewIds;
import app.ui.AppContext;

import static org.robolectric.Shadows.shadowOf;

/**
 * Events from the app's screens and the game host service reach the Firebase stand-in through
 * CrashReporter, as AppContext starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Waits until CrashReporter's serial executor has run every task queued so far. */
    private static void drain() throws InterruptedException {
        // Queues a countdown behind the pending tasks; because the executor runs tasks in order,
        // an open latch means all earlier tasks have finished. The 10-second timeout fails the
        // test instead of letting it hang.
        CountDownLatch done = new CountDownLatch(1);
        CrashReporter.executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The messages the Firebase stand-in logged for events of this name. */
    private static List<String> logged(String name) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Matching the name plus a space keeps an event whose name merely starts with this one
            // from being counted.
            if (item.msg.startsWith(name + " ")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void openingHistoryLogsTheEventWithTheDeviceExtras() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // values cached by an earlier test of this class, whose install had its own uuid
        AnalyticsInit.sharedParams.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();
        activity.findViewById(ViewIds.history).performClick();
        // Anything the click posted to the main looper runs here, before the executor is drained.
        shadowOf(Looper.getMainLooper()).idle();
        drain();

        List<String> events = logged("shareHistoryClicked");
        assertEquals(1, events.size());
        String event = events.get(0);
        assertTrue(event, event.contains("installMarket=unknown"));
        assertTrue(event, event.contains("locale="));
        assertTrue(event, event.contains("packageName=" + app.getPackageName()));
        assertTrue(event, event.contains("osVersion="));
        // uuid must equal AppIdentity's device name, which is why the cached shared params were
        // cleared first.
        assertTrue(event, event.contains("uuid=" + AppIdentity.getDeviceName(app)));
    }

    @Test
    public void hostServiceTurnsATrackMessageIntoAnEventWithItsParamsCut() throws Exception {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), HostService.class);
        HostService service = Robolectric.buildService(HostService.class, bind).create().get();
        Messenger messenger = new Messenger(service.onBind(bind));

        // The key is 45 characters and the value 130. The asserts expect them cut to 40 and 100
        // characters.
        String longKey = "k".repeat(40) + "extra";
        String longValue = "v".repeat(100) + "w".repeat(30);
        Bundle data = new Bundle();
        data.putString("event_name", "gameScore");
        data.putString("event_params", "{\"level\":3,\"" + longKey + "\":\"" + longValue + "\"}");
        // Message 17 carries the track request; message 16 is sent after it with the same data and
        // must not log a second event.
        Message message = Message.obtain(null, 17);
        message.setData(data);
        messenger.send(message);
        Message other = Message.obtain(null, 16);
        other.setData(data);
        messenger.send(other);
        shadowOf(Looper.getMainLooper()).idle();
        drain();

        List<String> events = logged("gameScore");
        assertEquals(1, events.size());
        String event = events.get(0);
        assertTrue(event, event.contains("level=3"));
        assertTrue(event, event.contains("k".repeat(40) + "=" + "v".repeat(100)));
        // kextra would appear only if more than 40 key characters were kept, and vw only if more
        // than 100 value characters were kept.
        assertFalse(event, event.contains("kextra") || event.contains("vw"));
    }

    @Test
    public void anEventWaitsForConfigureAndOneBeforeInitIsDropped() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        drain();
        // The drain above finishes earlier work; clearing the executor and instance then returns
        // CrashReporter to its state before init.
        CrashReporter.executor = null;
        CrashReporter.instance = null;

        // Submitted before init, so this event is expected to be dropped.
        CrashReporter.submit(new BasicEvent("beforeInit", AnalyticsConstants.defaultTracker));
        AnalyticsInit.init(app);
        CrashReporter.submit(new BasicEvent("beforeConfigure", AnalyticsConstants.defaultTracker));
        drain();
        assertTrue(logged("beforeConfigure").isEmpty());

        AnalyticsInit.configure(app);
        drain();
        // configure releases the held event exactly once, while the event from before init stays
        // lost.
        assertEquals(1, logged("beforeConfigure").size());
        assertTrue(logged("beforeInit").isEmpty());
    }
}
