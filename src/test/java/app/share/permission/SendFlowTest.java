/*
 * Drives the send side from the home screen against a receiver running in this process.
 * startReceiver grants permissions, reports an active Wi-Fi network, starts a local-only hotspot
 * and records its SSID and passphrase, starts FileReceiver's controller on port 19121, and writes
 * five files to external storage. openPicker and pick tick rows in the picker, and toReceiverScan
 * moves on to the radar. From there the tests join the receiver in one of three ways: by
 * advertised info, by a QR code fed through the camera's preview callback, or by a typed password.
 * awaitSent checks the received bytes, the history row and the final screen, and stop clears the
 * activity and the SenderManager, FileReceiver, history database and HotspotSession singletons so
 * each test starts from nothing.
 */
package app.share.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeWriter;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import app.StartApp;
import app.filebrowser.tab.FolderBrowseTab;
import app.filebrowser.tab.FolderListFragment;
import app.filebrowser.tab.PrimaryFolderTab;
import app.filebrowser.tab.SecondaryFolderTab;
import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import app.hotspot.ShareConnector;
import app.hotspot.connect.ReceiverController;
import app.hotspot.connect.SenderManager;
import app.hotspot.connect.TransferTest;
import app.res.ViewIds;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.AppContext;
import app.ui.fileselect.FileListFragment;
import app.ui.fileselect.FolderDetailFragment;
import app.ui.fileselect.FolderListFragment2;
import app.ui.fileselect.PrimaryFolderFragment;
import app.util.TransferUtils;

