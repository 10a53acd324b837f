/*
 * Drives a send started from the app's launch screen through to the transfer notification and
 * checks what that notification says at each stage. Setup and teardown are handed to one
 * SendFlowTest instance, whose receiver runs before each test and is stopped after it. The test
 * connects, taps the receiver and waits for the service start the app requests. It then creates
 * that service itself from the captured intent and reads three things in turn: the foreground
 * notification, the notification once every file is sent, and the stop request when the transfer
 * is stopped.
 */
package app.share.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torvonex.videoplayer.mxtransfer.ShareService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.hotspot.HotspotUtils;
import app.hotspot.ShareConnector;
import app.res.Strings;
import app.ui.AppContext;
import app.util.TransferUtils;

/**
 * The transfer notification in a send from the app's start (SendFlowTest's receiver and picks):
 * it counts the files, is marked stopped when they are all sent, and goes with the transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {
    /**
     * Holds the receiver, the picked files and the home screen that the test reuses; JUnit builds
     * a new test instance per test method, so each test gets a fresh one.
     */
    final SendFlowTest send = new SendFlowTest();

    @Before
    public void startReceiver() throws Exception {
        send.startReceiver();
    }

    @After
    public void stop() {
        send.stop();
    }

    /**
     * getCharSequence gives null for a missing key, so an absent title or text fails the test with
     * a NullPointerException rather than a mismatch.
     */
    static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void countsTheSentFilesAndStopsWithTheTransfer() throws Exception {
        new ShareConnector(AppContext.context).start(HotspotUtils.encodeHotspotInfo(send.ssid, send.password, "127.0.0.1", 19121, 1), false);
        send.receiverOnRadar(send.toReceiverScan()).performClick();
        // the service as the system starts it, before the screen's next task
        Intent started;
        // Polls on wall time for up to 30 seconds. When the main looper has nothing queued it
        // sleeps 5 ms so the transfer's own threads can move; otherwise it runs one queued task.
        // It stops at the first recorded service start.
        long end = System.currentTimeMillis() + 30000;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) == null) {
            assertTrue("not started", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Robolectric records the start request but does not run it, so the service is built here
        // from that very intent and given a start command with no flags and start id 1.
        ServiceController<ShareService> service = Robolectric.buildService(ShareService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("4 files", text(shown, Notification.EXTRA_TEXT));
        assertEquals(AppContext.context.getString(Strings.app_name), text(shown, Notification.EXTRA_TITLE));

        // The stopped notification is read only after every file is reported sent.
        send.awaitSent();
        NotificationManager manager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification stopped = shadowOf(manager).getNotification(17659371);
        assertEquals(AppContext.context.getString(app.R.string.share_notification_stopped), text(stopped, Notification.EXTRA_TITLE));
        assertEquals("4 files", text(stopped, Notification.EXTRA_TEXT));

        // Stopping the transfer from the home screen must issue a stop request for this service;
        // destroying the controller afterwards runs its teardown.
        TransferUtils.stopTransfer(send.home);
        assertEquals(ShareService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }
}
