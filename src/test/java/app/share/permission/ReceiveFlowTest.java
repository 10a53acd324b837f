/*
 * Drives the receive side end to end under Robolectric, with a TransferTest sender in the same
 * process playing the other phone. openRequirements grants storage and Bluetooth, builds the home
 * activity and taps the receive switch. answerLocation settles the location row, and
 * openWaitingScreen chains both until the waiting fragment shows its QR code, then starts the
 * sender and registers free space. Tests read the hotspot info back out of that code, have the
 * sender push files to its port, and step the main looper until the transfer fragment appears. The
 * HotspotManager singleton carries state between these steps, so tearDown closes it and drops its
 * instance after each test.
 */
package app.share.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.StartApp;
import app.hotspot.FileUtils;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotTest;
import app.hotspot.HotspotUtils;
import app.hotspot.connect.FileItem;
import app.hotspot.connect.TransferTest;
import app.res.Strings;
import app.res.ViewIds;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.AppContext;
import app.util.TransferUtils;
import e.d.u.a.files.WifiCipherType;

/**
 * Receive as a new user meets it: from the home screen through the requirement rows and the
 * waiting screen with its QR code to the transfer screen, with a sender on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveFlowTest {
    /**
     * Supplies the running test's name, which becomes the name of the PNG drawn under target/.
     */
    @Rule
    public final TestName test = new TestName();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openRequirements; every test goes through it first, so controller and home are never
     * read before being assigned.
     */
    ActivityController<ActionActivity> controller;
    ActionActivity home;
    /**
     * The sending device; its setUp runs only inside openWaitingScreen, while tearDown runs after
     * every test.
     */
    final TransferTest sender = new TransferTest();

    /**
     * Advances the paused main looper's clock by millis and runs each task that falls due in that
     * span, so delayed work posted by the screens runs only when a test idles past it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Storage mounted, so received files land in Robolectric's folders, not this machine's. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        sender.tearDown();
        // The hotspot is closed before the instance field is cleared, so the next test's
        // getInstance does not find this manager still running.
        HotspotManager.getInstance().closeHotspot();
        HotspotManager.instance = null;
    }

    /** Storage granted at the home screen's gate; then 'receive' opens the requirement rows. */
    HotspotFragment openRequirements() {
        // Location is left out of these grants; answerLocation decides it, so each test can take
        // the granted or the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // setup() takes the activity through create, start, resume and visible, so the switch is
        // laid out and clickable.
        controller = Robolectric.buildActivity(ActionActivity.class).setup();
        home = controller.get();
        home.findViewById(ViewIds.switch_down).performClick();
        // Lets the fragment transaction started by the click commit before currentFragment is
        // read.
        idle(1000);
        return (HotspotFragment) ActionActivity.currentFragment(home);
    }

    /** The location row's button asks for location; the answer comes back to the screen. */
    void answerLocation(HotspotFragment rows, int result) {
        rows.locationBtn.performClick();
        // The location button's request must ask for fine location first; the shadow keeps the
        // activity's last requestPermissions call.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is made in the application's shadow before the callback runs, so a
            // permission check inside the handler already sees it, and GPS is switched on as well.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        // Robolectric shows no system dialog and answers nothing by itself, so the result is
        // handed straight to the activity.
        home.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{result});
        // the system's dialog covered the screen meanwhile
        controller.pause().resume();
        idle(100);
    }

    ReceiverWaitingFragment openWaitingScreen() throws Exception {
        HotspotFragment rows = openRequirements();
        // Location has to be granted before the Bluetooth button is clicked; the denied test shows
        // that button stays disabled until then.
        answerLocation(rows, PackageManager.PERMISSION_GRANTED);
        rows.bluetoothBtn.performClick();
        TransferTest.waitFor(() -> ActionActivity.currentFragment(home) instanceof ReceiverWaitingFragment);
        ReceiverWaitingFragment waiting = (ReceiverWaitingFragment) ActionActivity.currentFragment(home);
        // The QR bitmap can arrive after the fragment itself, so the wait is on the image's
        // drawable.
        TransferTest.waitFor(() -> qrCode(waiting) != null);
        // a sender's files, and room for them
        sender.setUp();
        // Registers 100000 blocks in all, 50000 free and 50000 available for external storage, so
        // a free-space check made when the files are offered finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        return waiting;
    }

    /**
     * Returns null while the image has no drawable yet, which lets the wait above poll it.
     */
    static android.graphics.Bitmap qrCode(ReceiverWaitingFragment waiting) {
        BitmapDrawable shown = (BitmapDrawable) waiting.qrImage.getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    /**
     * The main thread takes each task as it comes, as a phone's does, until the sender's list has
     * opened the transfer screen.
     */
    void awaitTransferScreen() {
        // Bounds the loop at 30 seconds of wall time. Each pass runs at most one queued task, then
        // checks the fragment again, so the loop stops at the first task that opens the transfer
        // screen while the sender's thread keeps working.
        long end = System.currentTimeMillis() + 30000;
        while (!(ActionActivity.currentFragment(home) instanceof FileTransferParentFragment)) {
            assertTrue(System.currentTimeMillis() < end);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    static String rows(RecyclerView list) {
        // Measuring and laying out at 1000 by 4000 pixels makes the RecyclerView create and bind
        // its rows; only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(android.R.id.text1);
            text.append(row.getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void twoFilesReceivedFromTheStart() throws Exception {
        ReceiverWaitingFragment waiting = openWaitingScreen();
        HotspotManager hotspot = HotspotManager.getInstance();
        // The QR bitmap is decoded back to text and parsed, so every field checked below is what a
        // scanning sender would get.
        HotspotUtils.HotspotInfo info = HotspotUtils.parseHotspotInfo(HotspotTest.readQrCode(qrCode(waiting)));
        assertEquals(hotspot.getSsid(), info.host);
        assertEquals(hotspot.getPassword(), info.password);
        assertEquals("127.0.0.1", info.ip);
        assertEquals(WifiCipherType.WIFICIPHER_WPA2.ordinal(), info.securityType);
        assertTrue(waiting.deviceNameView.getText().toString().endsWith(hotspot.getSsid()));
        // announced on the network (FileConnector) and advertised to a sender's Bluetooth scan nearby
        assertTrue(FileReceiver.getInstance().connector != null);
        // The Bluetooth adapter's name holds the encoded hotspot info, which must decode to this
        // hotspot's SSID.
        assertTrue(HotspotUtils.parseEncodedHotspotInfo(BluetoothAdapter.getDefaultAdapter().getName()).matchesHost(hotspot.getSsid()));

        // The listener is added before anything is sent, so no receiver event can be missed.
        FileReceiver.getInstance().listeners.add(sender.receiverEvents);
        // 300 * 1024 = 307200 bytes, which the list shows as "307 kB"; 20 * 1024 = 20480 bytes
        // shows as "20.48 kB".
        File video = sender.file("clip.mp4", 300 * 1024);
        File text = sender.file("notes.txt", 20 * 1024);
        // The types 2 and 5 go with the video and the text, in that order; the byte check below
        // maps type 2 back to index 0 and every other type to 1.
        sender.send(info.port, new int[]{2, 5}, video, text);
        awaitTransferScreen();
        sender.awaitBoth();
        idle(500);

        // the transfer screen, drawn at its end, names the sender and lists both files, done; both
        // are in the save folder
        FileTransferParentFragment screen = (FileTransferParentFragment) ActionActivity.currentFragment(home);
        StartApp.draw(home, "target/" + test.getMethodName() + ".png");
        assertEquals(home.getString(Strings.mxshare_share_success), screen.progressBar.progressText);
        String rows = rows(screen.fileListView);
        // (?s) lets .* run across newlines. The first row starts with the sender's device name and
        // a space, and each file row ends with its size and Done.
        assertTrue(rows, rows.matches("(?s)" + TransferUtils.getDeviceName() + " .*clip.*mp4  307 kB  Done\n.*notes.*txt  20.48 kB  Done\n.*"));
        File[] sent = {video, text};
        for (FileItem task : FileReceiver.getInstance().taskList) {
            // task.suffix holds the path the received file was saved under.
            File got = new File(task.suffix);
            assertEquals(new File(FileUtils.getShareDirectory(task.type)), got.getParentFile());
            assertArrayEquals(Files.readAllBytes(sent[task.type == 2 ? 0 : 1].toPath()), Files.readAllBytes(got.toPath()));
        }
        // The history row is written after the transfer ends, so it is awaited instead of read at
        // once.
        TransferTest.waitFor(() -> TransferTest.rows("history_new") == 1);
        try (Cursor cursor = TransferHistoryDatabase.getInstance(AppContext.context).getReadableDatabase()
                .rawQuery("SELECT transferType, sender FROM history_new", null)) {
            cursor.moveToFirst();
            // transferType 1 marks this receive; SendFlowTest expects 0 for a send.
            assertEquals(1, cursor.getInt(0));
            assertEquals(TransferUtils.getDeviceName(), cursor.getString(1));
        }
    }

    @Test
    public void deniedLocationKeepsItsButtonAndTheWaitingScreenClosed() {
        HotspotFragment rows = openRequirements();
        answerLocation(rows, PackageManager.PERMISSION_DENIED);
        idle(1000);
        assertEquals(View.VISIBLE, rows.locationBtn.getVisibility());
        // Denial leaves the location button visible and enabled and the Bluetooth button disabled,
        // and no fragment replaces the requirement rows.
        assertTrue(rows.locationBtn.isEnabled() && !rows.bluetoothBtn.isEnabled());
        assertTrue(ActionActivity.currentFragment(home) == rows);
    }

    @Test
    public void backAsksAndStoppingClosesServerAndHotspot() throws Exception {
        ReceiverWaitingFragment waiting = openWaitingScreen();
        FileReceiver receiver = FileReceiver.getInstance();
        // The port comes from the fragment rather than the QR code. At 8 MiB (8388608 bytes) this
        // file is far larger than the other test's, and back is pressed as soon as the transfer
        // screen opens, without awaiting the sender.
        sender.send(waiting.receiverPort, new int[]{5}, sender.file("big.bin", 8 * 1024 * 1024));
        awaitTransferScreen();

        assertTrue(HotspotManager.getInstance().isRunning());
        // Back does not leave at once; it opens a dialog, and only its stop button closes the
        // server socket, stops the hotspot and clears the fragment.
        home.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(ViewIds.stop_btn).performClick();
        idle(500);
        assertTrue(receiver.transport.serverSocket.isClosed());
        assertTrue(!HotspotManager.getInstance().isRunning());
        assertTrue(ActionActivity.currentFragment(home) == null);
    }
}