/**
 * The send flow from the app's start against a receiver on 127.0.0.1: FileReceiver on port 19121
 * behind a hotspot that the Wi-Fi stand-in opens, its info advertised over the Bluetooth stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendFlowTest {
    /**
     * Supplies the running test's name, used for the PNG drawn under target/.
     */
    @Rule
    public final TestName test = new TestName();
    /**
     * Collects the receiver's events; tests read its port, allDone flag and events list.
     */
    final TransferTest.ReceiverEvents receiverEvents = new TransferTest.ReceiverEvents();
    /**
     * ssid and password are filled by the hotspot callback during startReceiver and used to build
     * every code and advertisement below.
     */
    String ssid;
    String password;
    WifiManager.LocalOnlyHotspotReservation hotspot;
    File root;
    ActivityController<ActionActivity> homeController;
    ActionActivity home;

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void startReceiver() throws Exception {
        // a new start of the app: no receiver named yet
        FileTransferParent.receivedFileTag = "";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every permission the flow would ask for is granted up front, so no test meets a request;
        // CAMERA covers CaptureActivity in scanCode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // this phone is on a Wi-Fi network
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi NetworkInfo with subtype 0, set as the active network.
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifiInfo);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Capabilities carrying TRANSPORT_WIFI are attached to the active network, so checks
        // through either NetworkInfo or NetworkCapabilities report Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        BluetoothAdapter.getDefaultAdapter().enable();

        // the receiving phone: its hotspot and its file server
        wifi.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                hotspot = reservation;
                SoftApConfiguration config = reservation.getSoftApConfiguration();
                ssid = config.getSsid();
                password = config.getPassphrase();
            }
        }, null);
        idle(0);
        FileReceiver receiver = FileReceiver.getInstance();
        receiver.listeners.add(receiverEvents);
        // The receiver goes by the hotspot's SSID, the name receiverOnRadar looks for.
        receiver.remoteName = ssid;
        ReceiverController controller = receiver.transport;
        // Port 19121 matches the encoded info and the scanned codes the tests use. The controller
        // is run on its own executor, and the wait ends once the receiver reports a nonzero port.
        controller.port = 19121;
        controller.executor.submit(controller);
        TransferTest.waitFor(() -> receiverEvents.port != 0);

        // what this phone holds
        root = Environment.getExternalStorageDirectory();
        // Sizes are 30 KiB, 700 KiB, 50 KiB and 60 KiB, plus a 10-byte left.txt that the first
        // pick leaves out so share-more can send it.
        write(new File(root, "a.txt"), 30 * 1024);
        write(new File(root, "b.bin"), 700 * 1024);
        write(new File(root, "album/c.jpg"), 50 * 1024);
        write(new File(root, "album/d.jpg"), 60 * 1024);
        write(new File(root, "left.txt"), 10);
    }

    /** The app closed, as its screens close their connectors; both ends stopped. */
    @After
    public void stop() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        // The messenger is stopped and the executor interrupted before the instance is cleared, so
        // no sender thread outlives the test.
        SenderManager.getInstance().messenger.stop();
        SenderManager.getInstance().executor.shutdownNow();
        SenderManager.instance = null;
        FileReceiver.getInstance().stop();
        TransferHistoryDatabase.closeInstance();
        HotspotSession.instance = null;
    }

    /**
     * Content is seeded by size, so it is the same in every run; two files of equal size get
     * identical bytes.
     */
    static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
    }

    /** The row of the list whose name is the given one, once the list shows it. */
    static View row(RecyclerView list, String name) throws Exception {
        // A one-element array lets the lambda hand out the row it found.
        View[] found = new View[1];
        TransferTest.waitFor(() -> (found[0] = shownRow(list, name)) != null);
        return found[0];
    }

    static View shownRow(RecyclerView list, String name) {
        // Layout at 1080 by 4000 pixels makes the list create its rows. Children without a tv_item
        // view are skipped, and the name is compared with contentEquals because getText returns a
        // CharSequence.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(app.R.id.tv_item);
            if (text != null && name.contentEquals(text.getText())) {
                return child;
            }
        }
        return null;
    }

    /** From the home screen: the send target opens the picker. */
    ChooseFoldersFragment openPicker() {
        homeController = Robolectric.buildActivity(ActionActivity.class).setup();
        home = homeController.get();
        idle(100);
        home.findViewById(ViewIds.switch_up).performClick();
        idle(1000);
        return (ChooseFoldersFragment) ActionActivity.currentFragment(home);
    }

    /** The picker, then the file tab's storage and three picks. */
    ChooseFoldersFragment pickTwoFilesAndAFolder() throws Exception {
        return pick(openPicker(), "a.txt", "b.bin", "album");
    }

    /** In the picker's file tab, the storage and the named picks. */
    static ChooseFoldersFragment pick(ChooseFoldersFragment picker, String... names) throws Exception {
        // Page 0 is the file tab. Clicking its internal-storage row puts a FileListFragment into
        // briage_container, and one second of idling lets that transaction commit.
        FolderListFragment files = (FolderListFragment) picker.pagerAdapter.getFragment(0);
        row(files.recyclerView, AppContext.context.getString(app.res.Strings.choose_folder_internal_storage)).performClick();
        idle(1000);
        FileListFragment folder = (FileListFragment) files.getChildFragmentManager().findFragmentById(app.R.id.briage_container);
        for (String name : names) {
            // Each pick ticks the row's checkbox instead of clicking the row; row waits until the
            // name is shown.
            row(folder.recyclerView, name).findViewById(ViewIds.checkbox).performClick();
        }
        idle(100);
        return picker;
    }

    /**
     * The five tabs hold their pages: the apps tab lists an installed package, and the images tab
     * lists the media store's images by folder, where a file picked counts in the bar.
     */
    @Test
    public void tabsListAppsAndImages() throws Exception {
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The package's source path points at b.bin, an existing file on this storage.
        game.applicationInfo.publicSourceDir = new File(root, "b.bin").getPath();
        shadowOf(AppContext.context.getPackageManager()).installPackage(game);
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/album");
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "e.jpg");
        android.content.ContentResolver media = AppContext.context.getContentResolver();
        File picture;
        // Inserts an image row under Pictures/album and reads back its DATA column, the file path
        // the media store assigned; write then creates that file, so the row points at real bytes.
        try (Cursor inserted = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            inserted.moveToFirst();
            picture = new File(inserted.getString(0));
        }
        write(picture, 1024);
        ChooseFoldersFragment picker = openPicker();
        // Tabs 1 and 3 are both FolderBrowseTab; the images page is reached at index 3 below.
        Class<?>[] pages = {FolderListFragment.class, FolderBrowseTab.class, PrimaryFolderTab.class, FolderBrowseTab.class, SecondaryFolderTab.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], picker.pagerAdapter.getFragment(i).getClass());
        }
        PrimaryFolderFragment apps = (PrimaryFolderFragment) picker.pagerAdapter.getFragment(4).getChildFragmentManager().findFragmentById(app.R.id.briage_container);
        // Each poll idles 20 ms of looper time, so main-thread tasks that set the adapter get to
        // run between checks.
        TransferTest.waitFor(() -> {
            idle(20);
            return apps.adapter != null;
        });
        row(apps.fileList, game.packageName);
        picker.viewPager.setCurrentItem(3);
        idle(100);
        Fragment tab = picker.pagerAdapter.getFragment(3);
        FolderListFragment2 folders = (FolderListFragment2) tab.getChildFragmentManager().findFragmentById(app.R.id.briage_container);
        TransferTest.waitFor(() -> {
            idle(20);
            return folders.adapter != null;
        });
        row(folders.recyclerView, "album").performClick();
        idle(1000);
        FolderDetailFragment album = (FolderDetailFragment) tab.getChildFragmentManager().findFragmentById(app.R.id.briage_container);
        row(album.fileList, picture.getName()).findViewById(ViewIds.checkbox).performClick();
        // Only e.jpg was ticked in this test, so the bar counts 1.
        assertEquals("1", picker.bottomView.countView.getText().toString());
    }

    /**
     * Two folders, one's name the start of the other's, both count as picked; back from the radar
     * to the picker, its list shows its files again.
     */
    @Test
    public void likeNamedFoldersBothPickedAndThePickerListsAgainAfterBack() throws Exception {
        // "album" is a prefix of "album2"; a count of 2 shows the two folders are not taken as
        // one.
        write(new File(root, "album2/e.jpg"), 1024);
        ChooseFoldersFragment picker = pick(openPicker(), "album2", "album");
        assertEquals("2", picker.bottomView.countView.getText().toString());
        // Next opens the radar; back returns to the picker, whose file list must show a.txt again.
        picker.bottomView.nextButton.performClick();
        idle(1000);
        home.onBackPressed();
        idle(1000);
        FolderListFragment files = (FolderListFragment) picker.pagerAdapter.getFragment(0);
        FileListFragment folder = (FileListFragment) files.getChildFragmentManager().findFragmentById(app.R.id.briage_container);
        row(folder.recyclerView, "a.txt");
    }

    /** Picked, counted, and Next: the requirements pass and the radar shows the receiver. */
    ReceiverChooseFragment toReceiverScan() throws Exception {
        ChooseFoldersFragment picker = pickTwoFilesAndAFolder();
        // Three picks count as 3, the album folder counting once, although four files are sent.
        assertEquals("3", picker.bottomView.countView.getText().toString());
        assertTrue(picker.bottomView.nextButton.isEnabled());
        picker.bottomView.nextButton.performClick();
        idle(1000);
        ReceiverChooseFragment scan = (ReceiverChooseFragment) ActionActivity.currentFragment(home);
        // Three seconds of looper time let the radar fill in the receivers it finds.
        idle(3000);
        return scan;
    }

    @Test
    public void picksFilesConnectsByAdvertisedInfoAndSends() throws Exception {
        // Advertises the receiver's encoded hotspot info, which the sender's scan picks up so the
        // radar shows the receiver without a scan or password.
        new ShareConnector(AppContext.context).start(HotspotUtils.encodeHotspotInfo(ssid, password, "127.0.0.1", 19121, 1), false);
        ChooseFoldersFragment picker = pickTwoFilesAndAFolder();
        assertEquals("3", picker.bottomView.countView.getText().toString());
        picker.bottomView.countView.performClick();
        idle(500);
        // (30 + 700 + 50 + 60) * 1024 = 860160 bytes, formatted as the bar's info line formats it;
        // the album's two files are included in the total.
        String total = android.text.format.Formatter.formatFileSize(home, (30 + 700 + 50 + 60) * 1024);
        TransferTest.waitFor(() -> ("3 of " + total).contentEquals(picker.bottomView.selectionHelper.infoText.getText()));
        // The selection sheet opened by the count is dismissed before Next is pressed.
        picker.bottomView.holder.dismiss();
        idle(100);
        StartApp.draw(home, "target/picker.png");

        picker.bottomView.nextButton.performClick();
        idle(1000);
        ReceiverChooseFragment scan = (ReceiverChooseFragment) ActionActivity.currentFragment(home);
        idle(3000);
        receiverOnRadar(scan).performClick();
        idle(0);
        awaitSent();
    }

    /**
     * The receiver's QR code, as its screen writes it, read by the camera from a frame; then
     * 'share more' picks one more file, which goes over the same connection.
     */
    @Test
    public void connectsByScannedCodeSendsAndSharesMore() throws Exception {
        ReceiverChooseFragment scan = toReceiverScan();
        // The code's text is SSID, password, IP, port and a final field, joined by '#'.
        scanCode(scan, ssid + "#" + password + "#127.0.0.1#19121#1", false);
        awaitSent();
        FileSenderFragment screen = (FileSenderFragment) ActionActivity.currentFragment(home);
        screen.shareMoreButton.performClick();
        idle(1000);
        pick((ChooseFoldersFragment) ActionActivity.currentFragment(home), "left.txt").bottomView.nextButton.performClick();
        TransferTest.waitFor(() -> {
            idle(20);
            // 5 finished is the four files of the first send plus left.txt, and done:4 is the
            // receiver finishing the fifth task, ids counting from 0.
            return screen.finishedCount == 5 && ActionActivity.currentFragment(home) == screen && receiverEvents.events.contains("done:4");
        });
        assertEquals("", ((TextView) home.findViewById(ViewIds.mxshare_title)).getText().toString());
        // The file at task id 4 at the receiver must match left.txt byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(root, "left.txt").toPath()), Files.readAllBytes(TransferTest.received(FileReceiver.getInstance(), 4).toPath()));
    }

    /** The scan screen left for another app and come back to: the camera is let go meanwhile. */
    @Test
    public void scanScreenLetsTheCameraGoWhileAwayAndReadsTheCodeOnReturn() throws Exception {
        scanCode(toReceiverScan(), ssid + "#" + password + "#127.0.0.1#19121#1", true);
    }

    /**
     * The scan screen from the receiver scan, left and come back to first if asked, a camera frame
     * holding the code, its result back.
     */
    void scanCode(ReceiverChooseFragment scan, String text, boolean awayFirst) throws Exception {
        // The tip button starts CaptureActivity for a result; the intent is taken from the shadow
        // and the activity is built by hand, since Robolectric does not launch it.
        scan.rootView.findViewById(ViewIds.bottom_tip_btn).performClick();
        android.content.Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, open).setup();
        CaptureActivity camera = controller.get();
        // Robolectric creates no real surface, so surfaceCreated is called by hand to open the
        // camera.
        camera.surfaceCreated(camera.surfaceHolder);
        if (awayFirst) {
            Camera first = camera.cameraManager.camera;
            controller.pause().stop();
            // After pause, stop and surface loss the first Camera must be released; restart,
            // resume and a new surface then open a camera again.
            camera.surfaceDestroyed(camera.surfaceHolder);
            assertTrue(shadowOf(first).isReleased());
            controller.restart().resume();
            camera.surfaceCreated(camera.surfaceHolder);
        }
        idle(500);
        StartApp.draw(camera, "target/capture.png");
        Camera.Size size = camera.cameraManager.camera.getParameters().getPreviewSize();
        ShadowCamera shadowCamera = shadowOf(camera.cameraManager.camera);
        // The frame is made at the camera's own preview size, so the decoder reads it as a real
        // frame.
        shadowCamera.invokePreviewCallback(frameHolding(text, size.width, size.height));
        TransferTest.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result is handed back to the home activity with the same intent that opened
        // it.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        controller.pause().stop().destroy();
        idle(0);
    }

    /**
     * The camera's next preview frame: the code in the middle of a grey-scale frame of the
     * camera's preview size.
     */
    static byte[] frameHolding(String text, int width, int height) {
        // The frame is YUV 4:2:0 (NV21, Android's default preview format), so it holds width *
        // height luminance bytes followed by half as many chroma bytes. Only the luminance plane
        // is drawn on: each pixel's red channel, 0 or 255 for a black-and-white code, becomes its
        // brightness. The 300-pixel code is centred; at 640 by 480, left is 170 and top is 90.
        // Width and height must be at least 300, or left and top go negative and writes land
        // outside the code's rows.
        Bitmap qr = new BarcodeWriter(BarcodeFormat.QR_CODE).writeBarcode(text, 300, 300);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[(top + y) * width + left + x] = (byte) Color.red(qr.getPixel(x, y));
            }
        }
        return frame;
    }

    /**
     * A receiver that advertises nothing: tapped, it is searched for until the search gives up,
     * and the password screen comes.
     */
    ConnectManualFragment toPasswordScreen() throws Exception {
        ReceiverChooseFragment scan = toReceiverScan();
        // frames come as the clock reaches them, so the connecting screen's looping animation
        // takes the time it would on a display while the search runs its course
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        receiverOnRadar(scan).performClick();
        // Gives the search up to 30 rounds of 1000 ms looper time; if the password screen has not
        // come by then, the cast below fails.
        for (int i = 0; i < 30 && !(ActionActivity.currentFragment(home) instanceof ConnectManualFragment); i++) {
            idle(1000);
        }
        return (ConnectManualFragment) ActionActivity.currentFragment(home);
    }

    @Test
    public void connectsByTypedPasswordAndSends() throws Exception {
        ConnectManualFragment manual = toPasswordScreen();
        manual.passwordEditText.setText(password);
        manual.connectButton.performClick();
        // the clock as the phone's: the join takes its real seconds, well within the search's time
        TransferTest.waitFor(() -> {
            idle(20);
            Thread.sleep(20);
            return ActionActivity.currentFragment(home) instanceof FileSenderFragment;
        });
        // the connecting screen and its animation are gone
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        awaitSent();
    }

    /**
     * A wrong password joins nothing: the connecting screen's search gives up and asks for the
     * password again, and no file is sent.
     */
    @Test
    public void wrongPasswordDoesNotConnect() throws Exception {
        ConnectManualFragment manual = toPasswordScreen();
        // Appending a character makes the password wrong while leaving it non-empty, so it passes
        // the empty check.
        manual.passwordEditText.setText(password + "0");
        manual.connectButton.performClick();
        // the joins are tried in real seconds while the search runs its course
        TransferTest.waitFor(() -> {
            idle(200);
            Thread.sleep(20);
            // A new ConnectManualFragment instance, different from manual, shows that the search
            // gave up and opened the password screen again.
            return ActionActivity.currentFragment(home) instanceof ConnectManualFragment && ActionActivity.currentFragment(home) != manual;
        });
        idle(100);
        StartApp.draw(home, "target/" + test.getMethodName() + ".png");
        assertTrue(receiverEvents.events.isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        ConnectManualFragment manual = toPasswordScreen();
        manual.connectButton.performClick();
        idle(100);
        // An empty field is refused with a toast before any join is tried, so the screen stays and
        // the receiver sees nothing.
        assertEquals(home.getString(app.res.Strings.nullpassword), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ActionActivity.currentFragment(home) == manual);
        assertTrue(receiverEvents.events.isEmpty());
    }

    /** The code leads to a port where no receiver answers the protocol: the transfer fails. */
    @Test
    public void failedConnectionShowsTheErrorState() throws Exception {
        // Listens on loopback port 19131 with a backlog of 5. The thread accepts and closes each
        // connection at once, so TCP connects succeed but nothing answers the protocol. Closing
        // the socket at the end of the try block makes accept throw, which ends the thread.
        try (java.net.ServerSocket mute = new java.net.ServerSocket(19131, 5, java.net.InetAddress.getLoopbackAddress())) {
            Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        mute.accept().close();
                    }
                } catch (Exception ignored) {
                }
            });
            closer.start();
            ReceiverChooseFragment scan = toReceiverScan();
            scanCode(scan, ssid + "#" + password + "#127.0.0.1#19131#1", false);
            TransferTest.waitFor(() -> {
                idle(100);
                return ActionActivity.currentFragment(home) instanceof FileSenderFragment
                        && ((FileSenderFragment) ActionActivity.currentFragment(home)).isFinished;
            });
            FileSenderFragment screen = (FileSenderFragment) ActionActivity.currentFragment(home);
            // The finished screen shows the error text instead of success, and the receiver got no
            // event.
            assertEquals(home.getString(app.R.string.share_error_msg), screen.progressBar.progressText);
            assertTrue(receiverEvents.events.isEmpty());
            idle(100);
            StartApp.draw(home, "target/" + test.getMethodName() + ".png");
        }
    }

    /** The receiver's name among those the radar shows. */
    View receiverOnRadar(ReceiverChooseFragment scan) {
        ViewGroup layout = scan.receiverLayout;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && ssid.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        // The failure message carries the radar's child count, the session's scan results and
        // listeners, hotspot state and the Wi-Fi scan results, so a missing receiver can be
        // diagnosed.
        throw new AssertionError("no " + ssid + " on the radar " + layout.getChildCount() + " " + HotspotSession.getInstance().store.scanResultMap.keySet() + " " + HotspotSession.getInstance().store.listeners + " ap=" + ((WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE)).isWifiApEnabled() + " scanner=" + HotspotSession.getInstance().store.wifiScanner + " results=" + ((WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE)).getScanResults());
    }

    /** Every picked file arrives, and the sender's history holds a 'send' record. */
    void awaitSent() throws Exception {
        // Done means the receiver reports all files finished and the sender's screen is finished;
        // checking only one side would race the other.
        TransferTest.waitFor(() -> {
            idle(20);
            Thread.sleep(20);
            return receiverEvents.allDone && ActionActivity.currentFragment(home) instanceof FileSenderFragment
                    && ((FileSenderFragment) ActionActivity.currentFragment(home)).isFinished;
        });
        java.util.Map<String, File> got = new java.util.HashMap<>();
        // Received files are keyed by file name across task ids 0 to size - 1, so album/c.jpg is
        // found as c.jpg. Equal names would collapse into one entry, and the size check against
        // four catches that.
        for (int id = 0; id < FileReceiver.getInstance().taskList.size(); id++) {
            File file = TransferTest.received(FileReceiver.getInstance(), id);
            got.put(file.getName(), file);
        }
        String[] sent = {"a.txt", "b.bin", "album/c.jpg", "album/d.jpg"};
        assertEquals(sent.length, got.size());
        for (String name : sent) {
            File original = new File(root, name);
            assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(got.get(original.getName()).toPath()));
        }
        // A send writes one history row with transferType 0.
        TransferTest.waitFor(() -> TransferTest.rows("history_new WHERE transferType = 0") == 1);

        // the transfer screen at its end, under its own title, drawn; its title row names the
        // receiver and this device, and the receiver was told this device's name (not its id)
        FileSenderFragment screen = (FileSenderFragment) ActionActivity.currentFragment(home);
        idle(100);
        StartApp.draw(home, "target/" + test.getMethodName() + ".png");
        assertEquals(home.getString(app.R.string.mxshare_share_success), screen.progressBar.progressText);
        assertEquals("", ((TextView) home.findViewById(ViewIds.mxshare_title)).getText().toString());
        TextView names = screen.fileListView.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1);
        // Both ends run in this one process, so the row's two names, separated by a space, are
        // both TransferUtils.getDeviceName().
        assertEquals(TransferUtils.getDeviceName() + " " + TransferUtils.getDeviceName(), names.getText().toString());
        // The receiver must have been sent the peer name equal to this device's name.
        assertTrue(receiverEvents.events.toString(), receiverEvents.events.contains("peer:" + TransferUtils.getDeviceName()));
    }
}
