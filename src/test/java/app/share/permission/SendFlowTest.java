package app.share.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.content.Context;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeWriter;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import app.hotspot.ShareConnector;
import app.hotspot.connect.ConnectingSocket;
import app.hotspot.connect.HotspotConnector;
import app.hotspot.connect.NetworkHolder;
import app.hotspot.connect.ReceiverController;
import app.hotspot.connect.SenderManager;
import app.hotspot.connect.TransferTest;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.AppContext;

/**
 * The send flow against a receiver on 127.0.0.1: FileReceiver on port 19121 behind a hotspot that
 * the Wi-Fi stand-in opens, its info advertised over the Bluetooth stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SendFlowTest {
    final TransferTest.ReceiverEvents receiverEvents = new TransferTest.ReceiverEvents();
    String ssid;
    String password;

    @Before
    public void startReceiver() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        wifi.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                SoftApConfiguration config = reservation.getSoftApConfiguration();
                ssid = config.getSsid();
                password = config.getPassphrase();
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
        FileReceiver receiver = FileReceiver.getInstance();
        receiver.listeners.add(receiverEvents);
        receiver.remoteName = ssid;
        ReceiverController controller = receiver.transport;
        controller.port = 19121;
        controller.executor.submit(controller);
        TransferTest.waitFor(() -> receiverEvents.port != 0);
        BluetoothAdapter.getDefaultAdapter().enable();
        new ShareConnector(AppContext.context).start(HotspotUtils.encodeHotspotInfo(ssid, password, "127.0.0.1", 19121, 4), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        SenderManager.getInstance().messenger.stop();
        SenderManager.getInstance().executor.shutdownNow();
        SenderManager.instance = null;
        FileReceiver.getInstance().stop();
        TransferHistoryDatabase.closeInstance();
        HotspotSession.instance = null;
    }

    /**
     * The camera's next preview frame: the receiver's QR code (its text as the receive screen
     * writes it) in the middle of a grey-scale frame of the camera's preview size.
     */
    public static byte[] frameHolding(String text, int width, int height) {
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

    @Test
    public void scanReadsTheCodeFromACameraFrame() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        activity.surfaceCreated(activity.surfaceHolder);
        Camera.Size size = activity.cameraManager.camera.getParameters().getPreviewSize();
        String text = ssid + "#" + password + "#127.0.0.1#19121#4";
        ShadowCamera camera = shadowOf(activity.cameraManager.camera);
        camera.invokePreviewCallback(frameHolding(text, size.width, size.height));
        TransferTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("codedContent"));
    }

    @Test
    public void connectsByAdvertisedInfo() throws Exception {
        final List<String> got = new ArrayList<>();
        HotspotConnector connector = new HotspotConnector(Executors.newCachedThreadPool());
        connector.listeners.add(new HotspotConnector.ConnectListener() {
            public void onError2(Throwable t) { got.add("error " + t); }
            public void onConnected(String ip, int port, ConnectingSocket socket, NetworkHolder holder) { got.add(ip + ":" + port); }
            public void onTimeout(Throwable t) { got.add("timeout"); }
        });
        connector.targetSsid = ssid;
        connector.setPassword(null);
        connector.start();
        TransferTest.waitFor(() -> !got.isEmpty());
        assertEquals("127.0.0.1:" + receiverEvents.port, got.get(0));
    }
}
